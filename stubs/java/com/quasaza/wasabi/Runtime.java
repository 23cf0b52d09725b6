/*
 * Plain stand-in for Runtime of the outside DRM library com.quasaza.wasabi (a native library that
 * cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi;

import java.util.EnumMap;
import java.util.Map;

public final class Runtime {

    public enum Property {
        TLS_VERSION_MINOR_LOW,
        TLS_VERSION_MINOR_HIGH
    }

    private static String dataDir;
    private static final Map<Property, Integer> properties = new EnumMap<>(Property.class);

    private Runtime() {}

    public static synchronized void initialize(String dir) throws ErrorCodeException {
        dataDir = dir;
    }

    public static synchronized void setProperty(Property property, int value) throws ErrorCodeException {
        properties.put(property, value);
    }
}
