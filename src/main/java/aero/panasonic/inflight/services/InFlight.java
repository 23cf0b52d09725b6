package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * This class represents the InFlight Public APIs.
 * <p>
 * The InFlight class mainly supports below features - 
 * <p>
 * <li>Compatibility Check</li>
 * <li>User Agent Information</li>
 * 
 * 
 */
public class InFlight {

	/**
	 * Log tag taken from the simple class name.
	 */
	private static final String TAG = InFlight.class.getSimpleName();

	/**
	 * Major and minor SDK Version.
	 */
	private static final String sdkVersionName = Utils.getSdkVersionName();

	static {
		// The connection singleton is created when the class loads, before any instance method
		// runs.
		HttpAuthConnection.getInstance();
	}

	/**
	 * Returns the SDK version prefixed with "P." to indicate the Production
	 * SDK jar, preceded by "SDK Version: ".
	 * 
	 * @return SDK Version.
	 */
	public static String getSDKVersion() {
		// For example, a version name "1.2" gives "SDK Version: P.1.2".
		StringBuilder sb = new StringBuilder(sdkVersionName);
		sb.insert(0, "P.");
		return "SDK Version: " + sb.toString();
	}

	/**
	 * This method is used to check the compatibility of sdk with android
	 * platform version.
	 * <p>
	 * It checks if the android system version is compatible with the
	 * InFlightServices & if the android systems system date.
	 * <p>
	 * In-Flight services are only supported in android system with version
	 * jellybean (Android 4.1, Android 4.1.1) or above.
	 * <p>
	 * The android system date is validated to be above when the SDK jar was
	 * built.
	 * <p>
	 * <b>Note:</b> If the check fails, the application cannot access any
	 * In-Flight services.
	 * <p>
	 * <b>Note:</b> The system date and system build date values are not
	 * validated when running on the seatback.
	 * 
	 * @param context
	 *            instance of the application context.
	 * 
	 * @return
	 *         <ul>
	 *         <li><b>true</b> compatible platform OS version.</li>
	 *         <li><b>false</b> incompatible platform OS version.</li>
	 *         </ul>
	 */
	public boolean checkCompatibility(Context context, String serviceName, String sdkVer, IInFlightCallback iCallback) {
		// The connection is initialized before any check, so it happens even when the callback is
		// null or a check fails.
		HttpAuthConnection.getInstance().init(context);
		// With no callback there is no way to report a reason, so the method just returns false.
		if (iCallback == null) {
			return false;
		}
		// Check Android Version
		boolean isValidVersion = Build.VERSION.SDK_INT >= 16;
		// API level 16 is the Jelly Bean floor described above.
		if (!isValidVersion) {
			iCallback.onInitServiceFailed(serviceName,
					Error.ERROR_SYSTEM_VERSION_NOT_SUPPORTED);
			return false;
		}
		// Check SDK build time and current system date
		boolean isSequence = ServiceUtil.isOnSeatback(context)
				|| Utils.getSdkBuildTimestamp() <= System.currentTimeMillis();
		// On the seatback the date check is skipped. Elsewhere, a device clock earlier than the
		// SDK build timestamp fails.
		if (!isSequence) {
			iCallback.onInitServiceFailed(serviceName,
					Error.ERROR_SYSTEM_DATE_INVALID);
			return false;
		}

		// checkSDK Version
		boolean compatible = "03.74.00.1".trim().equalsIgnoreCase(
				sdkVer.trim());

		// The caller's version must equal this exact string, ignoring case and surrounding spaces.
		// A null sdkVer throws here instead of failing through the callback.
		if (!compatible) {
			iCallback.onInitServiceFailed(serviceName,
					Error.ERROR_SDK_VERSION_INCOMPATIBLE);
			return false;
		}
		// Reached only after all three checks pass; no success callback is fired from here.
		return true;
	}

	/**
	 * Configures the application using given airline authentication key.<br>
	 * 
	 * @param context
	 *            application context for initializing network dependencies.
	 * @param appId
	 *            airline authentication key.
	 */
	public void setAppId(Context context, String appId) {
		// Only the application context is handed on, so an Activity passed in is not retained
		// through this call.
		Log.v(TAG, "setAppId()");
		HttpAuthConnection.getInstance().setAirlineKey(
				context.getApplicationContext(), appId);
	}
	
	// UserAgent Related fields
	private static String PACKAGE_NAME;
	/**
	 * These values are filled only by getUserAgentString(Context); until then the no-argument
	 * variant appends "null/null".
	 */
	private static String appVersionName;

	/**
	 * Provides a constant string that can be used to be provided as additional
	 * information to 3rd party End URL when launching/opening the End Url with
	 * the help of Shell App's Browser API's . <br>
	 * Providing this information will help with debugging 3rd party app.
	 * <p>
	 * String has following format:
	 * <p>
	 * <i>Dalvik/(VM system platform version)(OS platform version) InFlight/<SDK
	 * Version> <App Name>/<App Version></i>
	 * 
	 * @return String constant
	 * 
	 */
	public static String getUserAgentString() {
		/*
		 * Using StringBuilder() Constructor with initial capacity instead of
		 * using default, as this is going to be constructed with all other data
		 * strings which would make it expand at more than one time.
		 */
		StringBuilder sb = new StringBuilder(128);

		// Example result: "Dalvik/2.1.0 (Linux; U; Android 4.4; Model Build/ID) InFlight/SDK
		// Version: P.x pkg/1.0".
		String version = System.getProperty("java.vm.version");
		sb.append("Dalvik/");
		sb.append(version); // such as 1.1.0

		sb.append(" (Linux; U; Android ");

		// platform version
		version = Build.VERSION.RELEASE; // such as 1.0 or 1.1 or 2.0
		// An empty release string is replaced with "1.0".
		sb.append((version.length() > 0) ? version : "1.0");

		// The model is added only on release builds, and only when it is non-empty.
		if ("REL".equals(Build.VERSION.CODENAME)) {
			// production SDK, add model info
			String model = Build.MODEL;
			if (model.length() > 0) {
				sb.append("; ");
				sb.append(model);
			}
		}

		// add the build id
		String id = Build.ID;
		// The build segment is left out entirely when the id is empty.
		if (id.length() > 0) {
			sb.append(" Build/");
			sb.append(id);
		}

		sb.append(") ");
		sb.append("InFlight/");
		// This appends the whole "SDK Version: P..." text, prefix included, after "InFlight/".
		sb.append(getSDKVersion());
		
		// These static values may be stale or null if no context was ever given.
		StringBuilder userAgent = sb.append(" ").append(PACKAGE_NAME).append("/").append(appVersionName);
		
		return userAgent.toString();
	}
	
	/**
	 * 
	 * @return App Version Name. Returns "Invalid App Version" in case of appVesrion Name Not Found
	 */
	private static String getAppVersionName(Context context) {
		try {
			// Flags 0 requests no extra package details; only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException exception) {
			exception.printStackTrace();
			// This fixed text ends up in the user agent in place of a version.
			return "Invalid App Version";
		}

	}
	
	/**
	 * 
	 * @return App Name. Returns "Unknown" if app name not found
	 */
	private static String getAppName(Context context){   
		final PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			 applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		// The label is cast to String, so a label that is a non-String CharSequence would fail
		// here.
		final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
		return applicationName;
	}
	
	 /**
     * Provides a constant string that can be used to be provided as additional
     * information to 3rd party End URL when launching/opening the End Url with
     * the help of Shell App's Browser API's . <br>
     * Providing this information will help with debugging 3rd party app.
     * <p>
     * String has following format:
     * <p>
     * <i>Dalvik/(VM system platform version)(OS platform version) InFlight/<SDK
     * Version> <App Name>/<App Version></i>
     * <p>
     * If a context is given, the app name and app version are refreshed from it.
     * 
     * @return String constant
     * 
     */
    public static String getUserAgentString(Context context) {
        /*
         * Using StringBuilder() Constructor with initial capacity instead of
         * using default, as this is going to be constructed with all other data
         * strings which would make it expand at more than one time.
         */
        StringBuilder sb = new StringBuilder(128);

        String version = System.getProperty("java.vm.version");
        sb.append("Dalvik/");
        sb.append(version); // such as 1.1.0

        sb.append(" (Linux; U; Android ");

        // platform version
        version = Build.VERSION.RELEASE; // such as 1.0 or 1.1 or 2.0
        sb.append((version.length() > 0) ? version : "1.0");

        if ("REL".equals(Build.VERSION.CODENAME)) {
            // production SDK, add model info
            String model = Build.MODEL;
            if (model.length() > 0) {
                sb.append("; ");
                sb.append(model);
            }
        }

        // add the build id
        String id = Build.ID;
        if (id.length() > 0) {
            sb.append(" Build/");
            sb.append(id);
        }

        sb.append((") "));
        sb.append(("InFlight/"));
        sb.append(getSDKVersion());
        // A null context keeps the previously cached name and version. The cache is shared, so it
        // also changes what the no-argument variant returns.
        if (context != null) {
            PACKAGE_NAME = getAppName(context);
        }
        if (context != null) {
            appVersionName = getAppVersionName(context);
        }

        StringBuilder userAgent = sb.append(" ").append(PACKAGE_NAME).append("/").append(appVersionName);
        return userAgent.toString();
    }

	
	/**
	 * Constants for Errors enums.
	 * 
	 * 
	 */
	public static enum Error {

		/**
		 * Indicates incompatible Android platform version is detected.
		 */
		ERROR_SYSTEM_VERSION_NOT_SUPPORTED,

		/**
		 * Indicates that device date is invalid.
		 */
		ERROR_SYSTEM_DATE_INVALID,

		/** Indicates the SDK is not compatible. */
		ERROR_SDK_VERSION_INCOMPATIBLE,

		/* Internal Error raised by service. */
		ERROR_SERVICE_INTERNAL,

		/* Service not available. */
		ERROR_SERVICE_UNAVAILABLE;

		/**
		 * Get the unique integer id for Error enum.
		 * 
		 * @return integer id of error code.
		 */
		public final int getErrorId() {
			// The id is the declaration position, so reordering constants changes the ids callers
			// see.
			return ordinal();
		}

		/**
		 * Returns an In Flight Error enum for a given In Flight Error code
		 * 
		 * @param id
		 *            - In-Flight Error Code
		 * @return In Flight Error enum matching the In-Flight Error code
		 */
		public static Error getInFlightErrorById(int id) {
			// An id outside 0..4 throws ArrayIndexOutOfBoundsException and does not fall back to a
			// default.
			return Error.values()[id];
		}

		/**
		 * A null error, or any constant not listed, gets the fallback message.
		 */
		public static String getErrorMessage(Error error) {
			if (error != null) {
				switch (error) {

				case ERROR_SYSTEM_DATE_INVALID:
					return "Device Date seems to be invalid.";
				case ERROR_SYSTEM_VERSION_NOT_SUPPORTED:
					return "Android Platform OS version not supported.";
				case ERROR_SDK_VERSION_INCOMPATIBLE:
					return "SDK version not compatible";
				case ERROR_SERVICE_INTERNAL:
				// Both service errors share a single message.
				case ERROR_SERVICE_UNAVAILABLE:
					return "service unavailable";

				}
			}
			return "Error code not found.";
		}
	}
}
