/*
 * Models one group of survey questions, built from a server JSON object or from an Android Parcel,
 * and written back out as full JSON, as a bare array of each question's post form, or as a Parcel.
 * The JSON constructor reads the id, text and default next id with fallbacks. It then fills the
 * question list one entry at a time through SurveyQuestion's own JSON constructor. Parcel reading
 * and writing must keep the same field order: id, text, default next id, then the question list.
 * Equality rests on the collection id alone, while hashing also folds in the questions.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionCollection implements Parcelable{
    private static final String COLLECTION_ID = "cid";
    private static final String QUESTIONS = "questions";
    private static final String COLLECTION_TEXT = "collection_text";
    private static final String DEFAULT_NEXT_COLLECTION_ID = "default_next_collection_id";

    private Integer collectionId;
    private String collectionText;
    private Integer defaultNextCollectionId;

    /**
     * Filled by the constructors; getQuestions hands out this same list object, so changes made
     * through it show up here.
     */
    protected List<SurveyQuestion> questions;


    public SurveyQuestionCollection(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in)
    {
        // Reads fields in exactly the order writeToParcel wrote them; changing one side without
        // the other misaligns every later field.
        collectionId = in.readInt();
        collectionText = in.readString();
        defaultNextCollectionId = in.readInt();

        // A fresh list is made first because readList appends into the list it is given.
        questions = new ArrayList<SurveyQuestion>();
        in.readList(questions, SurveyQuestion.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(collectionId);
        out.writeString(collectionText);
        // Written as a plain int, so a -1 fallback taken from JSON survives the Parcel round trip
        // unchanged.
        out.writeInt(defaultNextCollectionId);
        out.writeList(questions);
    }

    public static final Creator<SurveyQuestionCollection> CREATOR = new Creator<SurveyQuestionCollection>() {
        @Override
        public SurveyQuestionCollection createFromParcel(Parcel source) {
            return new SurveyQuestionCollection(source);
        }

        @Override
        public SurveyQuestionCollection[] newArray(int size) {
            return new SurveyQuestionCollection[size];
        }
    };

    public SurveyQuestionCollection(JSONObject collectionObj) {
        // With null input the constructor returns at once, leaving every field null, the question
        // list included.
        if(collectionObj == null)
            return;

        try {
            // A missing "cid" gives -1, missing text gives "", and a missing next id gives -1; for
            // example {"cid":7} yields id 7, text "", default next -1 and an empty question list.
            setQuestionCollectionId(collectionObj.optInt(COLLECTION_ID, -1));

            setCollectionText(collectionObj.optString(COLLECTION_TEXT, ""));

            setDefaultNextCollectionId(collectionObj.optInt(DEFAULT_NEXT_COLLECTION_ID, -1));

            // The list is set before the array is looked up, so an absent "questions" key still
            // leaves an empty list rather than null.
            setQuestions(new ArrayList<SurveyQuestion>());
            JSONArray questionsArray = collectionObj.optJSONArray(QUESTIONS);
            if(questionsArray != null){
                for (int i = 0; i < questionsArray.length(); i++) {
                    // getJSONObject throws when an element is not an object; the catch below logs
                    // it and keeps only the questions added before it, so [obj, 5, obj] keeps just
                    // the first.
                    JSONObject questionObj = questionsArray.getJSONObject(i);
                    addQuestion(new SurveyQuestion(questionObj));
                }
            }
        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    public int getQuestionCollectionId() {
        return collectionId;
    }

    private void setQuestionCollectionId(int questionCollectionId) {
        this.collectionId = questionCollectionId;
    }

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }

    private void setQuestions(ArrayList<SurveyQuestion> questions) {
        this.questions = questions;
    }

    private void setCollectionText(String collectionText) {
        this.collectionText = collectionText;
    }

    public String getCollectionText() {
        return collectionText;
    }

    private void addQuestion(SurveyQuestion questionInstance) {
        this.questions.add(questionInstance);
    }

    public Integer getDefaultNextCollectionId() {
        return defaultNextCollectionId;
    }

    private void setDefaultNextCollectionId(int defaultNextCollectionId) {
        this.defaultNextCollectionId = defaultNextCollectionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same keys the JSON constructor reads; on a JSONException the partly filled object
     * is returned after logging.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(COLLECTION_ID,collectionId);
            jsonObject.put(COLLECTION_TEXT, collectionText);
            jsonObject.put(DEFAULT_NEXT_COLLECTION_ID, defaultNextCollectionId);

            JSONArray questionsJsonArray = new JSONArray();
            for(SurveyQuestion questionEntry: questions) {
                questionsJsonArray.put(questionEntry.toJson());
            }
            jsonObject.put(QUESTIONS, questionsJsonArray);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return jsonObject;
    }

    /**
     * Holds only the questions' post forms, with no id or text; after an exception it holds the
     * entries built before it.
     */
    public JSONArray toPostJson() {
        JSONArray questionsJsonArray = new JSONArray();
        try {
            for (SurveyQuestion questionEntry : questions) {
                questionsJsonArray.put(questionEntry.toPostJson());
            }
        } catch (JSONException e) {
            Log.exception(e);
        }

        return questionsJsonArray;
    }

    @Override
    public int hashCode() {
        // The id hash is multiplied by 31 and the list hash is added (0 for a null list); for id 3
        // and an empty ArrayList, whose hash is 1, that gives 31*3+1 = 94.
        int hashCode = collectionId.hashCode();

        hashCode = 31 * hashCode + (questions == null ? 0 : questions.hashCode());

        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Only ids are compared, so two collections with the same id but different questions are
        // equal.
        if(!(obj instanceof SurveyQuestionCollection))
            return false;
        else {
            return ((SurveyQuestionCollection) obj).collectionId.equals(this.collectionId);
        }
    }

    @Override
    public String toString() {
        return "CollectionId: " + collectionId + ", Questions: " + questions;
    }

}
