/*
 * Describes one image by URL, optional pixel width and height, and a type code, built either from
 * strings or from a JSON object; width and height stay null when absent or unparsable.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONObject;

/**
 * Holds an image's URL, size and type.
 */
public class ImageInfo {

    public static final int IMAGE_TYPE_SYNOPSIS = 1;
    public static final int IMAGE_TYPE_POSTER = 2;
    
    private String url;
    private Integer width;
    private Integer height;
    private int type;
    
    public ImageInfo(String url, String width, String height, int type) {
        this.type = IMAGE_TYPE_SYNOPSIS;
        this.url = url;
        // Width and height share one try, so a bad width such as "12px" throws before the height
        // is read, leaving both null.
        try {
            if (width != null && !width.isEmpty()) {
                this.width = Integer.valueOf(width);
            }
            if (height != null && !height.isEmpty()) {
                this.height = Integer.valueOf(height);
            }
        } catch (NumberFormatException ex) {
            Log.exception(ex);
        }
        this.type = type;
    }
    
    public ImageInfo(JSONObject jsonObject) {
        this.type = IMAGE_TYPE_SYNOPSIS;
        // Height is parsed before width here, so a bad height leaves width null; no type is read
        // from the JSON, so it remains IMAGE_TYPE_SYNOPSIS.
        try {
            String jsonTemp = jsonObject.optString("height");
            if (jsonTemp != null && !jsonTemp.isEmpty()) {
                this.height = Integer.valueOf(jsonTemp);
            }
            jsonTemp = jsonObject.optString("width");
            if (jsonTemp != null && !jsonTemp.isEmpty()) {
                this.width = Integer.valueOf(jsonTemp);
            }
        } catch (NumberFormatException ex) {
            Log.exception(ex);
        }
        // url can be given as src or as url.
        this.url = jsonObject.optString("src");
        // optString gives an empty string for a missing key, which triggers the fallback; if both
        // keys are missing the URL ends up empty, not null.
        if (url == null || url.isEmpty()) {
            this.url = jsonObject.optString("url");
        }
    }
    
    public Integer getWidth() {
        return width;
    }
    
    public Integer getHeight() {
        return height;
    }
    
    public String getUrl() {
        return url;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
}
