/*
 * Keeps one process-wide registry of remote sync adapters, keyed first by group name and then by
 * SEAT or GROUND type, and tells one listener per group when an adapter is added or removed.
 * Callers get the single instance from getInstance, then register and unregister adapters and read
 * a group's per-type map with getAdapter. A listener only hears about changes made after
 * setRemoteAdapterRegisteredListener has run for that group.
 */
package aero.panasonic.inflight.services.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * This is used internally to communicate between the
 * sync api Server and Client.
 * Remote sync adapters register here, grouped by their group name.
 *
 * @hide
 */
public class RemoteSyncAdapterManager {
    /**
     * Maps a GroupName to an inner Map from Type to IRemoteSyncAdapter, so each group holds at
     * most one adapter per type.
     */
    private HashMap adapters;
    private static RemoteSyncAdapterManager instance;
    /**
     * Holds at most one IRemoteSyncAdapterRegisterListener per GroupName; setting a listener again
     * for a group replaces the earlier one.
     */
    private HashMap listeners;

    public enum Type {
        SEAT, GROUND
    }

    public enum GroupName {
        /**
         * The strings are what toString returns, and they differ from the constant names; for
         * example, BOOKMARKS gives "bookmark".
         */
        PREFERENCES("preferences"), BOOKMARKS("bookmark"), PLAYLIST("playlist"), PROFILE("profile");
        String gName;

        private GroupName(String gName) {
            this.gName = gName;
        }

        @Override
        public final String toString() {
            return gName;
        }
    }

    private RemoteSyncAdapterManager() {
        adapters = new HashMap();
        listeners = new HashMap();
    }

    public static synchronized RemoteSyncAdapterManager getInstance() {
        if (instance == null)
            instance = new RemoteSyncAdapterManager();
        return instance;
    }

    @SuppressWarnings("unchecked")
    public boolean registerAdapter(Type type, IRemoteSyncAdapter adapter) {
        Map adapterMap = (Map) adapters.get(adapter.getGroupName());
        if (null == adapterMap)
            adapterMap = new HashMap();

        adapterMap.put(type, adapter);

        adapters.put(adapter.getGroupName(), adapterMap);
        IRemoteSyncAdapterRegisterListener listener = (IRemoteSyncAdapterRegisterListener) listeners.get(adapter
                        .getGroupName());
        if (null != listener)
            listener.onAdapterRegistered(type, adapter.getRefId(), adapter);
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean unregisterAdapter(Type type, IRemoteSyncAdapter adapter) {

        Map adapterMap = (Map) adapters.get(adapter.getGroupName());
        // The inner map stays in place after its last adapter is removed, so a later unregister
        // for that group stops here and returns false.
        if ((null == adapterMap) || (adapterMap.isEmpty()))
            return false;
        Object current = adapterMap.get(type);
        // Refuses only when a different adapter holds the slot; if the slot is empty but the group
        // has other adapters, the call still notifies the listener and returns true.
        if ((null != current) && (current != adapter))
            return false;
        adapterMap.remove(type);
        IRemoteSyncAdapterRegisterListener listener = (IRemoteSyncAdapterRegisterListener) listeners.get(adapter
                        .getGroupName());
        if (null != listener)
            listener.onAdapterUnregistered(type, adapter.getRefId(), adapter);
        return true;
    }

    public Map<Type, IRemoteSyncAdapter> getAdapter(GroupName gName) {
        // Returns null for a group that never had a registration, and otherwise the stored inner
        // map itself.
        return (Map<Type, IRemoteSyncAdapter>) adapters.get(gName);
    }

    public void setRemoteAdapterRegisteredListener(GroupName gName, IRemoteSyncAdapterRegisterListener listener) {
        listeners.put(gName, listener);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        adapters.clear();
        adapters = null;
        instance = null;
    }
}
