package aero.panasonic.inflight.services.shellapp;

/**
 * Base for slider-style widgets: progress and track assets plus a scrubber thumb with its own
 * states and size.
 */
abstract class WidgetScrubbable extends Widget {

    private BaseAsset progressAsset;

    private BaseAsset trackAsset;

    private Scrubber scrubber;

    /**
     * Kept as the raw string; nothing here parses or checks it.
     */
    private String trackHeight;

    /**
     * To get the contain Scrubber object.
     * 
     * @return the Scrubber object.
     */
    public Scrubber getScrubber() {
        // Created lazily so callers can configure it without a null check. It is never replaced
        // once created.
        if (scrubber == null) {
            scrubber = new Scrubber();
        }
        return scrubber;
    }

    /**
     * To get the progress asset.
     * 
     * @return the progress asset.
     */
    public BaseAsset getProgressAsset() {
        return progressAsset;
    }

    /**
     * To set the progress asset.
     * 
     * @param progressAsset .
     */
    public void setProgressAsset(BaseAsset progressAsset) {
        this.progressAsset = progressAsset;
    }

    /**
     * @return the trackAsset
     */
    public BaseAsset getTrackAsset() {
        return trackAsset;
    }

    /**
     * @param trackAsset the trackAsset to set
     */
    public void setTrackAsset(BaseAsset trackAsset) {
        this.trackAsset = trackAsset;
    }

    /**
     *  To get the track height.
     * @return the trackHeight
     */
    public String getTrackHeight() {
        return trackHeight;
    }

    /**
     *  To set the track height.
     * @param trackHeight the trackHeight to set
     */
    public void setTrackHeight(String trackHeight) {
        this.trackHeight = trackHeight;
    }

    /**
     * Scrubber used to contain 3 different status of Scrubber bubble item.
     */
    public static class Scrubber {
        private BaseAsset downAsset;

        private BaseAsset upAsset;

        private BaseAsset disabledAsset;

        /**
         * Height and width are stored as raw strings with no parsing or checking.
         */
        private String height;

        private String width;

        /**
         * To get the disabled asset.
         * 
         * @return the disabled asset.
         */
        public BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        /**
         * To set the disabled asset.
         * 
         * @param disabledAsset .
         */
        public void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
        }

        /**
         * To get the down asset.
         * 
         * @return the down asset.
         */
        public BaseAsset getDownAsset() {
            return downAsset;
        }

        /**
         * To set the down asset.
         * 
         * @param downAsset .
         */
        public void setDownAsset(BaseAsset downAsset) {
            this.downAsset = downAsset;
        }

        /**
         * To get the height.
         * 
         * @return the Height.
         */
        public String getHeight() {
            return height;
        }

        /**
         * To set the height.
         * 
         * @param height .
         */
        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * To get the up asset. 
         * 
         * @return the up asset.
         */
        public BaseAsset getUpAsset() {
            return upAsset;
        }

        /**
         * To set the up asset.
         * 
         * @param upAsset .
         */
        public void setUpAsset(BaseAsset upAsset) {
            this.upAsset = upAsset;
        }

        /**
         * @return width
         */
        public String getWidth() {
            return width;
        }

        /**
         * @param width width
         */
        public void setWidth(String width) {
            this.width = width;
        }
    }
}
