/*
 * Holds the listing-level facts about one survey: its id, title, and short and long descriptions.
 * Instances are read from JSON or a Parcel and written back as JSON or a Parcel. Equality rests on
 * the survey id alone.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveySummary implements Parcelable {
    private static final String LONG_DESCRIPTION = "long_description";
    private static final String SHORT_DESCRIPTION = "short_description";
    private static final String TITLE = "title";
    private static final String SURVEY_ID = "survey_id";

    /**
     * Stored as an Integer; getSurveyId unboxes it on return.
     */
    private Integer mSurveyId;
    private String mTitle;
    private String mLongDesc;
    private String mShortDesc;

    public SurveySummary(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<SurveySummary> CREATOR = new Creator<SurveySummary>() {
        @Override
        public SurveySummary createFromParcel(Parcel source) {
            return new SurveySummary(source);
        }

        @Override
        public SurveySummary[] newArray(int size) {
            return new SurveySummary[size];
        }
    };

    public void readFromParcel(Parcel in)
    {
        // Order is id, title, long, short, matching writeToParcel.
        mSurveyId = in.readInt();
        mTitle = in.readString();
        mLongDesc = in.readString();
        mShortDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(mSurveyId);
        out.writeString(mTitle);
        out.writeString(mLongDesc);
        out.writeString(mShortDesc);
    }

    public SurveySummary(JSONObject surveyObj) throws JSONException{
        if(surveyObj ==null) {
            throw new JSONException("null json object");
        }
        // Long Description
        setLongDescription(surveyObj.optString(LONG_DESCRIPTION, ""));
        // Missing keys fall back to "" and -1; for example {"survey_id":12,"title":"Meal"} gives
        // id 12, title "Meal" and both descriptions "".
        setShortDescription(surveyObj.optString(SHORT_DESCRIPTION, ""));
        setSurveyId(surveyObj.optInt(SURVEY_ID, -1));
        setTitle(surveyObj.optString(TITLE, ""));
    }

    private void setLongDescription(String longDesc) {
        this.mLongDesc = longDesc;
    }

    private void setShortDescription(String shortDesc) {
        this.mShortDesc = shortDesc;
    }

    private void setTitle(String title) {
        this.mTitle = title;
    }

    private void setSurveyId(int surveyId) {
        this.mSurveyId = surveyId;
    }

    // Getters
    public String getLongDescription() {
        return mLongDesc;
    }

    public String getShortDescription() {
        return mShortDesc;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getSurveyId() {
        return mSurveyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Package-private; it writes the same four keys the JSON constructor reads, so parsing its
     * output gives a summary equal to this one.
     */
    JSONObject toJson() throws JSONException{
        JSONObject jsonObject =new JSONObject();
        jsonObject.put(LONG_DESCRIPTION, mLongDesc);
        jsonObject.put(SHORT_DESCRIPTION, mShortDesc);
        jsonObject.put(TITLE, mTitle);
        jsonObject.put(SURVEY_ID, mSurveyId);
        return jsonObject;
    }

    @Override
    public int hashCode() {
        // Folds in the id, the long and short descriptions, and then the id a second time,
        // multiplying by 31 at each step; the title takes no part.
        int hashCode = mSurveyId.hashCode();
        hashCode = 31 * hashCode + (mLongDesc ==null ?0: mLongDesc.hashCode());
        hashCode = 31 * hashCode + (mShortDesc ==null ?0: mShortDesc.hashCode());
        hashCode = 31 * hashCode + (mSurveyId ==null ?0: mSurveyId.hashCode());
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof  SurveySummary))
            return false;

        SurveySummary summaryObj = (SurveySummary) o;
        // Only survey ids are compared; titles and descriptions are ignored.
        return  summaryObj.mSurveyId.equals(mSurveyId);
    }
}
