/*
 * Holds the filter settings shared by image requests: requested fields, language and flight
 * identifier attributes. They are set through setters before a request is sent, then packed into a
 * MetadataFilterParcelable by toParcelable.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;

abstract class FilterBase {

    private String mRequestedFields;
    private String mLanguageCode;
    protected FlightIdentifierAttrs flightIdentifierAttrs = null;

    /**
     * The base packing copies only the requested fields and language; a subclass that overrides it
     * chooses its own fields, and a field never set goes out as null.
     */
    protected MetadataFilterParcelable toParcelable() {
        MetadataFilterParcelable filterParcelable = new MetadataFilterParcelable();
        filterParcelable.setRequestedFields(mRequestedFields);
        filterParcelable.setLang(mLanguageCode);
        return filterParcelable;
    }

    public void setFlightIdentifierAttris(FlightIdentifierAttrs flightIdentifierAttrs) {
        this.flightIdentifierAttrs = flightIdentifierAttrs;
    }

    public void setLanguage(String lang) {
        this.mLanguageCode = lang;
    }

    public String getRequestedFields() {
        return this.mRequestedFields;
    }

    public void setRequestedFields(String mRequestedFields) {
        this.mRequestedFields = mRequestedFields;
    }

}
