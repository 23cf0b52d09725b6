/*
 * Image-specific filter that keeps the media URI of one image and packs it, with the inherited
 * flight identifier attributes, into a MetadataFilterParcelable for the data service.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;

final class ImageFilter extends FilterBase {

    private String mediaUri;

    /**
     * @inheritDoc
     */
    @Override
    protected final MetadataFilterParcelable toParcelable() {
        // Starts from a new parcelable instead of the base result, so only these two fields are
        // filled.
        MetadataFilterParcelable parcelable = new MetadataFilterParcelable();
        parcelable.setFlightIdentifierAttrs(this.flightIdentifierAttrs);
        parcelable.setMediaUri(mediaUri);
        return parcelable;
    }

    public final String getMediaUri() {
        return this.mediaUri;
    }

    public final void setImageUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }
}
