/*
 * Base for requests that fetch a system service list through a SystemServiceController.
 * executeAsync marks the request busy and hands it to the controller. A receive callback then
 * loads the response from the URI through IfeFileProvider and the controller's content resolver.
 * It parses the response as a JSON array of SystemServiceInfo items tagged ped or seat, and passes
 * the list to controller.updateServicesList. Finally it posts the matching listener call to the
 * controller's client handler.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

abstract class SystemServicesRequestBase {
	private final static String TAG = SystemServicesRequestBase.class.getSimpleName();

	/**
	 * setRequestId maps null to empty, and cancelRequest sets it empty, so getRequestId returns
	 * null only before the first set.
	 */
	private String mRequestId;
	private RequestType mRequestType;

	private SystemServiceController controller;
	protected SystemServiceV1.AvailableServicesListReadyListener listener;
	private SystemServiceController.ClientHandler clientHandler;

	/**
	 * Set by executeAsync and cleared only by cancelRequest; the receive and error callbacks leave
	 * it unchanged.
	 */
	private boolean mRequestInProgress;

	/**
	 * One list is reused for every response. Each successful parse clears and refills it, and
	 * getSystemServiceInfos returns this same instance rather than a copy.
	 */
	private ArrayList<SystemServiceV1.SystemServiceInfo> systemServiceInfos;

	public SystemServicesRequestBase(SystemServiceController controller, RequestType requestType,
			SystemServiceV1.AvailableServicesListReadyListener listener) {
		this.controller = controller;
		mRequestType = requestType;

		this.listener = listener;
		clientHandler = this.controller.getClientHandler();

		mRequestInProgress = false;

		if(this.controller == null){
			Log.e(TAG, "SystemServiceInfoController cannot be null!");
		}

		if(listener == null) {
			Log.w(TAG, "availableServicesListener is null!");
		}

		if(clientHandler == null) {
			Log.e(TAG, "ClientHandler is null");
		}

		systemServiceInfos = new ArrayList<>();
	}

	public RequestType getRequestType() {
		return mRequestType;
	}

	public void setRequestId(String requestId) {
		mRequestId = requestId == null ? "" : requestId;
	}

	public String getRequestId() {
		return mRequestId;
	}

	public void executeAsync() {
		// A call made while a run is marked in progress first cancels it, so the controller sees
		// cancel and then execute for the same object.
		if(mRequestInProgress) {
			cancelRequest();
		}

		mRequestInProgress = true;
		controller.executeRequest(this);
	}

	public void cancelRequest() {
		controller.cancelRequest(this);
		setRequestId("");
		mRequestInProgress = false;
	}

	/**
	 * Listener callbacks go through this handler, so they run where the controller's ClientHandler
	 * delivers them, not on the thread that received the response.
	 */
	public void post(Runnable thrd) {
		clientHandler.post(thrd);
	}

	public void onAvailableServicesListReceived(final String uri) {
		Log.v(TAG,"onAvailableServicesListReceived()");
		Log.v(TAG, uri);
		final String responseString = IfeFileProvider.getResponseString(controller.getContentResolver(), uri);
		Log.v(TAG, responseString);
		try {
			// A null or empty response is only logged. The previous list stays, the controller is
			// not updated and the listener gets no call, not even the error callback.
			if(responseString == null || responseString.isEmpty()){
                Log.e(TAG,"Response is empty: " + responseString);
			} else {
				// Parsing happens before the clear, so a response that is not a JSON array throws
				// here and keeps the old list. A bad element later in the loop leaves a partly
				// refilled list that is never passed to the controller.
				JSONArray serviceArray = new JSONArray(responseString);
				systemServiceInfos.clear();
				for(int i = 0; i < serviceArray.length(); i++) {
					SystemServiceV1.SystemServiceInfo sysServiceInfo = new SystemServiceV1.SystemServiceInfo(serviceArray.getJSONObject(i));
					// Overrides any seat type the constructor took from param4, so every entry
					// from this list is ped.
					sysServiceInfo.setServiceTypeToPed();
					systemServiceInfos.add(sysServiceInfo);
				}
				controller.updateServicesList(systemServiceInfos);
				// invoke the listener to update the list
				post(new Runnable() {
					@Override
					public void run() {
						if(listener != null) {
							listener.onAvailableServicesListReady();
						} else {
							Log.w(TAG,"response received, but the listener is null. response: " + responseString);
						}
					}
				});
			}
		} catch (JSONException e) {
            Log.exception(e);
        }
	}

	public void onSeatServicesListReceived(final String uri) {
		Log.v(TAG,"onSeatServicesListReceived()");
		Log.v(TAG, uri);
        final String responseString = IfeFileProvider.getResponseString(controller.getContentResolver(), uri);
        Log.v(TAG, responseString);
		try {
			if(responseString == null || responseString.isEmpty()){
				Log.e(TAG,"Response is empty: " + responseString);
			} else {
				JSONArray serviceArray = new JSONArray(responseString);
				systemServiceInfos.clear();
				for(int i = 0; i < serviceArray.length(); i++) {
					SystemServiceV1.SystemServiceInfo sysServiceInfo = new SystemServiceV1.SystemServiceInfo(serviceArray.getJSONObject(i));
					// Tags every entry seat, whatever param4 held.
					sysServiceInfo.setServiceTypeToSeat();
					systemServiceInfos.add(sysServiceInfo);
				}
				controller.updateServicesList(systemServiceInfos);
				// invoke the listener to update the list
				post(new Runnable() {
					@Override
					public void run() {
						if(listener != null) {
							listener.onSeatServicesListReady();
						} else {
							Log.w(TAG,"response received, but the listener is null. response: " + responseString);
						}
					}
				});
			}
		} catch (JSONException e) {
			Log.exception(e);
		}
	}

	public List<SystemServiceV1.SystemServiceInfo> getSystemServiceInfos(){
		return systemServiceInfos;
	}

	/**
	 * error is used only in the log. The listener method takes no argument, so every error kind
	 * looks the same to it.
	 */
	public void onAvailableServicesListError(final SystemServiceV1.SystemServiceInfoError error) {
		post(new Runnable() {
			@Override
			public void run() {
				if(listener != null) {
					listener.onAvailableServicesListError();
				} else {
					Log.e(TAG,"error received, but the listener is null. error: " + error.toString());
				}
			}
		});
	}
}
