/*
 * Plain stand-in for Runtime of the outside DRM library com.quasaza.wasabi (a native library that
 * cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi;

public final class Runtime {

    public enum Property {
        TLS_VERSION_MINOR_LOW,
        TLS_VERSION_MINOR_HIGH
    }

    private Runtime() {}

    public static synchronized void initialize(String dir) throws ErrorCodeException {
    }

    public static synchronized void setProperty(Property property, int value) throws ErrorCodeException {
    }
}
