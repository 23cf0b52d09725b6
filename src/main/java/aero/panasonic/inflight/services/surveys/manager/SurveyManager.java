/*
 * Holds one survey navigator per survey id for the whole process and runs every navigation and
 * save request on one background HandlerThread. A public call looks up the holder, wraps it with a
 * listener or answer parcel in a SurveyRequest, and hands it to SurveyRequestThread. That class
 * posts a Message whose what code picks the holder method in SurveyRequestHandler. Requests queued
 * here therefore run one at a time in submission order, and their listener callbacks fire on that
 * background thread. getSurveyQuestionCollection is the exception: it reads the current collection
 * directly on the caller's thread.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SurveyManager {
    private static SurveyManager instance = null;
    /**
     * Lower-cased, and getSurvey compares flows ignoring case, so any casing of the flow name
     * matches.
     */
    public static final String SEQUENTIAL = "SEQUENTIAL".toLowerCase();
    public static final String SURVEY_ID = "SURVEY_ID".toLowerCase();
    public static final String COLLECTION_ID = "COLLECTION_ID".toLowerCase();
    public static final String QUESTION_ID = "QUESTION_ID".toLowerCase();
    /**
     * Sub-questions use the same key string as questions.
     */
    public static final String SUB_QUESTION_ID = QUESTION_ID;

    /**
     * Maps an Integer survey id to a SurveyDetailsHolder. The int ids passed to containsKey and
     * get are autoboxed to Integer, so they match keys stored through addSurveyDetails and addAll.
     */
    private ConcurrentHashMap surveyHolders;

    private SurveyRequestThread requestThread;

    private final static String TAG = SurveyManager.class.getSimpleName();


    private SurveyManager(){
        super();
        surveyHolders = new ConcurrentHashMap();
        // The thread starts here, but its handler exists only after onLooperPrepared runs.
        // Requests sent before that are held in pendingMessages.
        requestThread = new SurveyRequestThread();
        requestThread.start();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance and a single request
     * thread.
     */
    public static synchronized SurveyManager getInstance(){
        if(instance == null){
            instance = new SurveyManager();
        }
        return instance;
    }

    public void addSurveyDetails(Integer surveyId, SurveyDetails surveyDetails){
        // ConcurrentHashMap rejects null values. A survey whose flow is not sequential makes
        // getSurvey return null, and this put throws NullPointerException. Re-adding an id
        // replaces its holder with a fresh one at collection 0, which drops its history.
        surveyHolders.put(surveyId, SurveyDetailsHolder.getSurvey(surveyDetails));
    }

    public void addAll(Map<Integer, SurveyDetails> surveyDetailsMap){
        for(Integer key: surveyDetailsMap.keySet()){
            // Each entry goes through the same getSurvey and put as addSurveyDetails, so the same
            // null rule and replacement apply per key.
            surveyHolders.put(key, SurveyDetailsHolder.getSurvey(surveyDetailsMap.get(key)));
        }
    }

    public SurveyDetailsHolder getSurveyDetails(int surveyId){
        return (SurveyDetailsHolder)surveyHolders.get(surveyId);
    }

    /**
     * Returns null for a null bundle or an unknown id. A bundle without the SURVEY_ID key gives
     * getInt's default of 0, so survey id 0 is looked up.
     */
    public SurveyQuestionCollection getSurveyQuestionCollection(Bundle data, int requestId) {
        SurveyQuestionCollection collection;
        SurveyDetailsHolder details;

        if(data == null){
            return null;
        }
        int surveyId = data.getInt(SURVEY_ID);

        if(surveyHolders.containsKey(surveyId)){
            details =  (SurveyDetailsHolder)surveyHolders.get(surveyId);
            collection = details.getCurrentSurveyCollection();
        }else{
            collection = null;
        }
        return collection;
    }

    public void isNextAvailable(int surveyId , SurveyIsNextRequest.NextAvailabilityStatusReceivedListener listener){
        // An unknown survey id is dropped silently: no message is sent and the listener is never
        // called. The same holds for the other request methods below.
        if(surveyHolders.containsKey(surveyId)){
            SurveyRequestThread requestThread =  this.requestThread;
            if(requestThread != null){
                requestThread.sendIsNextAvailable(new SurveyRequest(((SurveyDetailsHolder)surveyHolders.get(surveyId)), listener, null));
            }
        }
    }

    public void isPreviousAvailable(int surveyId , SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener listener){
        if(surveyHolders.containsKey(surveyId)){
            SurveyRequestThread requestThread =  this.requestThread;
            if(requestThread != null){
                requestThread.sendIsPreviousAvailable(new SurveyRequest(((SurveyDetailsHolder)surveyHolders.get(surveyId)), listener, null));
            }
        }
    }

    public void next(int surveyId , SurveyGetNextRequest.NextQuestionReceivedListener listener){
        if(surveyHolders.containsKey(surveyId)){
            SurveyRequestThread requestThread =  this.requestThread;
            if(requestThread != null){
                requestThread.sendNextRequest(new SurveyRequest(((SurveyDetailsHolder)surveyHolders.get(surveyId)),listener,null));
            }
        }
    }

    public void previous(int surveyId , SurveyGetPreviousRequest.PreviousQuestionReceivedListener listener){
        if(surveyHolders.containsKey(surveyId)){
            SurveyRequestThread requestThread =  this.requestThread;
            if(requestThread != null){
                requestThread.sendPreviousRequest(new SurveyRequest(((SurveyDetailsHolder)surveyHolders.get(surveyId)),listener,null));
            }
        }
    }

    public void saveAnswer(SurveyRequestParcelable requestParcelable){
        // The survey id comes from the parcel itself. Unlike the navigation requests, this
        // SurveyRequest carries the parcel and no listener.
        if(surveyHolders.containsKey(requestParcelable.getSurveyId())){
            SurveyRequestThread requestThread =  this.requestThread;
            if(requestThread != null){
                requestThread.sendSaveAnswerRequest(new SurveyRequest(((SurveyDetailsHolder)surveyHolders.get(requestParcelable.getSurveyId())),null,requestParcelable));
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (this.requestThread != null){
            // HandlerThread.quit stops the looper and discards any messages still pending.
            this.requestThread.quit();
        }
        this.requestThread = null;
        super.finalize();
    }

    static final class SurveyRequestHandler extends Handler {

        public SurveyRequestHandler(){

        }

        @Override
        public final void handleMessage(Message message) {
            Log.v(TAG, "handleMessage() " + message.toString());
            SurveyRequest request = (SurveyRequest)message.obj;
            if (request == null)
                return;
            // Codes 1 to 5 map to moveNext, movePrevious, isNextAvailable, isPreviousAvailable and
            // saveAnswer. Each case casts the stored RequestListener to the interface its sender
            // used, so a code and its listener type must stay paired.
            switch (message.what) {
                case 1:
                    if(request.getSurveyDetailsHolder() != null && request.getRequestListener() != null) {
                        request.getSurveyDetailsHolder().moveNext((SurveyGetNextRequest.NextQuestionReceivedListener) request.getRequestListener());
                    }
                    return;
                case 2:
                    if(request.getSurveyDetailsHolder() != null && request.getRequestListener() != null) {
                        request.getSurveyDetailsHolder().movePrevious((SurveyGetPreviousRequest.PreviousQuestionReceivedListener) request.getRequestListener());
                    }
                    return;
                case 3:
                    if(request.getSurveyDetailsHolder() != null && request.getRequestListener() != null) {
                        Log.v(TAG, "Is Next available:");
                        request.getSurveyDetailsHolder().isNextAvailable((SurveyIsNextRequest.NextAvailabilityStatusReceivedListener) request.getRequestListener());
                    }
                    return;
                case 4:
                    if(request.getSurveyDetailsHolder() != null && request.getRequestListener() != null) {
                        request.getSurveyDetailsHolder().isPreviousAvailable((SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener) request.getRequestListener());
                    }
                    return;
                case 5:
                    if(request.getSurveyDetailsHolder() != null && request.getRequestParcelable() != null) {
                        request.getSurveyDetailsHolder().saveAnswer(request.getRequestParcelable());
                    }
                    return;
                // onError is called with arg2 only when arg1 is -1 and a listener is present.
                case 6:
                    Log.v(TAG, "Notify the client of error");
                    if(message.arg1 == -1 && request.getRequestListener() != null){
                        request.getRequestListener().onError(message.arg2);
                    }
            }
        }
    }

    /**
     * Every send method and onLooperPrepared synchronize on this thread object. A message is
     * therefore either posted to an existing handler or added to pendingMessages before the
     * handler is created and the list drained, so none is lost between the two.
     */
    static final class SurveyRequestThread extends HandlerThread {
        private ArrayList pendingMessages;
        private SurveyRequestHandler handler;

        public SurveyRequestThread(){
            super(TAG);
            this.pendingMessages = new ArrayList();
        }

        @Override
        protected final synchronized void onLooperPrepared() {
            super.onLooperPrepared();
            this.handler = new SurveyRequestHandler();
            // Removing from index 0 posts queued messages in arrival order, so early requests keep
            // their sequence.
            while(!pendingMessages.isEmpty()){
                Message msg = (Message)pendingMessages.remove(0);
                if(this.handler == null){
                    pendingMessages.add(msg);
                }
                this.handler.sendMessage(msg);
            }
        }

        protected final synchronized void sendNextRequest(SurveyRequest request){
            Log.v(TAG, "sendNextSurveyRequest() "+request.toString());
            // The bundle stays empty; the request itself travels in msg.obj.
            Bundle data = new Bundle();
            Message msg = new Message();
            msg.obj = request;
            msg.what = 1;
            msg.setData(data);
            Log.v(TAG,"Send message");
            // Until onLooperPrepared has run, handler is null, so the message waits in
            // pendingMessages for the drain.
            if(this.handler == null){
                pendingMessages.add(msg);
            } else {
                this.handler.sendMessage(msg);
            }
        }

        protected final synchronized void sendPreviousRequest(SurveyRequest request){
            Log.v(TAG, "sendPreviousSurveyRequest() "+request.toString());
            Bundle data = new Bundle();
            Message msg = new Message();
            msg.obj = request;
            msg.what = 2;
            msg.setData(data);
            if(this.handler == null){
                pendingMessages.add(msg);
            } else {
                this.handler.sendMessage(msg);
            }
        }

        protected final synchronized void sendIsNextAvailable(SurveyRequest request) {
            Log.v(TAG, "sendIsNextAvailable() "+request.toString());
            Bundle data = new Bundle();
            Message msg = new Message();
            msg.obj = request;
            msg.what = 3;
            msg.setData(data);
            Log.v(TAG,"Send message");
            if(this.handler == null){
                pendingMessages.add(msg);
            } else {
                this.handler.sendMessage(msg);
            }
        }

        protected final synchronized void sendIsPreviousAvailable(SurveyRequest request) {
            Log.v(TAG, "sendIsPreviousAvailable() "+request.toString());
            Bundle data = new Bundle();
            Message msg = new Message();
            msg.obj = request;
            msg.what = 4;
            msg.setData(data);
            Log.v(TAG,"Send message");
            if(this.handler == null){
                pendingMessages.add(msg);
            } else {
                this.handler.sendMessage(msg);
            }
        }

        /**
         * Unlike the other send methods this one is public, but it queues or posts a what-5
         * message the same way.
         */
        public final synchronized void sendSaveAnswerRequest(SurveyRequest request) {
            Log.v(TAG, "sendSaveAnswerRequest() "+request);
            Bundle data = new Bundle();
            Message msg = new Message();
            msg.obj = request;
            msg.what = 5;
            msg.setData(data);
            if(this.handler == null){
                pendingMessages.add(msg);
            } else {
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Carries the target holder plus either a listener, for navigation and availability, or an
     * answer parcel, for saving. The handler null-checks whichever part its case needs and skips
     * the request if that part is missing.
     */
    public static class SurveyRequest{
        private SurveyDetailsHolder surveyDetailsHolder;
        private RequestListener requestListener;
        private SurveyRequestParcelable requestParcelable;

        SurveyRequest(SurveyDetailsHolder surveyDetailsHolder, RequestListener requestListener, SurveyRequestParcelable requestParcelable) {
            this.requestListener = requestListener;
            this.surveyDetailsHolder = surveyDetailsHolder;
            this.requestParcelable = requestParcelable;
        }

        protected SurveyDetailsHolder getSurveyDetailsHolder() {
            return surveyDetailsHolder;
        }

        protected RequestListener getRequestListener() {
            return requestListener;
        }

        protected SurveyRequestParcelable getRequestParcelable() {
            return requestParcelable;
        }
    }
}
