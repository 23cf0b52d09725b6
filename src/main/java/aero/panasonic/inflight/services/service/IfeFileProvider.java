package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.Cache;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * On seatback, the Volley cache of the data service: each cached response body is kept in a file
 * that clients read as content://AUTHORITY/name, the name given by parseKey for the request URL.
 */
public class IfeFileProvider extends ContentProvider implements Cache {

    private static final String TAG = IfeFileProvider.class.getSimpleName();

    public static final String AUTHORITY = "aero.panasonic.inflight.services.ifefileprovider";

    private static IfeFileProvider instance;

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private File directory;

    /**
     * The provider the system created for this process, or null before that.
     */
    public static IfeFileProvider getInstance() {
        return instance;
    }

    /**
     * The Uri's last segment is the same file name that put() writes, so openFile finds the
     * response cached for this URL.
     */
    public static Uri parseKey(String url) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY)
                .appendPath(getFileName(url)).build();
    }

    /**
     * Reads the whole content at uri as UTF-8 text, or null when it cannot be read. A reply that
     * was not cached (off the seatback) carries the text itself, which is returned as it is.
     */
    public static String getResponseString(ContentResolver contentResolver, String uri) {
        // Null is returned as null. Any string that is not a content: Uri, including one with
        // another scheme, is returned unchanged.
        if (uri == null || !uri.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
            return uri;
        }
        try (InputStream in = contentResolver.openInputStream(Uri.parse(uri))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read() blocks until at least one byte is there, so only -1 ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.exception(e);
            return null;
        }
    }

    // The URL's two halves hashed, as keys can be longer than a file name may be.
    private static String getFileName(String key) {
        // For example, a 9-character key splits at 4: the first 4 characters and the last 5 are
        // hashed separately. A hash can be negative, so a name can contain '-'. Keys whose two
        // half-hashes match share one file.
        int half = key.length() / 2;
        return String.valueOf(key.substring(0, half).hashCode()) + String.valueOf(key.substring(half).hashCode());
    }

    @Override
    public boolean onCreate() {
        directory = new File(getContext().getCacheDir(), "IfeFileProvider");
        // The directory is set before the instance is published, so getInstance never returns a
        // provider without one.
        instance = this;
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is not checked; files are always opened read-only.
        return ParcelFileDescriptor.open(new File(directory, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Entry get(String key) {
        return entries.get(key);
    }

    @Override
    public void put(String key, Entry entry) {
        try (FileOutputStream out = new FileOutputStream(new File(directory, getFileName(key)))) {
            out.write(entry.data);
            // The entry is added only after its body is written, so get() never returns an entry
            // whose write threw.
            entries.put(key, entry);
        } catch (IOException e) {
            Log.exception(e);
        }
    }

    @Override
    public void initialize() {
        // This must run before the first put, or the file cannot be created. It does nothing if
        // the directory exists.
        directory.mkdirs();
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
        Entry entry = entries.get(key);
        if (entry != null) {
            // Zero lies in the past, so Volley sees the entry as needing a refresh. With
            // fullExpire it is also fully expired. The file is kept.
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
        }
    }

    @Override
    public void remove(String key) {
        entries.remove(key);
        new File(directory, getFileName(key)).delete();
    }

    @Override
    public void clear() {
        entries.clear();
        // listFiles returns null when the directory does not exist.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // The files are read through openFile only.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
