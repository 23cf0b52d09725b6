/*
 * Plain stand-in for Engine of the outside DRM library com.quasaza.wasabi (a native library that
 * cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi.drm;

import com.quasaza.wasabi.ErrorCodeException;

public class Engine {

    public Engine() throws ErrorCodeException {
    }

    /**
     * Answers as a device that has never been personalised.
     */
    public boolean isPersonalized() throws ErrorCodeException {
        return false;
    }

    /**
     * Personalisation needs the native library, so it always fails.
     */
    public void personalize(String token) throws ErrorCodeException {
        throw new ErrorCodeException(ErrorCodeException.FAILURE);
    }

    public void destroy() {
    }
}
