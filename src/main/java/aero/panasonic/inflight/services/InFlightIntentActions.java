package aero.panasonic.inflight.services;

/**
 * This Enum represents the various Intent Actions Values.
 * <p/>
 * 
 * 
 */
public enum InFlightIntentActions {

    /**
     * Media Player Event Intent Action. All the media player related events can
     * be registered. Some of the events will be received only when playing a
     * media. <br>
     * 
     * Refer {@link InFlightAPIConstants#ACTION_MEDIAPLAYER_EVENT} for details
     * about the various Extra Keys for this Intent Action. <br/>
     * Refer to the Methods of MediaPlayerListener for more information related
     * to events emitted by Media Player Service and Extras added into the
     * Bundle for the Intent Action. <br>
     * <p>
     * <b>For Generated JSON Data :</b> <br/>
     * Refer to JSON Object Definition of each Method
     * <p>
     * {@code
     * getCurrentTime {@link InFlightServices#MEDIA_PLAYER_V1_SERVICE}}
     * <p>
     * 
     */
    ACTION_MEDIAPLAYER_EVENT(InFlightAPIConstants.ACTION_MEDIAPLAYER_EVENT),

    /**
     * System Event Intent Action. All system related events like System State,
     * Decompression state, Weight on Wheel State, CMI sync state , Portal
     * Version can be registered for. Some of the data will be only
     * populated(non null) when used in Real Environment. System event listener
     * will be triggered initially when registered for getting the system data
     * but reported data can be null when seat isn't streaming data. <br>
     * <p>
     * Refer {@link InFlightAPIConstants#ACTION_SYSTEM_EVENT} for details about
     * the various Extra Keys for this Intent Action. <br/>
     * Refer to the Methods of {@link SystemListener} for more information
     * related to events emitted by System Service and Extras added into the
     * Bundle for the Intent Action.
     * <p>
     * <b>For Generated JSON Data :</b> <br/>
     * Refer to JSON Object Definition of each Method{@link InFlightServices#SYSTEM_V1_SERVICE}
     * 
     */
    ACTION_SYSTEM_EVENT(InFlightAPIConstants.ACTION_SYSTEM_EVENT),

    /**
     * ShellApp Event Intent Action. The Shell App Event Action representing
     * ShellApp events. Registering this Action as IntentFilter or Constructing
     * Intent will help to know about Portal Notification Message Event.
     * 
     * Refer {@link InFlightAPIConstants#ACTION_SHELLAPP_EVENT} for details about
     * the various Extra Keys for this Intent Action.
     * <p>
     * <b>For Generated JSON Data :</b> <br/>
     * Refer to JSON Object Definition of each Method{@link InFlightServices#SHELL_APP_V1_SERVICE}
     */
    ACTION_SHELLAPP_EVENT(InFlightAPIConstants.ACTION_SHELLAPP_EVENT);

    /**
     * Unique String Intent Action for each of the In-Flight Service Intent
     * Actions defined in this class.
     */
    private String mIntentAction;

    /**
     * Constructor of the Class.
     * 
     * @param intentAction
     * 
     */
    private InFlightIntentActions(String intentAction) {
        // Each action string comes from InFlightAPIConstants, so a receiver can match either the
        // enum value or the raw constant.
        this.mIntentAction = intentAction;
    }

    /**
     * Getting the Intent Action of each of the Intent Action.
     * 
     * @return the mIntentAction
     */
    public final String getIntentAction() {
        // Returns the raw action string for use in an IntentFilter or an Intent.
        return this.mIntentAction;
    }

}
