package aero.panasonic.inflight.services.data.iicore.cp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * The Class IICoreQuery.
 */
public class IICoreQuery {

    /** The Constant TAG. */
    private static final String TAG = IICoreQuery.class.getSimpleName();

    /** The context ref. */
    private WeakReference<Context> contextRef;

    /**
     * The Class IICoreQueryFormatException.
     */
    public static class IICoreQueryFormatException extends Exception {

        /**
         * Instantiates a new IICore query format exception.
         *
         * @param message the message
         */
        public IICoreQueryFormatException(String message) {
            super(message);
        }

    }

    /**
     * The Class DataInvalidException.
     */
    public static class DataInvalidException extends IICoreQueryFormatException {

        /**
         * Instantiates a new data invalid exception.
         */
        public DataInvalidException() {
            super(DataInvalidException.class.getCanonicalName());
        }

        /**
         * Instantiates a new data invalid exception.
         *
         * @param message the message
         */
        public DataInvalidException(String message) {
            super(message);
        }

    }

    /**
     * The Class ContextInvalidException.
     */
    public static class ContextInvalidException extends IICoreQueryFormatException {

        /**
         * Instantiates a new context invalid exception.
         */
        public ContextInvalidException() {
            super(ContextInvalidException.class.getCanonicalName());
        }

    }

    /**
     * The Class NumberFormatException.
     */
    public static class NumberFormatException extends IICoreQueryFormatException {

        /**
         * Instantiates a new number format exception.
         *
         * @param message the message
         */
        public NumberFormatException(String message) {
            super(message);
        }

    }

    /**
     * Format Uri
     * @param uriBase the base uri
     * @param id the id appended after a slash
     * @return the parsed uri
     */
    public static Uri formatUri(String uriBase, int id) {
        StringBuilder str = new StringBuilder();
        str.append(uriBase);
        str.append("/");
        str.append(id);
        return Uri.parse(str.toString());
    }

    /**
     * Format Uri
     * @param uriString the uri string
     * @return the parsed uri
     */
    public static Uri formatUri(String uriString) {
        return Uri.parse(uriString);
    }

    /**
     * Instantiates a new IICore query.
     *
     * @param context the context
     */
    public IICoreQuery(Context context) {
        Log.v(TAG, "IICoreQuery()");
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Gets the Integer values of a Uri from the IICore
     * @param targetUri the uri to query
     * @throws IICoreQueryFormatException
     * @return the parsed values
     */
    public int[] queryIntegers(Uri targetUri) throws IICoreQueryFormatException {
        Log.v(TAG, "queryIntegers() " + targetUri.toString());
        String [] rawArray = queryStringArray2(targetUri);
        if (rawArray == null || rawArray.length == 0) {
            throw new DataInvalidException("invalid return value from content provider query");
        }
        final int[] values = new int[rawArray.length];
        try {
            for (int i = 0; i < rawArray.length; i++) {
                values[i] = Integer.parseInt(rawArray[i].trim());
            }
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }
        return values;
    }

    /**
     * Gets an Integer value of a Uri from the IICore
     * @param targetUri the uri to query
     * @throws IICoreQueryFormatException
     * @return the parsed value
     */
    public int queryInteger(Uri targetUri) throws IICoreQueryFormatException {
        Log.v(TAG, "queryInteger() " + targetUri.toString());
        String rawString = queryString(targetUri);
        int value;
        try {
            value = Integer.parseInt(rawString);
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Gets the boolean values of a Uri from the IICore
     * @param targetUri the uri to query
     * @throws IICoreQueryFormatException
     * @return the parsed values
     */
    public boolean[] queryBooleans(Uri targetUri) throws IICoreQueryFormatException {
        Log.v(TAG, "queryBooleans() " + targetUri.toString());
        String [] rawArray = queryStringArray2(targetUri);
        if (rawArray == null || rawArray.length == 0) {
            throw new DataInvalidException("invalid return value from content provider query");
        }
        final boolean[] values = new boolean[rawArray.length];
        try {
            for (int i = 0; i < rawArray.length; i++) {
                int intVal = Integer.parseInt(rawArray[i].trim());
                values[i] =  (intVal != 0);
            }
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }
        return values;
    }

    /**
     * Gets the boolean value of a Uri from the IICore
     * @param targetUri the uri to query
     * @throws IICoreQueryFormatException
     * @return the parsed value
     */
    public boolean queryBoolean(Uri targetUri) throws IICoreQueryFormatException {
        int value;
        Log.v(TAG, "queryBoolean() " + targetUri.toString());
        String rawString = queryString(targetUri);
        Log.v(TAG, rawString);
        try {
            value = Integer.parseInt(rawString);
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }
        return value != 0;
    }


    /**
     * Gets the string array value of a Uri from the IICore
     * @param targetUri the uri to query
     * @throws ContextInvalidException, DataInvalidException
     * @return the values, or null if reading the cursor failed
     */
    private String[] queryStringArray2 (Uri targetUri) throws ContextInvalidException, DataInvalidException {
        Log.v(TAG, "queryStringArray() " + targetUri);
        String[] returnValue = null;

        if (contextRef.get() == null) {
            throw new ContextInvalidException();
        }

        Cursor query = contextRef.get().getContentResolver()
                .query(targetUri,
                        null,
                        null,
                        null,
                        "");
        if (query == null) {
            throw new DataInvalidException();
        }
        try {
            query.moveToFirst();
            String rawString = query.getString(query.getColumnIndex("value"));
            Log.v(TAG, "queryStringArray() " + rawString);
            rawString = rawString.replaceAll("\\[", "");
            rawString = rawString.replaceAll("\\]", "");
            returnValue = rawString.split(",");
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while quering string array: " + e.getMessage());
            //silent catch
        } finally {
            if (query != null && !query.isClosed()) {
                Log.v(TAG, "close cursor");
                query.close();
            }
        }
        return returnValue;
    }

    /**
     * Gets the string value of a Uri from the IICore
     * @param targetUri the uri to query
     * @throws ContextInvalidException, DataInvalidException
     * @return the value
     */
    public String queryString(Uri targetUri) throws ContextInvalidException, DataInvalidException {
        Log.v(TAG, "queryString() " + targetUri);
        String format = "";
        if (contextRef.get() == null) {
            throw new ContextInvalidException();
        }
        Cursor query = contextRef.get()
                .getContentResolver()
                .query(targetUri,
                        null,
                        null,
                        null,
                        "");
        if (query == null || query.getCount() == 0) {
            if (query != null && !query.isClosed()) {
                Log.v(TAG, "close cursor");
                query.close();
            }
            throw new DataInvalidException();
        }
        try {
            query.moveToFirst();
            format = query.getString(query.getColumnIndex("value"));
            Log.v(TAG, "queryString() " + format);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while quering string array: " + e.getMessage());
            //silent catch
        } finally {
            if (query != null && !query.isClosed()) {
                Log.v(TAG, "close cursor");
                query.close();
            }
        }
        return format;
    }

}
