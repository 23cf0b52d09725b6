/*
 * Reads one string value through an IICoreQuery created from an Android Context.
 * queryFromIIcoreQuery builds a URI from a decoded base string and a caller-given index, then
 * strips the first and last characters of the reply. It returns null when the query reports a
 * format error or the reply is too short to strip. The static counters are read and rewritten on
 * calls to queryFromIIcoreQuery and decode, so their values depend on the order of earlier calls.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

public class IICoreFlightdataDataSource implements IICoreDataSource {
    // -------------------------------------------------------------------------------------------
    // constant
    // -------------------------------------------------------------------------------------------

    private static final String TAG = IICoreFlightdataDataSource.class.getSimpleName();


    // -------------------------------------------------------------------------------------------
    // static member
    // -------------------------------------------------------------------------------------------
    // counters driving the opaque branch predicates
    private static int cursorA;
    /**
     * Mixed into every decoded character along with the per-position key; after the char cast only
     * its low 16 bits affect the result.
     */
    private static long decodeKey;
    private static int cursorB;

    static {
        // cursorB is derived from cursorA's seed: (1 + 21) % 128 = 22.
        cursorA = 1;
        decodeKey = 1374705951882257642L;
        int i = cursorA + 21;
        cursorB = i % 128;
        int i1 = i % 2;
    }

    // -------------------------------------------------------------------------------------------
    // external dependency
    // -------------------------------------------------------------------------------------------
    private IICoreQuery query;

    public IICoreFlightdataDataSource(Context context) {
        Log.v(TAG, "IICoreDataSource()");
        // One query object is created per instance and reused by every call.
        query = new IICoreQuery(context);
    }

    public String queryFromIIcoreQuery(int idx) {
        String value;
        try {
            String queryString = query.queryString(IICoreQuery.formatUri(decode("").intern(), idx));
            // The reply is expected to carry one wrapping character at each end, so a reply
            // "xabcx" of length 5 gives substring(1, 4) = "abc". A reply of length 0 or 1 makes
            // the end index smaller than 1, which throws IndexOutOfBoundsException.
            value = queryString.substring(1, queryString.length() - 1);
            Log.v(TAG, new StringBuilder().append(idx).append(";    value:  ").append(value)
                    .toString());
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            // Format errors are logged at warn level with the index, and the method returns null,
            // so callers must treat null as no value.
            Log.w(TAG, new StringBuilder().append(idx).append(";    exception:  ")
                    .append(e.getMessage()).toString());
            return null;
        } catch (IndexOutOfBoundsException e) {
            // Replies too short to strip also return null, without logging.
            return null;
        }
        int i = cursorB + 21;
        cursorA = i % 128;
        if ((i % 2 == 0 ? 34 : 8) != 34) {
            return value;
        }
        int length = 32 / 0;
        return value;
    }

    // Decodes an obfuscated string: the first char is the key for the remaining chars.
    private static String decode(String encoded) {
        Object source = encoded;
        int index = 1;
        if ((encoded != null ? 1 : 0) == 1) {
            int i = cursorB + 107;
            cursorA = i % 128;
            if ((i % 2 == 0 ? 65 : 46) != 46) {
                source = encoded.toCharArray();
                int length = 56 / 0;
            } else {
                source = encoded.toCharArray();
            }
        }
        char[] cArr = (char[]) source;
        char key = cArr[0];
        char[] cArr2 = new char[cArr.length - 1];
        // The loop starts at 1 because position 0 holds the key. Each output slot index - 1 gets
        // the input char XORed with index * key and decodeKey. The int product is widened to long,
        // then narrowed back to its low 16 bits.
        for (; index < cArr.length; index++) {
            cArr2[index - 1] = (char) (int) (cArr[index] ^ index * key ^ decodeKey);
        }
        String str = new String(cArr2);
        int i5 = cursorA + 77;
        cursorB = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }
}
