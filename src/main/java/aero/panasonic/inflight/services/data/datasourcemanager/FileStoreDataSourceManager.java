package aero.panasonic.inflight.services.data.datasourcemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class reads image files from the local file system.
 * It also provides methods that returns the file information to the client.
 */
public class FileStoreDataSourceManager {

    private static FileStoreDataSourceManager instance;

    /**
     * Created lazily on first call; the check is not synchronized, so concurrent first calls may
     * each build an instance.
     */
    public static FileStoreDataSourceManager getInstance() {
        if (instance == null) {
            instance = new FileStoreDataSourceManager();
        }

        return instance;
    }

    /**
     * Gets the image bitmap from the file system for the given file name.
     *
     * @param fileName filename of the image.
     * @return Image
     * @throws IOException
     */
    public aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager.Image getImage(String fileName) throws IOException {
        // The constructor reads the file once for its dimensions, then decodeFile reads it again
        // for the pixels.
        aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager.Image image = new aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager.Image(fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps alpha and uses four bytes per pixel, so a 100x50 image takes 20000
        // bytes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file cannot be decoded, so the bitmap may be null while
        // width and height are still set.
        image.bitmap = BitmapFactory.decodeFile(fileName, options);
        return image;
    }

    /**
     * Gets the image info from the file system for the given file name.
     *
     * @param fileName filename of the image.
     * @return Image
     * @throws IOException
     */
    public aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager.Image getImageInfo(String fileName) throws IOException {
        // Only the dimensions are read here, and the bitmap stays null.
        return new aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager.Image(fileName);
    }

    private FileStoreDataSourceManager() {

    }

    /**
     * Inner (non-static) class, so every Image holds a reference to the manager instance.
     */
    public class Image {

        private int width;
        private int height;
        private String src;
        private Bitmap bitmap;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getSrc() {
            return src;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Image(String fileName) throws IOException {
            InputStream inputStream = new FileInputStream(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, no pixel memory is allocated; only outWidth and
            // outHeight are filled in, and they are -1 if decoding fails.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            width = options.outWidth;
            height = options.outHeight;
            src = fileName;
            // The stream is closed only on the normal path.
            inputStream.close();
        }

        /**
         * Provides image info in Json format.
         *
         * @return Image info in json format
         * @throws JSONException
         */
        public JSONObject toJsonObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("src", src);
            return jsonObject;
        }
    }

}
