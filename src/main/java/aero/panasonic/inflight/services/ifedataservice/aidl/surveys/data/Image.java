package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image of a survey or of an answer. It keeps the JSON object the server sent, so toJson gives
 * it back unchanged.
 */
public class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public Image[] newArray(int i) {
            return new Image[i];
        }

        public Image createFromParcel(Parcel parcel) {
            return new Image(parcel);
        }
    };

    private String mJson;

    /**
     * Reads the one string writeToParcel wrote; the two must stay in step.
     */
    public Image(Parcel parcel) {
        this.mJson = parcel.readString();
    }

    /**
     * A null object is refused as a JSONException, so callers that already catch parse errors also
     * catch a missing one.
     */
    Image(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("null json object");
        }
        this.mJson = json.toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mJson);
    }

    /**
     * Parses anew on each call, so the caller gets its own JSONObject and edits to it never reach
     * this object.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject(this.mJson);
    }
}
