/*
 * Wraps the "data" array of a survey listing response as a list of SurveyDetails. The list is
 * built from JSON or a Parcel and written back as JSON under the same "data" key, or as a Parcel.
 * Equality and hashing delegate to the list itself, so two instances match only when their entries
 * are equal and in the same order.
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

public class SurveySummaryList implements Parcelable {
    private static final String DATA = "data";
    private List<SurveyDetails> mSurveySummaryList;


    public SurveySummaryList(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in)
    {
        // readList appends into the list it is given, so it starts empty here.
        mSurveySummaryList = new ArrayList<SurveyDetails>();
        in.readList(mSurveySummaryList, SurveySummary.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeList(mSurveySummaryList);
    }

    public static final Creator<SurveySummaryList> CREATOR = new Creator<SurveySummaryList>() {
        @Override
        public SurveySummaryList createFromParcel(Parcel source) {
            return new SurveySummaryList(source);
        }

        @Override
        public SurveySummaryList[] newArray(int size) {
            return new SurveySummaryList[size];
        }
    };

    /**
     * A null object throws and a missing "data" key leaves an empty list; an element that is not
     * an object makes getJSONObject throw, and that JSONException leaves this constructor instead
     * of being logged.
     */
    public SurveySummaryList(JSONObject summaryDetailsObj) throws JSONException{
        if(summaryDetailsObj == null) {
            throw new JSONException("null json object");
        }
        JSONArray summaryListArray = summaryDetailsObj.optJSONArray(DATA);
        setSurveySummaryList(new ArrayList<SurveyDetails>());
        if(summaryListArray != null){
            for (int i = 0; i < summaryListArray.length(); i++) {
                JSONObject summaryObj = summaryListArray.getJSONObject(i);
                addSurveySummary(new SurveyDetails(summaryObj));
            }
        }
    }

    /**
     * Replaces the list wholesale; getSurveySummaryList returns this same object, so callers can
     * also change it in place.
     */
    public void setSurveySummaryList(
            ArrayList<SurveyDetails> summaryArrayList) {
        mSurveySummaryList= summaryArrayList;
    }

    public List<SurveyDetails> getSurveySummaryList() {
        return mSurveySummaryList;
    }

    private void addSurveySummary(SurveyDetails surveySummaryObj) {
        mSurveySummaryList.add(surveySummaryObj);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject toJson() {
        JSONObject jsonCollectionObj = new JSONObject();
        try {
            JSONArray summaryListArray = new JSONArray();
            for(SurveyDetails summaryObj:mSurveySummaryList){
                summaryListArray.put(summaryObj.toJson());
            }
            // Runs only after every entry converts, so on a JSONException the logged result is an
            // empty object with no "data" key.
            jsonCollectionObj.put(DATA, summaryListArray);

        } catch (JSONException e) {
            Log.exception(e);
        }
        return jsonCollectionObj;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0; otherwise the hash depends on each entry's hashCode and
        // position.
        if(mSurveySummaryList == null)
            return 0;

        return mSurveySummaryList.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof  SurveySummaryList))
            return false;

        return  ((SurveySummaryList) o).mSurveySummaryList.equals(mSurveySummaryList);

    }
}
