/*
 * Holds one process-wide binding to IfeAodService and forwards media-controller registration,
 * lookup, foreground control and token retrieval to it. initialize creates the singleton and
 * starts the bind. Until onServiceConnected arrives, registerController parks controllers in a
 * static map keyed by service instance id, and the connect callback replays them and then clears
 * the map. The forwarding methods swallow exceptions, so a call made while disconnected does
 * nothing or returns null rather than throwing. The one exception is startForeground, which
 * reports failure as Integer.MIN_VALUE.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

final class IfeAodServiceConnection implements ServiceConnection {

    private static final String TAG = IfeAodServiceConnection.class.getSimpleName();

    private static volatile Object lock = new Object();
    private static IfeAodServiceConnection instance = null;
    /**
     * Controllers registered before the bind completes, keyed by service instance id; a second
     * registration with the same id replaces the first one.
     */
    private static HashMap<String, MediaPlayerController> pendingControllers =
            new HashMap<String, MediaPlayerController>();
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; isConnected
     * tests exactly this value.
     */
    private IfeAodService service = null;

    /**
     * Only the first call creates the instance and binds; later calls, with any context, change
     * nothing.
     */
    protected static void initialize(Context context) {
        synchronized (lock) {
            if (instance == null) {
                Log.v(TAG, "Instance is null; Creating new IfeAodServiceConnection");
                instance = new IfeAodServiceConnection();
                // The bind runs after instance is assigned because bindService passes instance as
                // the connection callback.
                bindService(context);
            }
        }
    }

    /**
     * Returns null if initialize has not yet been called.
     */
    protected static IfeAodServiceConnection getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Binds {@link IfeAodService}
     *
     * @param context the current context
     */
    private static void bindService(Context context) {
        Log.v(TAG, "Binding to IfeAodService");
        ServiceUtil serviceUtil = new ServiceUtil(context);
        // BIND_AUTO_CREATE starts the service if it is not already running. BIND_IMPORTANT and
        // BIND_ABOVE_CLIENT raise the service's priority relative to this client.
        serviceUtil.bindToIfeAodService(IfeAodService.AOD_SERVICE_ACTION, instance,
                Context.BIND_IMPORTANT | Context.BIND_ABOVE_CLIENT | Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.v(TAG, "onServiceDisconnected(" + name + ")");
        // Registrations already sent to the service are left as they are. Any new
        // registerController call now goes into the pending map until the service reconnects.
        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.v(TAG, "onServiceConnected(" + name + ", " + binder.toString() + ")");
        // The cast assumes the binder is IfeAodService's local binder, which holds only when the
        // service runs in this process.
        service = ((IfeAodService.LocalBinder) binder).getService();
        for (Map.Entry<String, MediaPlayerController> p : pendingControllers.entrySet()) {
            // service is already set at this point, so each replayed call goes straight to the
            // service instead of back into the map being iterated.
            registerController(p.getValue(), p.getKey());
        }
        // Clearing after the loop keeps the pending registrations from being replayed again on a
        // later reconnect.
        pendingControllers.clear();
    }


    /**
     * Sends the registration immediately when connected; otherwise queues it for
     * onServiceConnected.
     */
    public void registerController(MediaPlayerController mediaPlayerController, String serviceInstanceId) {
        if(isConnected()){
        	 try {
        	        // Failures from the service are discarded, so the caller cannot tell whether
        	        // this registration succeeded.
        	        service.registerMediaController(serviceInstanceId, mediaPlayerController);
        	    }catch (Exception e) {
        	    	
        	    }
        }else{
        	pendingControllers.put(serviceInstanceId, mediaPlayerController);
        }
    }

    public boolean isConnected(){
        return (service != null );
    }


    public void unregister(String serviceInstanceId) {
        try {
            // When service is null, the resulting exception is caught and the call does nothing.
            service.unregisterMediaController(serviceInstanceId);
        }
        catch (Exception e) {

        }
    }

    /**
     * Returns the service's controller for the id, cast to MediaPlayerController, or null if any
     * step throws, including when the service is not connected.
     */
    public MediaPlayerController getController(String serviceInstanceId, Listener listner) {
        try {
            MediaPlayerController controller = (MediaPlayerController) service.getMediaController(serviceInstanceId) ;
            return controller;
        }
        catch (Exception e) {

        }
        return null;
    }


    /**
     * Returns the service's result code, or Integer.MIN_VALUE if the call throws, for example
     * while service is null.
     */
    public int startForeground(Notification notification) {
        int returnCode;
        try{
            returnCode = service.startServiceInForeground(notification);
        }catch(Exception e){
            returnCode = Integer.MIN_VALUE; //The operation failed (Error has occurred during the operation)
            Log.e(TAG, "Error occurred while going foreground. " + e.getMessage());
        }
        return returnCode;
    }

    public void stopForeground(boolean removeNotification) {
        try {
            service.stopServiceFromForeground(removeNotification);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while stopping foreground. " + e.getMessage());
        }
    }

    /**
     * Returns null when the service is not connected or when the service call throws.
     */
    protected String getPpvToken(){
        if(isConnected()){
            try {
                return service.getPpvToken();
            } catch (Exception e) {}
        }
        return null;
    }

    interface Listener {
        void onMediaControllerClientReceived(MediaPlayerController mediaPlayerController);
    }
}
