/*
 * Holds one answer option of a survey question: an id, display text, the id of the collection to
 * go to next, and lists of images and videos. An instance comes either from a JSON object or from
 * a Parcel. In the JSON case, missing fields get defaults and the nested image and video arrays
 * become Image and Video objects. In the Parcel case, readFromParcel reads the fields back in the
 * same order writeToParcel wrote them. toJson writes the same keys the JSON constructor reads, so
 * a parsed answer can be turned back into equivalent JSON.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAnswer implements Parcelable {

    /**
     * Used by Parcel.readList in SurveyQuestion to rebuild answers; createFromParcel delegates to
     * the Parcel constructor, which calls readFromParcel.
     */
    public static final Creator<SurveyAnswer> CREATOR = new Creator() {
        public SurveyAnswer[] newArray(int i) {
            return new SurveyAnswer[i];
        }

        public SurveyAnswer createFromParcel(Parcel parcel) {
            return new SurveyAnswer(parcel);
        }
    };

    private static final String ANSWER_ID = "answer_id";
    private static final String ANSWER_TEXT = "text";
    private static final String IMAGES = "images";
    private static final String TAG = "SurveyAnswer";
    private static final String NEXT_COLLECTION_ID = "next_collection_id";
    private static final String VIDEOS = "videos";
    private int answerId;

    private String answerText;

    private List<Image> images;

    /**
     * Id of the collection this answer leads to; -1 when the JSON has no next_collection_id key.
     */
    private int nextCollectionId;

    private List<Video> videos;

    public SurveyAnswer(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, text, next collection id, images,
     * videos; a mismatch shifts every later read. Empty lists are created first because readList
     * appends into the list it is given instead of returning one.
     */
    public void readFromParcel(Parcel parcel) {
        this.answerId = parcel.readInt();
        this.answerText = parcel.readString();
        this.nextCollectionId = parcel.readInt();
        this.images = new ArrayList<>();
        this.videos = new ArrayList<>();
        parcel.readList(this.images, Image.class.getClassLoader());
        parcel.readList(this.videos, Video.class.getClassLoader());
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.answerId);
        parcel.writeString(this.answerText);
        parcel.writeInt(this.nextCollectionId);
        parcel.writeList(this.images);
        parcel.writeList(this.videos);
    }

    SurveyAnswer(JSONObject json) throws JSONException {
        if (json != null) {
            // A missing id becomes -1 and missing text becomes an empty string, so JSON-built
            // answers never hold null text.
            setId(Integer.valueOf(json.optInt("answer_id", -1)));

            setText(json.optString("text", ""));

            setNextCollectionId(json.optInt("next_collection_id", -1));

            // Each list is installed before its loop because addImage and addVideos append to the
            // current field; an absent array leaves the list empty. getJSONObject throws when an
            // element is not an object, and that JSONException leaves the constructor.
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
            return;
        }
        // A null argument is reported as a JSONException, the same type callers already handle for
        // malformed input.
        throw new JSONException("null json object");
    }

    private void addVideos(Video video) {
        this.videos.add(video);
    }


    private void addImage(Image image) {
        this.images.add(image);
    }

    /**
     * JSONException from put or from the nested Image and Video toJson calls is not caught here;
     * it reaches the caller, which for SurveyQuestion.toJson passes it on again.
     */
    JSONObject toJson() throws JSONException {
        JSONObject tmp = new JSONObject();
        tmp.put("answer_id", answerId);
        tmp.put("text", answerText);
        tmp.put("next_collection_id", nextCollectionId);

        JSONArray jArray = new JSONArray();
        for (Image i : images) jArray.put(i.toJson());
        tmp.put("images", jArray);

        jArray = new JSONArray();

        for (Video vi : videos) {
            jArray.put(vi.toJson());
        }
        tmp.put("videos", jArray);
        return tmp;
    }

    public Integer getId() {
        return answerId;
    }

    public String getText() {
        return answerText;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setId(Integer id) {
        this.answerId = id;
    }

    public void setText(String text) {
        this.answerText = text;
    }

    public void setNextCollectionId(int nextCollectionId) {
        this.nextCollectionId = nextCollectionId;
    }

    /**
     * Stores the given list itself, so later changes made by the caller through that reference
     * show up in this answer.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
