package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.globalcart.request.GetAllItemRequest;
import com.android.volley.toolbox.StringRequest;

/**
 * Builds and submits the request off the calling thread; the response arrives through
 * GlobalCartService$1$1.
 */
final class GlobalCartService$1 extends Thread {
    final GlobalCartService this$0;
    final String val$packageName;

    GlobalCartService$1(GlobalCartService globalCartService, String str) {
        this.this$0 = globalCartService;
        this.val$packageName = str;
    }

    @Override
    public final void run() {
        StringRequest request =
                new GetAllItemRequest().setOnShoppingCartReceiveListener(new GlobalCartService$1$1(this))
                        .setPackageName(this.val$packageName).getRequest();
        // The tag is the request class's simple name, so every cart fetch shares one tag
        // regardless of package.
        request.setTag(GetAllItemRequest.class.getSimpleName());
        JsonRequest.printRequest(request);
        this.this$0.requestQueue.submitRequest(request);
    }
}
