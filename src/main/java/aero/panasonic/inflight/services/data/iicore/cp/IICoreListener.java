/*
 * Callback interface whose single method receives the changed content Uri.
 */
package aero.panasonic.inflight.services.data.iicore.cp;

import android.net.Uri;

public interface IICoreListener {
	public void onChange(Uri uri);
}
