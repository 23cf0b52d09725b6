/*
 * Keeps state shared by in-process clients of an Android bound service: media controller objects
 * keyed by fragment id, a payment token, a ppv token saved to a private file, and a JSON
 * purchasable bundle that carries a payment status. onCreate sets defaults and loads the ppv token
 * on a background thread, and updatePpvToken writes it back on another thread. Each onBind also
 * binds to the Ife service, whose IfeServiceConnection registers pacEventCallback and subscribes
 * to logging updates, both keyed by this service's hashCode. onDestroy undoes those registrations,
 * and it and the last unregisterMediaController call both leave foreground mode when isForeground
 * is set.
 */
package aero.panasonic.inflight.services.ifeaodservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IfeAodService extends Service{

    static final String TAG = IfeAodService.class.getSimpleName();

	private final LocalBinder binder = new LocalBinder();
	private int foregroundId;
	/**
	 * Raw map from fragment id to an opaque controller object; onDestroy clears it and sets it to
	 * null.
	 */
	private HashMap mediaControllers;
	/**
	 * Tracks whether startServiceInForeground was called more recently than
	 * stopServiceFromForeground.
	 */
	private boolean isForeground;
	private IfeServiceConnection serviceConnection;

	public static final String MEDIAPLAYER_ID = "MediaPlayerFragmentId";

	private ArrayList<Messenger> messengers;

	public static final int MSG_REGISTER_MEDIAPLAYER_CLIENT = 1;
	public static final int MSG_UNREGISTER_MEDIAPLAYER_CLIENT = 2;
	public static final int MSG_GET_MEDIAPLAYER_CLIENT = 3;
	public static final int MSG_SET_MEDIAPLAYER_CLIENT = 4;

	public static String AOD_SERVICE_ACTION = "aero.panasonic.inflight.aod.service";

	private String mPaymentToken;
	/**
	 * Starts as "" and is replaced with the file contents once the load thread in onCreate
	 * finishes.
	 */
	String mPpvToken;
	private JSONObject purchasableBundle;
	/**
	 * Each event string goes to PacInternalEventHelper.handleLoggingSet; a connection reset is
	 * ignored.
	 */
	private final IPacInternalEventCallback.Stub pacEventCallback = new IPacInternalEventCallback.Stub() {
		@Override
		public void onPacInternalEventUpdate(final String obj) throws RemoteException {
			Log.v(TAG, "onPacInternalEventUpdate() " + obj);
			PacInternalEventHelper.handleLoggingSet(obj);
		}

		@Override
		public void onConnectionReset() throws RemoteException {

		}
	};
	protected static final String PAYMENT_STATUS = "payment_status";

	@Override
		public void onCreate()
		{
			Log.v(TAG, "onCreate: package: " + this.getApplicationContext().getPackageName().hashCode());
			mediaControllers = new HashMap();
			isForeground = false;
			messengers = new ArrayList<>();
			// The defaults let the getters return "" and a non-null bundle before any update
			// arrives.
			mPaymentToken = "";
			mPpvToken = "";
			purchasableBundle = new JSONObject();
			serviceConnection = new IfeServiceConnection();

			// Sum of this instance's hash and the package-name hash; int addition wraps silently
			// if it exceeds the int range.
			foregroundId = hashCode() + this.getApplicationContext().getPackageName().hashCode();


			// The file is read off the calling thread, so getPpvToken returns "" until this thread
			// has stored the result.
			new Thread(new Runnable() {
				public void run() {

					Log.v(TAG, "populate token");
					InputStream input = null;

							try
							{
								//Reading the content into mPpvToken
								StringBuilder builder = new StringBuilder();
								input = openFileInput("inflight_ppv.txt");
								int content;
								while ((content = input.read()) != -1)
								{
									// Each byte read becomes one char in the range 0–255.
									builder.append(Character.toString((char) content));
								}
								input.close();
								mPpvToken = builder.toString();
								Log.v(TAG, "populated ppv");

							} catch (FileNotFoundException e)
							{
								Log.i(TAG, "FileNotFoundException: " + "inflight_ppv.txt");
							} catch (IOException e)
							{
								Log.i(TAG, "IOException while reading: ");
							} finally
							{
								if (input != null)
								{
									try
									{
										input.close();
									} catch (IOException e)
									{
										Log.i(TAG, "IOException while closing: " + "inflight_ppv.txt");
									}
								}
							}
						}
				}).start();
		}

	@Override
	public void onDestroy(){
		Log.v(TAG, "onDestroy");
		if(mediaControllers != null){
			mediaControllers.clear();
			mediaControllers = null;
		}
		if(isForeground){
			// Passing true also removes the notification shown by startForeground.
			stopServiceFromForeground(true);
		}
		if(serviceConnection != null){
			// Releases the remote registrations while the connection still holds its serviceApi
			// reference.
			serviceConnection.unregister();
		}
		serviceConnection = null;
	}

	@Override
	public IBinder onBind(Intent intent){

		final ServiceUtil serviceUtil = new ServiceUtil(getApplicationContext());
		// The connection object is shared across binds, and its callbacks set or clear its single
		// serviceApi field.
		serviceUtil.bindToIfeService(serviceConnection, 73);

		return binder;
	}

	/**
	 * Hands callers the service instance itself, so they call its public methods directly.
	 */
	public class LocalBinder extends Binder{
		public IfeAodService getService(){
			return IfeAodService.this;
		}
	}

	public void registerMediaController(String fragmentId, Object mediaController){
		Log.v(TAG, "Received register MediaController client : fragmentId " + fragmentId + ": mediaController obj " + mediaController);
		// A second registration for an id that is already present is ignored, so the first
		// controller stays.
		if(!mediaControllers.containsKey(fragmentId)) {
			mediaControllers.put(fragmentId, mediaController);
		}
	}

	public void unregisterMediaController(String fragmentId){
		Log.v(TAG, "Received unregister MediaController client");
		mediaControllers.remove(fragmentId);

		// Removing the last controller while in foreground stops foreground mode; an unknown id
		// still reaches this check.
		if(mediaControllers.isEmpty() && isForeground){
			stopServiceFromForeground(true);
		}
	}

	public Object getMediaController(String fragmentId ){
		Log.v(TAG, "Received get MediaController client: " + mediaControllers.get(fragmentId));
		return mediaControllers.get(fragmentId);
	}

	public int startServiceInForeground(Notification notification){
		Log.v(TAG, "Received startForeground: " + foregroundId);
		isForeground = true;
		startForeground(foregroundId, notification);

		return foregroundId;
	}

	public void stopServiceFromForeground(boolean removeNotification){
		Log.v(TAG, "Received stopForeground: " + removeNotification);
		isForeground = false;

		stopForeground(removeNotification);
	}

	public void updatePaymentToken(String token){
		Log.v(TAG, "Received updatePaymentToken: ");
		mPaymentToken = token;
	}

	public void updatePpvToken(String token){
		Log.v(TAG, "Received updatePpvToken: ");
		mPpvToken = token;
		// The thread reads mPpvToken when it runs, so it writes whatever value is current at that
		// moment.
		new Thread(new Runnable() {
			public void run() {

				Log.v(TAG, "updatePpv()");
				OutputStream output;
				try {

					// MODE_PRIVATE replaces any earlier contents of the file.
					output = openFileOutput("inflight_ppv.txt", Context.MODE_PRIVATE);
					output.write(mPpvToken.getBytes());
					output.close();
				} catch (FileNotFoundException e) {
					Log.i(TAG, "FileNotFoundException: " + "inflight_ppv.txt");
				} catch (IOException e) {
					Log.i(TAG, "IOException while reading: " + "inflight_ppv.txt");
				}

			}
		}).start();
	}

	public String getPaymentToken(){
		return mPaymentToken;
	}

	public String getPpvToken(){
		return mPpvToken;
	}

	public void setPurchasableBundle(JSONObject bundle){
		Log.v(TAG, "Received purchasableBundle: " + bundle);
		// A null bundle is accepted, and updatePaymentStatus then does nothing.
		purchasableBundle= bundle;
	}

	public JSONObject getPurchasableBundle(){
		Log.v(TAG, "Fetch purchasableBundle: ");
		return purchasableBundle;
	}

	public void updatePaymentStatus(int paymentStatus){
		Log.v(TAG, "Received updatePaymentStatus: " + paymentStatus);
		try {
			if(purchasableBundle != null){
				// Stores the status under "payment_status", replacing any earlier value; a
				// JSONException is only logged.
				purchasableBundle.put(PAYMENT_STATUS,paymentStatus);
			}
		} catch (JSONException e) {
			Log.exception(e);
		}

	}

	final class IfeServiceConnection implements ServiceConnection {
		private IIfeServiceApi serviceApi;

		private IfeServiceConnection() {
			serviceApi = null;
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			Log.v(TAG, "IfeDataService.onRemoteServiceConnected(" + name + ")");
			// The field stays null if asInterface returns null, and then no registration is made.
			this.serviceApi = IIfeServiceApi.Stub.asInterface(service);
			if (this.serviceApi != null) {
				Log.v(TAG, "bind to IfeRemoteService succeed");

				try {
					// Both calls use the same hashCode key that unregister passes later; a
					// RemoteException from the first call skips the second.
					serviceApi.registerPacInternalEvent(IfeAodService.this.hashCode(), pacEventCallback);
					serviceApi.subscribeLoggingUpdateEvent(IfeAodService.this.hashCode());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			Log.v(TAG, "FlightDataEventController.onServiceDisconnected(" + name + ")");
			// After a disconnect, unregister finds no serviceApi and makes no remote calls.
			this.serviceApi = null;
		}

		public final void unregister() {
			if (this.serviceApi != null) {
				try {
					// The undo runs in reverse order: unsubscribe first, then unregister.
					serviceApi.unsubscribeLoggingUpdateEvent(IfeAodService.this.hashCode());
					serviceApi.unregisterPacInternalEvent(IfeAodService.this.hashCode());
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.e(TAG, "FlightDataServiceConnection.onServiceConnected() error!");
				}

				// The reference is cleared even when a remote call failed, so a repeated
				// unregister call does nothing.
				this.serviceApi = null;
			}
		}
	}

}
