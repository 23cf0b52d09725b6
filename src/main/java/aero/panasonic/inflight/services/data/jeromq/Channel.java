/*
 * Normalises a channel name by adding the "INFLIGHT_SDK_CHANNEL_" prefix unless the given name
 * already has it and something after it. Equality and hashing use only the resulting name. For
 * example, "abc" becomes "INFLIGHT_SDK_CHANNEL_abc", and so does "INFLIGHT_SDK_CHANNEL_abc".
 */
package aero.panasonic.inflight.services.data.jeromq;

import android.text.TextUtils;

public class Channel {

    private String name;

    /**
     * create a channel object
     */
    public Channel(String channel) {
        if (isChannel(channel)) {
            this.name = channel;
        } else {
            this.name = "INFLIGHT_SDK_CHANNEL_" + channel;
        }
    }

    /**
     *  Get the channel name
     *
     * @return String
     */
    public String getChannelName() {
        return name;
    }

    /**
     * check is a channel
     * @param target
     * @return boolean
     */
    public static boolean isChannel(String target) {
        // The bare prefix with nothing after it fails this test, so the constructor prefixes it a
        // second time.
        if (target.startsWith("INFLIGHT_SDK_CHANNEL_")
                && target.length() > "INFLIGHT_SDK_CHANNEL_".length()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Channel) {
            return android.text.TextUtils.equals(((Channel)other).name, this.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }
}
