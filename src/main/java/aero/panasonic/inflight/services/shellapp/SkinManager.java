/*
 * Holds a player skin parsed from JSON, as lists of assets and widgets, and turns it into an
 * Android view. The constructor posts creation of a Volley request queue and a caching ImageLoader
 * to the main thread, so imageLoader stays null until that task has run. setSkin fills the asset
 * and widget lists through SkinParser and then calls the listener's onSkinReady, even after a
 * JSONException. getSkinView wraps the widgets in a root widget and passes it, the image loader
 * and the base URL to SkinRenderer.buildSkinView.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;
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

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkinManager {

    private static String TAG = SkinManager.class.getSimpleName();
    private ArrayList<BaseAsset> assets;
    private ArrayList<Widget> widgets;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private Handler mHandler;
    private SkinParser skinParser;
    private Context mContext;
    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes of bitmap data, since sizeOf counts bytes; a 256x256
     * bitmap with 1024 row bytes uses 262,144, so four fit before eviction.
     */
    private static int cacheSize = 1 * 1024 * 1024;
    private String skinId;
    /**
     * Stays "" until a skin JSON has "baseUrl", and keeps an earlier skin's value when a later one
     * lacks it.
     */
    private String baseUrl = "";
    private String skinJson;
    private int skinRequestId = -1;

    private SkinListener skinListener;

    private SkinRenderer skinRenderer;


    /**
     * Linear scan returning the first asset whose name equals assetName exactly; a null name or no
     * match gives null.
     */
    public static BaseAsset findAsset(String assetName, ArrayList<BaseAsset> assets) {
        BaseAsset baseAsset = null;

        if (assetName == null) {
            return null;
        }

        Iterator<BaseAsset> iter = assets.iterator();

        while (iter.hasNext()) {
            baseAsset = iter.next();

            Log.v(TAG, "asset : " + baseAsset.getName() + " , assetName= " + assetName);
            if (baseAsset.getName().equals(assetName)) {
                break;
            }
            // Cleared on each miss so a failed search returns null rather than the last asset
            // checked.
            baseAsset = null;
        }

        return baseAsset;
    }

    public SkinManager(final Context context) {

        skinParser = new SkinParser();
        skinRenderer = new SkinRenderer();

        assets = new ArrayList<BaseAsset>();
        widgets = new ArrayList<Widget>();

        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        skinJson = null;

        // Posted even when already on the main thread, so this runs only after the constructor
        // returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Instantiate the RequestQueue.
                requestQueue = Volley.newRequestQueue(mContext);

                imageLoader = new ImageLoader(requestQueue,
                        new ImageLoader.ImageCache() {

                            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
                                @Override
                                protected int sizeOf(String key, Bitmap value) {
                                    // Bytes per row times rows is the bitmap's memory size, which
                                    // the LruCache limit is measured in.
                                    return value.getRowBytes() * value.getHeight();
                                }
                            };

                            @Override
                            public void putBitmap(String url, Bitmap bitmap) {
                                Log.v("CACHE", "Putting to the cache: " + url);
                                cache.put(url, bitmap);
                            }

                            @Override
                            public Bitmap getBitmap(String url) {
                                Log.v("CACHE", "Getting from the cache: " + url);
                                Log.v("CACHE", "Is available: " + cache.get(url));
                                return cache.get(url);
                            }
                        });
            }
        });

    }

    public Widget createRootWidget() {

        Widget playerStageWidget = null;
        playerStageWidget = new Widget();

        // The manager's own list is used as the children, so a later setSkin clears it in these
        // roots too before replacing the field.
        ArrayList<Widget> childWidgets = widgets;

        AssetColor backgroundAsset = new AssetColor();
        backgroundAsset.setAlpha(1.0f);
        backgroundAsset.setColorHex("#00FF00");

        playerStageWidget.setBackgroundAsset(backgroundAsset);
        Log.d(TAG, "Arraylist of widgets: " + childWidgets);
        playerStageWidget.setWidgets(childWidgets);
        Log.d(TAG, "Returning  widget: " + playerStageWidget);
        return playerStageWidget;
    }


    public void setSkin(String skinId, String json, SkinListener skinListener, int skinRequestId) {
        this.skinId = skinId;
        this.skinListener = skinListener;
        Log.d(TAG, "Skinjson in SetSKin " + json);
        this.skinJson = json;
        this.skinRequestId = skinRequestId;
        try {
            JSONObject jsonObj = new JSONObject(this.skinJson);

            // An object with no keys, such as "{}", empties both lists and leaves baseUrl
            // unchanged.
            if (jsonObj.names() == null) {
                if (widgets != null) {
                    widgets.clear();
                }
                if (assets != null) {
                    assets.clear();
                }
            } else if (jsonObj.names() != null) {

                if (jsonObj.has("baseUrl"))
                    baseUrl = jsonObj.getString("baseUrl");

                Log.v(TAG, "BaseUrl in SetSkin" + baseUrl);
                ArrayList<BaseAsset> a = skinParser.parseAssets(json);
                // Cleared and refilled in place rather than replaced, so the list object handed to
                // parseWidgets stays the same.
                if (assets != null) {
                    assets.clear();
                }
                if (a != null) {
                    for (Iterator<BaseAsset> iterator = a.iterator(); iterator.hasNext(); ) {
                        BaseAsset baseAsset = iterator.next();
                        assets.add(baseAsset);
                    }
                }

                if (json != null) {
                    // A missing "widgets" key throws here, after assets were replaced, leaving the
                    // old widgets in place.
                    JSONArray widgetsJSON = jsonObj.getJSONArray("widgets");
                    Log.v(TAG, "Parsed Base Assets: " + assets);
                    if (widgets != null) {
                        widgets.clear();
                    }
                    widgets = skinParser.parseWidgets(skinId, widgetsJSON.toString(), assets, imageLoader);
                    Log.v(TAG, "Parsed Base widgets: " + widgets);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.v(TAG, "On skin ready called: ");
        // Reached after success or a caught JSONException, so listeners are told the skin is ready
        // either way.
        this.skinListener.onSkinReady(this.skinId, this.skinRequestId);

    }

    public View getSkinView(Context context, IAvod iAvod, CustomSkinView customSkinView, IJsCallbacks iJsCallbacks) {
        Log.v(TAG, "Get player Skin called: ");
        Widget rootWidget = createRootWidget();
        // A new root widget is built on every call, so each view reflects the current widget list.
        return SkinRenderer.buildSkinView(skinId, rootWidget, iAvod, context, customSkinView, iJsCallbacks, imageLoader, baseUrl );
    }

    public interface SkinListener {
        void onSkinReady(String skinId, int skinRequestId);
    }

}
