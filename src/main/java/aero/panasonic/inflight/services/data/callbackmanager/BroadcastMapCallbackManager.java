/*
 * Keeps one map image callback per channel in a map and registers each one in a
 * RemoteCallbackList; an event source drives the listener that getListener returns. When an image
 * arrives, its info is fetched from FileStoreDataSourceManager and wrapped as a one-element JSON
 * array under "file_path". That JSON is sent to every registered callback still present in the
 * map. Activation-done and unsubscribe notices go only to the callback mapped to the given
 * channel, and errors are only logged.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager;
import aero.panasonic.inflight.services.data.listener.MapEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMapCallbackManager {
    private static final String TAG = BroadcastMapCallbackManager.class.getSimpleName();

    /**
     * Raw map from Integer channel to callback. A second subscribe on the same channel replaces
     * the entry, but the older callback stays registered; it is then skipped by the image
     * broadcast, which checks the map's values.
     */
    private HashMap callbacksByChannel = new HashMap();
    private RemoteCallbackList<IFlightMapImageEventCallback> mCallbacks = new RemoteCallbackList();
    private final MapEventListener mapEventListener;

    public BroadcastMapCallbackManager() {
        mapEventListener = new MapEventListener() {
            @Override
            public void onImageReceived(final String currentImage) {
                // If the image lookup throws before the array is stored, the exception is logged
                // and an empty {} object is still broadcast.
                JSONObject imageJsonObject = new JSONObject();
                try {
                    FileStoreDataSourceManager instance = FileStoreDataSourceManager.getInstance();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(instance.getImageInfo(currentImage).toJsonObject());
                    imageJsonObject.put("file_path", jsonArray);
                } catch (JSONException e) {
                    Log.exception(e);
                } catch (IOException e) {
                    Log.exception(e);
                }

                // Each beginBroadcast must be matched by finishBroadcast; starting a second
                // broadcast before finishing throws IllegalStateException.
                final int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);
                    if (callbacksByChannel.containsValue(callback)) {
                        try {
                            callback.onFlightMapImageAvailableResolutionUpdate(imageJsonObject.toString());
                        } catch (RemoteException e) {
                            // Unregistering during the loop is fine because the loop walks the
                            // snapshot taken by beginBroadcast.
                            mCallbacks.unregister(callback);
                            e.printStackTrace();
                        }
                    }
                }
                mCallbacks.finishBroadcast();
            }

            @Override
            public void onActivateMapDone(int channel) {
                Log.v(TAG, "triggerOnActivateMapDone() " + channel);

                final int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);
                    if (callback != null) {
                        // The int channel is boxed to an Integer key, matching the keys stored by
                        // subscribe, and the identity compare succeeds because that same callback
                        // object was stored.
                        if (callbacksByChannel.get(channel) == callback) {
                            try {
                                callback.onActivateDone();
                            } catch (RemoteException e) {
                                mCallbacks.unregister(callback);
                                e.printStackTrace();
                            }
                        }
                    }
                }
                mCallbacks.finishBroadcast();
            }

            @Override
            public void onError(final String currentImage) {
                // Image errors are logged only and reach no callback.
                Log.e(TAG, "onBroadcastMapEventError() " + currentImage);
            }
        };
    }

    public MapEventListener getListener() {
        return mapEventListener;
    }

    /**
     * A null callback is ignored, leaving both the map and the registration list unchanged.
     */
    public void subscribe(final int channel, final IFlightMapImageEventCallback callback) {
        Log.v(TAG, "subscribe() " + channel);
        if (callback != null) {
            callbacksByChannel.put(channel, callback);
            mCallbacks.register(callback);
        }
    }

    /**
     * Re-registers the callback already stored for the channel; a channel with none is left alone.
     */
    public void subscribe(final int channel) {
        if (callbacksByChannel.containsKey(channel)) {
            subscribe(channel, (IFlightMapImageEventCallback) callbacksByChannel.get(channel));
        }
    }

    /**
     * The channel's callback is notified first, while it is still registered and so present in the
     * broadcast snapshot.
     */
    public void unsubscribe(final int channel) {
        if (callbacksByChannel.containsKey(channel)) {
            final int N = mCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);
                if (callback == null) {
                    continue;
                }

                if (callbacksByChannel.get(channel) == callback) {
                    try {
                        callback.onUnsuscribeDone();
                    } catch (RemoteException e) {
                        mCallbacks.unregister(callback);
                        e.printStackTrace();
                    }
                }
            }
            mCallbacks.finishBroadcast();
            // Drops the mapping and unregisters that callback. If the notice failed, the callback
            // was already unregistered, and RemoteCallbackList just returns false here.
            mCallbacks.unregister((IFlightMapImageEventCallback) callbacksByChannel.remove(channel));

        }
    }

}
