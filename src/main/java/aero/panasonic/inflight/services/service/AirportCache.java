/*
 * Keeps airport records in a process-wide LruCache, keyed by lower-cased ICAO code, and answers
 * lookups for comma-separated ICAO lists from it. getCachedResponses splits a request into cached
 * records and a list of codes still to fetch. parseServerResponse turns a server reply into
 * trimmed records for codes not yet cached and removes those codes from that list. addToCache
 * hands a raw response string to a background HandlerThread, whose handler stores it through
 * cacheResponses, so writes happen off the caller's thread. The static methods work on the static
 * cache, which getInstance creates, and until then they return empty or miss results.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.LruCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AirportCache {
    private static String TAG = "i";
    private static LruCache<String, JSONObject> cache;
    private static AirportCache instance;
    private static String RESPONSE_CODE = "response_code";
    private static String ICAO = "icao";
    private static String IATA = "iata";
    private static String AIRPORT = "airport";
    private static String AIRPORT_NAME = "airport_name";
    private static String CITY = "city";
    private static String COUNTRY = "country";
    private static String body = "body";

    private CacheThread cacheThread = null;

    private AirportCache() {
        // The LruCache limit is one eighth of the heap ceiling in KiB: a 256 MiB maxMemory gives
        // 262144 / 8 = 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); // Get memory allocated for the app
        int oneEighthOfMemory = maxMemory / 8; // Get 1/8th of the allocated memory
        cache = new LruCache<>(oneEighthOfMemory);
        // Starting the thread here means the handler used by addToCache appears a moment later,
        // once the thread's looper is ready.
        cacheThread = new CacheThread();
        cacheThread.start();
    }

    /**
     * synchronized ensures that concurrent first calls create only one instance, and so only one
     * cache and one background thread.
     */
    public static synchronized AirportCache getInstance() {
        if (instance == null) {
            instance = new AirportCache();
        }
        return instance;
    }

    /**
     * Cache the airport information from the response, keyed by lower-case ICAO code.
     */
    private static String cacheResponses(String jsonResponses) {
        // Runs on the cache thread and stores each array element whole under its lower-cased ICAO
        // code, so "EGLL" lands under "egll". A JSONException, such as an element without icao,
        // stops the loop but keeps the elements stored before it. The return value is always the
        // empty string.
        try {
            JSONArray responses = new JSONArray(jsonResponses);
            if (cache == null) {
                return "";
            }
            // Locking the cache keeps the whole batch of puts from interleaving with the other
            // blocks synchronized on the same object.
            synchronized (cache) {
                for (int i = 0; i < responses.length(); ++i) {
                    JSONObject response = responses.getJSONObject(i);
                    cache.put(response.getString(ICAO).toLowerCase(), response);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method is to parse the server response to extract the information and format it to our needs.
     */
    public static String[] parseServerResponse(String serverResponse, String airportsWithNoCache) {

        // Only elements with response_code 200, a body object and an icao field in that body
        // become output records; others are skipped without notice. values[0] is the JSON array of
        // records, "[]" when none qualify, and values[1] is the miss list with each handled code
        // removed.
        JSONArray aircraftData = new JSONArray();
        JSONArray aircraftResponse = null;
        JSONObject onelement = null;
        JSONObject output = null;
        String[] values = new String[2];
        try {
            Log.v(TAG, "Parsing response from server: ");
            aircraftResponse = new JSONArray(serverResponse);
            for (int i = 0; i < aircraftResponse.length(); ++i) {
                onelement = aircraftResponse.getJSONObject(i);
                if (onelement.has(RESPONSE_CODE)) {
                    if (onelement.getInt(RESPONSE_CODE) == 200) {
                        if (onelement.has(body) && onelement.get(body) != null) {
                            output = onelement.getJSONObject(body);
                            if (output.has(ICAO) && output.get(ICAO) != null) {
                                // Records already in the cache are left out of the output, and
                                // their code stays in the miss list.
                                if (cache == null || cache.get(output.getString(ICAO)) == null) {
                                    JSONObject returnValue = new JSONObject();
                                    returnValue.put(RESPONSE_CODE, 200);
                                    returnValue.put(ICAO, output.getString(ICAO));
                                    // Removes the code by plain substring replacement and leaves
                                    // its separator: "egll,kjfk" with icao EGLL becomes ",kjfk".
                                    airportsWithNoCache = airportsWithNoCache.replace(output.getString(ICAO).toLowerCase(), "");
                                    // Only the fields listed here are copied; any other body
                                    // fields are dropped, and absent ones are left out of the
                                    // record.
                                    if (output.has(IATA) && output.get(IATA) != null) {
                                        returnValue.put(IATA, output.get(IATA));
                                    }
                                    if (output.has(AIRPORT) && output.get(AIRPORT) != null) {
                                        returnValue.put(AIRPORT, output.get(AIRPORT));
                                    }
                                    if (output.has(AIRPORT_NAME) && output.get(AIRPORT_NAME) != null) {
                                        returnValue.put(AIRPORT_NAME, output.get(AIRPORT_NAME));
                                    }
                                    if (output.has(CITY) && output.get(CITY) != null) {
                                        returnValue.put(CITY, output.get(CITY));
                                    }
                                    if (output.has(COUNTRY) && output.get(COUNTRY) != null) {
                                        returnValue.put(COUNTRY, output.get(COUNTRY));
                                    }
                                    aircraftData.put(returnValue);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error ends the scan, but the records built before it are still returned.
            e.printStackTrace();
        }
        values[0] = aircraftData.toString();
        values[1] = airportsWithNoCache;
        return values;
    }

    /**
     * This function is to check the airport info is available in cache or not.
     */
    private static boolean contains(String icao) {

        // Lookups go through get, so a hit also marks the entry as most recently used in the
        // LruCache.
        if (cache != null) {
            synchronized (cache) {
                if (cache.get(icao.toLowerCase()) != null) {
                    Log.v(TAG, "ICAO " + icao + " is available in memory cache");
                    return true;
                } else {
                    Log.v(TAG, "ICAO " + icao + " is not available in cache");
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * This method is to extract icao list from the request params and with each icao code, it will check corresponding icao is cached in memory cache or not.
     * Prepare the output response with cache items.
     * If the responses are not cached in the memory, put the icao ids in a list and return it and make server request with those icao's.
     */
    public static String[] getCachedResponses(String icaoList) {
        JSONObject response = null;
        String[] values = new String[2];
        // The split does not trim, so " KJFK" with a leading space is looked up as " kjfk".
        String[] icaos = icaoList.split("\\,");
        JSONArray cachedResponses = new JSONArray();
        StringBuilder airportsWithNoCache = new StringBuilder();
        for (int c = 0; c < icaos.length; c++) {
            // Example: for "EGLL,KJFK" with only egll cached, values[0] is "[{...egll record...}]"
            // and values[1] is "KJFK".
            if (contains(icaos[c])) {
                Log.v(TAG, "Getting response from the cache for icao: " + icaos[c]);
                if (cache != null) {
                    synchronized (cache) {
                        cachedResponses.put(cache.get(icaos[c].toLowerCase()));

                    }
                }

            } else {
                airportsWithNoCache.append(icaos[c] + ",");
            }
        }
        // An empty string, not "[]", signals that nothing was cached.
        values[0] = cachedResponses.length() > 0 ? cachedResponses.toString() : "";
        // Drops the trailing comma that each miss appends.
        values[1] = airportsWithNoCache.toString().isEmpty() ? airportsWithNoCache.toString() : airportsWithNoCache.substring(0, airportsWithNoCache.length() - 1);
        Log.v(TAG, "Returning response from cache for request: " + icaoList + " is: " + values[0] +
                ", icao's not in cache are: " + values[1]);
        return values;
    }

    /**
     * Posts asynchronously, so the records are not visible to getCachedResponses until the cache
     * thread has handled the message.
     */
    public final void addToCache(String responses) {
        Bundle data = new Bundle();
        data.putString("data", responses);
        Message caheMessage = new Message();
        // what holds an index into MessageType.getValues(): 1 - 1 = 0, which handleMessage maps
        // back to msgAddToCache.
        caheMessage.what = CacheHandler.MessageType.msgAddToCache - 1;
        caheMessage.setData(data);
        // The handler exists only once the thread's looper is prepared.
        Handler handler = cacheThread.handler;
        // A call made before onLooperPrepared has run drops the message, and the responses are not
        // cached.
        if (handler != null) {
            handler.sendMessage(caheMessage);
        }
    }

    /**
     * Removes all the cached responses.
     */
    public static void clearCache() {
        Log.v(TAG, "Clearing cache: ");
        if (cache != null) {
            synchronized (cache) {
                cache.evictAll();
            }
        }
    }

    /**
     * Background-priority HandlerThread whose handler field is set on its own thread in
     * onLooperPrepared and read by callers of addToCache.
     */
    static final class CacheThread extends HandlerThread {
        private CacheHandler handler = null;

        public CacheThread() {
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            handler = new CacheHandler(getLooper());
        }
    }

    /**
     * Runs on the cache thread's looper, so each cacheResponses call executes there, one message
     * at a time.
     */
    static final class CacheHandler extends Handler {
        public CacheHandler(Looper parentsLooper) {
            super(parentsLooper);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // what must be a valid index into a one-element array, so only 0 is accepted; any
            // other value throws ArrayIndexOutOfBoundsException.
            int msgType = MessageType.getValues()[message.what];
            Bundle data = message.getData();
            switch (msgType) {

                case MessageType.msgAddToCache:
                    AirportCache.cacheResponses(data.getString("data"));
                    break;

                default:
                    break;
            }
        }

        static final class MessageType {
            public static final int msgAddToCache = 1;

            private static final int[] messageTypes = {msgAddToCache};

            public static int[] getValues() {
                // Returns a copy so callers cannot change the shared table.
                return messageTypes.clone();
            }

            protected MessageType() {
                return;
            }
        }
    }
}
