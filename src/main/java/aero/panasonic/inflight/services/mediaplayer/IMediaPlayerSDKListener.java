/*
 * Single callback that delivers a named player event together with its data in a Bundle.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.os.Bundle;

interface IMediaPlayerSDKListener {

    public void onMediaPlayerEventUpdate(String event, 
            Bundle data);
}
