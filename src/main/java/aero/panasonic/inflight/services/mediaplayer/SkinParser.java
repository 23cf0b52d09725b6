/*
 * Turns a JSON skin description into typed display assets and a tree of player widgets.
 * parseAssets reads the "assets" object and builds one asset per key, choosing the class from its
 * "type". It also records "baseUrl", which getImageUrlScheme prefixes to relative bitmap URLs.
 * parseWidgets then reads a JSON array of widget descriptions, picks a widget class for each,
 * resolves asset names against the list from parseAssets through SkinManager.findAsset, and
 * recurses into nested "widgets" arrays. Assets must therefore be parsed first. Both methods
 * return null when a JSONException reaches their outer catch.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.streaming.R;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance state between calls: baseUrl is written by parseAssets and read while bitmap
 * URLs are resolved, so one parser keeps the base URL of the last skin it parsed.
 */
class SkinParser {

    static final String TAG = "av";
    /**
     * Static, so every SkinParser shares one list; each constructor call appends the four names to
     * it.
     */
    static ArrayList<String> widgetNames = new ArrayList<>();
    /**
     * Passed to every widget constructor and used to look up localized accessibility labels and
     * titles; the label lookups allow it to be null and fall back to English literals.
     */
    Context mContext;
    /**
     * Empty until parseAssets runs; while it stays empty, getImageUrlScheme returns relative URLs
     * unchanged.
     */
    String baseUrl = "";

    /**
     * Only stores the context and registers the widget type names; no parsing happens until
     * parseAssets or parseWidgets is called.
     */
    SkinParser(Context context) {
        this.mContext = context;
        widgetNames.add("autoHideWidget");
        widgetNames.add("widget");
        widgetNames.add("bufferingOverlay");
        widgetNames.add("passengerAnnouncementOverlay");
    }

    /**
     * Returns an empty list when the skin has no usable "assets" object, null when the JSON is
     * malformed or a required field is missing, and otherwise one asset per recognised entry.
     * Entries whose "type" matches none of the six branches are skipped. A languageNames entry
     * without "map" is also skipped.
     */
    ArrayList<BaseAsset> parseAssets(String skinJson) {
        ArrayList<BaseAsset> assets = new ArrayList<>();
        // Logs the whole skin JSON at verbose level, including any base64 image data in it.
        Log.v(TAG, "Skinjson in parseAssets" + skinJson);
        try {
            // Throws JSONException here if skinJson is not a JSON object, so the method returns
            // null rather than an empty list.
            JSONObject root = new JSONObject(skinJson);
            JSONObject assetsJson = root.optJSONObject("assets");
            // Must be set before the loop, because getImageUrlScheme reads baseUrl while bitmap
            // assets are built below; a missing key gives "" and relative URLs then pass through
            // unchanged.
            this.baseUrl = root.optString("baseUrl", "");
            Log.v(TAG, "BaseUrl in SetSkin" + this.baseUrl);
            // In org.json, names() returns null for an object with no keys, so both a missing
            // "assets" key and an empty "assets" object end here with an empty list.
            if (assetsJson == null || assetsJson.names() == null) {
                return assets;
            }
            Log.v(TAG, "asset keys: " + assetsJson.names());
            // Keys are visited in the order JSONObject reports them, and each key becomes the
            // asset's name, which widgets later use to look the asset up.
            for (int i = 0; i < assetsJson.names().length(); i++) {
                // If an asset value is not a JSON object, getJSONObject throws and the whole parse
                // returns null instead of skipping that one entry.
                JSONObject jsonObject = assetsJson.getJSONObject(assetsJson.names().getString(i));
                // A missing "type" throws JSONException and aborts the whole parse. Type names are
                // compared ignoring case, so "BitmapFile" also matches.
                if (jsonObject.getString("type").equalsIgnoreCase("bitmapFile")) {
                    AssetBitmapFile assetBitmapFile = new AssetBitmapFile();
                    assetBitmapFile.setName(assetsJson.names().getString(i));
                    if (jsonObject.has("url")) {
                        String imageUrl = jsonObject.getString("url");
                        Log.v(TAG, "Bitmap Asset: background Asset = " + assetBitmapFile.getName() + ", url = " + imageUrl);
                        assetBitmapFile.setUrl(getImageUrlScheme(imageUrl));
                    }
                    if (jsonObject.has("clip")) {
                        JSONArray clipArray = jsonObject.getJSONArray("clip");
                        // The clip array is read positionally as [y, x, height, width]; for
                        // example, [10, 20, 30, 40] gives clipY 10, clipX 20, height 30 and width
                        // 40. Fewer than four entries throws and aborts the parse.
                        assetBitmapFile.setClipY(clipArray.getInt(0));
                        assetBitmapFile.setClipX(clipArray.getInt(1));
                        assetBitmapFile.setClipHeight(clipArray.getInt(2));
                        assetBitmapFile.setClipWidth(clipArray.getInt(3));
                    }
                    assets.add(assetBitmapFile);
                } else if (jsonObject.getString("type").equalsIgnoreCase("bitmapBase64")) {
                    // Same shape as the bitmapFile branch, except the image comes inline from
                    // "data" and is stored as the raw string without decoding here. "clip" uses
                    // the same [y, x, height, width] order.
                    AssetBitmapBase64File assetBitmapBase64File = new AssetBitmapBase64File();
                    assetBitmapBase64File.setName(assetsJson.names().getString(i));
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        Log.v(TAG, "Bitmap Asset: background Asset = " + assetBitmapBase64File.getName() + ", data = " + data);
                        assetBitmapBase64File.setData(data);
                    }
                    if (jsonObject.has("clip")) {
                        JSONArray clipArray2 = jsonObject.getJSONArray("clip");
                        assetBitmapBase64File.setClipY(clipArray2.getInt(0));
                        assetBitmapBase64File.setClipX(clipArray2.getInt(1));
                        assetBitmapBase64File.setClipHeight(clipArray2.getInt(2));
                        assetBitmapBase64File.setClipWidth(clipArray2.getInt(3));
                    }
                    assets.add(assetBitmapBase64File);
                } else if (jsonObject.getString("type").equalsIgnoreCase("gradient")) {
                    // Each gradient field is optional and left at the asset's own default when
                    // absent; only a malformed value, such as a non-array "ratios", aborts the
                    // parse.
                    AssetGradient assetGradient = new AssetGradient();
                    assetGradient.setName(assetsJson.names().getString(i));
                    Log.v(TAG, "Gradient Asset: background Asset = " + assetGradient.getName() + ", ratios");
                    if (jsonObject.has("ratios")) {
                        JSONArray rationArray = jsonObject.getJSONArray("ratios");
                        List<Integer> ratios = new ArrayList<>();
                        for (int iObject = 0; iObject < rationArray.length(); iObject++) {
                            // getInt converts numeric values and numeric strings, so a ratio of
                            // 0.5 is stored as 0 and "50" as 50; a non-numeric entry throws and
                            // aborts the parse.
                            ratios.add(Integer.valueOf(rationArray.getInt(iObject)));
                        }
                        assetGradient.setRatios(ratios);
                    }
                    if (jsonObject.has("direction")) {
                        Log.v(TAG, "Gradient Asset: background Asset = " + assetGradient.getName() + ", direction = " + jsonObject.getString("direction"));
                        assetGradient.setDirection(jsonObject.getString("direction"));
                    }
                    if (jsonObject.has("degrees")) {
                        Log.v(TAG, "Gradient Asset: background Asset = " + assetGradient.getName() + ", degrees = " + jsonObject.getString("degrees"));
                        // The value is logged with getString but stored with getInt, so "45" and
                        // 45 both store 45.
                        assetGradient.setDegrees(jsonObject.getInt("degrees"));
                    }
                    if (jsonObject.has("colors")) {
                        Log.v(TAG, "Gradient Asset: background Asset = " + assetGradient.getName() + ", colors = " + jsonObject.getString("colors"));
                        JSONArray rationArray2 = jsonObject.getJSONArray("colors");
                        List<String> colors = new ArrayList<>();
                        for (int iObject2 = 0; iObject2 < rationArray2.length(); iObject2++) {
                            // Colors are kept as the strings given, in array order, with no
                            // validation here.
                            colors.add(rationArray2.getString(iObject2));
                        }
                        assetGradient.setColors(colors);
                    }
                    if (jsonObject.has("borderRadius")) {
                        // For gradients, the "borderRadius" array is stored in full through
                        // setPositions, whatever its length, unlike the color branch below, which
                        // reads exactly four entries.
                        JSONArray rationArray3 = jsonObject.getJSONArray("borderRadius");
                        List<Integer> posititons = new ArrayList<>();
                        for (int iObject3 = 0; iObject3 < rationArray3.length(); iObject3++) {
                            posititons.add(Integer.valueOf(rationArray3.getInt(iObject3)));
                        }
                        assetGradient.setPositions(posititons);
                        Log.v(TAG, "Gradient Asset: background Asset = " + assetGradient.getName() + ", borderRadius = " + assetGradient.getPositions());
                    }
                    assets.add(assetGradient);
                } else if (jsonObject.getString("type").equalsIgnoreCase("color")) {
                    // Alpha is only read when "color" is present, so a color asset without "color"
                    // keeps neither a hex value nor an alpha from the JSON.
                    AssetColor assetColor = new AssetColor();
                    assetColor.setName(assetsJson.names().getString(i));
                    if (jsonObject.has("color")) {
                        Log.v(TAG, "Color Asset: background Asset = " + assetColor.getName() + ", color = " + jsonObject.getString("color"));
                        assetColor.setColorHex(jsonObject.getString("color"));
                        // Alpha defaults to "1" and is parsed with Float.valueOf; a non-numeric
                        // value throws NumberFormatException, which the JSONException catch does
                        // not handle, so it propagates out of parseAssets.
                        assetColor.setAlpha(Float.valueOf(jsonObject.optString("alpha", "1")));
                    }
                    if (jsonObject.has("borderRadius")) {
                        JSONArray rationArray4 = jsonObject.getJSONArray("borderRadius");
                        // For color assets, "borderRadius" is read as the four shadow values [x,
                        // y, spread, radius]; for example, [2, 3, 0, 5] sets shadowX 2, shadowY 3,
                        // spread 0 and radius 5.
                        assetColor.setShadowX(rationArray4.getInt(0));
                        assetColor.setShadowY(rationArray4.getInt(1));
                        assetColor.setShadowSpread(rationArray4.getInt(2));
                        assetColor.setShadowRadius(rationArray4.getInt(3));
                    }
                    if (jsonObject.has("width")) {
                        assetColor.setWidth(jsonObject.getInt("width"));
                    }
                    if (jsonObject.has("height")) {
                        assetColor.setHeight(jsonObject.getInt("height"));
                    }
                    assets.add(assetColor);
                } else if (jsonObject.getString("type").equalsIgnoreCase("fontFormat")) {
                    // The size and color are read only when "font" is present.
                    AssetFontFormat assetFontFormat = new AssetFontFormat();
                    assetFontFormat.setName(assetsJson.names().getString(i));
                    if (jsonObject.has("font")) {
                        Log.v(TAG, "Font Asset: background Asset = " + assetFontFormat.getName() + ", font = " + jsonObject.getString("font"));
                        assetFontFormat.setFontName(jsonObject.getString("font"));
                        // When "font" is given, "fontSize" is required: a missing key throws
                        // JSONException and aborts the parse, and a value like "12.5" makes
                        // Integer.valueOf throw NumberFormatException, which escapes the method.
                        assetFontFormat.setFontSize(Integer.valueOf(jsonObject.getString("fontSize")));
                        // Text color falls back to black when the asset gives none.
                        assetFontFormat.setColorHex(jsonObject.optString("color", "#000000"));
                    }
                    assets.add(assetFontFormat);
                } else if (jsonObject.getString("type").equalsIgnoreCase("languageNames")) {
                    if (jsonObject.has("map")) {
                        JSONObject map = jsonObject.getJSONObject("map");
                        // The whole "map" object is handed to the asset's constructor; unlike the
                        // other types, the asset is only created and added when "map" exists.
                        AssetLanguageNames assetLanguageNames = new AssetLanguageNames(map);
                        assetLanguageNames.setName(assetsJson.names().getString(i));
                        Log.v(TAG, "LanguageNames Asset = " + assetLanguageNames.getName() + ", map = " + jsonObject.getJSONObject("map"));
                        Log.v(TAG, "Language Names Asset: = " + assetLanguageNames.toString());
                        assets.add(assetLanguageNames);
                    }
                } else {
                    // Unknown types are logged and skipped, and parsing carries on with the next
                    // key.
                    Log.e(TAG, "Unrecognised asset type: " + jsonObject.getString("type"));
                }
            }
            return assets;
        } catch (JSONException e) {
            Log.exception(e);
            // Any JSONException discards assets already built, so callers must tell a null result
            // (malformed skin) apart from an empty list (no assets).
            return null;
        }
    }

    // Relative URLs are resolved against the skin's baseUrl.
    String getImageUrlScheme(String url) {
        // Any URL containing "http" anywhere is kept as is. Otherwise baseUrl is joined by plain
        // concatenation with no separator added: base "cdn/skin" and "a.png" give "cdn/skina.png".
        if (!url.contains("http") && !url.contains("https")) {
            return this.baseUrl.concat(url);
        }
        return url;
    }

    /**
     * Builds one widget per array element in order, recursing for nested "widgets". playerId and
     * loader are passed unchanged to every level. assets should be the list returned by
     * parseAssets, since all asset references in the widget JSON are names looked up in it.
     */
    ArrayList<Widget> parseWidgets(String playerId, String widgetsRaw, ArrayList<BaseAsset> assets, ImageLoader loader) {
        ArrayList<Widget> widgets = new ArrayList<>();
        try {
            // widgetsRaw must be a JSON array; an object or malformed text throws here and the
            // method returns null.
            JSONArray widgetsJson = new JSONArray(widgetsRaw);
            Log.v(TAG, "widget keys: " + widgetsJson.length());
            // Despite its text, this logs the widget count, not the number of assets.
            Log.v(TAG, "Asset keys: " + widgetsJson.length());
            for (int i = 0; i < widgetsJson.length(); i++) {
                Widget widget = null;
                JSONObject jsonObject = widgetsJson.getJSONObject(i);
                // Defaults to "widgets", which matches no branch, so an element without "type"
                // becomes a plain Widget through the final else, with an empty accessibility
                // label.
                String widgetTypeString = jsonObject.optString("type", "widgets");
                if (widgetTypeString.equalsIgnoreCase("widget")) {
                    widget = new Widget(this.mContext, loader);
                    // Plain widgets get delay "-1" when none is given, while autoHideWidget below
                    // defaults to "3"; both are passed on as strings.
                    widget.setWidgetAutohideDelay(jsonObject.optString("delay", "-1"));
                } else if (widgetTypeString.equalsIgnoreCase("autoHideWidget")) {
                    widget = new WidgetAutoHide(this.mContext, loader);
                    ((WidgetAutoHide) widget).setAutoHideDelay(jsonObject.optString("delay", "3"));
                } else if (widgetTypeString.equalsIgnoreCase("scrubBar")) {
                    widget = new WidgetScrubBar(this.mContext, loader);
                    // Label resolution order: the JSON "accessibilityLabel" if present, else the
                    // localized string resource, else the English literal when the context or its
                    // resources are null or the resource is empty. The same pattern is used for
                    // every labelled widget below.
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.scrub_bar_accessibility_label).isEmpty() ? "Scrub Bar" : this.mContext.getResources().getString(R.string.scrub_bar_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("hyperlinkbutton")) {
                    widget = new WidgetHyperlinkButton(this.mContext, loader);
                    // The hyperlink URL is passed as given and not resolved against baseUrl; a
                    // missing "url" gives an empty string.
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.hyper_link_accessibility_label).isEmpty() ? "Hyperlink" : this.mContext.getResources().getString(R.string.hyper_link_accessibility_label)));
                    ((WidgetHyperlinkButton) widget).setUrl(jsonObject.optString("url"));
                } else if (widgetTypeString.equalsIgnoreCase("playButton")) {
                    widget = new WidgetPlayButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.play_accessibility_label).isEmpty() ? "Play" : this.mContext.getResources().getString(R.string.play_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("pauseButton")) {
                    widget = new WidgetPauseButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.pause_accessibility_label).isEmpty() ? "Pause" : this.mContext.getResources().getString(R.string.pause_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("nextButton")) {
                    widget = new WidgetNextButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.next_accessibility_label).isEmpty() ? "Next" : this.mContext.getResources().getString(R.string.next_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("previousButton")) {
                    widget = new WidgetPreviousButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.previous_accessibility_label).isEmpty() ? "Previous" : this.mContext.getResources().getString(R.string.previous_accessibility_label)));
                } else if (widgetTypeString.equals("stopButton")) {
                    // Matched with equals, unlike most types, so only the exact spelling
                    // "stopButton" reaches this branch; other casings fall through to the generic
                    // Widget.
                    widget = new WidgetStopButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.stop_accessibility_label).isEmpty() ? "Stop" : this.mContext.getResources().getString(R.string.stop_accessibility_label)));
                } else if (widgetTypeString.equals("skipAdvertisementButton")) {
                    // Also matched case-sensitively; "SkipAdvertisementButton" would fall through
                    // to the generic Widget.
                    widget = new WidgetSkipAdvertisementButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.skip_ad_accessibility_label).isEmpty() ? "Skip Advertisement" : this.mContext.getResources().getString(R.string.skip_ad_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("fullScreenEnterButton")) {
                    widget = new WidgetFullscreenEnterButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.enter_fullscreen_accessibility_label).isEmpty() ? "Enter FullScreen" : this.mContext.getResources().getString(R.string.enter_fullscreen_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("fullScreenExitButton")) {
                    widget = new WidgetFullscreenExitButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.exit_fullscreen_accessibility_label).isEmpty() ? "Exit FullScreen" : this.mContext.getResources().getString(R.string.exit_fullscreen_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("currentTimeLabel")) {
                    // The looked-up asset is cast to AssetFontFormat; if findAsset returns an
                    // asset of another type, the cast throws ClassCastException, which the
                    // JSONException catch does not handle. The same applies to the other label
                    // widgets below.
                    widget = new WidgetCurrentTimeLabel(this.mContext, loader);
                    ((WidgetCurrentTimeLabel) widget).setFontAsset((AssetFontFormat) SkinManager.findAsset(jsonObject.optString("fontAsset"), assets));
                } else if (widgetTypeString.equalsIgnoreCase("remainingTimeLabel")) {
                    widget = new WidgetRemainingTimeLabel(this.mContext, loader);
                    ((WidgetRemainingTimeLabel) widget).setFontAsset((AssetFontFormat) SkinManager.findAsset(jsonObject.optString("fontAsset"), assets));
                } else if (widgetTypeString.equalsIgnoreCase("label")) {
                    widget = new LabelWidget(this.mContext, loader);
                    ((LabelWidget) widget).setText(jsonObject.optString("text"));
                    ((LabelWidget) widget).setFontAsset((AssetFontFormat) SkinManager.findAsset(jsonObject.optString("fontAsset"), assets));
                } else if (widgetTypeString.equalsIgnoreCase("durationLabel")) {
                    widget = new WidgetDurationLabel(this.mContext, loader);
                    ((WidgetDurationLabel) widget).setFontAsset((AssetFontFormat) SkinManager.findAsset(jsonObject.optString("fontAsset"), assets));
                } else if (widgetTypeString.equalsIgnoreCase("soundIndicator")) {
                    // Each name in "levels" is looked up in order, so the level list keeps the
                    // JSON order; without "levels", no level assets are set.
                    widget = new SoundIndicatorAssetProvider(this.mContext, loader);
                    if (jsonObject.has("levels")) {
                        ArrayList<BaseAsset> levelAssets = new ArrayList<>();
                        JSONArray levelsArray = jsonObject.getJSONArray("levels");
                        for (int x = 0; x < levelsArray.length(); x++) {
                            levelAssets.add(SkinManager.findAsset(levelsArray.getString(x), assets));
                        }
                        ((SoundIndicatorAssetProvider) widget).setLevelAssets(levelAssets);
                    }
                } else if (widgetTypeString.equalsIgnoreCase("volumeBar")) {
                    // Only the accessibility label is set here; its track, progress and thumb come
                    // from the WidgetScrubbable step below if the class implements that type.
                    widget = new WidgetVolumeBar(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.volume_bar_accessibility_label).isEmpty() ? "Volume Bar" : this.mContext.getResources().getString(R.string.volume_bar_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("SubtitleButton")) {
                    // Besides the label, this branch reads a language-names asset by name and a
                    // title and an "off" label, each with the same JSON, resource, literal
                    // fallback.
                    widget = new WidgetSubtitleButton(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.subtitle_accessibility_label).isEmpty() ? "Subtitle" : this.mContext.getResources().getString(R.string.subtitle_accessibility_label)));
                    ((WidgetSubtitleButton) widget).setLanguageAsset((AssetLanguageNames) SkinManager.findAsset(jsonObject.optString("languageNamesAsset"), assets));
                    ((WidgetSubtitleButton) widget).setTitle(jsonObject.optString("title", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.subtitle_title).isEmpty() ? "Subtitle" : this.mContext.getResources().getString(R.string.subtitle_title)));
                    ((WidgetSubtitleButton) widget).setOffLabel(jsonObject.optString("offLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.subtitle_off_label).isEmpty() ? "Off" : this.mContext.getResources().getString(R.string.subtitle_off_label)));
                } else if (widgetTypeString.equalsIgnoreCase("SoundtrackButton")) {
                    // Like the subtitle button but without an "off" label; the title falls back to
                    // the soundtrack title resource.
                    widget = new SoundtrackButtonWidget(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.soundtrack_accessibility_label).isEmpty() ? "Soundtracks" : this.mContext.getResources().getString(R.string.soundtrack_accessibility_label)));
                    ((SoundtrackButtonWidget) widget).setLanguageAsset((AssetLanguageNames) SkinManager.findAsset(jsonObject.optString("languageNamesAsset"), assets));
                    ((SoundtrackButtonWidget) widget).setTitle(jsonObject.optString("title", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.soundtrack_title).isEmpty() ? "Soundtracks" : this.mContext.getResources().getString(R.string.soundtrack_title)));
                } else if (widgetTypeString.equalsIgnoreCase("SoundtrackSubtitleButton")) {
                    // This branch reads the most keys: "closeOnSelect" (default "false", passed as
                    // a string to setEnabled), a language-names asset, a title, two header labels
                    // and an "off" label.
                    widget = new WidgetSoundtrackSubtitleButton(this.mContext, loader);
                    // The two header labels and the off label that follow use the same fallback
                    // order as this accessibility label.
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.audio_subtitle_accessibility_label).isEmpty() ? "Audio & Subtitles" : this.mContext.getResources().getString(R.string.audio_subtitle_accessibility_label)));
                    ((WidgetSoundtrackSubtitleButton) widget).setEnabled(jsonObject.optString("closeOnSelect", "false"));
                    ((WidgetSoundtrackSubtitleButton) widget).setLanguageAsset((AssetLanguageNames) SkinManager.findAsset(jsonObject.optString("languageNamesAsset"), assets));
                    ((WidgetSoundtrackSubtitleButton) widget).setTitle(jsonObject.optString("title", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.audio_subtitle_title).isEmpty() ? "Audio & Subtitles" : this.mContext.getResources().getString(R.string.audio_subtitle_title)));
                    ((WidgetSoundtrackSubtitleButton) widget).setOnLabel(jsonObject.optString("audioHeaderLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.audio_header_label).isEmpty() ? "Audio" : this.mContext.getResources().getString(R.string.audio_header_label)));
                    ((WidgetSoundtrackSubtitleButton) widget).setAudioLabel(jsonObject.optString("subtitleHeaderLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.subtitle_header_label).isEmpty() ? "Subtitle & CC" : this.mContext.getResources().getString(R.string.subtitle_header_label)));
                    ((WidgetSoundtrackSubtitleButton) widget).setOffLabel(jsonObject.optString("offLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.subtitle_off_label).isEmpty() ? "Off" : this.mContext.getResources().getString(R.string.subtitle_off_label)));
                } else if (widgetTypeString.equalsIgnoreCase("bufferingOverlay")) {
                    // Both values are read with optString, so missing keys pass empty strings
                    // rather than null.
                    widget = new WidgetBufferingOverlay(this.mContext, loader);
                    ((WidgetBufferingOverlay) widget).setText(jsonObject.optString("fadeSteps"));
                    ((WidgetBufferingOverlay) widget).setSubText(jsonObject.optString("index"));
                } else if (widgetTypeString.equalsIgnoreCase("playButtonOverlay")) {
                    // Uses the play accessibility label resource, the same one as playButton.
                    widget = new WidgetPlayButtonOverlay(this.mContext, loader);
                    ((WidgetPlayButtonOverlay) widget).setSubText(jsonObject.optString("index"));
                    ((WidgetPlayButtonOverlay) widget).setText(jsonObject.optString("fadeSteps"));
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.play_accessibility_label).isEmpty() ? "Play" : this.mContext.getResources().getString(R.string.play_accessibility_label)));
                } else if (widgetTypeString.equalsIgnoreCase("passengerAnnouncementOverlay")) {
                    // The constructor registers "passengerAnnouncementOverlay" in widgetNames;
                    // only the label is configured here.
                    widget = new WidgetPaOverlay(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", this.mContext == null || this.mContext.getResources() == null || this.mContext.getResources().getString(R.string.pa_accessibility_label).isEmpty() ? "Passenger Announcement" : this.mContext.getResources().getString(R.string.pa_accessibility_label)));
                } else {
                    // Fallback for unknown or missing types: the element still yields a widget, so
                    // nested children and layout below are applied to it.
                    widget = new Widget(this.mContext, loader);
                    widget.setAccessibilityLabel(jsonObject.optString("accessibilityLabel", ""));
                }
                // The alignment is applied only to widgets whose class is a WidgetFont; a missing
                // "align" gives an empty string.
                if (widget instanceof WidgetFont) {
                    ((WidgetFont) widget).setAlign(jsonObject.optString("align"));
                }
                // Wrapped separately so a bad "states" entry, such as a non-object value or a
                // failed lookup, is logged and the widget is still built; unlike the scrubber
                // block below, it does not abort the whole parse.
                try {
                    if (jsonObject.has("states")) {
                        // States on a widget that is not a WidgetClickable are ignored silently.
                        if (widget instanceof WidgetClickable) {
                            JSONObject states = jsonObject.getJSONObject("states");
                            if (states.has("disabledAsset")) {
                                ((WidgetClickable) widget).getClickStates().setDisabledAsset(SkinManager.findAsset(states.getString("disabledAsset"), assets));
                            }
                            if (states.has("downAsset")) {
                                ((WidgetClickable) widget).getClickStates().setDownAsset(SkinManager.findAsset(states.getString("downAsset"), assets));
                            }
                            if (states.has("upAsset")) {
                                ((WidgetClickable) widget).getClickStates().setUpAsset(SkinManager.findAsset(states.getString("upAsset"), assets));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                // Outside the inner try, so a non-object "scrubber" throws JSONException here and
                // makes this level of parseWidgets return null.
                if (widget instanceof WidgetScrubbable) {
                    if (jsonObject.has("progressAsset")) {
                        ((WidgetScrubbable) widget).setProgressAsset(SkinManager.findAsset(jsonObject.optString("progressAsset"), assets));
                    }
                    if (jsonObject.has("scrubber")) {
                        JSONObject scrubber = jsonObject.getJSONObject("scrubber");
                        if (scrubber.has("disabledAsset")) {
                            ((WidgetScrubbable) widget).getThumbHelper().setDisabledAsset(SkinManager.findAsset(scrubber.getString("disabledAsset"), assets));
                        }
                        if (scrubber.has("downAsset")) {
                            ((WidgetScrubbable) widget).getThumbHelper().setDownAsset(SkinManager.findAsset(scrubber.getString("downAsset"), assets));
                        }
                        if (scrubber.has("upAsset")) {
                            ((WidgetScrubbable) widget).getThumbHelper().setUpAsset(SkinManager.findAsset(scrubber.getString("upAsset"), assets));
                        }
                        // Thumb height and width are passed as strings, unconverted.
                        if (scrubber.has("height")) {
                            ((WidgetScrubbable) widget).getThumbHelper().setHeight(scrubber.optString("height"));
                        }
                        if (scrubber.has("width")) {
                            ((WidgetScrubbable) widget).getThumbHelper().setWidth(scrubber.optString("width"));
                        }
                    }
                    if (jsonObject.has("trackAsset")) {
                        ((WidgetScrubbable) widget).setTrackAsset(SkinManager.findAsset(jsonObject.optString("trackAsset"), assets));
                    }
                    if (jsonObject.has("trackHeight")) {
                        ((WidgetScrubbable) widget).setTrackHeight(jsonObject.optString("trackHeight"));
                    }
                }
                // Children are parsed first and attached before the parent's layout is set and
                // generate is called. A JSONException inside the nested call is caught there, so
                // setWidgets receives null for that child list and parsing of this level
                // continues.
                if (jsonObject.has("widgets")) {
                    widget.setWidgets(parseWidgets(playerId, jsonObject.getJSONArray("widgets").toString(), assets, loader));
                }
                // Every widget, nested ones included, gets the same playerId.
                widget.setPlayerId(playerId);
                widget.setId(jsonObject.optString("id"));
                // Sizes and edges default to "-1" and percentages to "0". For example,
                // {"top":"10"} gives top "10", left, right and bottom "-1", height and width "-1",
                // and percentHeight and percentWidth "0".
                widget.setHeight(jsonObject.optString("height", String.valueOf(-1)));
                widget.setPercentHeight(jsonObject.optString("percentHeight", "0"));
                widget.setWidth(jsonObject.optString("width", String.valueOf(-1)));
                widget.setPercentWidth(jsonObject.optString("percentWidth", "0"));
                widget.setTop(jsonObject.optString("top", "-1"));
                widget.setLeft(jsonObject.optString("left", "-1"));
                widget.setRight(jsonObject.optString("right", "-1"));
                widget.setBottom(jsonObject.optString("bottom", "-1"));
                // Set for every widget type, after any type-specific assets, using the same name
                // lookup as the other asset references.
                widget.setBackgroundAsset(SkinManager.findAsset(jsonObject.optString("backgroundAsset"), assets));
                // Paddings default to "0", not "-1" like the edges above.
                widget.setPaddingBottom(jsonObject.optString("paddingBottom", "0"));
                widget.setPaddingLeft(jsonObject.optString("paddingLeft", "0"));
                widget.setPaddingRight(jsonObject.optString("paddingRight", "0"));
                widget.setPaddingTop(jsonObject.optString("paddingTop", "0"));
                // Alignments have no default, so a missing key gives an empty string.
                widget.setVerticalAlign(jsonObject.optString("verticalAlign"));
                widget.setHorizontalAlign(jsonObject.optString("horizontalAlign"));
                // Called only after every property, child list and the player id have been set,
                // and before the widget is added to the result list.
                widget.generate();
                widgets.add(widget);
            }
            return widgets;
        } catch (JSONException e2) {
            Log.exception(e2);
            // A JSON error at this level discards the widgets already built here; for a nested
            // call, the parent receives this null through setWidgets.
            return null;
        }
    }
}
