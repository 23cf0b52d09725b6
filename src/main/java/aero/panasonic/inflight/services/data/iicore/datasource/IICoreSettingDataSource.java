/*
 * Fetches an integer array through an IICoreQuery created from an Android Context. It uses a URI
 * built from a decoded base string and index 1040, and returns three zeros on a format error.
 * decode reads its input backwards, looks each unit up in charTable with a shift, and subtracts
 * charOffset. The input it reads is chosen by the static flags useBytes and useChars: the bytes of
 * bytesText, the chars of chars, or the codes array. The counters cursorA and cursorB are
 * rewritten on nearly every step, including inside decode's loops, and their parity selects
 * several branches.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

public class IICoreSettingDataSource implements IICoreDataSource {

    // counters driving the opaque branch predicates
    private static int cursorB;
    /**
     * In decode, useBytes is checked first and wins. useChars matters only when useBytes is false,
     * and with both flags false the codes array is read.
     */
    private static boolean useChars;
    private static char[] charTable;
    private static int charOffset;
    private static boolean useBytes;
    private static final String TAG;
    private static int cursorA;

    static {
        cursorA = 1;
        useChars = true;
        charTable = new char[]{};
        // Subtracted from every table entry after lookup. For example, a table entry of 97 becomes
        // 33.
        charOffset = 64;
        useBytes = true;
        TAG = IICoreSettingDataSource.class.getSimpleName();
        // With cursorB at its default 0, i is 77, so cursorA becomes 77 and the odd value skips
        // the branch.
        int i = cursorB + 77;
        cursorA = i % 128;
        if ((i % 2 == 0 ? 13 : 8) == 13) {
            int length = ((Object[]) null).length;
        }
    }

    private IICoreQuery query;

    public IICoreSettingDataSource(Context context) {
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(context);
    }

    public int[] getCapsenceLedStatus() {
        int i = cursorB + 67;
        cursorA = i % 128;
        int i1 = i % 2;
        Log.v(TAG, "getCapsenceLedStatus()");
        int[] queryIntegers;
        try {
            // Shift 127 is added to each signed byte before the table lookup in decode's byte
            // path.
            queryIntegers = query.queryIntegers(IICoreQuery.formatUri(decode(127, null, null, "").intern(), 1040));
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getCapsenceLedStatus() error: " + e.getLocalizedMessage());
            // A format error is logged twice, as an exception and as an error line. The method
            // then returns a fresh three-element zero array, while on success the length follows
            // the reply.
            return new int[]{0, 0, 0};
        }
        int i2 = cursorA + 93;
        cursorB = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return queryIntegers;
        }
        ((IICoreSettingDataSource) null).superHashCode();
        return queryIntegers;
    }

    // Decodes an obfuscated string through the char table, reading the input in reverse order.
    private static String decode(int shift, int[] codes, String chars, String bytesText) {
        try {
            // ISO-8859-1 is a single-byte charset, so each char of bytesText yields one byte.
            // getBytes can throw the checked UnsupportedEncodingException, which the catch below
            // passes on.
            byte[] bytes = (byte[]) (bytesText != null ? bytesText.getBytes("ISO-8859-1") : bytesText);
            char[] charArray = (char[]) ((chars != null ? 57 : 37) != 37 ? chars.toCharArray() : chars);
            char[] table = IICoreSettingDataSource.charTable;
            int tableOffset = IICoreSettingDataSource.charOffset;
            int mode = useBytes ? 90 : 30;
            int i2 = 0;
            if (mode != 30) {
                int i3 = cursorA + 41;
                cursorB = i3 % 128;
                int length;
                char[] cArr2;
                int i4;
                // An odd i3 starts filling at position 1 and leaves cArr2[0] as '\0'; an even i3
                // starts at 0.
                if ((i3 % 2 != 0 ? 39 : 60) != 60) {
                    length = bytes.length;
                    cArr2 = new char[length];
                    i4 = 1;
                } else {
                    length = bytes.length;
                    cArr2 = new char[length];
                    i4 = 0;
                }
                while ((i4 < length ? 52 : 43) == 52) {
                    // Output position i4 takes input position length - 1 - i4, so for length 3,
                    // out[0] comes from in[2]. Bytes are signed, so a byte 0xC8 reads as -56 and
                    // with shift 127 indexes table[71].
                    cArr2[i4] = (char) (table[bytes[length - 1 - i4] + shift] - tableOffset);
                    i4++;
                    int i5 = cursorA + 11;
                    cursorB = i5 % 128;
                    if (i5 % 2 != 0) {
                        int i6 = 81 / 0;
                    }
                }
                return new String(cArr2);
            }
            if (useChars) {
                int i3 = cursorB + 73;
                cursorA = i3 % 128;
                if (i3 % 2 == 0) {}
                int length = charArray.length;
                char[] cArr3 = new char[length];
                for (; i2 < length; i2++) {
                    int i4 = cursorA + 111;
                    cursorB = i4 % 128;
                    int i5 = i4 % 2;
                    // In the chars and codes paths shift is subtracted from the input before
                    // lookup, whereas the byte path adds it.
                    cArr3[i2] = (char) (table[charArray[length - 1 - i2] - shift] - tableOffset);
                }
                return new String(cArr3);
            }
            int length = codes.length;
            char[] cArr5 = new char[length];
            for (; i2 < length; i2++) {
                int i3 = cursorA + 101;
                cursorB = i3 % 128;
                int i4 = i3 % 2;
                cArr5[i2] = (char) (table[codes[length - 1 - i2] - shift] - tableOffset);
            }
            return new String(cArr5);
        } catch (Throwable e) {
            // Any Throwable, including checked ones, is rethrown unchanged even though decode
            // declares no checked exceptions.
            throw internalExp(e);
        }
    }

    /**
     * The unchecked cast to E lets a checked exception leave a method that declares none. The
     * method never returns normally; its RuntimeException return type only lets callers write
     * throw internalExp(e).
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException internalExp(Throwable e) throws E {
        throw (E) e;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
