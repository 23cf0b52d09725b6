package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used by client application to fill the answer that is selected by user
 * or typed by user. Such information is a part of
 * {@link aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable}.
 */

public class AbstractAnswerParcelable implements Parcelable {

    /**
     * Id of answer that is selected by user from question 
     * text.
     */
    private int mAnswerId;

    /**
     * Text of the answer as typed by user.
     */
    private String mText;

    /**
     * Text written by the user for an "other" option of the answer.
     */
    private String mOtherText;

    /**
     * mOtherText is left null here; it is set only through setOtherAnswerText or when read from a
     * parcel.
     */
    public AbstractAnswerParcelable(int answerId, String text) {
        mAnswerId = answerId;
        mText = text;
    }

    public AbstractAnswerParcelable(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Read from parcel
     */
    public void readFromParcel(Parcel source) {
        // Fields are read in the same order writeToParcel writes them: id, text, other text.
        // Reordering either side without the other shifts every later field.
        mAnswerId = source.readInt();
        mText = source.readString();
        mOtherText = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because writeString and readString carry null as a
        // value.
        dest.writeInt(mAnswerId);
        dest.writeString(mText);
        dest.writeString(mOtherText);

    }

    public static final Parcelable.Creator<AbstractAnswerParcelable> CREATOR = new Parcelable.Creator<AbstractAnswerParcelable>() {
        public AbstractAnswerParcelable createFromParcel(Parcel in) {
            return new AbstractAnswerParcelable(in);
        }

        public AbstractAnswerParcelable[] newArray(int size) {
            return new AbstractAnswerParcelable[size];
        }
    };

    public int getAnswerId() {
        return mAnswerId;
    }

    public void setAnswerId(int mAnswerId) {
        this.mAnswerId = mAnswerId;
    }

    public String getAnswerText() {
        return mText;
    }

    public void setAnswerText(String mText) {
        this.mText = mText;
    }

    public String getOtherAnswerText() {
        return mOtherText;
    }

    public void setOtherAnswerText(String mOtherText) {
        this.mOtherText = mOtherText;
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("AbstractAnswerParcelable [");
        ret.append(" AnswerId = ");
        ret.append(mAnswerId);
        ret.append(" Text = ");
        ret.append(mText);
        ret.append(" OtherText = ");
        ret.append(mOtherText);
        ret.append("]");
        return ret.toString();
    }

}
