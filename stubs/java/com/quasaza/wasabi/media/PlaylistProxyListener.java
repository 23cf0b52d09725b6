/*
 * Plain stand-in for PlaylistProxyListener of the outside DRM library com.quasaza.wasabi (a native
 * library that cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi.media;

public interface PlaylistProxyListener {
}
