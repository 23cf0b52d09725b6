/*
 * Holds a gradient description (color strings, a direction keyword, degrees, ratios and positions)
 * and turns it into values for Android's GradientDrawable: getDirection yields a gradient type and
 * getParsedColors yields packed ARGB ints. The setters fill the fields one at a time, while equals
 * and hashCode compare colors, direction, degrees and ratios but leave positions out.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

class AssetGradient extends BaseAsset {

    private List<String> colors;
    private String direction;
    private int degrees;
    private List<Integer> ratios;
    private List<Integer> positions;

    public void setRatios(List<Integer> ratios){
        this.ratios = ratios;
    }

    /**
     * Matching ignores case. Only "oval" gives RADIAL_GRADIENT; "linear", "rectangle" and any
     * other keyword give LINEAR_GRADIENT, and degrees is not read here.
     */
    public int getDirection(){
        if (direction.equalsIgnoreCase("linear")){
            return GradientDrawable.LINEAR_GRADIENT;
        }
        else if (direction.equalsIgnoreCase("oval")){
            return GradientDrawable.RADIAL_GRADIENT;
        }
        else if (direction.equalsIgnoreCase("rectangle")){
            return GradientDrawable.LINEAR_GRADIENT;
        }
        return GradientDrawable.LINEAR_GRADIENT;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    /**
     * Builds a new list on each call, in the same order as colors. Color.parseColor takes forms
     * such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" becomes 0xFFFF0000, and it throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public List<Integer> getParsedColors() {
        List <Integer> parsedColors = new ArrayList<>();
        for (String color: colors){
            parsedColors.add(Color.parseColor(color));
        }
        return parsedColors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    public void setPositions(List<Integer> positions) {
        this.positions = positions;
    }

    @Override
    public String toString() {
        return "AssetGradient: Colors: "+colors+", direction: "+direction
                +", degrees="+degrees+", ratios= "+ratios;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AssetGradient)) {
            return false;
        }
        if (o == this) {
            return true;
        }

        AssetGradient gradient = (AssetGradient) o;
        // Ratios are compared when this object has them; with null ratios here, the other gradient
        // must have null ratios as well. positions never takes part.
        if(ratios!=null){
            if(!(colors.equals(gradient.colors)
                    && direction.equals(gradient.direction) && degrees == gradient.degrees
                    && ratios.equals(gradient.ratios)))
                return false;
        }
        else{
            if(!(colors.equals(gradient.colors)
                    && direction.equals(gradient.direction) && degrees == gradient.degrees
                    && gradient.ratios == null))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal gradients hash alike. With degrees
        // 90 the running value is 90 after the first step, then 37*90 plus the direction hash;
        // ratios are skipped when null.
        int result = 0;
        result = 37 * result + (int) degrees;
        result = 37 * result + direction.hashCode();
        if(ratios!=null)
            result = 37 * result + ratios.hashCode();
        result = 37 * result + colors.hashCode();
        return result;
    }
}
