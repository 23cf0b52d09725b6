package aero.panasonic.inflight.services.analytics;

import aero.panasonic.inflight.services.map.ImageStream;

/**
 * Native methods wrapper to monitor user states.
 */
public class PaxusNative {

    static {
        // Loads the native library when the class is first used, before any native method can be
        // called. If the library is missing, class initialization fails.
        System.loadLibrary("imagestream");
    }

    /**
     * Singleton instance.
     */
    private static PaxusNative instance;

    /**
     * Get the singleton instance. Create it using double-checked locking if
     * necessary.
     *
     * @return The singleton instance.
     */
    public static PaxusNative getInstance() {
        if (null == instance) {
            // The lock is the ImageStream class object. Creating this instance is therefore
            // serialized with any other code that synchronizes on ImageStream.class.
            synchronized (ImageStream.class) {
                // Checked again inside the lock so that two threads that both saw null create only
                // one instance.
                if (null == instance) {
                    // Create new instance
                    instance = new PaxusNative();
                }
            }
        }
        return instance;
    }

    /**
     * Store the screen change in Paxus
     *
     * @param currentScreen  The current screen
     * @param nextScreen     The next screen
     */
    native public void screenChange(String currentScreen, String nextScreen);

    /**
     * Store the language change in Paxus
     *
     * @param browserLanguage The original language
     * @param userLanguage    The user language
     */
    native public void languageTransition(String browserLanguage, String userLanguage);

    /**
     * Store the application state in Paxus
     *
     * @param applicationName The application name
     * @param applicationState The application state
     */
    native public void applicationState(String applicationName, int applicationState);
}
