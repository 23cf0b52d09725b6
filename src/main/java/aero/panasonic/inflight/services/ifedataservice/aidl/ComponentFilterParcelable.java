/*
 * Carries a list of file uploads across a Parcel. writeToParcel writes a count and then nine
 * fields per file in a fixed order; the Parcel constructor reads the same count and fields in the
 * same order and rebuilds each FileUpload from them, so the reads and the writes must change
 * together.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of a component upload request: the files to upload. FileUpload is not Parcelable, so each
 * file travels as the fields its constructor takes.
 */
public class ComponentFilterParcelable implements Parcelable {

    private List<FileUpload> fileUploads;

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public ComponentFilterParcelable(List<FileUpload> fileUploads) {
        this.fileUploads = fileUploads;
    }

    public ComponentFilterParcelable(Parcel in) {
        int count = in.readInt();
        // A negative count marks a list written as null, so fileUploads stays null; a count of 0
        // gives an empty list instead.
        if (count < 0) {
            return;
        }
        fileUploads = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Reads five strings, two longs and two ints, matching the per-file writes in
            // writeToParcel; a mismatch would shift every later field and every later file.
            fileUploads.add(new FileUpload(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt(),
                    in.readInt()));
        }
    }

    public static final Creator<ComponentFilterParcelable> CREATOR = new Creator<ComponentFilterParcelable>() {
        @Override
        public ComponentFilterParcelable createFromParcel(Parcel in) {
            return new ComponentFilterParcelable(in);
        }

        @Override
        public ComponentFilterParcelable[] newArray(int size) {
            return new ComponentFilterParcelable[size];
        }
    };

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null list is written as the count -1 and read back as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (fileUploads == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(fileUploads.size());
        for (FileUpload fileUpload : fileUploads) {
            out.writeString(fileUpload.getFileName());
            out.writeString(fileUpload.getFilePath());
            out.writeString(fileUpload.getPartNumber());
            out.writeString(fileUpload.getVersion());
            out.writeString(fileUpload.getOperationType());
            out.writeLong(fileUpload.getChecksum());
            out.writeLong(fileUpload.getFileSize());
            out.writeInt(fileUpload.getSessionId());
            out.writeInt(fileUpload.getStartOffset());
        }
    }

    public List<FileUpload> getFileUploads() {
        return fileUploads;
    }
}
