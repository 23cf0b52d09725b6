/*
 * Listener that receives the parsed JSON body together with the caller's arguments.
 */
package aero.panasonic.inflight.services.data.fs.volley;

import android.os.Bundle;

import org.json.JSONObject;

public interface JsonRequestListener extends RequestListener {

    void onDataReceived(Bundle arguments, JSONObject jsonObject);

}
