/*
 * Reads three system values through an IICoreQuery created from an Android Context. Each URI comes
 * from IICoreQuery.formatUri with a decoded base string and an index: 16 for getPaState, 0 for
 * getDecompressionStatus, and 3 or 4 for getWeightOnWheelsStatus. All three getters log a format
 * error and then return 0 or false; getPaState and getDecompressionStatus do the same on an empty
 * reply. decode builds the base string by shifting, rotating and optionally reversing a char
 * string. The static counters it updates also decide which weight-on-wheels branch runs.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.net.Uri;

public class IICoreSystemDataSource implements IICoreDataSource {
    private static final String TAG = IICoreSystemDataSource.class.getSimpleName();

    // counters driving the opaque branch predicates
    private static int cursorA;

    /**
     * Subtracted after add in decode, so the net change per char is add - 29; with add 128 each
     * char rises by 99.
     */
    private static int charShift;
    private static int cursorB;

    static {
        cursorA = 1;
        charShift = 29;
        // cursorA is 1, so i is 72 and cursorB becomes 72. The even value skips the branch.
        int i = cursorA + 71;
        cursorB = i % 128;
        if ((i % 2 != 0 ? 18 : 87) != 87) {
            int length = ((Object[]) null).length;
        }
    }

    private IICoreQuery query;

    public IICoreSystemDataSource(Context context) {
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(context);
    }

    public int getPaState() {
        int i = cursorA + 31;
        cursorB = i % 128;
        int i1 = i % 2;
        Log.v(TAG, "getPaState()");
        int[] queryIntegers;
        try {
            queryIntegers = query.queryIntegers(IICoreQuery.formatUri(decode(true, 128, "", 30, 58).intern(), 16));
            // An empty reply returns 0, the same value as the error path.
            if ((queryIntegers.length > 0 ? 0 : 1) != 0) {
                return 0;
            }
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getPaState error: " + e.getLocalizedMessage());
            return 0;
        }
        int i2 = cursorA + 33;
        cursorB = i2 % 128;
        int i3 = i2 % 2;
        return queryIntegers[0];
    }

    public boolean getDecompressionStatus() {
        int i = cursorA + 111;
        cursorB = i % 128;
        int i1 = i % 2;
        Log.v(TAG, "getDecompressionStatus()");
        try {
            boolean[] queryBooleans = query.queryBooleans(IICoreQuery.formatUri(decode(true, 128, "", 30, 58).intern(), 0));
            // Only a non-empty reply returns its first element; an empty one falls through to
            // false.
            if ((queryBooleans.length <= 0 ? 0 : 1) != 0) {
                return queryBooleans[0];
            }
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getDecompressionStatus() error: " + e.getLocalizedMessage());
            return false;
        }
        int i2 = cursorB + 97;
        cursorA = i2 % 128;
        int i3 = i2 % 2;
        return false;
    }

    public boolean getWeightOnWheelsStatus() {
        int i = cursorB + 47;
        cursorA = i % 128;
        boolean queryBoolean;
        try {
            Uri uri;
            // An even i uses decode with reverse false and index 4, and an odd i uses reverse true
            // and index 3. For example, when cursorB is 72, i is 119, which is odd, so index 3 is
            // used.
            if ((i % 2 == 0 ? 5 : 8) != 8) {
                Log.v(TAG, "getWeightOnWheelsStatus()");
                uri = IICoreQuery.formatUri(decode(false, 128, "", 30, 58).intern(), 4);
            } else {
                Log.v(TAG, "getWeightOnWheelsStatus()");
                uri = IICoreQuery.formatUri(decode(true, 128, "", 30, 58).intern(), 3);
            }
            // Unlike the other getters this reads a single boolean, so there is no length check.
            queryBoolean = query.queryBoolean(uri);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getWeightOnWheelsStatus() error: " + e.getLocalizedMessage());
            return false;
        }
        int i1 = cursorB + 45;
        cursorA = i1 % 128;
        int i2 = i1 % 2;
        return queryBoolean;
    }

    // Decodes an obfuscated string: shifts each char, rotates the result and optionally reverses it.
    private static String decode(boolean reverse, int add, String str, int rotation, int length) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        // The output size comes from length, not from str, so str must supply at least length
        // chars.
        char[] cArr = new char[length];
        int i4 = cursorA + 15;
        cursorB = i4 % 128;
        int i5 = i4 % 2;
        for (int i6 = 0; i6 < length; i6++) {
            // char + int is int arithmetic, so 'A' (65) + 128 - 29 gives 164 before the char cast.
            cArr[i6] = (char) (charArray[i6] + add);
            cArr[i6] -= charShift;
        }
        if ((rotation > 0 ? 79 : 23) != 23) {
            char[] cArr2 = new char[length];
            System.arraycopy(cArr, 0, cArr2, 0, length);
            // This is a left rotation by rotation places: "abcde" with rotation 2 gives split 3,
            // so cArr becomes "cdeab". The calls here use length 58 and rotation 30, giving split
            // 28.
            int split = length - rotation;
            System.arraycopy(cArr2, 0, cArr, split, rotation);
            System.arraycopy(cArr2, rotation, cArr, 0, split);
        }
        char[] result;
        if ((reverse ? 34 : 32) != 32) {
            int i9 = cursorB + 81;
            cursorA = i9 % 128;
            int i10 = i9 % 2;
            result = new char[length];
            int i11 = cursorB + 9;
            cursorA = i11 % 128;
            int i12 = i11 % 2;
            for (int i13 = 0; (i13 < length ? 1 : 0) == 1; i13++) {
                // The rotated chars are copied in reverse order, so the last char comes first.
                result[i13] = cArr[length - i13 - 1];
            }
        } else {
            // Without reversal the rotated array itself is returned, with no copy.
            result = cArr;
        }
        return new String(result);
    }
}
