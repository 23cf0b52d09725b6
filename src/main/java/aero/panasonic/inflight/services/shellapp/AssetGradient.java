package aero.panasonic.inflight.services.shellapp;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a gradient object and contains information about the 
 * <ul>
 * <li>colors</li>
 * <li>color ratios</li>
 * <li>direction</li>
 * </ul>
 * 
 */
class AssetGradient extends BaseAsset {
    private String direction;
    private List<Integer> colors;
    private int degrees;
    private List<Integer> ratios;
    private List<String> colorStrings;
    
   /**
     * @param ratios the ratios to set
     */
    public void setRatios(List<Integer> ratios) {
        this.ratios = ratios;
    }

   /**
     * This method returns the direction of gradient. 0 for linear and 1 for radial
     * gradient types
     * 
     * @return the gradient type for the direction
     */
    public int getDirection() {
        // Direction must be set first, because null throws NullPointerException. Matching ignores
        // case. The result is 0 for linear, rectangle and unknown names, and 1 only for oval.
        if (direction.equalsIgnoreCase("linear")) {
            return GradientDrawable.LINEAR_GRADIENT;
        } else if (direction.equalsIgnoreCase("oval")) {
            return GradientDrawable.RADIAL_GRADIENT;
        } else if (direction.equalsIgnoreCase("rectangle")) {
            return GradientDrawable.RECTANGLE;
        }
        return GradientDrawable.LINEAR_GRADIENT;
    }
    
    /**
     * @param dir direction value
     */
    public void setDirection(String dir) {
        direction = dir;
    } 

    /**
     * @param value gradient degrees
     */
    public void setDegrees(int value) {
        degrees = value;
    }
    
    public List<Integer> getColorValues() {
        List<Integer> list = new ArrayList<Integer>();
        // A new list is built on each call. A null colorStrings throws, and a malformed color
        // throws IllegalArgumentException out of this method.
        for (String color : colorStrings) {
            list.add(Color.parseColor(color));
        }
        return list;
    }
    
    public void setColorStrings(List<String> colors) {
        colorStrings = colors;
    }

    /**
     * @return the colors
     */
    public List<Integer> getColors() {
        // This list is set separately and is not derived from colorStrings.
        return colors;
    }

    /**
     * @param colors the colors to set
     */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
    
    @Override
    public String toString() {
        return "AssetGradient: Colors: " + colorStrings + ", direction: " + direction + ", degrees=" + degrees
                + ", ratios= " + ratios;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AssetGradient))
            return false;
        if (obj == this)
            return true;
        AssetGradient asset = (AssetGradient) obj;
        // Ratios are compared only when this instance has them. Without ratios, the other
        // instance's ratios are not checked.
        if(ratios!=null){
            return colorStrings.equals(asset.colorStrings)
                    && direction.equals(asset.direction)
                    && degrees == asset.degrees
                    && ratios.equals(asset.ratios);
        }
        return colorStrings.equals(asset.colorStrings)
                && direction.equals(asset.direction)
                && degrees == asset.degrees;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 37 * result + degrees;
        result = 37 * result + direction.hashCode();
        // Ratios enter the hash under the same condition as in equals.
        if(ratios!=null){
            result = 37 * result + ratios.hashCode();
        }
        // direction must also be non-null here.
        return 37 * result + colorStrings.hashCode(); // needs to throw NPE if null
    }
    
}
