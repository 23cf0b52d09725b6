/*
 * Keeps an ordered list of media items and tracks three positions in it: the index being played,
 * the index played before it, and where the next batch of items is inserted. These indexes move as
 * items are added, removed, reordered or stepped through. Stepping follows either list order or a
 * random permutation held in shuffleOrder, with shuffleIndex as the position in it. A numeric
 * repeat mode changes what a natural end or a step past either end does. Listeners hear of index
 * and list changes, and subtitle and soundtrack choices are matched against stored maps by a
 * parenthesized tag.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only updateCurrentItem is synchronized; every other method reads and writes the list and the
 * indexes without any locking.
 */
class PlaylistManager
{

    /**
     * Matches an opening parenthesis, three characters that are letters or commas, an underscore,
     * then any printable characters up to a closing parenthesis; because ')' is printable too, the
     * greedy match runs to the last ')' it can reach, e.g. "English (ENG_US)" yields "(ENG_US)".
     */
    public final static Pattern PAREN_TAG_PATTERN = Pattern.compile("\\([a-z,A-Z]{3}_\\p{Print}*\\)");
    private final static String TAG = PlaylistManager.class.getSimpleName();
    /**
     * Sentinel for "no current item"; isValidIndex rejects it, so getCurrentItem falls back to the
     * first item.
     */
    private static int NO_INDEX = -1;
    /**
     * Static and shared by every instance; used as the insert position by initialize and whenever
     * addItems finds the list empty.
     */
    protected static int defaultInsertPosition = 0;
    private int currentIndex;
    private int previousIndex;
    /**
     * Where addItems starts inserting; after every add or remove it is reset to the list size, so
     * later adds append unless setInsertPosition is called first.
     */
    private int insertPosition;
    private String lastMediaUri;
    /**
     * Values 0, 1 and 2 are handled by setCurrentIndex and the navigation methods; any other value
     * makes setCurrentIndex return false.
     */
    private int mRepeatMode;
    private boolean shuffleEnabled;
    /**
     * Permutation of list indexes, rebuilt by reshuffle after every list change while shuffle is
     * on; shuffleIndex is the position inside it, not a list index.
     */
    private Vector<Integer> shuffleOrder;
    private int shuffleIndex = NO_INDEX;
    private ArrayList<IPlayListEventListener> listeners = new ArrayList<IPlayListEventListener>();
    private Vector<MediaItem> mediaList = new Vector<MediaItem>();
    /**
     * Both maps hold copies of the latest maps passed to getSubtitle and getSoundTrack and are
     * searched by lookupKeyByValue.
     */
    private Map <String,String> subtitleMap = new HashMap<String,String>();
    private Map <String,String> soundTrackMap = new HashMap<String,String>();

    /**
     * Both keys hold extracted tags rather than map keys; getSubtitle and getSoundTrack translate
     * them back to keys.
     */
    private String subtitleKey;
    private String soundTrackKey;

    protected PlaylistManager ()
    {

    }

    /**
     * Resets indexes, repeat mode, shuffle flag and insert position only; the item list,
     * listeners, track maps and any existing shuffle order are left as they are.
     */
    protected void initialize ()
    {
        Log.v(TAG,"initialize" );
        currentIndex = NO_INDEX;
        previousIndex = NO_INDEX;
        mRepeatMode = 0;
        shuffleEnabled = false;
        insertPosition = defaultInsertPosition;

    }

    /**
     * Closes each item's provider before the list is cleared, then drops the shuffle order and
     * both track maps along with their contents.
     */
    protected void remove ()
    {
        lastMediaUri = null;
        listeners.clear();
        for (MediaItem mediaItem : mediaList)
        {
            mediaItem.closeProvider();
        }
        mediaList.clear();
        if (shuffleOrder != null)
        {
            shuffleOrder.clear();
            shuffleOrder = null;
        }
        if (subtitleMap != null)
        {
            subtitleMap.clear();
            subtitleMap = null;
        }
        if (soundTrackMap != null)
        {
            soundTrackMap.clear();
            soundTrackMap = null;
        }
    }

    protected int playlistGetCurrentItemIndex()
    {
        Log.v (TAG,"Returning mCurrentItemIndex: " + currentIndex + ", previous item index: " + previousIndex);
        return currentIndex;
    }

    /**
     * When the index is invalid (for example NO_INDEX after resetItemIndex) the first item is
     * returned instead; null only when the list is empty.
     */
    protected MediaItem getCurrentItem()
    {
        Log.v(TAG,"Returning mCurrentItem: index= " + currentIndex);
        if (isValidIndex(currentIndex))
        {
            return mediaList.get(currentIndex);
        }
        else
        {
            if (mediaList.size() > 0)
            {
                return mediaList.get(0);
            }
            else
            {
                return null;
            }

        }
    }

    protected int getPreviousItemIndex()
    {
        Log.v(TAG, "Returning mPreviousItemIndex: " + previousIndex);
        return previousIndex;
    }

    /**
     * Returns null for any index outside 0 to size minus one, as well as for a null element.
     */
    protected MediaItem getItemAt(int index)
    {
        Log.v(TAG,"Index for which to get mediaURI: " + index);

        if (isValidIndex(index) == true)
        {
            MediaItem mediaItem = mediaList.get(index);
            if (mediaItem != null)
            {
                Log.v(TAG,"Returning Media Item for uri " + mediaItem.getMediaUri());
                return mediaItem;
            }
        }
        return null;
    }

    /**
     * Only the three keys "mediaURL", "mediaURI" and "mediaParentURI" are recognized; any other
     * key returns an empty list. Null items are skipped, so positions in the result can differ
     * from positions in the playlist.
     */
    protected ArrayList<String> getMediaField(String key)
    {
        ArrayList<String> fieldList = new ArrayList<String>();

        Log.v(TAG,"Key is: " + key);

        if (key.equals("mediaURL") == true)
        {
            for (MediaItem mediaItem : mediaList)
            {
                if (mediaItem != null)
                {
                    fieldList.add(mediaItem.getSourceUrl());
                }
            }
        }
        else if (key.equals("mediaURI") == true)
        {
            for (MediaItem mediaItem : mediaList)
            {
                if (mediaItem != null )
                {
                    fieldList.add(mediaItem.getMediaUri());
                }
            }
        }
        else if (key.equals("mediaParentURI") == true)
        {
            for (MediaItem mediaItem : mediaList)
            {
                if (mediaItem != null )
                {
                    fieldList.add(mediaItem.getParentMediaUri());
                }
            }
        }

        Log.v(TAG,"ArrayList is:");
        for(String value : fieldList)
        {
            Log.v(TAG,"value  is:" + value);
        }
        return fieldList;
    }

    /**
     * Returns the backing Vector itself, so changes made through it bypass the index bookkeeping
     * and listener notifications.
     */
    protected List<MediaItem> getMediaList ()
    {
        Log.v(TAG,"ArrayList is:");
        for(MediaItem value : mediaList)
        {
            Log.v(TAG,"value  is:" + value.getMediaUri());
        }
        return mediaList;
    }

    /**
     * The loop does not stop at the first match, so the last matching position is returned, or -1
     * when there is none; the counter advances only for non-null items, so null entries shift the
     * reported index.
     */
    protected int indexOfMediaUri (String mediaUri)
    {
        Log.v(TAG,"mediaURI is:" + mediaUri);
        int index = 0;
        int exists = -1;
        for(MediaItem mediaItem : mediaList)
        {
            if (mediaItem != null )
            {
                if(mediaItem.getMediaUri().equals(mediaUri) == true)
                {
                    exists = index;
                }
                index++;
            }
        }

        Log.v(TAG,"Exists is:" + exists);
        return exists;
    }

    protected int playlistGetRepeatMode()
    {
        return mRepeatMode;
    }

    protected boolean playlistGetShuffleMode()
    {
        return shuffleEnabled;
    }

    /**
     * Applies the repeat mode to a requested index, re-syncs shuffleIndex, and notifies every
     * non-null listener even when the result is false.
     */
    protected boolean setCurrentIndex( int index, boolean playNaturallyEnd )
    {
        boolean result = true;

        switch (mRepeatMode)
        {
            // Example, no shuffle, three items, currentIndex 2: setCurrentIndex(0, true) sets
            // previousIndex 2 and currentIndex 0 but returns false, because a natural end landed
            // back on the first item; an invalid index leaves both indexes unchanged.
            case 0:
                if (isValidIndex(index))
                {
                    if (index != currentIndex)
                    {
                        previousIndex = currentIndex;
                    }

                    currentIndex = index;
                    if (shuffleEnabled == false)
                    {
                        if (currentIndex == 0 && playNaturallyEnd)
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        // With shuffle on, "first" means the first entry of the shuffle order
                        // rather than list position 0.
                        if (currentIndex == (shuffleOrder.get(0)).intValue() && playNaturallyEnd)
                        {
                            result = false;
                        }
                    }
                }
                else
                {
                    result = false;
                }
                break;
            // A natural end keeps the same item; a user-chosen index is taken without range
            // checking and previousIndex is not updated.
            case 1:
                currentIndex = playNaturallyEnd ? currentIndex : index;
                break;
            // Any index is accepted without range checking, and previousIndex is not updated.
            case 2:
                currentIndex = index;
                break;
            default:
                result = false;
        }

        // Keeps shuffleIndex pointing at the new current item so the next shuffle step continues
        // from it.
        if (shuffleEnabled && shuffleOrder.contains(currentIndex))
        {
            shuffleIndex = shuffleOrder.indexOf(currentIndex);
        }

        Log.v(TAG,"playlistSetCurrentItemIndex() playNaturallyEnd = " + playNaturallyEnd + ", currentIndex = " + index + ", result = " + result);
        Log.v(TAG,"playlistSetCurrentItemIndex(), mCurrentItemIndex = " + currentIndex + ", PreviousItemIndex = " + previousIndex);

        if ( listeners != null )
        {
            for (IPlayListEventListener listener : listeners)
            {
                if(listener != null)
                {
                    listener.onPlayListIndexChange( );
                }
            }
        }
        return result;
    }

    /**
     * Inserts the items as one consecutive block starting at insertPosition; Vector.add throws if
     * that position is beyond the list size.
     */
    protected void addItems(ArrayList<MediaItem> mediaListInfo)
    {

        Log.v(TAG,"PlaylistMgr playlistSetInfo: " + mediaList.size() + " mCurrentItemIndex: " +  currentIndex  + " mPreviousItemIndex: " + previousIndex + " mIndexPositionToAddMedia: " + insertPosition);

        //Reset the indexes to first item when playlist is empty
        if (mediaList.size() == 0)
        {
            Log.v(TAG,"Setting the current index to first item");
            currentIndex = 0;
            previousIndex = 0;
            insertPosition = defaultInsertPosition;
        }

        if ( mediaListInfo != null )
        {
            int positiontoAdd = insertPosition;
            Log.v(TAG,"Index position to add media: " + positiontoAdd );
            for(MediaItem mediaItem : mediaListInfo)
            {
                Log.d(TAG,"Media ITem added: ");
                // Each insertion at or before the current position shifts the current item up one
                // place. Example: [A,B,C], currentIndex 1 (B), insertPosition 0, adding [X,Y]: X
                // at 0 makes currentIndex 2, Y at 1 makes it 3, and [X,Y,A,B,C] still has B at 3.
                if (mediaList.size() > 0 && positiontoAdd <= currentIndex)
                {
                    currentIndex++;
                }
                mediaList.add(positiontoAdd, mediaItem);
                positiontoAdd++;
            }
        }
        // Records the URI of the first inserted item, when any item was inserted.
        if (mediaListInfo != null && !mediaListInfo.isEmpty())
        {
            lastMediaUri = mediaList.get(insertPosition).getMediaUri();
        }
        // Later calls append to the end unless setInsertPosition moves the start point again.
        insertPosition = mediaList.size();

        Log.v(TAG,"After addition mMediaListInfo.size();: " + mediaList.size() );
        Log.v(TAG,"After addition mIndexPositionToAddMedia: " + insertPosition );

        // Rebuilding puts the current item first in the new order, so shuffleIndex restarts at 0.
        if (shuffleEnabled)
        {
            reshuffle();
        }

        if ( listeners != null )
        {
            for (IPlayListEventListener listener : listeners)
            {
                listener.onPlayListChange( );
            }
        }
    }

    protected void setInsertPosition ( int indexPosition)
    {
        Log.v(TAG,"Setting the index position to: " + indexPosition);
        insertPosition = indexPosition;
    }

    /**
     * Each enable builds a new random order even if shuffle was already on; disabling clears the
     * order but keeps the Vector for reuse.
     */
    protected void setShuffleMode (boolean shuffle)
    {

        shuffleEnabled = shuffle;
        if (shuffleEnabled)
        {
            if (shuffleOrder == null)
            {
                shuffleOrder = new Vector<Integer>();
            }
            reshuffle();
        }
        else
        {
            if (shuffleOrder != null)
            {
                shuffleOrder.clear();
            }
        }
    }

    protected void playlistSetRepeatMode(int mode)
    {
        mRepeatMode = mode;
    }

    /**
     * Removes one item and moves currentIndex so it still names a sensible item; listeners are
     * notified only when the index was valid, while the shuffle order is rebuilt on every call
     * with shuffle on.
     */
    protected boolean playlistRemoveItemByIndex(int index)
    {
        boolean result = false;

        // if we have a valid mediaList
        if(mediaList != null )
        {
            if (isValidIndex(index))
            {
                Log.v(TAG,"Removing the item at: " + index);

                if (shuffleEnabled)
                {
                    // Removing the playing item in shuffle mode acts as a step to the next entry
                    // in the shuffle order.
                    if (index == currentIndex) // its just like an advance as good as
                    {
                        previousIndex = currentIndex;
                        if (shuffleOrder.get(shuffleOrder.size()-1).intValue() == index)
                        {
                            // When the removed item was last in the shuffle order, mode 2 wraps to
                            // the first entry and other modes take the one before it. Example:
                            // order [2,0,1], removing 1 in mode 0 gives shuffleIndex 1 and
                            // currentIndex 0; with a single entry the result is -1 and
                            // currentIndex becomes NO_INDEX.
                            shuffleIndex = (mRepeatMode == 2) ? 0 : shuffleOrder.size()-2;
                            Log.v(TAG, "playlistRemoveItemByIndex(): mShuffleCurrentIndex = " + shuffleIndex);
                            currentIndex = (shuffleIndex < 0) ? NO_INDEX : shuffleOrder.get(shuffleIndex).intValue();
                        }
                        else
                        {
                            ++shuffleIndex;
                            currentIndex = shuffleOrder.get(shuffleIndex).intValue();
                        }
                    }
                }


                if (shuffleEnabled == false)
                {
                    // if the current is removed
                    if (currentIndex == index && currentIndex == (mediaList.size() -1))
                    {
                        // Removing the playing item when it is last in list order moves back one
                        // place, or to 0 in mode 2. Removing a playing item elsewhere leaves
                        // currentIndex alone, so it then names the item that slides into that
                        // slot: [A,B,C], remove index 1 while at 1 gives C.
                        if (mRepeatMode != 2)
                        {
                            currentIndex--;
                        }
                        else // roll back to start
                        {
                            currentIndex = 0;
                        }
                    }
                }
                // if the current is below where we are removing, adjust the current
                if (index < currentIndex)
                {
                    // Items removed before the current one shift it down, e.g. [A,B,C] at index 2,
                    // removing index 0 leaves currentIndex 1, still C.
                    currentIndex--;
                }
                Log.v(TAG,"playlistRemoveItemByIndex(): after removing mCurrentItemIndex = " + currentIndex + ", PreviousItemIndex: " + previousIndex);

                // remove the mediaItem
                mediaList.remove(index);
                insertPosition = mediaList.size();

                Log.v(TAG,"Setting the index position to add media to: " + insertPosition);

                if ( listeners != null )
                {
                    for (IPlayListEventListener listener : listeners)
                    {
                        listener.onPlayListChange( );
                    }
                }

                result = true;
            }

            if (shuffleEnabled)
            {
                reshuffle();
            }
        }
        return result;
    }

    protected void addListener( IPlayListEventListener listener)
    {
        if ( listeners != null )
        {
            listeners.add( listener );
        }
    }

    /**
     * Returns the index to play next. Without shuffle, currentIndex itself is incremented but only
     * the returned value wraps: with three items at index 2, currentIndex becomes 3 and 0 is
     * returned.
     */
    protected int advanceCurrentItemIndex( boolean playNaturallyEnd )
    {
        int nextItemIndex = 0;
        if (shuffleEnabled == false)
        {
            // In mode 1 a natural end replays the same item and no index changes.
            if (playNaturallyEnd && (mRepeatMode == 1))
            {
                nextItemIndex = currentIndex;
                Log.v(TAG,"advanceCurrentItemIndex..1: " + nextItemIndex + ", " + currentIndex + ", " + previousIndex);
            }
            else
            {
                previousIndex = currentIndex;
                currentIndex++;
                nextItemIndex = currentIndex;
                if (nextItemIndex >= mediaList.size())
                    nextItemIndex = 0;
                Log.v(TAG,"advanceCurrentItemIndex..2: " + nextItemIndex + ", " + currentIndex + ", " + previousIndex);
            }
        }
        else
        {
            // With shuffle on, currentIndex is not changed here; only shuffleIndex and
            // previousIndex move.
            if (playNaturallyEnd && (mRepeatMode == 1))
            {
                nextItemIndex = shuffleOrder.get(shuffleIndex).intValue();
                if (nextItemIndex != currentIndex)
                {
                    previousIndex = currentIndex;
                }
                Log.v(TAG,"advanceCurrentItemIndex..3: " + nextItemIndex + ", " + currentIndex + ", " + previousIndex);
            }
            else
            {
                // Wraps to the start of the shuffle order regardless of repeat mode;
                // playlistHasNext is where mode 0 reports the end.
                ++shuffleIndex;
                if (shuffleIndex >= shuffleOrder.size() )
                    shuffleIndex = 0;

                nextItemIndex = shuffleOrder.get(shuffleIndex).intValue();
                if (nextItemIndex != currentIndex)
                {
                    previousIndex = currentIndex;
                }
                Log.v(TAG,"advanceCurrentItemIndex..4: " + nextItemIndex + ", " + currentIndex + ", " + previousIndex);
            }
        }

         return nextItemIndex;
    }

    /**
     * Without shuffle this decrements currentIndex and updates previousIndex, wrapping only the
     * returned value to the last item; with shuffle it moves shuffleIndex back one, wrapping to
     * the end, and changes neither currentIndex nor previousIndex.
     */
    protected  int decreaseCurrentItemIndex()
    {
        int currentItemIndex = 0;

        if (shuffleEnabled == false)
        {
            previousIndex = currentIndex;
            currentIndex--;
            currentItemIndex = currentIndex;
            if (currentItemIndex < 0)
                currentItemIndex = mediaList.size()-1;
        }
        else
        {
            --shuffleIndex;
            if (shuffleIndex < 0 )
                shuffleIndex = shuffleOrder.size()-1;

            currentItemIndex = shuffleOrder.get(shuffleIndex);
        }
        Log.v(TAG,"decreaseCurrentItemIndex() currentItemIndex = " + currentItemIndex);

        return currentItemIndex;
    }

    /**
     * Unlike remove, this does not close item providers and keeps listeners and track maps; the
     * indexes are reset only when the list had items.
     */
    protected void flushPlaylist()
    {
        if(mediaList != null && !mediaList.isEmpty())
        {
            mediaList.clear();
            Log.v(TAG, "In flush playlist");
            resetItemIndex();
        }
        if(shuffleOrder != null)
        {
            shuffleOrder.clear();
        }

        subtitleKey = "";
        soundTrackKey = "";
    }

    protected boolean isValidIndex(int index)
    {
        return ((index > -1) && index < mediaList.size());
    }

    /**
     * The old current index is kept as previousIndex.
     */
    protected void resetItemIndex()
    {
        Log.v(TAG,"Reseting the item index");
        previousIndex = currentIndex;
        currentIndex = NO_INDEX;
    }

    /**
     * A value that is a key in the subtitle map is replaced by the tag found in its mapped value;
     * otherwise the tag is taken from the value itself, or the whole string when it has no tag.
     */
    public void setSubtitleKey(String subtitleKey)
    {
        this.subtitleKey = subtitleMap.containsKey(subtitleKey) ? extractTag(subtitleMap.get(subtitleKey)) : extractTag(subtitleKey);
    }

    /**
     * A non-null map replaces the stored copy entry by entry; a null map reuses the last one. The
     * stored tag is then mapped back to a key.
     */
    public String getSubtitle(Map<String, String> receivedSubtitleMap)
    {
        if (receivedSubtitleMap != null)
        {
            subtitleMap.clear();
            for (Map.Entry <String,String> entry : receivedSubtitleMap.entrySet())
            {
                subtitleMap.put(entry.getKey(),entry.getValue());
            }
        }

        return lookupKeyByValue(subtitleKey, subtitleMap);
    }

    public void setSoundTrackKey(String soundtrackKey)
    {
        this.soundTrackKey = soundTrackMap.containsKey(soundtrackKey) ? extractTag(soundTrackMap.get(soundtrackKey)) : extractTag(soundtrackKey);
    }

    public String getSoundTrack(Map<String, String> receivedSoundTrackMap)
    {
        if (receivedSoundTrackMap != null)
        {
            soundTrackMap.clear();
            for (Map.Entry <String,String> entry : receivedSoundTrackMap.entrySet())
            {
                soundTrackMap.put(entry.getKey(),entry.getValue());
            }
        }

        return lookupKeyByValue(soundTrackKey, soundTrackMap);
    }

    /**
     * lookupKeyByValue returns a map key when the tag matches and the input otherwise, so the
     * current item is updated when the choice matches a map value or is itself a key, and only if
     * the list is not empty.
     */
    protected void setSoundTrack (String soundTrack)
    {
        setSoundTrackKey(soundTrack);
        if (soundTrackMap.containsKey(lookupKeyByValue(soundTrack, soundTrackMap)) && mediaList.size() > 0)
        {
            getItemAt(currentIndex).setSoundTrack(soundTrack);
        }
    }

    protected void setSubtitle (String subtitle)
    {
        setSubtitleKey(subtitle);
        if (subtitleMap.containsKey(lookupKeyByValue(subtitle, subtitleMap)) && mediaList.size() > 0)
        {
            getItemAt(currentIndex).setSubtitle(subtitle);
        }
    }

    /**
     * Puts the current item first so it stays at shuffle position 0, then fills the rest with
     * distinct random indexes by redrawing duplicates; e.g. four items at currentIndex 2 may give
     * [2,0,3,1].
     */
    private void reshuffle()
    {
        shuffleOrder.clear();
        if (currentIndex >= 0)
        {
            shuffleOrder.add(currentIndex);
        }
        shuffleIndex = 0;

        Random random = new Random();

        while (shuffleOrder.size() < mediaList.size())
        {
            int index = 0;
            do
            {
                index = random.nextInt(mediaList.size());
            }while(mediaList.size() > 1 && shuffleOrder.contains(index));
            shuffleOrder.add(index);
        }
        Log.i(TAG, "length of mediaList: " + mediaList.size() +  " length of Shuffled list: " + shuffleOrder);
    }


    /**
     * Finds the key whose map value contains the tag extracted from value, in map iteration order;
     * a value without a tag is searched for whole.
     */
    private static String lookupKeyByValue(String value, Map<String,String> map)
    {
        String ioString = extractTag(value);
        // An empty or null input is returned unchanged, with no search.
        if (ioString == null || ioString.length() <= 0)
        {
            return value;
        }
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            String thisValue = entry.getValue();
            if (thisValue.contains(ioString))
            {
                return entry.getKey();
            }
        }
        // Second pass for longer tags: the three characters after the opening parenthesis are
        // matched alone. Example: "(ENG_US)" finds no value containing it, so "ENG" is searched
        // and matches a value "English (ENG_GB)".
        if (ioString.length() > 5) {
            String extractedInput = ioString.substring(1, 4).trim();
            if (extractedInput != null && extractedInput.length() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String thisValue = entry.getValue();
                    if (thisValue.contains(extractedInput)) {
                        return entry.getKey();
                    }
                }
            }
        }

        return value;

    }

    /**
     * index is the count of items to move, and toIndex is the position to insert before, in
     * pre-removal terms. Items moved toward the end land at toIndex minus count, items moved
     * toward the front at toIndex.
     */
    public boolean reorderItems(int srcIdx, int index, int toIndex)
    {
        Log.v(TAG,"playlistItemReorderByIndex() startIndex = " + srcIdx + ", length = " + index + ", insertBefore " + toIndex);
        Log.v(TAG,"playlistItemReorderByIndex() mMediaListInfo.size() = " + mediaList.size());
        // Example: [A,B,C,D,E], srcIdx 1, index 2, toIndex 4: B and C are cut leaving [A,D,E],
        // then inserted at 4 minus 2 = 2, giving [A,D,B,C,E], i.e. before E.
        int listSize = mediaList.size();
        // A move toward the end needs toIndex to be at least the count; toIndex is at most the list size.
        if (srcIdx < 0 || index < 1 || (srcIdx + index > listSize) || toIndex < 0 || (toIndex > srcIdx && index > toIndex) || (toIndex > listSize))
        {
            Log.v(TAG,"playlistItemReorderByIndex() invalid params");
            return false;
        }
        // currentIndex must name a valid item here, since Vector.get throws otherwise; the item
        // object is kept so its new position can be found after the move.
        MediaItem currentMediaItem = mediaList.get(currentIndex);
        // The copy is needed because clearing the subList view on the next line empties it in the
        // backing list.
        ArrayList<MediaItem> subList = new ArrayList(mediaList.subList(srcIdx, srcIdx + index));
        mediaList.subList(srcIdx, srcIdx + index).clear();
        mediaList.addAll(toIndex > srcIdx ? toIndex-index : toIndex, subList);
        previousIndex = currentIndex;
        // indexOf matches by equals, so with equal items present the first one's position is
        // taken.
        currentIndex = mediaList.indexOf(currentMediaItem);
        if (listeners != null)
        {
            for (IPlayListEventListener listener : listeners)
            {
                if (listener != null)
                {
                    listener.onPlayListIndexChange();
                }
            }
        }
        return true;
    }

    /**
     * Any non-zero repeat mode always reports a next item; mode 0 reports none at the last shuffle
     * position or the last list index.
     */
    protected boolean playlistHasNext()
    {
        boolean result = true;
        if (mRepeatMode != 0)
        {
            return result;
        }

        if (shuffleEnabled)
        {
            // Check if last index is reached
            result = shuffleIndex == shuffleOrder.size() - 1 ? false : true;
        }
        else
        {
            result = currentIndex == mediaList.size() - 1 ? false : true;
        }
        return result;
    }

    /**
     * Any non-zero repeat mode always reports a previous item; mode 0 reports none at shuffle
     * position 0 or list index 0.
     */
    protected boolean playlistHasPrevious() {
        boolean result = true;
        if (mRepeatMode != 0)
        {
            return result;
        }

        if (shuffleEnabled)
        {
            // Check if first index is reached
            result = shuffleIndex == 0 ? false : true;
        }
        else
        {
            result = currentIndex == 0 ? false : true;
        }
        return result;
    }

    /**
     * Compares only against the current item (or the first item when the index is invalid) using
     * equals, not against the whole list.
     */
    protected boolean containsItem (MediaItem mediaItem)
    {
        MediaItem currentMediaItem = getCurrentItem();
        Log.v(TAG,"Current Media item: " + currentMediaItem);
        if (currentMediaItem.equals(mediaItem))
        {
            Log.v(TAG,"MediaItem is in playlist at index: " + mediaItem);
            return true;
        }
        Log.v(TAG,"MediaItem is not in playlist at index: " + mediaItem);
        return false;
    }


    /**
     * Replaces the item at currentIndex in place; with an invalid index Vector.remove throws, the
     * exception is logged, and the list is left as it was.
     */
    protected synchronized void updateCurrentItem (MediaItem mediaItem)
    {

        Log.v(TAG,"MediaItem updated in playlist at index: " + currentIndex);
        ReentrantLock lock = new ReentrantLock();

        try
        {
            lock.lock();
            mediaList.remove(currentIndex);
            mediaList.add(currentIndex, mediaItem);
        }
        catch (Exception ex)
        {
            Log.exception(ex);
        }
        finally
        {
            lock.unlock();
        }
    }



    /*
    Match the TAGS that are in (SMS_LAD) format.
     */
    private static String extractTag (String source)
    {
        // Returns the first pattern match, the source unchanged when there is no match, or null
        // for null input.
        String extractedString = null;
        if (source != null)
        {
            extractedString = source;
            Matcher m = PAREN_TAG_PATTERN.matcher(source);
            if (m.find())
            {
                extractedString = m.group();
            }
        }
        return extractedString;
    }
}
