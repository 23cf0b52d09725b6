/*
 * Carries one survey answer request across a Parcel: survey, collection and question ids plus a
 * list of AbstractAnswerParcelable answers. writeToParcel and readFromParcel move the fields in
 * one fixed order, three ints and then the list. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable class to pass a survey request.
 * This will hold answers to a question providing id information 
 * about survey and collection.
 */



public class SurveyRequestParcelable implements Parcelable{

    /**
     * id of the survey that is answered
     */
    private int mSurveyId;
    
    /**
     * id of the collection that is answered
     */
    private int mCollectionId;
    
    /**
     * id of the question that is answered
     */
    private int mQuestionId;
    
    
    /**
     * this is the answer to the question
     */
    private List<AbstractAnswerParcelable> mAnswerParcelableList;
    /**
     * Creates the request from a parcel.
     * 
     * @param source
     *            read the request from this parcel.
     */
    public SurveyRequestParcelable(Parcel source) {
        // The list field is still null at this point, so readFromParcel always allocates a fresh
        // ArrayList on this path.
        readFromParcel(source);
    }
    
    public SurveyRequestParcelable(int surveyId, int collectionId, int questionId, List<AbstractAnswerParcelable> answerParcelableList) {
        mSurveyId = surveyId;
        mCollectionId = collectionId;
        mQuestionId = questionId;
        // The caller's list is stored by reference, not copied, so later changes to it show in
        // this request and in what writeToParcel writes.
        mAnswerParcelableList = answerParcelableList;
    }
    

    /**
     * Read from parcel
     */
    public void readFromParcel(Parcel source) {
        // Reads must follow the write order in writeToParcel exactly: survey, collection,
        // question, then the list. Reordering either side shifts every later value.
        mSurveyId = source.readInt();
        mCollectionId = source.readInt();
        mQuestionId = source.readInt();
        // A list is allocated only when none exists, and Parcel.readList adds to the list it is
        // given, so calling this on an object that already holds answers appends the parceled ones
        // to them.
        if (mAnswerParcelableList == null) {
            mAnswerParcelableList = new ArrayList<AbstractAnswerParcelable>();
        }
        // The class loader of AbstractAnswerParcelable lets the Parcel resolve each element's
        // class and its CREATOR while rebuilding the list.
        source.readList(mAnswerParcelableList, AbstractAnswerParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSurveyId);
        dest.writeInt(mCollectionId);
        dest.writeInt(mQuestionId);
        dest.writeList(mAnswerParcelableList);
        
    }
    
    public static final Parcelable.Creator<SurveyRequestParcelable> CREATOR = new Parcelable.Creator<SurveyRequestParcelable>() {
        public SurveyRequestParcelable createFromParcel(Parcel in) {
            return new SurveyRequestParcelable(in);
        }

        public SurveyRequestParcelable[] newArray(int size) {
            return new SurveyRequestParcelable[size];
        }
    };
    
    public int getSurveyId() {
        return mSurveyId;
    }

    public void setSurveyId(int mSurveyId) {
        this.mSurveyId = mSurveyId;
    }

    public int getCollectionId() {
        return mCollectionId;
    }

    public void setCollectionId(int mCollectionId) {
        this.mCollectionId = mCollectionId;
    }
    
    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int mQuestionId) {
        this.mQuestionId = mQuestionId;
    }
    
    public List<AbstractAnswerParcelable>  getAnswerParcelable() {
        return mAnswerParcelableList;
    }

    public void setAnswerParcelable(List<AbstractAnswerParcelable> answerList) {
        this.mAnswerParcelableList = answerList;
    }

    public String toString()
    {
        StringBuilder ret = new StringBuilder("SurveyrequestParcelable [");
        ret.append(" SurveyId = ");
        ret.append(mSurveyId);
        ret.append(" , CollectionId = ");
        ret.append(mCollectionId);
        ret.append(" , QuestionId = ");
        ret.append(mQuestionId);
        ret.append(" , answer = ");
        // Uses the list's own toString, which includes each answer's toString.
        ret.append(mAnswerParcelableList);
        ret.append("]");
        return ret.toString();
    }
}
