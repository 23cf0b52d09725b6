package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Analytics event sent between processes. Its constructors fill one of three field groups: two
 * strings, a string plus state, or the screen fields.
 */
public class AnalyticsFilterParcelable implements Parcelable{
	private String mType;
	private int mTime;
	private String mPara1;
	private String mPara2;
	/**
	 * -1 marks a state that was never set, since only the state constructor assigns it.
	 */
	private int mState = -1;
    private int requestScreenDuration;

    private String requestedScreen;
    private String destinationScreen;
    private String screenContent;
    private String screenCategory;
    private String screenLanguageCode;

	/**
	 * Create an AnalyticsFilterParcelable object with the parcel as data
	 * resource.
	 * @param source 
	 * 		the data resource
	 */
	public AnalyticsFilterParcelable(final Parcel source) {
		readFromParcel(source);
	}
	
	/**
	 * Create an AnalyticsFilter object with all provided values.
	 * @param type
	 * 		the type
	 * @param time
	 * 		the timestamp
	 * @param para1
	 * 		the first parameter
	 * @param para2
	 * 		the second parameter
	 */
	public AnalyticsFilterParcelable(final String type, final int time, final String para1, final String para2) {
		// The unused fields of this variant stay null and are still written to the parcel as
		// nulls.
		super();
		this.mType = type;
		this.mTime = time;
		this.mPara1 = para1;
		this.mPara2 = para2;
        this.requestScreenDuration = -1;
	}
	
	/**
	 * Create an AnalyticsFilter object with all provided values.
	 * @param type
	 * 		the type
	 * @param time
	 * 		the timestamp
	 * @param para1
	 * 		the first parameter
	 * @param state
	 * 		the state
	 */
	public AnalyticsFilterParcelable(final String type, final int time, final String para1, final int state) {
		super();
		this.mType = type;
		this.mTime = time;
		this.mPara1 = para1;
		this.mState = state;
        this.requestScreenDuration = -1;
	}

    /**
     * Create an AnalyticsFilter object with all provided values.
     * @param type the type
     * @param time the timestamp
     * @param requestedScreen the name of the requested IFE screen
     * @param destinationScreen the name of the destination screen
     * @param screenContent the screen content
     * @param screenCategory the category of the screen
     * @param screenLanguageCode the language code of the screen
     */
    public AnalyticsFilterParcelable(final String type, final int time,
                                     final String requestedScreen, final String destinationScreen, final String screenContent, final String screenCategory, final String screenLanguageCode) {
        super();

        this.mType = type;
        this.mTime = time;

        this.requestedScreen = requestedScreen;
        this.destinationScreen = destinationScreen;
        this.screenContent = screenContent;
        this.screenCategory = screenCategory;
        this.screenLanguageCode = screenLanguageCode;
        this.requestScreenDuration = -1;
    }

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Must keep the same order as readFromParcel: type, time, the two parameters, the five
		// screen strings, state, then the screen duration.
		dest.writeString(mType);
		dest.writeInt(mTime);
		dest.writeString(mPara1);
		dest.writeString(mPara2);
        dest.writeString(requestedScreen);
        dest.writeString(destinationScreen);
        dest.writeString(screenContent);
        dest.writeString(screenCategory);
        dest.writeString(screenLanguageCode);
		dest.writeInt(mState);
		dest.writeInt(requestScreenDuration);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Read from the provided parcel data resource to update object attributes.
	 * @param source
	 * 		the data resource 
	 */
	public void readFromParcel(final Parcel source) {
		mType = source.readString();
		mTime = source.readInt();
		mPara1 = source.readString();
		mPara2 = source.readString();

        requestedScreen = source.readString();
        destinationScreen = source.readString();
        screenContent = source.readString();
        screenCategory = source.readString();
        screenLanguageCode = source.readString();

		mState = source.readInt();
		requestScreenDuration = source.readInt();
	}

	/**
	 * The CREATOR.
	 */
	public static final Parcelable.Creator<AnalyticsFilterParcelable> CREATOR = new Parcelable.Creator() {
		@Override
		public AnalyticsFilterParcelable createFromParcel(final Parcel source) {
			return new AnalyticsFilterParcelable(source);
		}

		@Override
		public AnalyticsFilterParcelable[] newArray(final int size) {
			return new AnalyticsFilterParcelable[size];
		}
	};

	/**
	 * the type
	 */
	public String getType() {
		return mType;
	}
	public void setType(final String type) {
		this.mType = type;
	}
	
	/**
	 * The time
	 */
	public int getTime() {
		return mTime;
	}
	public void setTime(final int time) {
		this.mTime = time;
	}
	
	/**
	 * the first parameter 
	 */
	public String getPara1() {
		return mPara1;
	}
	public void setPara1(final String para1) {
		this.mPara1 = para1;
	}
	
	/**
	 * The second parameter 
	 */
	public String getPara2() {
		return mPara2;
	}
	public void setPara2(final String para2) {
		this.mPara2 = para2;
	}
	/**
	 * The state 
	 */
	public int getState() {
		return mState;
	}
	public void setState(final int state) {
		this.mState = state;
	}
    /**
     * The name of the requested IFE screen
     */
    public void setRequestedScreen(String requestedScreen) {
        this.requestedScreen = requestedScreen;
    }

    public String getRequestedScreen() {
        return requestedScreen;
    }

    /**
     * The name of the destination screen
     */
    public void setDestinationScreen(String destinationScreen) {
        this.destinationScreen = destinationScreen;
    }

    /**
     * The name of the destination screen
     */
    public String getDestinationScreen() {
        return destinationScreen;
    }

    /**
     * The screen content
     */
    public void setScreenContent(String screenContent) {
        this.screenContent = screenContent;
    }

    /**
     * The screen content
     */
    public String getScreenContent() {
        return screenContent;
    }

    /**
     * Category of the screen
     */
    public void setScreenCategory(String screenCategory) {
        this.screenCategory = screenCategory;
    }
    public String getScreenCategory() {
        return screenCategory;
    }

    /**
     * Language code of the screen
     */
    public void setScreenLanguageCode(String screenLanguageCode) {
        this.screenLanguageCode = screenLanguageCode;
    }

    public String getScreenLanguageCode() {
        return screenLanguageCode;
    }

    /**
     * Sets the duration of the requested IFE screen.
     *
     * <p>-1 by default</p>
     * @param requestScreenDuration the duration
     */
    public void setRequestScreenDuration(int requestScreenDuration) {
        this.requestScreenDuration = requestScreenDuration;
    }

    public int getRequestScreenDuration() {
        return requestScreenDuration;
    }
	/**
	 * Leaves out the screen fields and state.
	 */
	@Override
	public String toString() {
		return "AnalyticsFilterParcelable: "+
			   "mType = " + mType + ", " +
			   "mTime = " + mTime + ", " +
			   "mPara1 = " + mPara1 + ", " +
			   "mPara2 = " + mPara2 + ", " +
			   "requestScreenDuration = " + requestScreenDuration;
	}
}
