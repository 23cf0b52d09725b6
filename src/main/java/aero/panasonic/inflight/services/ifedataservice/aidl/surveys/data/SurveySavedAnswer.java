/*
 * Holds one saved answer to a survey question: an id, its text and a separate "other" text. It can
 * be made from JSON, from a Parcel, from raw values, or from an AbstractAnswerParcelable. It is
 * written out as full JSON, as a Parcel, or as a server post object whose shape depends on a
 * representation name passed in by the caller.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveySavedAnswer implements Parcelable{
    private static final String TAG = "SurveySavedAnswer";

    private static final String ANSWER_ID = "answer_id";
    private static final String ANSWER_TEXT = "answer_text";
    private static final String ANSWER_OTHER = "answer_other";

    private String answerText;
    private int answerId;
    private String answerOther;


    public SurveySavedAnswer(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in)
    {
        // Order is id, text, other, matching writeToParcel field for field.
        answerId = in.readInt();
        answerText = in.readString();
        answerOther = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(answerId);
        out.writeString(answerText);
        out.writeString(answerOther);
    }

    public static final Creator<SurveySavedAnswer> CREATOR = new Creator<SurveySavedAnswer>() {
        @Override
        public SurveySavedAnswer createFromParcel(Parcel source) {
            return new SurveySavedAnswer(source);
        }

        @Override
        public SurveySavedAnswer[] newArray(int size) {
            return new SurveySavedAnswer[size];
        }
    };


    /**
     * A null object throws here rather than leaving fields unset; missing keys fall back to -1 and
     * empty strings.
     */
    SurveySavedAnswer(JSONObject answerJsonObj) throws JSONException {
        if(answerJsonObj == null)
            throw new JSONException("null json object");

        setAnswerId(answerJsonObj.optInt(ANSWER_ID, -1));
        setText(answerJsonObj.optString(ANSWER_TEXT, ""));
        setAnswerOther(answerJsonObj.optString(ANSWER_OTHER, ""));
    }

    /**
     * Package-private, so only code in this package builds answers from raw values.
     */
    SurveySavedAnswer(int answerId, String text, String answerOtherText) {
        this.answerId = answerId;
        this.answerText = text;
        this.answerOther = answerOtherText;
    }

    /**
     * Copies the three values straight from the request parcelable's getters.
     */
    public SurveySavedAnswer(AbstractAnswerParcelable answerParcelable) {
        this.answerId = answerParcelable.getAnswerId();
        this.answerText = answerParcelable.getAnswerText();
        this.answerOther =answerParcelable.getOtherAnswerText();
    }

    private void setText(String answerText) {
        this.answerText = answerText;
    }

    private void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    private void setAnswerOther(String answerOther) {
        this.answerOther = answerOther;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    JSONObject toJson() throws JSONException{
        JSONObject jsonCollectionObj = new JSONObject();
        jsonCollectionObj.put(ANSWER_ID, answerId);
        jsonCollectionObj.put(ANSWER_TEXT, answerText);
        jsonCollectionObj.put(ANSWER_OTHER, answerOther);

        return jsonCollectionObj;
    }

    /**
     * The post object always carries answer_id and never the stored answerText; the representation
     * name decides whether the other text is added and under which key.
     */
    JSONObject toPostJson(String preferredAnswerRepresentationForServer) throws JSONException{
        JSONObject jsonCollectionObj = new JSONObject();
        jsonCollectionObj.put(ANSWER_ID, answerId);

        // "mcqOther", "mcqOtherMany" and "ordinalResponse" send the other text under answer_text,
        // "freeTextResponse" sends it under answer_other, and any other name sends the id alone;
        // for example id 4, other "Window seat" and "freeTextResponse" give
        // {"answer_id":4,"answer_other":"Window seat"}.
        switch (preferredAnswerRepresentationForServer) {
            case "mcqOther":
            case "mcqOtherMany":
                jsonCollectionObj.put(ANSWER_TEXT, answerOther);
                break;
            case "freeTextResponse":
                jsonCollectionObj.put(ANSWER_OTHER, answerOther);
                break;
            case "ordinalResponse":
                jsonCollectionObj.put(ANSWER_TEXT, answerOther);
                break;
        }

        return jsonCollectionObj;
    }

    /**
     * The int field is boxed on return.
     */
    public Integer getAnswerId() {
        return answerId;
    }

    public String getText() {
        return answerText;
    }

    public String getAnswerOther() {
        return answerOther;
    }

    @Override
    public String toString() {
        return "AnswerId: " + answerId + ", Answer text: " + answerText + ", Answer Other: " + answerOther;
    }
}
