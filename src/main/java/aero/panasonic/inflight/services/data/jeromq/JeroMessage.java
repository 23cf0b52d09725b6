/*
 * Pairs a Channel with a string message; both are set in the constructor and only read afterwards.
 */
package aero.panasonic.inflight.services.data.jeromq;

import java.io.Serializable;

public class JeroMessage implements Serializable {

    private String mMessage;
    private Channel mChannel;

    public JeroMessage(Channel channel, String message) {
        this.mChannel = channel;
        this.mMessage = message;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public String getMessage() {
        return mMessage;
    }
}
