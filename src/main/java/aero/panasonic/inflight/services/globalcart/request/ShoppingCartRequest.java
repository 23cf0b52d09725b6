package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;

import java.util.Map;

/**
 * Base of the global cart requests; the carts are kept per application package, which each request
 * names in its headers.
 */
public abstract class ShoppingCartRequest extends JsonRequest {

    private String packageName;

    public ShoppingCartRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The header is set again each time headers are built, so the package name in effect when
        // the request is sent is the one used.
        Map<String, String> headers = super.getHeaders();
        headers.put(Constants.PACKAGE_NAME, packageName);
        return headers;
    }
}
