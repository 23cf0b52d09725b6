/*
 * A plain stand-in for the aircraft's on-board server, for running the app and its tests on this
 * machine. It serves over HTTPS (port 443) and HTTP (port 80) the files under its data folder,
 * which a user can edit, and the few answers that need logic (see the handlers registered in
 * start()); main also starts the event server (EventServer). The build maps the server host
 * names the code uses to 127.0.0.1 and trusts this server's certificate (target/standin.jks)
 * through JVM settings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OnboardServer {

    private final File dataDir;

    /**
     * Starts the server on the given ports, serving the files under dataDir.
     */
    public OnboardServer(File dataDir, int httpPort, int httpsPort, File keyStore, String password) throws Exception {
        this.dataDir = dataDir;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpServer http = HttpServer.create(new InetSocketAddress(httpPort), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serveFile(exchange);
                }
            });
            server.createContext("/inflight/services/surveys/v1/survey_questions", new SurveysHandler(dataDir));
            server.createContext("/inflight/services/surveys/v1/survey_response", new SurveysHandler(dataDir));
            server.createContext("/inflight/services/content_discovery/v1/items_by_tag_value", new ContentDiscoveryHandler(dataDir));
            server.createContext("/inflight/services/content_discovery/v1/items_detail", new ContentDiscoveryHandler(dataDir));
            server.createContext("/inflight/services/recommendation/v1/get_similar_media", new RecommendationsHandler(dataDir));
            server.createContext("/inflight/services/cmi/catalogs/shopping/carts/v1", new CrewCartHandler(dataDir));
            server.createContext("/inflight/services/catalogs/global_cart/v1", new GlobalCartHandler(dataDir));
            server.createContext("/inflight/services/ad_logger/v1/log_impression", new AdLoggerHandler());
            server.createContext(PaymentFormPage.PATH, new PaymentFormPage(dataDir));
            server.createContext("/inflight/services/mm/v3", new MediaManagerHandler(dataDir));
            server.start();
        }
        new UploadHandler(UploadHandler.PORT);
    }

    /**
     * Answers with the file at the request's path under the data folder, trying the path itself,
     * then the path with ".json" added. A HEAD request gets the status only.
     */
    void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path);
        if (!file.isFile()) {
            file = new File(dataDir, path + ".json");
        }
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            send(exchange, 404, "application/json", "{\"code\":404}");
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The query and form parameters of a request, decoded.
     */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("application/x-www-form-urlencoded".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
            parse(new String(body(exchange), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * Starts the server from the command line: [data folder] [key store]; ports 80 and 443 unless
     * the system properties standin.http.port and standin.https.port say otherwise. The event
     * server listens on 50710 (standin.event.port); each line of standard input, a JSON event
     * {"event_name":...,"data":...}, is pushed to the connections subscribed to it.
     */
    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        File keyStore = new File(args.length > 1 ? args[1] : "target/standin.jks");
        OnboardServer server = new OnboardServer(data, Integer.getInteger("standin.http.port", 80),
                Integer.getInteger("standin.https.port", 443), keyStore, "changeit");
        EventServer events = new EventServer(Integer.getInteger("standin.event.port", 50710), 3000);
        System.out.println("on-board server stand-in serving " + data.getAbsolutePath());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                System.out.println("event sent to " + events.push(line) + " connection(s)");
            } catch (JSONException e) {
                System.out.println("not an event: " + e.getMessage());
            }
        }
    }
}
