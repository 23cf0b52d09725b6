/*
 * Describes one video by URL, optional pixel width and height, and a type code, built either from
 * strings or from a JSON object; its type constants have the same values as the image type codes.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONObject;

/**
 * Holds a video's URL, size and type.
 */
public class VideoInfo {
	
	public static final int IMAGE_TYPE_SYNOPSIS = 1;
	public static final int IMAGE_TYPE_POSTER = 2;
	
    private String url;
    private Integer width;
    private Integer height;
    /**
     * Defaults to IMAGE_TYPE_SYNOPSIS, which only the JSON constructor keeps, since the string
     * constructor overwrites it.
     */
    private int type = IMAGE_TYPE_SYNOPSIS;
    
    public VideoInfo(String url, String width, String height, int type) {
        this.url = url;
        // One try covers both parses, so a bad width skips the height and both stay null.
        try {
            if(width != null && !width.isEmpty()) {
                this.width = Integer.valueOf(width);
            }
            if(height != null && !height.isEmpty()) {
                this.height = Integer.valueOf(height);
            }
        } catch(NumberFormatException ex) {
            Log.exception(ex);
        }
        this.type = type;
    }
    
    public VideoInfo(JSONObject jsonObject) {
        try {
            String jsonTemp = jsonObject.optString("height");
            if(jsonTemp != null && !jsonTemp.isEmpty()) {
                this.height = Integer.valueOf(jsonTemp);
            }
            jsonTemp = jsonObject.optString("width");
            if(jsonTemp != null && !jsonTemp.isEmpty()) {
                this.width = Integer.valueOf(jsonTemp);
            }
        } catch(NumberFormatException ex) {
            Log.exception(ex);
        }
        // Only the src key is read, with no url fallback; a missing src gives an empty string
        // rather than null.
        this.url = jsonObject.optString("src");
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
