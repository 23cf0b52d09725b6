/*
 * Stand-in for the on-board server's payment form: answers /inflight/services/payment/v1/form
 * (whatever its query) with the page form.html beside it under the data folder, as HTML.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class PaymentFormPage implements HttpHandler {

    static final String PATH = "/inflight/services/payment/v1/form";

    private final File page;

    PaymentFormPage(File dataDir) {
        page = new File(dataDir, PATH + ".html");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        OnboardServer.send(exchange, 200, "text/html", Files.readAllBytes(page.toPath()));
    }
}
