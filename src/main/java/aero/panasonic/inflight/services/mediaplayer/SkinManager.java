/*
 * Loads a JSON skin description, swaps in the bundled native_skin.json when the given one fails
 * validation, parses it into asset and widget lists, and then signals a listener. createPlayerView
 * later wraps those widgets under a root widget and renders them. setSkin moves parsing off the
 * main thread. The constructor posts creation of the Volley request queue and image loader to the
 * main looper, so imageLoader stays null until that post has run. readAndApplySkin is
 * synchronized, so only one caller at a time rewrites skinJson, assets and widgets.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkinManager {

    private static String TAG = "SkinManager";
    private SkinListener skinListener;

    /**
     * Invoked at the end of applySkin on whichever thread parsed the skin, which is a new worker
     * thread when setSkin was called from the main thread; readyToken echoes the value passed to
     * setSkin so the caller can match the callback to its request.
     */
    interface SkinListener {
        void onSkinReady(WeakReference<MediaPlayerV1> mediaPlayer, int readyToken);
    }

    private SkinParser assetParser;
    private SkinRenderer skinViewBuilder;
    private WeakReference<MediaPlayerV1> mediaPlayer;
    private ArrayList<BaseAsset> assets;
    private ArrayList<Widget> widgets;
    private Handler mHandler;
    private String skinName;
    private String baseUrl = "";
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * The image cache weighs bitmaps by their bytes, so this caps it at 1 MiB.
     */
    private static int cacheSize = 1024 * 1024;
    private RequestQueue requestQueue;
    private String skinJson;
    /**
     * Stays -1 until the first setSkin call stores the caller's token.
     */
    private int readyToken = -1;

    public SkinManager(Context context) {

        assetParser = new SkinParser(context);
        skinViewBuilder = new SkinRenderer();
        assets = new ArrayList<>();
        widgets = new ArrayList<>();

        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        skinJson = null;

        // Until this post runs, imageLoader is null, and applySkin and createRootWidget hand
        // widgets whatever value the field holds at that moment.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestQueue = Volley.newRequestQueue(mContext);
                imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                    // Entries are weighed in bytes, so a 100x100 bitmap with 400 row bytes counts
                    // 40,000, and about 26 of them fit under the 1,048,576 limit before the least
                    // recently used one is evicted.
                    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
                        @Override
                        protected int sizeOf(String key, Bitmap value) {
                            return value.getRowBytes() * value.getHeight();
                        }
                    };

                    @Override
                    public void putBitmap(String s, Bitmap bitmap) {
                        Log.v("CACHE", "Putting to the cache: " + s);
                        cache.put(s, bitmap);
                    }

                    @Override
                    public Bitmap getBitmap(String s) {
                        Log.v("CACHE", "Getting from the cache: " + s);
                        Log.v("CACHE", "Is available: " + String.valueOf(cache.get(s)));
                        return cache.get(s);
                    }
                });
            }
        });
    }

    /**
     * Linear search by exact, case-sensitive name; the first match wins if names repeat, and a
     * null name or no match yields null.
     */
    static BaseAsset findAsset(String assetName, ArrayList<BaseAsset> listOfAssets) {

        if (assetName == null) {
            return null;
        }
        for (BaseAsset asset : listOfAssets) {
            Log.v(TAG, "asset : " + asset.getName() + " , assetName= " + assetName);
            if (asset.getName().equals(assetName)) {
                return asset;
            }
        }
        return null;
    }

    /**
     * The root holds the same list object as this.widgets, not a copy, so the next applySkin,
     * which clears that list before replacing it, also empties the children of a root that was
     * already returned.
     */
    Widget createRootWidget() {

        // Root widget holding all parsed widgets
        Widget baseWidget = new Widget(mContext, imageLoader);
        ArrayList<Widget> widgets = this.widgets;

        // Alpha 1.0 makes the root's green background fully opaque behind the child widgets.
        AssetColor assetColor = new AssetColor();
        assetColor.setAlpha(1.0f);
        assetColor.setColorHex("#00FF00");
        baseWidget.setBackgroundAsset(assetColor);

        Log.d(TAG, "Arraylist of widgets: " + widgets);
        baseWidget.setWidgets(widgets);

        Log.d(TAG, "Returning  widget: " + baseWidget);
        return baseWidget;

    }

    /**
     * The name, listener and token are stored before any parsing starts. A main-thread caller gets
     * a fresh thread, while any other caller parses synchronously and receives onSkinReady before
     * this method returns.
     */
    public void setSkin(
            final String skinName,
            final String json,
            final SkinListener listener,
            final int readyToken) {
        this.skinName = skinName;
        skinListener = listener;
        this.readyToken = readyToken;
        if (isOnMainThread()) {
            Log.d(TAG, "SetSKin post in new thread. " + json);
            Thread nativeSkinThread = new Thread(new Runnable() {
                @Override public void run() {
                    readAndApplySkin(skinName, json, listener, readyToken);
                }
            });
            nativeSkinThread.start();
        } else {
            readAndApplySkin(skinName, json, listener, readyToken);
        }

    }

    /**
     * One skin is read and applied at a time, so two setSkin calls do not share skinJson and the
     * lists mid-parse.
     */
    private synchronized void readAndApplySkin(String skinName, String json, SkinListener listener,
            int readyToken) {
        // Any skin that fails validation is replaced whole by the bundled default rather than
        // partly applied.
        if (isValidSkin(json)) {
            Log.d(TAG, "Skin is valid. ");
            skinJson = json;
        } else {
            Log.d(TAG, "Skin is invalid. Use default." );
            skinJson = readDefaultSkin(mContext);
        }
        applySkin(skinName, listener, readyToken);
    }

    /**
     * Accepts only a non-empty object whose "widgets" array has at least one entry, each with a
     * "type" listed in SkinParser.widgetNames. For example, {} and {"widgets":[]} both give false,
     * and a missing "widgets" or "type" key or unparsable text raises JSONException, which is
     * logged and also gives false.
     */
    private boolean isValidSkin(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.names() == null) {
                return false;
            }
            else if (jsonObject.names() != null) {
                JSONArray widgetsArray = jsonObject.getJSONArray("widgets");
                boolean validSkin = false;
                for (int i = 0; i < widgetsArray.length(); ++i) {
                    JSONObject widget = widgetsArray.getJSONObject(i);
                    String widgetName = widget.getString("type");
                    if (!SkinParser.widgetNames.contains(widgetName)) {
                        return false;
                    }
                    validSkin = true;
                }
                return validSkin;
            }
            return true;
        } catch (JSONException e) {
            Log.exception(e);

        }

        return false;
    }

    /**
     * Lines are joined without their line breaks, which JSON parsing tolerates. On an IOException
     * it returns whatever was read before the failure.
     */
    private String readDefaultSkin(Context context) {
        StringBuilder returnString = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("native_skin.json"), "UTF-8"));
            String line = reader.readLine();

            while (line != null) {
                returnString.append(line);
                line = reader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnString.toString();
    }

    /**
     * Reads skinJson rather than a parameter, so it relies on readAndApplySkin having just set
     * that field under the same lock.
     */
    private void applySkin(
            String skinName,
            SkinListener listener,
            int readyToken) {
        try {
            Log.d(TAG, "Skinjson in SetSKin " + skinJson);
            JSONObject jsonObject = new JSONObject(skinJson);
            // A skin with no keys empties both lists instead of keeping the previous skin's
            // widgets.
            if (jsonObject.names() == null) {
                if (widgets != null) {
                    widgets.clear();
                } else {
                    widgets = new ArrayList<>();
                }
                if (assets != null) {
                    assets.clear();
                } else {
                    assets = new ArrayList<>();
                }
            }
            else if (jsonObject.names() != null) {
                // When the key is absent, baseUrl keeps the value from an earlier skin.
                if (jsonObject.has("baseUrl")) {
                    baseUrl = jsonObject.getString("baseUrl");
                }
                Log.v(TAG, "BaseUrl in SetSkin" + baseUrl);
                ArrayList<BaseAsset> baseAssets = assetParser.parseAssets(skinJson);
                if (assets != null) {
                    assets.clear();
                }
                if (baseAssets != null) {
                    // Null entries from the parser are dropped so later lookups such as findAsset
                    // can call getName on every element.
                    for (BaseAsset a : baseAssets) {
                        if (a != null) {
                            assets.add(a);
                        }
                    }
                }
                if (skinJson != null) {

                    // A missing "widgets" array throws here after assets were already refilled, so
                    // the old widget list stays in place and the listener still fires.
                    String widgetsJson = jsonObject.getJSONArray("widgets").toString();
                    Log.v(TAG, "Parsed Base Assets: " + assets);
                    if (widgets != null) {
                        widgets.clear();
                    }
                    // Widgets are parsed after assets because parseWidgets receives the refreshed
                    // asset list to resolve references against.
                    widgets = assetParser.parseWidgets(skinName, widgetsJson, assets, imageLoader);
                    Log.v(TAG, "Parsed Base widgets: " + widgets);
                }
            }
        } catch (JSONException e) {
            Log.exception(e);
        }

        Log.v(TAG, "On skin ready called: ");
        // Fires even after a JSONException. mediaPlayer is null if setMediaPlayer was never
        // called.
        listener.onSkinReady(mediaPlayer, readyToken);

    }

    /**
     * Uses the skin name and baseUrl from the most recent setSkin, so it should follow
     * onSkinReady.
     */
    View createPlayerView(Context context, NativeSkinView nativeSkinView) {
        Log.v(TAG, "Get player Skin called: ");
        Widget baseWidget = createRootWidget();
        return SkinRenderer
                .renderLayout(skinName, baseWidget, context, nativeSkinView, imageLoader, baseUrl);
    }

    public void setMediaPlayer(MediaPlayerV1 player) {
        this.mediaPlayer = new WeakReference<>(player);
    }

    /**
     * Returns null both when no player was set and when the weakly held player has been
     * garbage-collected.
     */
    public MediaPlayerV1 getMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.get() != null) {
            return mediaPlayer.get();
        }
        return null;
    }

    /**
     * The handler is bound to the main looper, so comparing against its thread tells whether the
     * caller is on the UI thread.
     */
    private boolean isOnMainThread() {
        return mHandler != null && (Thread.currentThread() == mHandler.getLooper().getThread());
    }

    @Override protected void finalize() throws Throwable {
        super.finalize();
        assetParser = null;
        skinViewBuilder = null;
        mediaPlayer = null;
    }
}
