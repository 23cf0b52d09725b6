/*
 * Tests the surveys service through its binder interface against a locally started onboard server.
 * `bind` starts that server, binds the service and registers one callback under KEY, and the
 * callback files each reply by request id into `answers` or `errors`. Each test then sends
 * requests and waits on the returned ids, and the helpers assert that a reply carried no error and
 * check navigation pages. One test walks summary, details, the required-answer gate, forward and
 * back navigation and submission, reading the posted JSON from SurveysHandler; the other expects
 * status 404 for an unknown survey.
 */
package aero.panasonic.inflight.services.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.manager.SurveyManager;

import android.os.Bundle;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.DataServiceClient;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.SurveysHandler;

/**
 * Surveys through the data service's SURVEYS_SERVICE, served by the stand-in's survey data.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveysServiceTest {

    /**
     * The same key registers the callback and goes with every request, tying each request to that
     * callback.
     */
    private static final int KEY = 3;

    private ISurveysService surveys;
    /**
     * Written from binder callback threads while the test thread polls them, hence concurrent
     * maps; both are keyed by the request id a service call returns.
     */
    private final Map<String, Bundle> answers = new ConcurrentHashMap<String, Bundle>();
    private final Map<String, Integer> errors = new ConcurrentHashMap<String, Integer>();

    @Before
    public void bind() throws Exception {
        // The server has to be running before requestService so the binding can reach
        // SURVEYS_SERVICE.
        OnboardStandIn.start();
        surveys = ISurveysService.Stub.asInterface(DataServiceClient.requestService(InFlightServices.SURVEYS_SERVICE.name()));
        // Registered before any test sends a request, so every reply that arrives afterwards lands
        // in one of the two maps.
        surveys.registerSurveysCallback(KEY, new ISurveysCallback.Stub() {
            @Override
            public void onSurveysServiceReady() {
            }

            @Override
            public void onSurveyRequestSuccess(String requestId, Bundle bundle) {
                answers.put(requestId, bundle);
            }

            @Override
            public void onSurveyRequestError(String requestId, int code) {
                errors.put(requestId, code);
            }
        });
    }

    private void await(final String requestId) throws Exception {
        // Polls until the request has either outcome, bounded by the 20000 limit passed to Await.
        Await.until(requestId, 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return answers.containsKey(requestId) || errors.containsKey(requestId);
            }
        });
    }

    private Bundle answer(String requestId) throws Exception {
        await(requestId);
        // Checking the error map first makes an error reply fail the test with its code shown,
        // rather than surfacing later as a null bundle.
        assertNull(errors.get(requestId));
        return answers.get(requestId);
    }

    /**
     * Page indices are zero-based: index 0 is collection 10, 1 is 11 and 2 is 12 in the survey
     * used here.
     */
    private void assertPage(int index, int collectionId, String requestId) throws Exception {
        Bundle page = answer(requestId);
        assertEquals(index, page.getInt("current_index"));
        assertEquals(collectionId, ((SurveyQuestionCollection) page.getParcelable("data")).getQuestionCollectionId());
    }

    /**
     * With no ids the list is empty, which is how the summary request is sent.
     */
    private static Bundle request(Integer... ids) {
        Bundle request = new Bundle();
        request.putString(Constants.SURVEY_LANG, "en");
        request.putString(Constants.SURVEY_CLASS, "Y");
        ArrayList<Integer> list = new ArrayList<Integer>();
        Collections.addAll(list, ids);
        request.putIntegerArrayList(Constants.SURVEYS_IDS, list);
        return request;
    }

    /**
     * Wraps a single answer for one question; a null otherText stands for a plain choice, and a
     * text marks a typed "other" answer.
     */
    private static SurveyRequestParcelable answerTo(int questionId, int answerId, String otherText) {
        AbstractAnswerParcelable answer = new AbstractAnswerParcelable(answerId, "");
        answer.setOtherAnswerText(otherText);
        return new SurveyRequestParcelable(1, 10, questionId, Collections.singletonList(answer));
    }

    @Test
    public void surveyIsSummarisedWalkedForwardAndBackAndItsAnswersSubmitted() throws Exception {
        // The summary lists both surveys in the server's order.
        SurveySummaryList summary = answer(surveys.sendSurveySummaryRequest(request(), KEY)).getParcelable("data");
        assertEquals(2, summary.getSurveySummaryList().size());
        assertEquals("Your flight today", summary.getSurveySummaryList().get(0).getTitle());
        assertEquals("Entertainment", summary.getSurveySummaryList().get(1).getTitle());

        SurveyDetailsList.ParcelableMap details = answer(surveys.sendSurveyRequest(request(1), KEY)).getParcelable("data");
        SurveyDetails survey = details.getSurveyDetailsMap().get(1);
        // Survey 1 has three question collections, matching the three pages walked below.
        assertEquals(3, survey.getCollections().size());

        Bundle surveyId = new Bundle();
        surveyId.putInt(SurveyManager.SURVEY_ID, 1);
        assertEquals(10, surveys.getQuestions(surveyId, KEY).getQuestionCollectionId());
        // The first page's required question is not answered yet, so the survey cannot go on.
        assertFalse(answer(surveys.isNextAvailable(surveyId, KEY)).getBoolean("data"));
        // Answering both questions 100 and 101 of page 10 is what turns isNextAvailable from false
        // to true.
        surveys.saveAnswers(answerTo(100, 1001, null), KEY);
        surveys.saveAnswers(answerTo(101, 1010, "More legroom"), KEY);
        assertTrue(answer(surveys.isNextAvailable(surveyId, KEY)).getBoolean("data"));

        // Each getNext moves one page: 0 to 1, then 1 to 2.
        assertPage(1, 11, surveys.getNext(surveyId, KEY));
        assertPage(2, 12, surveys.getNext(surveyId, KEY));
        assertTrue(answer(surveys.isPreviousAvailable(surveyId, KEY)).getBoolean("data"));
        // From the last page, getNext replies with `completed` instead of a new page.
        assertTrue(answer(surveys.getNext(surveyId, KEY)).getBoolean("completed"));
        assertPage(1, 11, surveys.getPrevious(surveyId, KEY));
        assertPage(0, 10, surveys.getPrevious(surveyId, KEY));
        assertFalse(answer(surveys.isPreviousAvailable(surveyId, KEY)).getBoolean("data"));
        // Back from the first page the walk stays there.
        assertTrue(answer(surveys.getPrevious(surveyId, KEY)).getBoolean("completed"));
        // Next then previous returning 1 and 0 shows the walk really stayed on page 0 after the
        // extra step back.
        assertPage(1, 11, surveys.getNext(surveyId, KEY));
        assertPage(0, 10, surveys.getPrevious(surveyId, KEY));

        // The page on show is submitted with the answers saved for it, and the submit is answered.
        int submitted = SurveysHandler.responses().size();
        answer(surveys.submitSurvey(surveyId, KEY));
        // The count taken before submitting indexes the newly posted response, skipping any
        // earlier ones.
        JSONObject data = SurveysHandler.responses().get(submitted).getJSONObject("data");
        assertEquals(1, data.getInt("surveyId"));
        JSONArray response = data.getJSONArray("response");
        // Responses follow question order, and each choice is sent under its answer_id.
        assertEquals(100, response.getJSONObject(0).getInt("qid"));
        JSONArray choice = response.getJSONObject(0).getJSONArray("answers");
        assertEquals(1, choice.length());
        assertEquals(1001, choice.getJSONObject(0).getInt("answer_id"));
        assertEquals(101, response.getJSONObject(1).getInt("qid"));
        JSONArray text = response.getJSONObject(1).getJSONArray("answers");
        assertEquals(1, text.length());
        // The typed answer travels in answer_other.
        assertEquals("More legroom", text.getJSONObject(0).getString("answer_other"));
    }

    @Test
    public void detailsOfASurveyTheServerLacksEndInItsStatusAtTheCallback() throws Exception {
        // Survey 99 is absent from the server's data.
        String requestId = surveys.sendSurveyRequest(request(99), KEY);
        await(requestId);
        // A failed request gets no success bundle; only the status code reaches the error
        // callback.
        assertNull(answers.get(requestId));
        assertEquals(Integer.valueOf(404), errors.get(requestId));
    }
}
