/*
 * Connects the shared ImageStream to a MapEventListener. The constructor registers an image
 * listener on the ImageStream singleton. After that, every received path that names an existing
 * file is passed on as onImageReceived. joinImageStreamByChannel joins the broadcast map channel
 * taken from configuration at most once per instance, then reports completion with the caller's
 * chID.
 */
package aero.panasonic.inflight.services.data.map;

import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.data.listener.MapEventListener;
import aero.panasonic.inflight.services.map.ImageStream;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.io.File;

public class BroadcastMapEventObserver {
    private final static String TAG = BroadcastMapEventObserver.class.getSimpleName();

    private Context mContext;

    private MapEventListener listener = null;

    private ImageStream imageStream;

    public BroadcastMapEventObserver(Context context) {
        this.mContext = context;
        imageStream = ImageStream.getInstance();
        imageStream.setImageListener(imageListener);//set listener to get image change event
    }

    /**
     * Guards against joining the image stream again from this instance. It is never reset.
     */
    private boolean channelJoined = false;

    private void triggerOnImageReceivedEvent(String path) {
        Log.v(TAG, "triggerOnImageReceivedEvent() " + path);
        if (listener != null) {
            // Null paths and paths to files that do not exist are dropped without any notice to
            // the listener.
            if (path != null) {
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    listener.onImageReceived(path);
                }
            }
        }
    }


    private ImageStream.ImageStreamListener imageListener = new ImageStream.ImageStreamListener() {
        @Override
        public void onImageReceived(String path) {
            triggerOnImageReceivedEvent(path);
        }
    };

    public void setBroadcastMapListener(MapEventListener bListner) {
        this.listener = bListner;
    }


    public void joinImageStreamByChannel(int chID) {
        Log.v(TAG, "joinImageStreamByChannel() " + chID);
        if (!channelJoined) {
            // The join uses the configured broadcast map channel; chID is only logged and passed
            // to the listener.
            ImageStream.joinImageStreamByChannel(IICoreConfigDataSource.getInstance(mContext).getBroadcastMapChannel());//the channel is always broadcast map
            channelJoined = true;
        }
        // The listener is told again on every call, even when the join was skipped because it had
        // already happened.
        if (listener != null) {
            listener.onActivateMapDone(chID);
        }
    }
}
