/*
 * Parses a JSON object whose data array lists surveys into an insertion-ordered map from survey id
 * to SurveyDetails. toJson turns the map back into the same data-array shape. Because this class
 * is not Parcelable, the map is sent across processes by wrapping it in the nested ParcelableMap.
 * Equality and hashing delegate to the map, and so to the id-based equality of SurveyDetails.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailsList {

    private static final String TAG = SurveyDetailsList.class.getSimpleName();
    /**
     * Raw LinkedHashMap keyed by survey id; iteration follows the order in which surveys appeared
     * in the data array.
     */
    private LinkedHashMap surveyDetailsMap;

    public SurveyDetailsList(JSONObject json) throws JSONException {
        if (json != null) {
            // A missing data array still yields an empty map rather than null.
            JSONArray dataArray = json.optJSONArray("data");
            setSurveyDetailsList(new LinkedHashMap<>());
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    // If a survey repeats an earlier id, it replaces the earlier value but keeps
                    // the earlier position, because LinkedHashMap keeps insertion order when a key
                    // is put again. Surveys without a survey_id all share key -1, so only the last
                    // of them survives.
                    SurveyDetails surveyDetails = new SurveyDetails(dataArray.getJSONObject(i));
                    Log.v(TAG, "addSurveyDetails: " + surveyDetails.getSurveyId());
                    this.surveyDetailsMap.put(surveyDetails.getSurveyId(), surveyDetails);
                }
            }
            return;
        }
        throw new JSONException("null json object");
    }

    public void setSurveyDetailsList(LinkedHashMap<Integer, SurveyDetails> linkedHashMap) {
        this.surveyDetailsMap = linkedHashMap;
    }

    /**
     * Returns the live map, not a copy; the whole map is logged on every call.
     */
    public Map<Integer, SurveyDetails> getSurveyDetailsList() {
        Log.v(TAG, "getSurveyDetailsList: " + this.surveyDetailsMap.toString());
        return this.surveyDetailsMap;
    }

    /**
     * Wraps the live map without copying, so changes made here before the wrapper is written are
     * seen by it.
     */
    public ParcelableMap getParcelableMap() {
        return new ParcelableMap(this.surveyDetailsMap);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray();
            // Walks keys in insertion order so the data array keeps the order the surveys were
            // parsed in.
            for (Integer surveyId : (Set<Integer>) this.surveyDetailsMap.keySet()) {
                dataArray.put(((SurveyDetails) this.surveyDetailsMap.get(Integer.valueOf(surveyId.intValue()))).toJson());
            }
            json.put("data", dataArray);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return json;
    }

    public int hashCode() {
        LinkedHashMap linkedHashMap = this.surveyDetailsMap;
        return linkedHashMap == null ? 0 : linkedHashMap.hashCode();
    }

    public boolean equals(Object obj) {
        // Map equality calls SurveyDetails.equals, which compares ids only. Two lists holding the
        // same ids are therefore equal even if titles or questions differ.
        if ((obj instanceof SurveyDetailsList) && ((SurveyDetailsList) obj).surveyDetailsMap.equals(this.surveyDetailsMap)) {
            return true;
        }
        return false;
    }

    public static class ParcelableMap implements Parcelable {

        public static final Creator<ParcelableMap> CREATOR = new Creator() {
            public ParcelableMap[] newArray(int i) {
                return new ParcelableMap[i];
            }

            public ParcelableMap createFromParcel(Parcel parcel) {
                return new ParcelableMap(parcel);
            }
        };
        private Map<Integer, SurveyDetails> parcelableSurveyDetailsMap;

        public int describeContents() {
            return 0;
        }

        ParcelableMap(Map<Integer, SurveyDetails> map) {
            this.parcelableSurveyDetailsMap = map;
        }

        public ParcelableMap(Parcel parcel) {
            readFromParcel(parcel);
        }

        /**
         * Reads the count, then that many pairs of id and SurveyDetails, in the order
         * writeToParcel wrote them; the LinkedHashMap keeps that order on the receiving side.
         */
        public void readFromParcel(Parcel parcel) {
            int readInt = parcel.readInt();
            this.parcelableSurveyDetailsMap = new LinkedHashMap(readInt);

            for (int i = 0; i < readInt; i++) {
                this.parcelableSurveyDetailsMap.put(Integer.valueOf(parcel.readInt()), parcel.readParcelable(SurveyDetails.class.getClassLoader()));
            }
        }

        /**
         * Layout: entry count, then for each entry its int key followed by the value, which
         * writeParcelable prefixes with its class name so readParcelable can find the CREATOR.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.parcelableSurveyDetailsMap.size());

            for (Map.Entry<Integer, SurveyDetails> entry : this.parcelableSurveyDetailsMap.entrySet()) {
                parcel.writeInt(entry.getKey());
                parcel.writeParcelable(entry.getValue(), i);
            }
        }

        public Map<Integer, SurveyDetails> getSurveyDetailsMap() {
            return this.parcelableSurveyDetailsMap;
        }
    }
}
