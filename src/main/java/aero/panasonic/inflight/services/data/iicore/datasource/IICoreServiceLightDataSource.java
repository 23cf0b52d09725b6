/*
 * Reads cabin service light values through an IICoreQuery created from an Android Context. Both
 * getters build a URI from the same decoded base string plus a numeric index and take the first
 * integer of the reply. On a format error getReadingLight falls back to an empty list and
 * getAttendantCall to 0. getAttendantCall chooses between index 864 and index 24012 by the parity
 * of the shared static counter cursorB. Every getter and decode advances these counters, so the
 * index used depends on the order of earlier calls.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IICoreServiceLightDataSource implements IICoreDataSource {
    // -------------------------------------------------------------------------------------------
    // constant
    // -------------------------------------------------------------------------------------------

    private static final String TAG;

    // -------------------------------------------------------------------------------------------
    // static member
    // -------------------------------------------------------------------------------------------
    // counters driving the opaque branch predicates
    private static int cursorB;
    private static long decodeKey;
    private static char[] encodedChars;
    private static int cursorA;

    static {
        cursorA = 1;
        // Multiplied by each output position and XORed into that character in decode.
        decodeKey = 7063402996890400371L;
        // Source table that decode reads at offset + index.
        encodedChars = new char[]{};
        TAG = IICoreServiceLightDataSource.class.getSimpleName();
        // With cursorB still at its default 0, i is 125, so cursorA is overwritten from 1 to 125.
        // The odd value skips the branch.
        int i = cursorB + 125;
        cursorA = i % 128;
        if ((i % 2 == 0 ? 23 : 92) == 23) {
            ((IICoreServiceLightDataSource) null).superHashCode();
        }
    }

    // -------------------------------------------------------------------------------------------
    // external dependency
    // -------------------------------------------------------------------------------------------
    private IICoreQuery query;

    public IICoreServiceLightDataSource(Context context) {
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(context);
    }

    public List<Integer> getReadingLight() {
        Log.v(TAG, "getReadingLight(): ");
        List<Integer> result = new ArrayList<Integer>();
        try {
            // Only the first integer of the reply is kept. An empty reply array throws an
            // ArrayIndexOutOfBoundsException that is not caught here, so only format errors
            // produce the empty list.
            result.add(Integer.valueOf(query.queryIntegers(
                    IICoreQuery.formatUri(decode(59, '\uEECD', 0).intern(), 848))[0]));
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            // On a format error the list is returned empty rather than null, so callers can check
            // its size.
            Log.exception(e);
            return result;
        }
        int i = cursorA + 17;
        cursorB = i % 128;
        int i1 = i % 2;
        return result;
    }

    public int getAttendantCall() {
        int i = cursorB + 23;
        cursorA = i % 128;
        int value;
        // An odd i queries index 864 and an even i queries index 24012. For example, when cursorB
        // is 0, i is 23, which is odd, so index 864 is used.
        if ((i % 2 == 0 ? 30 : 28) != 30) {
            Log.v(TAG, "getAttendantCall()");
            try {
                value = query.queryIntegers(
                        IICoreQuery.formatUri(decode(59, '\uEECD', 0).intern(), 864))[0];
            } catch (IICoreQuery.IICoreQueryFormatException e) {
                Log.exception(e);
                // A format error returns 0, which callers cannot tell apart from a queried value
                // of 0.
                return 0;
            }
        } else {
            Log.v(TAG, "getAttendantCall()");
            try {
                value = query.queryIntegers(
                        IICoreQuery.formatUri(decode(59, '\uEECD', 0).intern(), 24012))[0];
            } catch (IICoreQuery.IICoreQueryFormatException e) {
                Log.exception(e);
                return 0;
            }
        }
        int i2 = cursorA + 71;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    // Decodes an obfuscated string of the given length from the encoded char table.
    private static String decode(int length, char key, int offset) {
        int i = cursorB + 67;
        cursorA = i % 128;
        char[] cArr;
        int index;
        // When i is even, filling starts at index 1 and cArr[0] stays '\0'. When i is odd, all
        // length positions are filled.
        if ((i % 2 == 0 ? 56 : 21) != 56) {
            cArr = new char[length];
            index = 0;
        } else {
            cArr = new char[length];
            index = 1;
        }
        for (; (index < length ? 0 : 1) == 0; index++) {
            // offset selects where in encodedChars the string begins. Each char is XORed with
            // index * decodeKey and key, then narrowed to 16 bits.
            cArr[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
        }
        String str = new String(cArr);
        int i2 = cursorB + 63;
        cursorA = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
