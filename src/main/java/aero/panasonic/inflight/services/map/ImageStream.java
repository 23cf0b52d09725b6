package aero.panasonic.inflight.services.map;

/**
 * Java API class for ImageStream.
 */
public class ImageStream {

    // Load the ImageStream native library.
    static {
        // The static block runs on first use of the class, so the native library is loaded before
        // the constructor calls initImageStream.
        System.loadLibrary("imagestream");
    }

    // Singleton instance.
    private static ImageStream instance;
    // Image listener
    private ImageStreamListener imageListener;
    // Enable or disable Image stream
    private boolean streamEnabled;
    // Enable or disable channel id based Image stream
    private boolean channelEnabled;

    /**
     * Interface for the image listener.
     */
    public interface ImageStreamListener {
        public void onImageReceived(String imageName);
    }

    /**
     * Synchronized method to return the Singleton instance.
     */
    public static ImageStream getInstance() {
        // The second check inside the lock stops two threads racing on the first call from both
        // creating an instance, so initImageStream runs once.
        if (instance == null) {
            synchronized (ImageStream.class) {
                if (instance == null) {
                    instance = new ImageStream();
                }
            }
        }
        return instance;
    }

    /**
     * Constructor is private for Singleton.
     */
    private ImageStream() {
        // Initialize the Image stream.
        initImageStream();
    }

    /**
     * Method to set the Image listener.
     */
    public void setImageListener(ImageStreamListener listener) {
        // Passing null clears the listener, and incoming images are then dropped.
        this.imageListener = listener;
    }

    /**
     * Method to enable or disable the address based image stream.
     */
    public void enableStream(boolean enable, final String address, final int port) {
        // A call that does not change the state does nothing. This guard also ends the mutual
        // calls with enableChannel: each side turns the other off, and the other returns because
        // its flag is already false.
        if (streamEnabled != enable) {
            // The flag is set before the other mode is disabled, so a re-entrant call sees the new
            // state.
            streamEnabled = enable;
            if (streamEnabled) {
                // Disable channel based Image stream.
                enableChannel(false, 0);
                // Enable Image stream.
                joinImageStream(address, port);
            } else {
                // Disable Image stream.
                leaveImageStream();
            }
        }
    }

    /**
     * Method to enable or disable the channel based image stream.
     */
    public void enableChannel(boolean enable, final int channelId) {
        // Enabling one mode always disables the other first, so at most one stream is joined at a
        // time.
        if (channelEnabled != enable) {
            channelEnabled = enable;
            if (channelEnabled) {
                // Disable Image stream.
                enableStream(false, "", 0);
                // Enable channel based Image stream.
                joinImageStreamByChannel(channelId);
            } else {
                // Disable channel based Image stream.
                leaveImageStreamByChannel();
            }
        }
    }

    /**
     * Callback method from Native code, forwards the image to the listener.
     */
    public static void imageReceived(String imageName) {
        // Get the listener.
        ImageStreamListener listener = getInstance().imageListener;
        // Validate the listener and image.
        if (listener != null && imageName != null) {
            // Fire the event to listener.
            listener.onImageReceived(imageName);
        }
    }

    /**
     * Native method to initialize Image stream.
     */
    public static native void initImageStream();

    /**
     * Native method to connect to image stream.
     */
    public static native void joinImageStream(final String address, final int port);

    /**
     * Native method to disconnect image stream server.
     */
    public static native void leaveImageStream();

    /**
     * Native method to connect to channel based image stream.
     */
    public static native void joinImageStreamByChannel(final int channelId);

    /**
     * Native method to disconnect channel based image stream.
     */
    public static native void leaveImageStreamByChannel();
}
