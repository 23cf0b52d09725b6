/*
 * Holds two ordered string maps and carries them across processes as a Parcelable. The public
 * constructor copies each map into a LinkedHashMap that keeps its input's iteration order.
 * writeToParcel and the Parcel constructor must handle the two maps in the same order, subtitles
 * first; otherwise the values land in the wrong fields.
 */
package aero.panasonic.inflight.services.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The subtitle and soundtrack lists of a media item, in the order the player reported them.
 * It travels in event bundles under the key "internal1".
 */
public class SortedMediaMetaData implements Parcelable {

    private final LinkedHashMap<String, String> subtitles;
    private final LinkedHashMap<String, String> soundTracks;

    public SortedMediaMetaData(Map<String, String> subtitles, Map<String, String> soundTracks) {
        // Null is kept as null rather than replaced by an empty map, and the parcel format
        // preserves that difference.
        this.subtitles = subtitles == null ? null : new LinkedHashMap<String, String>(subtitles);
        this.soundTracks = soundTracks == null ? null : new LinkedHashMap<String, String>(soundTracks);
    }

    private SortedMediaMetaData(Parcel in) {
        subtitles = readMap(in);
        soundTracks = readMap(in);
    }

    public Map<String, String> getMetaDataSubtitle() {
        // Returns the internal map itself, so changes through it alter this object.
        return subtitles;
    }

    public Map<String, String> getMetaDataSoundTrack() {
        return soundTracks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMap(dest, subtitles);
        writeMap(dest, soundTracks);
    }

    private static void writeMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            // A size of -1 marks a null map, so an empty map (size 0) comes back empty, not null.
            dest.writeInt(-1);
            return;
        }
        // The layout is the size followed by key and value pairs. For example, {"en":"English"} is
        // written as 1, "en", "English".
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    private static LinkedHashMap<String, String> readMap(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < size; i++) {
            // The key is read before the value, matching the order writeMap wrote them.
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    public static final Creator<SortedMediaMetaData> CREATOR = new Creator<SortedMediaMetaData>() {
        @Override
        public SortedMediaMetaData createFromParcel(Parcel in) {
            return new SortedMediaMetaData(in);
        }

        @Override
        public SortedMediaMetaData[] newArray(int size) {
            return new SortedMediaMetaData[size];
        }
    };
}
