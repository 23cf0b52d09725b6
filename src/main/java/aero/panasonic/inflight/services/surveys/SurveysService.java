/*
 * Serves the binder surveys interface as a process-wide singleton, turning client Bundles into
 * queued network requests or SurveyManager calls and reporting results through ISurveysCallback
 * objects. A client registers a callback under an integer key, and each later call passes that
 * key, gets a fresh request id string back at once, and later receives onSurveyRequestSuccess or
 * onSurveyRequestError carrying that id. Detail, summary and submit requests go onto the shared
 * RequestQueue, while paging and availability checks are delegated to SurveyManager. Details
 * stored in SurveyManager by sendSurveyRequest are what submitSurvey later reads.
 */
package aero.panasonic.inflight.services.surveys;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.manager.SurveyManager;
import aero.panasonic.inflight.services.surveys.request.SurveyDetailRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveySubmitRequest;
import aero.panasonic.inflight.services.surveys.request.SurveySummaryRequest;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SurveysService extends ISurveysService.Stub {
    /**
     * Sole instance, created lazily by getInstance and kept for the life of the process.
     */
    private static SurveysService INSTANCE;

    private static final String TAG = "SurveysService";

    /**
     * Prefixes for generated request ids; the last four include "SERVICE_TYPE_" in their value, so
     * their ids read like "SERVICE_TYPE_SURVEY_GET_NEXT5".
     */
    private static final String SERVICE_TYPE_SURVEY_DETAIL = "SURVEY_DETAIL";
    private static final String SERVICE_TYPE_SURVEY_SUMMARY = "SURVEY_SUMMARY";
    private static final String SERVICE_TYPE_SURVEY_SUBMIT = "SURVEY_SUBMIT";
    private static final String SERVICE_TYPE_SURVEY_IS_NEXT = "SERVICE_TYPE_SURVEY_IS_NEXT";
    private static final String SERVICE_TYPE_SURVEY_IS_PREVIOUS = "SERVICE_TYPE_SURVEY_IS_PREVIOUS";
    private static final String SERVICE_TYPE_SURVEY_GET_NEXT = "SERVICE_TYPE_SURVEY_GET_NEXT";
    private static final String SERVICE_TYPE_SURVEY_GET_PREVIOUS = "SERVICE_TYPE_SURVEY_GET_PREVIOUS";


    /**
     * Queue obtained for the surveys service; detail, summary and submit requests are submitted
     * here.
     */
    private RequestQueue requestQueue;
    /**
     * Client callbacks keyed by the handle id passed to registerSurveysCallback; every request
     * method looks its callback up by requestKey when a result arrives, and entries are dropped
     * when a remote call on them throws RemoteException.
     */
    private Map<Integer, ISurveysCallback> callbackMap = new HashMap<>();
    /**
     * Counter appended to request ids; shared by all request types, so ids are unique across
     * types, not per type.
     */
    private volatile int reqeustId = 0;

    /**
     * Shared SurveyManager singleton holding loaded survey details, answers and paging state that
     * several methods here read and write.
     */
    private SurveyManager mSurveyManager;
    /**
     * Last summary list received; each successful summary request replaces it.
     */
    private SurveySummaryList mSurveySummaryList;

    /**
     * Private so that instances come only from getInstance; the context is used only to obtain the
     * request queue.
     */
    private SurveysService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.SURVEYS_SERVICE);
        mSurveyManager = SurveyManager.getInstance();
    }

    /**
     * The first call builds the instance with its context; later calls return that same instance
     * and ignore the context argument.
     */
    public static SurveysService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SurveysService(context);
        }
        return INSTANCE;
    }

    /**
     * Stores the callback under handleId, replacing any earlier one for that id, and tells it at
     * once that the service is ready; a null callback is stored but not notified.
     */
    @Override
    public void registerSurveysCallback(int handleId, ISurveysCallback surveysCallback) throws RemoteException {
        callbackMap.put(handleId, surveysCallback);
        if (surveysCallback != null) {
            surveysCallback.onSurveysServiceReady();
        }
    }

    /**
     * Builds a survey-detail request from the Bundle, submits it and returns its id; the result
     * arrives later through the callback registered under requestKey.
     */
    @Override
    public String sendSurveyRequest(Bundle data, final int requestKey) throws RemoteException {
        Log.v(TAG, "sendSurveyRequest() of service  " + requestKey);
        // Bundle getters return null for a missing key, so absent language, class or id list reach
        // SurveyDetailRequest as null.
        String lang = data.getString(Constants.SURVEY_LANG);
        String surveysClasses = data.getString(Constants.SURVEY_CLASS);
        ArrayList<Integer> ids = data.getIntegerArrayList(Constants.SURVEYS_IDS);

        // Generated before the listener is created so both outcomes report the same id the caller
        // gets back.
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_DETAIL);

        SurveyDetailRequest stringRequestWithData = new SurveyDetailRequest(lang, ids, surveysClasses);

        // The listener runs when the queued request finishes, after this method has already
        // returned requestId.
        stringRequestWithData.setSurveyDetailsReceivedListener(new SurveyDetailRequest.SurveyDetailsReceivedListener() {
            @Override
            public void onSurveyDetailsReceived(SurveyDetailsList surveyDetailsList) {
                // Details are stored in SurveyManager before the client is notified, so a client
                // reacting to success can already page or submit that survey.
                mSurveyManager.addAll(surveyDetailsList.getSurveyDetailsList());

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                // The client reads the result under key "data" as the details list's parcelable
                // map, not the list itself.
                bundle.putParcelable("data", surveyDetailsList.getParcelableMap());
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onSurveyDetailsReceived: " + requestKey);
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        // A failing remote call means the client is unreachable, so its callback
                        // is dropped and later results for this key are silently skipped.
                        callbackMap.remove(requestKey);
                    }
                }
            }

            // Errors are forwarded with the same requestId; if no callback is registered under
            // requestKey, the error is only logged.
            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        surveysCallback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(requestKey);
                    }
                }
            }
        });

        // The wrapper's underlying StringRequest is what the queue accepts; tagging it with
        // requestId links the queued request to the id returned to the caller.
        StringRequest request = stringRequestWithData.getRequest();
        request.setTag(requestId);

        JsonRequest.printRequest(request);
        Log.v(TAG, "Put it to Queue " + requestKey);
        requestQueue.submitRequest(request);

        // Returned immediately; the caller matches it against the id in the later callback.
        return requestId;
    }

    /**
     * Same flow as sendSurveyRequest, but without survey ids, and the result is a summary list
     * delivered whole under "data".
     */
    @Override
    public String sendSurveySummaryRequest(Bundle data, final int requestKey) throws RemoteException {
        Log.v(TAG, "sendSurveySummaryRequest() of service  " + requestKey);
        String lang = data.getString(Constants.SURVEY_LANG);
        String surveysClasses = data.getString(Constants.SURVEY_CLASS);
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_SUMMARY);

        SurveySummaryRequest stringRequestWithData = new SurveySummaryRequest(lang, surveysClasses);

        stringRequestWithData.setSurveySummaryReceivedListener(new SurveySummaryRequest.SurveySummaryReceivedListener() {
            @Override
            public void onSurveySummaryReceived(SurveySummaryList surveySummaryList) {
                // Cached before notifying the client; nothing in this class reads it back.
                mSurveySummaryList = surveySummaryList;

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", surveySummaryList);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onSurveySummaryReceived: " + requestKey);
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        surveysCallback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(requestKey);
                    }
                }
            }
        });

        StringRequest request = stringRequestWithData.getRequest();
        request.setTag(requestId);

        JsonRequest.printRequest(request);
        Log.v(TAG, "Put it to Queue " + requestKey);
        requestQueue.submitRequest(request);

        return requestId;
    }

    /**
     * Answered synchronously from SurveyManager's stored state; no request id or callback is
     * involved.
     */
    @Override
    public SurveyQuestionCollection getQuestions(Bundle data, int requestKey) throws RemoteException {
        return mSurveyManager.getSurveyQuestionCollection(data, requestKey);
    }

    /**
     * Checks whether next questions are available for given survey; the result is delivered in callback.
     */
    @Override
    public String isNextAvailable(Bundle data, final int requestKey) throws RemoteException {
        // Availability is computed by SurveyManager and reported as a boolean under "data" in the
        // success Bundle.
        Log.v(TAG, "isNextAvailable(): " + requestKey);

        // Bundle.getInt returns 0 when SURVEY_ID is missing, so a request without it asks about
        // survey 0.
        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_IS_NEXT);

        mSurveyManager.isNextAvailable(surveyId, new SurveyIsNextRequest.NextAvailabilityStatusReceivedListener() {
            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        surveysCallback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onNextAvailabilityStatusReceived(boolean isNextAvailable) {
                Log.v(TAG, "onNextAvailabilityStatusReceived(): " + requestKey);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                // False here still counts as success; only onError produces an error callback.
                bundle.putBoolean("data", isNextAvailable);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onNextAvailabilityStatusReceived: " + isNextAvailable);
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }
        });

        return requestId;
    }

    /**
     * Checks whether previous questions are available for given survey; the result is delivered in callback.
     */
    @Override
    public String isPreviousAvailable(Bundle data, final int requestKey) throws RemoteException {
        // Mirror of isNextAvailable for earlier pages, with its own id prefix.
        Log.v(TAG, "isPreviousAvailable(): " + requestKey);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_IS_PREVIOUS);

        mSurveyManager.isPreviousAvailable(surveyId, new SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener() {
            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        surveysCallback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onPreviousAvailabilityStatusReceived(boolean isPreviousAvailable) {
                Log.v(TAG, "onPreviousAvailabilityStatusReceived(): " + requestKey);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                bundle.putBoolean("data", isPreviousAvailable);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onPreviousAvailabilityStatusReceived: " + isPreviousAvailable);
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }
        });

        return requestId;
    }

    /**
     * Returns next questions for given survey in callback
     */
    @Override
    public String getNext(Bundle data, final int requestKey) throws RemoteException {
        // One call can end in three ways, all reported with the same requestId: a page of
        // questions, survey completion, or an error.
        Log.v(TAG, "getNext(): " + requestKey);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_GET_NEXT);

        mSurveyManager.next(surveyId, new SurveyGetNextRequest.NextQuestionReceivedListener() {
            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        surveysCallback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onNextQuestionReceived(int pageNumber, SurveyQuestionCollection surveyQuestionCollection) {
                Log.v(TAG, "onNextQuestionReceived(): " + requestKey);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                // The success Bundle carries the questions under "data" and the page number under
                // "current_index", so the client knows where it is in the survey.
                bundle.putParcelable("data", surveyQuestionCollection);
                bundle.putInt("current_index", pageNumber);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onNextQuestionReceived: " + surveyQuestionCollection.toJson());
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onSurveyComplete() {
                Log.v(TAG, "onSurveyComplete(): " + requestKey);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                bundle.putBoolean("completed", true);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onSurveyComplete: ");
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }
        });

        return requestId;
    }

    /**
     * Returns previous questions for given survey in callback
     */
    @Override
    public String getPrevious(Bundle data, final int requestKey) throws RemoteException {
        // Mirror of getNext for moving backwards; completion is reported the same way, as
        // "completed" true.
        Log.v(TAG, "getPrevious(): " + requestKey);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_GET_PREVIOUS);

        mSurveyManager.previous(surveyId, new SurveyGetPreviousRequest.PreviousQuestionReceivedListener() {
            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        surveysCallback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onPreviousQuestionReceived(Integer pageNumber, SurveyQuestionCollection surveyQuestionCollection) {
                Log.v(TAG, "onPreviousQuestionReceived(): " + requestKey);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", surveyQuestionCollection);
                bundle.putInt("current_index", pageNumber);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onPreviousQuestionReceived: " + surveyQuestionCollection.toJson());
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onSurveyComplete() {
                Log.v(TAG, "onSurveyComplete(): " + requestKey);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                Bundle bundle = new Bundle();
                bundle.putBoolean("completed", true);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onSurveyComplete: ");
                        surveysCallback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }
        });

        return requestId;
    }

    /**
     * Saves the answer for a Survey.
     */
    @Override
    public void saveAnswers(SurveyRequestParcelable surveyRequest, int requestKey) throws RemoteException {
        // Answers go straight to SurveyManager with no request id or callback; requestKey plays no
        // part here.
        mSurveyManager.saveAnswer(surveyRequest);
    }


    /**
     * Accepts every client version, whatever uidAppVersion is.
     */
    @Override
    public boolean isCompatible(int uidAppVersion) throws RemoteException {
        return true;
    }

    /**
     * Sends the survey's current collection from SurveyManager to the server and reports success
     * with an empty Bundle or failure with the error code.
     */
    @Override
    public String submitSurvey(Bundle data, final int requestKey) throws RemoteException {
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_SUBMIT);

        // As elsewhere, a missing SURVEY_ID becomes 0.
        int surveyId = data.getInt(SurveyManager.SURVEY_ID);

        // getCurrentSurveyCollection is called directly on the manager's details for surveyId, so
        // those details must have been loaded first through sendSurveyRequest.
        SurveySubmitRequest request = new SurveySubmitRequest(surveyId, mSurveyManager.getSurveyDetails(surveyId).getCurrentSurveyCollection());
        request.setListener(new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle arguments, JSONObject jsonObject) {
                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        Log.v(TAG, "onSurveySubmitted: " + requestKey);
                        surveysCallback.onSurveyRequestSuccess(requestId, new Bundle());
                    } catch (RemoteException e) {
                        callbackMap.remove(requestKey);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback surveysCallback = callbackMap.get(requestKey);
                if (surveysCallback != null) {
                    try {
                        surveysCallback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(requestKey);
                    }
                }
            }
        });

        // Tagged and queued the same way as detail and summary requests.
        StringRequest sRequest = request.getRequest();
        sRequest.setTag(requestId);

        JsonRequest.printRequest(sRequest);

        Log.v(TAG, "Put it to Queue " + requestKey);
        requestQueue.submitRequest(sRequest);

        return requestId;
    }

    /**
     * Joins the type prefix with the shared counter, then increments it; with the counter at 0, a
     * detail request gets "SURVEY_DETAIL0" and a following summary request "SURVEY_SUMMARY1".
     * Synchronized so concurrent binder calls cannot receive the same number.
     */
    private synchronized String getRequestId(String type) {
        return type + reqeustId++;
    }
}
