/*
 * Holds a shared key name and caches the device's Android ID in a static field; queryAndroidId
 * must run with a Context before getAndroidId, which otherwise returns null.
 */
package aero.panasonic.inflight.services.globalcart.request;

import android.content.Context;
import android.provider.Settings;

/**
 * Constants for shopping cart
 */
public class Constants {

    public static final String PACKAGE_NAME = "package_name";

    private static String ANDROID_ID;

    public static void queryAndroidId(Context ctx) {
        ANDROID_ID = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidId() {
        return ANDROID_ID;
    }
}
