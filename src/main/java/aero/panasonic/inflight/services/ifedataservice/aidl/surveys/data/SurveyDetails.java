/*
 * Describes one survey: id, priority, flow, title, long and short descriptions, conclusion text,
 * images, videos and its question collections. It is built either from a JSON object or from a
 * Parcel that writeToParcel filled in matching order. In the JSON case, missing scalar fields
 * default to -1 or an empty string, and nested arrays become Image, Video and
 * SurveyQuestionCollection objects. toJson emits the same keys and logs JSON errors instead of
 * throwing them. Equality and hashing depend on the survey id alone, which is also the key
 * SurveyDetailsList uses for its map.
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

public class SurveyDetails implements Parcelable {

    /**
     * Used by readParcelable in SurveyDetailsList.ParcelableMap; both CREATOR and the Parcel
     * constructor end in readFromParcel.
     */
    public static final Creator<SurveyDetails> CREATOR = new Creator() {
        public SurveyDetails[] newArray(int i) {
            return new SurveyDetails[i];
        }

        public SurveyDetails createFromParcel(Parcel parcel) {
            return new SurveyDetails(parcel);
        }
    };

    private static final String COLLECTIONS = "collections";

    private static final String CONCLUSION_TEXT = "conclusion_text";
    private static final String DATA = "data";

    private static final String FLOW = "flow";
    private static final String IMAGES = "images";
    private static final String LONG_DESCRIPTION = "long_description";

    private static final String PRIORITY = "priority";
    private static final String SHORT_DESCRIPTION = "short_description";
    public static final String SURVEY_ID = "survey_id";

    private static final String TAG = SurveyDetails.class.getSimpleName();
    private static final String TITLE = "title";
    private static final String VIDEOS = "videos";
    private String mConclusionText;

    private String mFlow;
    private String mLongDesc;
    /**
     * Kept in the order the entries appear in the JSON collections array; toJson writes them back
     * in the same order.
     */
    private List<SurveyQuestionCollection> mQuestionCollections;
    private String mShortDesc;
    private List<Image> mImages;
    private List<Video> mVideos;
    /**
     * Set to -1 by the JSON constructor when the priority key is missing, the same default used
     * for the survey id.
     */
    private Integer mPriority;

    private Integer mSurveyId;
    private String mTitle;


    public SurveyDetails(Parcel parcel) {
        readFromParcel(parcel);

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must mirror writeToParcel exactly: two ints, five strings, then the image,
     * video and collection lists. Any field added must go at the same position in both methods.
     * readList appends, so each list is created empty before it is filled.
     */
    public void readFromParcel(Parcel parcel) {
        this.mSurveyId = parcel.readInt();
        this.mPriority = parcel.readInt();
        this.mFlow = parcel.readString();
        this.mTitle = parcel.readString();
        this.mLongDesc = parcel.readString();
        this.mShortDesc = parcel.readString();
        this.mConclusionText = parcel.readString();

        this.mImages = new ArrayList<>();
        this.mVideos = new ArrayList<>();
        this.mQuestionCollections = new ArrayList<>();
        parcel.readList(this.mImages, Image.class.getClassLoader());
        parcel.readList(this.mVideos, Video.class.getClassLoader());
        parcel.readList(this.mQuestionCollections, SurveyQuestionCollection.class.getClassLoader());
    }

    /**
     * mSurveyId and mPriority are Integer fields unboxed by writeInt; the strings may be null,
     * which writeString and readString carry through.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.mSurveyId);
        parcel.writeInt(this.mPriority);
        parcel.writeString(this.mFlow);
        parcel.writeString(this.mTitle);
        parcel.writeString(this.mLongDesc);
        parcel.writeString(this.mShortDesc);
        parcel.writeString(this.mConclusionText);
        parcel.writeList(this.mImages);
        parcel.writeList(this.mVideos);
        parcel.writeList(this.mQuestionCollections);
    }

    public SurveyDetails(JSONObject json) throws JSONException {

        // Logs the full raw input at verbose level through the project Log wrapper before any
        // field is parsed.
        Log.v(TAG, "SurveyDetails: " + json.toString());
        if (json != null) {
            // Absent ids and priority default to -1 and absent strings to empty, so the getters
            // return non-null values for JSON-built instances.
            setSurveyId(json.optInt("survey_id", -1));
            setPriority(json.optInt("priority", -1));
            setFlow(json.optString("flow", ""));
            setTitle(json.optString("title", ""));
            setLongDescription(json.optString("long_description", ""));
            setShortDescription(json.optString("short_description", ""));
            setConclusionText(json.optString("conclusion_text", ""));

            // Each list is installed before its loop because addImage, addVideos and
            // addCollections append to the current field; a missing array leaves the list empty.
            setImages(new ArrayList<>());
            JSONArray imageArray = json.optJSONArray("images");
            if (imageArray != null) {
                for (int i = 0; i < imageArray.length(); i++) {
                    addImage(new Image(imageArray.getJSONObject(i)));
                }
            }
            setVideos(new ArrayList<>());
            JSONArray videoArray = json.optJSONArray("videos");
            if (videoArray != null) {
                for (int i2 = 0; i2 < videoArray.length(); i2++) {
                    addVideos(new Video(videoArray.getJSONObject(i2)));
                }
            }

            // Collections are parsed by SurveyQuestionCollection, which in turn builds questions.
            // A JSONException from any element, such as a non-object entry, aborts the whole
            // constructor and no partial survey is returned.
            setCollections(new ArrayList<>());
            JSONArray collectionArray = json.optJSONArray("collections");
            if (collectionArray != null) {
                for (int i3 = 0; i3 < collectionArray.length(); i3++) {
                    addCollections(new SurveyQuestionCollection(collectionArray.getJSONObject(i3)));
                }
            }
            return;
        }
        // A null argument is reported as a JSONException so callers handle it the same way as
        // malformed input.
        throw new JSONException("null json object");
    }

    /**
     * The scalar setters and setImages are private, so after construction only the video and
     * collection lists can be replaced from outside.
     */
    private void setLongDescription(String str) {
        this.mLongDesc = str;
    }

    public String getLongDescription() {
        return this.mLongDesc;
    }

    private void setShortDescription(String str) {
        this.mShortDesc = str;
    }

    public String getShortDescription() {
        return this.mShortDesc;
    }

    private void setTitle(String str) {
        this.mTitle = str;
    }

    public String getTitle() {
        return this.mTitle;
    }

    private void setSurveyId(int i) {
        this.mSurveyId = i;
    }

    public Integer getSurveyId() {
        return this.mSurveyId;
    }

    private void setPriority(int i) {
        this.mPriority = i;
    }

    public Integer getPriority() {
        return this.mPriority;
    }

    private void setFlow(String str) {
        this.mFlow = str;
    }

    public String getFlow() {
        return this.mFlow;
    }

    private void setConclusionText(String str) {
        this.mConclusionText = str;
    }

    public String getConclusionText() {
        return this.mConclusionText;
    }

    private void setImages(ArrayList<Image> arrayList) {
        this.mImages = arrayList;
    }

    public List<Image> getImages() {
        return this.mImages;
    }

    public void setVideos(ArrayList<Video> arrayList) {
        this.mVideos = arrayList;
    }

    public List<Video> getVideos() {
        return this.mVideos;
    }

    public List<SurveyQuestionCollection> getCollections() {
        return this.mQuestionCollections;
    }

    public void setCollections(ArrayList<SurveyQuestionCollection> arrayList) {
        this.mQuestionCollections = arrayList;
    }

    private void addCollections(SurveyQuestionCollection surveyQuestionCollection) {
        this.mQuestionCollections.add(surveyQuestionCollection);
    }

    private void addVideos(Video video) {
        this.mVideos.add(video);
    }

    private void addImage(Image image) {
        this.mImages.add(image);
    }

    /**
     * Any JSONException is logged, and the partly filled object is returned. Callers therefore get
     * a JSONObject rather than an exception, but keys after the failure point may be missing. The
     * keys match those the JSON constructor reads, so the output can be parsed back.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("long_description", this.mLongDesc);
            json.put("short_description", this.mShortDesc);
            json.put("title", this.mTitle);
            json.put("survey_id", this.mSurveyId);
            json.put("priority", this.mPriority);
            json.put("flow", this.mFlow);
            json.put("conclusion_text", this.mConclusionText);
            JSONArray imageArray = new JSONArray();
            // Empty lists still produce an empty array under their key rather than omitting it.
            for (Image image : this.mImages) {
                imageArray.put(image.toJson());
            }
            json.put("images", imageArray);
            JSONArray videoArray = new JSONArray();
            for (Video video : this.mVideos) {
                videoArray.put(video.toJson());
            }
            json.put("videos", videoArray);
            JSONArray collectionArray = new JSONArray();
            for (SurveyQuestionCollection surveyQuestionCollection : this.mQuestionCollections) {
                collectionArray.put(surveyQuestionCollection.toJson());
            }
            json.put("collections", collectionArray);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return json;
    }

    /**
     * Mixes the id twice; the id term is unboxed first, so a null id throws here. Example with
     * id 5: 5*31*31*31 + 5 = 148960.
     */
    public int hashCode() {
        int hashCode = this.mSurveyId.hashCode() * 31;
        int i = 0;
        int hashCode2 = hashCode * 31;
        int hashCode3 = hashCode2 * 31;
        Integer num = this.mSurveyId;
        if (num != null) {
            i = num.hashCode();
        }
        return hashCode3 + i;
    }

    /**
     * Only the id is compared, matching hashCode, which also depends on the id alone.
     */
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if ((obj instanceof SurveyDetails) && ((SurveyDetails) obj).mSurveyId.equals(this.mSurveyId)) {
            return true;
        }
        return false;
    }
}
