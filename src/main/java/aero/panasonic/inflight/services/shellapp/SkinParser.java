/*
 * Turns a skin JSON document into named asset objects, then turns JSON arrays of widget
 * definitions into trees of Widget objects that point at those assets. parseAssets must run first:
 * it records the skin's baseUrl, which getImageUrlScheme reads to resolve relative bitmap URLs,
 * and it returns the asset list the caller passes into parseWidgets. parseWidgets looks up assets
 * by name through SkinManager.findAsset and calls itself for nested "widgets" arrays. Each parse
 * method returns null instead of a list when a JSONException escapes its outer try.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h2>Skin Parser</h2>
 * Responsible for parsing skin JSONs.
 *
 */
class SkinParser {

    private static final String TAG = "x";
    /**
     * Overwritten on every parseAssets call, with "" when the skin has no baseUrl, so relative
     * URLs always resolve against the skin parsed most recently.
     */
    private String baseUrl;

    /**
     * Each key of the "assets" object becomes one asset whose name is that key. A required field
     * that is missing or of the wrong type throws JSONException, and the whole call then returns
     * null rather than a partial list.
     */
    public ArrayList<BaseAsset> parseAssets(String skinJson) {
        ArrayList<BaseAsset> assets = new ArrayList<>();
        Log.v(TAG, "Skinjson in parseAssets" + skinJson);
        try {
            JSONObject skinJSON = new JSONObject(skinJson);
            JSONObject assetsJson = skinJSON.optJSONObject("assets");
            baseUrl = skinJSON.optString("baseUrl", "");
            Log.v(TAG, "BaseUrl in SetSkin" + baseUrl);
            // Android's JSONObject.names() returns null for an object with no keys, so both an
            // absent and an empty "assets" object yield an empty list, not null.
            if (assetsJson == null || assetsJson.names() == null) return assets;
            Log.v(TAG, "asset keys: " + assetsJson.names());
            // The list follows the key order reported by names(), not any ordering in the skin
            // file. names() is called again on each pass and for each asset name.
            for (int j = 0; j < assetsJson.names().length(); j++) {
                JSONObject assetJson = assetsJson.getJSONObject(assetsJson.names().getString(j));
                // Type names match case-insensitively, so "BitmapFile" and "bitmapfile" both
                // select this branch. A missing "type" throws and aborts the parse.
                if (assetJson.getString("type").equalsIgnoreCase("bitmapFile")) {
                    AssetBitmapFile bitmapFile = new AssetBitmapFile();
                    bitmapFile.setName(assetsJson.names().getString(j));
                    Log.v(TAG, "Bitmap Asset: background Asset = " + bitmapFile.getName() + ", url = " + assetJson.getString("url"));
                    bitmapFile.setUrl(getImageUrlScheme(assetJson.getString("url")));
                    // When present, "clip" must hold at least four integers in the order left,
                    // top, width, height. With fewer, getInt throws JSONException and the call
                    // returns null.
                    if (assetJson.has("clip")) {
                        bitmapFile.setClipLeft(assetJson.getJSONArray("clip").getInt(0));
                        bitmapFile.setClipTop(assetJson.getJSONArray("clip").getInt(1));
                        bitmapFile.setClipWidth(assetJson.getJSONArray("clip").getInt(2));
                        bitmapFile.setClipHeight(assetJson.getJSONArray("clip").getInt(3));
                    }
                    assets.add(bitmapFile);
                } else if (assetJson.getString("type").equalsIgnoreCase("gradient")) {
                    AssetGradient gradient = new AssetGradient();
                    gradient.setName(assetsJson.names().getString(j));
                    Log.v(TAG, "Gradient Asset: background Asset = " + gradient.getName() + ", ratios");
                    // Ratios are optional. When they are missing, setRatios is never called.
                    if (assetJson.has("ratios")) {
                        JSONArray jsonArray = assetJson.getJSONArray("ratios");
                        List<Integer> ratios = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ratios.add(jsonArray.getInt(i));
                        }
                        gradient.setRatios(ratios);
                    }
                    Log.v(TAG, "Gradient Asset: background Asset = " + gradient.getName() + ", direction = " + assetJson.getString("direction"));
                    // "direction" and "degrees" are required. The log line above already throws if
                    // "direction" is absent, before this setter runs.
                    gradient.setDirection(assetJson.getString("direction"));
                    Log.v(TAG, "Gradient Asset: background Asset = " + gradient.getName() + ", degrees = " + assetJson.getString("degrees"));
                    gradient.setDegrees(assetJson.getInt("degrees"));
                    Log.v(TAG, "Gradient Asset: background Asset = " + gradient.getName() + ", colors = " + assetJson.getString("colors"));
                    // "colors" is required and kept as raw strings. They go through
                    // setColorStrings and are read back as getColorValues in the summary log
                    // below.
                    JSONArray jsonArray = assetJson.getJSONArray("colors");
                    List<String> colorStringList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        colorStringList.add(jsonArray.getString(i));
                    }
                    gradient.setColorStrings(colorStringList);
                    // The optional "borderRadius" integers are stored through setColors, and the
                    // log lines read them back with getColors.
                    if (assetJson.has("borderRadius")) {
                        Log.v(TAG, "Gradient Asset: background Asset = " + gradient.getName() + ", borderRadius = " + gradient.getColors());
                        JSONArray jsonArray1 = assetJson.getJSONArray("borderRadius");
                        List<Integer> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            list.add(jsonArray1.getInt(i));
                        }
                        gradient.setColors(list);
                    }
                    Log.v(TAG, "Gradient Asset: background Asset = " + gradient.getName() + ", colors = "
                            + gradient.getColorValues() + ", direction = " + gradient.getDirection() + ", borderRadius = " + gradient.getColors());
                    assets.add(gradient);
                } else if (assetJson.getString("type").equalsIgnoreCase("color")) {
                    AssetColor color = new AssetColor();
                    color.setName(assetsJson.names().getString(j));
                    Log.v(TAG, "Color Asset: background Asset = " + color.getName() + ", color = " + assetJson.getString("color"));
                    color.setColorHex(assetJson.getString("color"));
                    // "alpha" defaults to the string "1", so a missing alpha becomes 1.0f. A value
                    // such as 0.5 is returned by optString as "0.5" and parsed to 0.5f.
                    color.setAlpha(Float.valueOf(assetJson.optString("alpha", "1")));
                    // The first four integers of "borderRadius" go to shadowX, shadowY,
                    // shadowSpread and shadowBlur, in that order. An array with fewer than four
                    // entries throws JSONException.
                    if (assetJson.has("borderRadius")) {
                        color.setShadowX(assetJson.getJSONArray("borderRadius").getInt(0));
                        color.setShadowY(assetJson.getJSONArray("borderRadius").getInt(1));
                        color.setShadowSpread(assetJson.getJSONArray("borderRadius").getInt(2));
                        color.setShadowBlur(assetJson.getJSONArray("borderRadius").getInt(3));
                    }
                    if (assetJson.has("width")) {
                        color.setWidth(assetJson.getInt("width"));
                    }
                    if (assetJson.has("height")) {
                        color.setHeight(assetJson.getInt("height"));
                    }
                    assets.add(color);
                } else if (assetJson.getString("type").equalsIgnoreCase("fontFormat")) {
                    AssetFontFormat font = new AssetFontFormat();
                    font.setName(assetsJson.names().getString(j));
                    Log.v(TAG, "Font Asset: background Asset = " + font.getName() + ", font = " + assetJson.getString("font"));
                    font.setFontName(assetJson.getString("font"));
                    // fontSize is fetched as a string and then parsed. Both 14 and "14" in the
                    // JSON give 14. A non-integer value makes Integer.valueOf throw
                    // NumberFormatException, which the JSONException handler below does not catch.
                    font.setFontSize(Integer.valueOf(assetJson.getString("fontSize")));
                    // A font without a "color" gets black.
                    font.setColorHex(assetJson.optString("color", "#000000"));
                    assets.add(font);
                } else if (assetJson.getString("type").equalsIgnoreCase("languageNames")) {
                    // A languageNames asset without a "map" object is skipped silently and never
                    // reaches the list.
                    if (assetJson.has("map")) {
                        JSONObject mapJson = assetJson.getJSONObject("map");
                        AssetLanguageNames languageNames = new AssetLanguageNames(mapJson);
                        languageNames.setName(assetsJson.names().getString(j));
                        Log.v(TAG, "LanguageNames Asset = " + languageNames.getName() + ", map = " + assetJson.getJSONObject("map"));
                        Log.v(TAG, "Language Names Asset: = " + languageNames.toString());
                        assets.add(languageNames);
                    }
                } else {
                    // Unknown types are logged and skipped, and parsing continues with the next
                    // key.
                    Log.e(TAG, "Unrecognised asset type: " + assetJson.getString("type"));
                }
            }

        } catch (JSONException e) {
            // Callers must tell null (malformed input) apart from an empty list (no assets).
            e.printStackTrace();
            return null;
        }
        return assets;
    }

    // Relative image URLs are resolved against the skin's base URL.
    private String getImageUrlScheme(String url) {
        // Any value containing "http" anywhere is returned unchanged. Any other value has baseUrl
        // prepended by plain concatenation with no separator added, so base "B/" and "img/a.png"
        // give "B/img/a.png", while base "B" would give "Bimg/a.png".
        if (!(url.contains("http") || url.contains("https"))) {
            return baseUrl.concat(url);
        } else {
            return url;
        }
    }

    /**
     * key becomes the player id of every widget in the tree, including nested ones. assets is the
     * list from parseAssets, and every asset reference in the JSON is a name resolved against it.
     */
    public ArrayList<Widget> parseWidgets(String key, String widgetsString, ArrayList<BaseAsset> assets, ImageLoader imageLoader) {
        ArrayList<Widget> widgets = new ArrayList<>();
        try {
            JSONArray widgetsArray = new JSONArray(widgetsString);
            Log.v(TAG, "widget keys: " + widgetsArray.length());
            Log.v(TAG, "Asset keys: " + widgetsArray.length());
            for (int i = 0; i < widgetsArray.length(); i++) {
                JSONObject widgetJson = widgetsArray.getJSONObject(i);
                Widget w;
                // An entry without "type" is treated as a plain "widget".
                String type = widgetJson.optString("type", "widget");
                if (type.equalsIgnoreCase("widget")) {
                    w = new Widget();
                    // Only the plain "widget" type reads "delay", defaulting to "-1". This branch
                    // sets no accessibility label.
                    w.setWidgetAutohideDelay(widgetJson.optString("delay", "-1"));
                } else if (type.equalsIgnoreCase("autoHideWidget")) {
                    // For autoHideWidget, the next line stores the "delay" string, defaulting to
                    // "3", through setImageUrl.
                    w = new WidgetAutoHide();
                    ((WidgetAutoHide) w).setImageUrl(widgetJson.optString("delay", "3"));
                } else if (type.equalsIgnoreCase("scrubBar")) {
                    w = new WidgetScrubBar();
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Scrub Bar"));
                } else if (type.equalsIgnoreCase("hyperlinkbutton")) {
                    w = new WidgetHyperlinkButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Hyperlink"));
                    ((WidgetHyperlinkButton) w).setUrl(widgetJson.optString("url"));
                } else if (type.equalsIgnoreCase("playButton")) {
                    w = new WidgetPlayButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Play"));
                } else if (type.equalsIgnoreCase("pauseButton")) {
                    w = new WidgetPauseButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Pause"));
                } else if (type.equalsIgnoreCase("nextButton")) {
                    w = new WidgetNextButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Next"));
                } else if (type.equalsIgnoreCase("previousButton")) {
                    w = new WidgetPreviousButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Previous"));
                } else if (type.equals("stopButton")) {
                    // This is the only branch matched with case-sensitive equals, so "StopButton"
                    // or "stopbutton" falls through to the generic Widget at the end.
                    w = new StopButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Stop"));
                } else if (type.equalsIgnoreCase("fullScreenEnterButton")) {
                    w = new WidgetFullscreenEnterButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Enter FullScreen"));
                } else if (type.equalsIgnoreCase("fullScreenExitButton")) {
                    w = new WidgetFullscreenExitButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Exit FullScreen"));
                } else if (type.equalsIgnoreCase("currentTimeLabel")) {
                    // The time and text labels take their font from an asset named by "fontAsset",
                    // cast to AssetFontFormat. When "fontAsset" is absent, optString passes "" to
                    // findAsset.
                    w = new WidgetCurrentTimeLabel();
                    ((WidgetCurrentTimeLabel) w).setFontAsset((AssetFontFormat) SkinManager.findAsset
                            (widgetJson.optString("fontAsset"), assets));
                } else if (type.equalsIgnoreCase("remainingTimeLabel")) {
                    w = new WidgetRemainingTimeLabel();
                    ((WidgetRemainingTimeLabel) w).setFontAsset((AssetFontFormat) SkinManager.findAsset
                            (widgetJson.optString("fontAsset"), assets));
                } else if (type.equalsIgnoreCase("label")) {
                    w = new TextLabel();
                    ((TextLabel) w).setText(widgetJson.optString("text"));
                    ((TextLabel) w).setFontAsset((AssetFontFormat) SkinManager.findAsset
                            (widgetJson.optString("fontAsset"), assets));
                } else if (type.equalsIgnoreCase("durationLabel")) {
                    w = new WidgetDurationLabel();
                    ((WidgetDurationLabel) w).setFontAsset((AssetFontFormat) SkinManager.findAsset
                            (widgetJson.optString("fontAsset"), assets));
                } else if (type.equalsIgnoreCase("soundIndicator")) {
                    w = new WidgetSoundIndicator();
                    // Level assets are looked up in array order, so list position follows the
                    // order in "levels". Without "levels", setAssets is not called.
                    if (widgetJson.has("levels")) {
                        ArrayList<BaseAsset> levels = new ArrayList<>();
                        JSONArray jsonArray = widgetJson.getJSONArray("levels");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            levels.add(SkinManager.findAsset(jsonArray.getString(j), assets));
                        }
                        ((WidgetSoundIndicator) w).setAssets(levels);
                    }
                } else if (type.equalsIgnoreCase("volumeBar")) {
                    w = new VolumeBar();
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Volume Bar"));
                } else if (type.equalsIgnoreCase("SubtitleButton")) {
                    // SubtitleButton and the two soundtrack buttons resolve a languageNames asset
                    // by name, and each has its own English defaults for title and labels.
                    w = new SubtitleButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Subtitle"));
                    ((SubtitleButton) w).setLanguageAsset((AssetLanguageNames) SkinManager.findAsset
                            (widgetJson.optString("languageNamesAsset"), assets));
                    ((SubtitleButton) w).setTitle(widgetJson.optString("title", "Subtitle"));
                    ((SubtitleButton) w).setOffLabel(widgetJson.optString("offLabel", "Off"));
                } else if (type.equalsIgnoreCase("SoundtrackButton")) {
                    w = new WidgetSoundtrackButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Soundtracks"));
                    ((WidgetSoundtrackButton) w).setAsset((AssetLanguageNames) SkinManager.findAsset
                            (widgetJson.optString("languageNamesAsset"), assets));
                    ((WidgetSoundtrackButton) w).setTitle(widgetJson.optString("title", "Soundtracks"));
                } else if (type.equalsIgnoreCase("SoundtrackSubtitleButton")) {
                    // The "closeOnSelect" string, defaulting to "false", is stored through
                    // setEnabled. "audioHeaderLabel" and "subtitleHeaderLabel" go to setOnLabel
                    // and setDisplayLabel.
                    w = new SoundtrackSubtitleButton(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Audio & Subtitles"));
                    ((SoundtrackSubtitleButton) w).setEnabled(widgetJson.optString("closeOnSelect",
                            "false"));
                    ((SoundtrackSubtitleButton) w).setLanguageAsset((AssetLanguageNames) SkinManager.findAsset
                            (widgetJson.optString("languageNamesAsset"), assets));
                    ((SoundtrackSubtitleButton) w).setTitle(widgetJson.optString("title", "Audio & Subtitles"));
                    ((SoundtrackSubtitleButton) w).setOnLabel(widgetJson.optString("audioHeaderLabel", "Audio"));
                    ((SoundtrackSubtitleButton) w).setDisplayLabel(widgetJson.optString("subtitleHeaderLabel", "Subtitle & CC"));
                    ((SoundtrackSubtitleButton) w).setOffLabel(widgetJson.optString("offLabel", "Off"));
                } else if (type.equalsIgnoreCase("bufferingOverlay")) {
                    // For both overlay types, "fadeSteps" is stored via setImageUrl and "index"
                    // via setOverlayImageUrl. Neither is checked for presence, so an absent key
                    // passes "".
                    w = new WidgetBufferingOverlay();
                    ((WidgetBufferingOverlay) w).setImageUrl(widgetJson.optString("fadeSteps"));
                    ((WidgetBufferingOverlay) w).setOverlayImageUrl(widgetJson.optString("index"));
                } else if (type.equalsIgnoreCase("playButtonOverlay")) {
                    w = new WidgetPlayButtonOverlay(imageLoader);
                    ((WidgetPlayButtonOverlay) w).setOverlayImageUrl(widgetJson.optString("index"));
                    ((WidgetPlayButtonOverlay) w).setImageUrl(widgetJson.optString("fadeSteps"));
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Play"));
                } else if (type.equalsIgnoreCase("passengerAnnouncementOverlay")) {
                    w = new WidgetPaOverlay(imageLoader);
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", "Passenger Announcement"));
                } else {
                    // Unrecognised types still yield a plain Widget, so layout and background
                    // below apply. Unlike the "widget" branch, this one reads no "delay".
                    w = new Widget();
                    w.setAccessibilityLabel(widgetJson.optString("accessibilityLabel", ""));
                }
                // The type checks from here on use the runtime class, so they apply to whichever
                // subclasses the branches above created.
                if (w instanceof WidgetFont) {
                    ((WidgetFont) w).setAlign(widgetJson.optString("align"));
                }

                // This inner try limits a bad "states" block to one logged error. Setters already
                // run stay applied: if disabledAsset exists but downAsset is missing, only the
                // disabled asset is set and parsing moves on.
                try {
                    // "states" is ignored on widgets that are not WidgetClickable.
                    if (widgetJson.has("states") && w instanceof WidgetClickable) {
                        Log.v(TAG, "Type: " + widgetJson.optString("type", "widget")
                                + " " + widgetJson.optString("disabledAsset", ""));
                        ((WidgetClickable) w).getClickStates().setDisabledAsset(
                                SkinManager.findAsset(widgetJson.getJSONObject("states").getString("disabledAsset"), assets));
                        ((WidgetClickable) w).getClickStates().setDownAsset(
                                SkinManager.findAsset(widgetJson.getJSONObject("states").getString("downAsset"), assets));
                        ((WidgetClickable) w).getClickStates().setUpAsset(
                                SkinManager.findAsset(widgetJson.getJSONObject("states").getString("upAsset"), assets));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error while parsing Type: " + widgetJson.optString("type", "widget") + ": " + e.getMessage());
                }
                // Unlike "states", the "scrubber" block has no inner try. A missing disabledAsset,
                // downAsset or upAsset throws JSONException and makes this whole call return null.
                if (w instanceof WidgetScrubbable) {
                    ((WidgetScrubbable) w).setProgressAsset(SkinManager.findAsset(
                            widgetJson.optString("progressAsset"), assets));
                    if (widgetJson.has("scrubber")) {
                        ((WidgetScrubbable) w).getScrubber().setDisabledAsset(
                                SkinManager.findAsset(widgetJson.getJSONObject("scrubber").getString("disabledAsset"), assets));
                        ((WidgetScrubbable) w).getScrubber().setDownAsset(
                                SkinManager.findAsset(widgetJson.getJSONObject("scrubber").getString("downAsset"), assets));
                        ((WidgetScrubbable) w).getScrubber().setUpAsset(
                                SkinManager.findAsset(widgetJson.getJSONObject("scrubber").getString("upAsset"), assets));
                        ((WidgetScrubbable) w).getScrubber().setHeight(
                                widgetJson.getJSONObject("scrubber").optString("height"));
                        ((WidgetScrubbable) w).getScrubber().setWidth(
                                widgetJson.getJSONObject("scrubber").optString("width"));
                    }
                    ((WidgetScrubbable) w).setTrackAsset(SkinManager.findAsset(
                            widgetJson.optString("trackAsset"), assets));
                    ((WidgetScrubbable) w).setTrackHeight(widgetJson.optString("trackHeight"));
                }
                // Children are parsed recursively with the same key and asset list, before this
                // widget's own layout is set and before generate. If the nested call hits a
                // JSONException, it returns null and that null is passed to setWidgets, while the
                // parent carries on.
                if (widgetJson.has("widgets")) {
                    w.setWidgets(parseWidgets(key, widgetJson.getJSONArray("widgets").toString(), assets, imageLoader));
                }
                // Every widget in the tree, at any depth, gets the same player id.
                w.setPlayerId(key);
                w.setId(widgetJson.optString("id"));

                // Sizes and positions stay strings. An absent size or edge becomes "-1" and an
                // absent percentage becomes "0".
                w.setHeight(widgetJson.optString("height", String.valueOf(-1)));
                w.setPercentHeight(widgetJson.optString("percentHeight", "0"));
                w.setWidth(widgetJson.optString("width", String.valueOf(-1)));
                w.setPercentWidth(widgetJson.optString("percentWidth", "0"));
                w.setTop(widgetJson.optString("top", "-1"));
                w.setLeft(widgetJson.optString("left", "-1"));
                w.setRight(widgetJson.optString("right", "-1"));
                w.setBottom(widgetJson.optString("bottom", "-1"));

                // This log uses "0" as the default for top, left, right, bottom, height and width.
                // A missing edge can therefore log as 0 while the widget holds "-1".
                Log.i(TAG, "Type: " + widgetJson.optString("type", "widget")
                        + ", top " + widgetJson.optString("top", "0")
                        + ", left " + widgetJson.optString("left", "0")
                        + ", right " + widgetJson.optString("right", "0")
                        + ", bottom " + widgetJson.optString("bottom", "0")
                        + ", height " + widgetJson.optString("height", "0")
                        + ", width " + widgetJson.optString("width", "0")
                        + " , percentWidth" + widgetJson.optString("percentWidth", "0")
                        + ", percentHeight " + w.getPercentHeight()
                        + ", vertical align " + widgetJson.optString("verticalAlign", "0")
                        + ", horizontal align " + widgetJson.optString("horizontalAlign", "0")
                        + ", paddingBottom " + widgetJson.optString("paddingBottom", "0")
                        + ", padingLeft " + widgetJson.optString("paddingLeft", "0")
                        + ", paddingRight " + widgetJson.optString("paddingRight", "0")
                        + " , paddingTop " + widgetJson.optString("paddingTop", "0")
                        + " , accessibilityLabel " + widgetJson.optString("accessibilityLabel", "")
                );
                // An absent "backgroundAsset" passes "" to findAsset.
                w.setBackgroundAsset(SkinManager.findAsset(
                        widgetJson.optString("backgroundAsset"), assets));
                w.setPaddingBottom(widgetJson.optString("paddingBottom", "0"));
                w.setPaddingLeft(widgetJson.optString("paddingLeft", "0"));
                w.setPaddingRight(widgetJson.optString("paddingRight", "0"));
                w.setPaddingTop(widgetJson.optString("paddingTop", "0"));
                // Alignments default to "" when absent, unlike the padding values, which default
                // to "0".
                w.setVerticalAlign(widgetJson.optString("verticalAlign"));
                w.setHorizontalAlign(widgetJson.optString("horizontalAlign"));
                // generate runs only after every property and child list has been set, so it works
                // from the widget's final configuration.
                w.generate();
                widgets.add(w);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from any entry discards the widgets already built for this array.
            return null;
        }

        return widgets;
    }
}
