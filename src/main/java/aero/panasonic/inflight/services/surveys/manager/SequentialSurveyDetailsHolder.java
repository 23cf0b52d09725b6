/*
 * Walks a survey's question collections one at a time in list order, keeping the current
 * collection and its index. The constructor starts at collection 0. moveNext moves forward only
 * when every required question in the current collection has a non-empty saved answer, and it
 * pushes the index it leaves onto a stack; movePrevious pops that stack to go back. saveAnswer
 * replaces the saved answers of the matching question in the current collection, so answers must
 * be saved before moveNext can pass a collection with required questions. All results go to
 * listener callbacks rather than return values.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestion;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySavedAnswer;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SequentialSurveyDetailsHolder extends SurveyDetailsHolder{
    private static final String TAG = SequentialSurveyDetailsHolder.class.getSimpleName();
    private SurveyQuestionCollection currentCollection;
    private SurveyDetails surveyDetails;
    /**
     * Starts at -1 so the constructor's pre-increment selects index 0. After that it always
     * matches the position of currentCollection in the collections list.
     */
    private Integer currentIndex = -1;
    private Integer startIndex = 0;
    /**
     * Holds the indices of collections left by moveNext, with the most recent on top. Example:
     * after two forward moves from 0, the stack holds 0 then 1, so previous returns to 1 and then
     * to 0.
     */
    protected Stack<Integer> mVisitedQuestionStack;

    public SequentialSurveyDetailsHolder(SurveyDetails surveyDetails){
        this.surveyDetails = surveyDetails;
        mVisitedQuestionStack = new Stack<>();
        // getCollections is a List, so a survey with no collections makes get(0) throw
        // IndexOutOfBoundsException here.
        currentCollection = (SurveyQuestionCollection) surveyDetails.getCollections().get(++currentIndex);
    }

    @Override
    public SurveyQuestionCollection getCurrentSurveyCollection(){
        Log.v(TAG, "getCurrentSurveyCollection: " +currentCollection);
        return currentCollection;
    }

    // True once every question up to the last one was passed without hitting an unanswered required question
    private boolean isCollectionAnswered(SurveyQuestionCollection currentCollection) {
        boolean flag = false;
        int counter = 0;
        // A required question with a null or empty saved answer ends the loop with flag still
        // false, and reaching the last index sets it true. An empty collection never enters the
        // loop, so it counts as unanswered. Example: with three questions where the second is
        // required and blank, the loop breaks at counter 1 and returns false. The size comes from
        // the field, which is what both callers pass in.
        for (SurveyQuestion question : currentCollection.getQuestions()) {
            if (question.getRequired() && (question.getSavedAnswer() == null || question.getSavedAnswer().isEmpty())) {
                break;
            }
            if (counter == this.currentCollection.getQuestions().size() - 1) {
                flag = true;
                break;
            }
            counter++;
        }
        return flag;
    }

    @Override
    protected void isPreviousAvailable(SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener listener) {
        // At index 0 the result is always false.
        if (ifValidIndex(surveyDetails.getCollections(), currentIndex-1)) {
            listener.onPreviousAvailabilityStatusReceived(true);
        }else{
            listener.onPreviousAvailabilityStatusReceived(false);
        }
    }

    @Override
    protected void isNextAvailable(SurveyIsNextRequest.NextAvailabilityStatusReceivedListener listener) {
        Log.v(TAG, "Is next Available: "+currentCollection.getQuestions());
        // Next is offered only when a later collection exists. On the last collection the result
        // is false even if every answer is present.
        if(ifValidIndex(surveyDetails.getCollections(), currentIndex+1)){
            if(isCollectionAnswered(currentCollection)){
                listener.onNextAvailabilityStatusReceived(true);
            }else{
                listener.onNextAvailabilityStatusReceived(false);
            }
        }else {
            listener.onNextAvailabilityStatusReceived(false);
        }
    }

    @Override
    protected void moveNext(SurveyGetNextRequest.NextQuestionReceivedListener listener) {
        Log.v(TAG, "moveNext.. "+currentIndex);
        if(ifValidIndex(surveyDetails.getCollections(), currentIndex+1)){
            if(isCollectionAnswered(currentCollection)){
                currentIndex++;
                Log.v(TAG," next  Available");
                Log.v(TAG,"Push to Stack.. "+(currentIndex-1));
                // Recording the index being left is what lets movePrevious retrace this step.
                mVisitedQuestionStack.push(currentIndex-1);
                currentCollection = (SurveyQuestionCollection) surveyDetails.getCollections().get(currentIndex);
                listener.onNextQuestionReceived(currentIndex,currentCollection);
            }else{
                // When required answers are missing, the index stays put and the same collection
                // is sent through onNextQuestionReceived, not an error callback.
                Log.v(TAG,"Return same question");
                currentCollection = (SurveyQuestionCollection) surveyDetails.getCollections().get(currentIndex);
                listener.onNextQuestionReceived(currentIndex, currentCollection);
            }
        }else{
            // On the last collection this reports completion without checking answers and without
            // changing the index or the stack.
            Log.v(TAG,"Survey Completed");
            listener.onSurveyComplete();
        }
    }

    @Override
    protected void movePrevious(SurveyGetPreviousRequest.PreviousQuestionReceivedListener listener) {
        // An empty stack maps to -1. That fails ifValidIndex and is reported as onSurveyComplete,
        // leaving the current collection and index as they are.
        int previousIndex =  mVisitedQuestionStack.empty() ? -1 : mVisitedQuestionStack.pop();
        Log.v(TAG,"Pop from Stack.. "+previousIndex);
        if(ifValidIndex(surveyDetails.getCollections(), previousIndex)){
            // Each pop removes one entry, so repeated previous calls walk back one step at a time
            // until the stack is empty.
            currentIndex = previousIndex;
            Log.v(TAG,"Index is: "+currentIndex);
            currentCollection = (SurveyQuestionCollection) surveyDetails.getCollections().get(currentIndex);
            listener.onPreviousQuestionReceived(currentIndex, currentCollection);
        }else{
            listener.onSurveyComplete();
        }
    }

    @Override
    protected List<SurveyQuestion> getQuestions() {
        return currentCollection.getQuestions();
    }

    @Override
    protected void saveAnswer(SurveyRequestParcelable requestParcelable) {
        Log.v(TAG,"SaveAnswer: "+requestParcelable+",  question size: "+currentCollection.getQuestions().size());
        // Only questions of the current collection are searched, so an id that belongs to another
        // collection changes nothing. The loop stops at the first question whose contains matches
        // the id.
        for(SurveyQuestion question : currentCollection.getQuestions()) {
            if (question.contains(requestParcelable.getQuestionId())) {
                SurveyQuestion selectedQuestion = question.getQuestion(requestParcelable.getQuestionId());
                // A fresh list replaces any earlier answers for the question instead of adding to
                // them.
                List<SurveySavedAnswer> answers = new ArrayList<>();
                for (AbstractAnswerParcelable answerParcelable : requestParcelable.getAnswerParcelable()) {
                    answers.add(new SurveySavedAnswer(answerParcelable));
                }
                (selectedQuestion).setSavedAnswer(answers);
                break;
            }
        }
    }
}
