/*
 * Watches a fixed set of content URIs, one per integer id, and passes each change notification on
 * to a listener. The constructor registers this one observer with the context's ContentResolver
 * for every id in the two static id sets. Each id is appended to its own decoded base string.
 * onChange hands the changed Uri to the listener. setListener at once replays a change for each
 * primary id. Context and listener are both held weakly, so if either is collected, registration
 * or delivery quietly stops.
 */
package aero.panasonic.inflight.services.data.iicore.cp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The Class IICoreObserver.
 */
public class IICoreObserver extends ContentObserver {

    /** The Constant TAG. */
    private static final String TAG = IICoreObserver.class.getSimpleName();

    /** Key used to decode the encoded string table. */
    private static long decodeKey = -5722577854522906569L;

    /** The encoded string table. */
    private static char[] encodedChars = new char[]{};

    /** The context ref. */
    private WeakReference<Context> contextRef;

    /** The listener ref. */
    private WeakReference<IICoreListener> listenerRef;

    /** The primary uri ids. */
    private static final HashSet primaryUriIds;

    /** The secondary uri ids. */
    private static final HashSet secondaryUriIds;

    /**
     * Instantiates a new IICore observer.
     *
     * @param handler the handler
     * @param context the context
     */
    public IICoreObserver(Handler handler, Context context) {
        // The handler decides which thread onChange runs on.
        super(handler);
        Log.v(TAG, "IICoreObserver()");
        contextRef = new WeakReference<Context>(context);
        // With a null context nothing is registered, and onDestroy later finds no context and does
        // nothing.
        if (context != null) {
            final ContentResolver cr = context.getContentResolver();
            Iterator<Integer> it = primaryUriIds.iterator();
            while (it.hasNext()) {
                int targetId = it.next();
                // The id is concatenated straight onto the base with no separator, so id 0x10 ends
                // in "16". With notifyForDescendants false, only that exact URI triggers this
                // observer.
                cr.registerContentObserver(
                        Uri.parse(decodeString(59, 0, '\u5143').intern() + targetId),
                        false,
                        this);
            }
            // This base is read from table position 59 onward, just after the 59 characters (0 to
            // 58) of the first base.
            it = secondaryUriIds.iterator();
            while (it.hasNext()) {
                int targetId = it.next();
                cr.registerContentObserver(
                        Uri.parse(decodeString(60, 59, '\uf4b6').intern() + targetId),
                        false,
                        this);
            }
        }
    }

    /**
     * On destroy.
     */
    public void onDestroy() {
        // If the context has been collected, nothing can be unregistered here.
        if (contextRef.get() != null) {
            // One call removes this observer from every URI it was registered under.
            contextRef.get().getContentResolver().unregisterContentObserver(this);
        }
    }

    /* (non-Javadoc)
     * @see android.database.ContentObserver#onChange(boolean)
     */
    @Override
    public void onChange(boolean selfChange) {
        // The older callback goes through the two-argument form, so the listener receives a null
        // Uri.
        onChange(selfChange, null);
    }

    /* (non-Javadoc)
     * @see android.database.ContentObserver#onChange(boolean, android.net.Uri)
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Log.v(TAG, "onChange() " + ((uri != null) ? uri.toString() : null));
        // With no listener set, or one already collected, the notification is dropped.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get()
                    .onChange(uri);
        }
    }

    /**
     * Sets the listener.
     *
     * @param listener the listener
     */
    public void setListener(IICoreListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly to keep
        // receiving changes.
        listenerRef = new WeakReference<IICoreListener>(listener);
        if (listenerRef.get() != null) {
            Iterator<Integer> it = primaryUriIds.iterator();
            while (it.hasNext()) {
                int targetId = it.next();
                // formatUri adds a "/" before the id, so id 0x24 yields ".../36". Only primary ids
                // are replayed here; secondary ids are not.
                onChange(true,
                        IICoreQuery.formatUri(
                                decodeString(58, 119, '\0').intern(),
                                targetId));
            }
        }
    }

    /* (non-Javadoc)
     * @see android.database.ContentObserver#deliverSelfNotifications()
     */
    @Override
    public boolean deliverSelfNotifications() {
        // Lets changes raised through this observer itself still reach onChange.
        return true;
    }

    /**
     * Decodes a string from the encoded string table.
     *
     * @param length the number of characters to decode
     * @param offset the start position in the table
     * @param key the per-string key
     * @return the decoded string
     */
    private static String decodeString(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each character is the table entry XOR (i * decodeKey) XOR key, cut to 16 bits. At i
            // = 0 the position term is zero, so only key applies.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    static {
        // The raw HashSets hold Integer ids and do not keep insertion order, so registration and
        // replay run in an unspecified order.
        primaryUriIds = new HashSet();
        secondaryUriIds = new HashSet();
        primaryUriIds.add(Integer.valueOf(0));
        primaryUriIds.add(Integer.valueOf(0x10));
        primaryUriIds.add(Integer.valueOf(0x24));
        primaryUriIds.add(Integer.valueOf(0x1f));
        primaryUriIds.add(Integer.valueOf(0x22));
        primaryUriIds.add(Integer.valueOf(0x9e));
        primaryUriIds.add(Integer.valueOf(0x9f));
        primaryUriIds.add(Integer.valueOf(0x2e));
        primaryUriIds.add(Integer.valueOf(0x2a));
        primaryUriIds.add(Integer.valueOf(0xb0));
        primaryUriIds.add(Integer.valueOf(0x23));
        primaryUriIds.add(Integer.valueOf(0xad));
        primaryUriIds.add(Integer.valueOf(0xb1));
        primaryUriIds.add(Integer.valueOf(0x1d));
        primaryUriIds.add(Integer.valueOf(0xac));
        primaryUriIds.add(Integer.valueOf(0xab));
        primaryUriIds.add(Integer.valueOf(0x2c));
        primaryUriIds.add(Integer.valueOf(0x40));
        primaryUriIds.add(Integer.valueOf(0x7e));
        primaryUriIds.add(Integer.valueOf(0x19));
        primaryUriIds.add(Integer.valueOf(0x21));
        primaryUriIds.add(Integer.valueOf(0x2f));
        primaryUriIds.add(Integer.valueOf(0x2b));
        primaryUriIds.add(Integer.valueOf(0x20));
        primaryUriIds.add(Integer.valueOf(0x34));
        primaryUriIds.add(Integer.valueOf(0xb2));
        primaryUriIds.add(Integer.valueOf(0x1a));
        primaryUriIds.add(Integer.valueOf(0x1e));
        primaryUriIds.add(Integer.valueOf(0xe5));
        primaryUriIds.add(Integer.valueOf(0x1c));
        primaryUriIds.add(Integer.valueOf(0x25));
        primaryUriIds.add(Integer.valueOf(0x26));
        primaryUriIds.add(Integer.valueOf(0x27));
        primaryUriIds.add(Integer.valueOf(0x28));
        primaryUriIds.add(Integer.valueOf(0xb3));
        primaryUriIds.add(Integer.valueOf(0xb4));
        // These three ids are registered for notifications but are never replayed by setListener.
        secondaryUriIds.add(Integer.valueOf(0x410));
        secondaryUriIds.add(Integer.valueOf(0x350));
        secondaryUriIds.add(Integer.valueOf(0x360));
    }
}
