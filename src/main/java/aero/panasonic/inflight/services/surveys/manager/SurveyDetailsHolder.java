/*
 * Base for survey navigators. getSurvey picks a concrete holder from the survey's flow, and
 * SurveyManager drives the abstract navigation and answer methods, which report through listener
 * callbacks. ifValidIndex is the shared bounds test behind the previous, next and completion
 * decisions.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestion;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;

import java.util.List;

public abstract class SurveyDetailsHolder {

    protected SurveyDetailsHolder(){
        super();
    }

    /**
     * Only a flow equal to "sequential", ignoring case, yields a holder; any other flow returns
     * null. A null flow throws at equalsIgnoreCase.
     */
    public static SurveyDetailsHolder getSurvey(SurveyDetails surveyDetails) {
        SurveyDetailsHolder surveyDetailsHolder = null;

        if(surveyDetails.getFlow().equalsIgnoreCase(SurveyManager.SEQUENTIAL)){
            surveyDetailsHolder = new SequentialSurveyDetailsHolder(surveyDetails);
        }
        return surveyDetailsHolder;
    }

    public abstract SurveyQuestionCollection getCurrentSurveyCollection();
    protected abstract void isPreviousAvailable(SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener listener);
    protected abstract void isNextAvailable(SurveyIsNextRequest.NextAvailabilityStatusReceivedListener listener);
    protected abstract void moveNext(SurveyGetNextRequest.NextQuestionReceivedListener listener);
    protected abstract void movePrevious(SurveyGetPreviousRequest.PreviousQuestionReceivedListener listener);
    protected abstract List<SurveyQuestion> getQuestions();
    protected abstract void saveAnswer(SurveyRequestParcelable requestParcelable);

    /**
     * Accepts 0 through size-1. Example: with three collections, -1 and 3 are both false.
     */
    protected boolean ifValidIndex(List list, int i) {
      return (i >= 0 && i < list.size()) ? true : false;
    }


}
