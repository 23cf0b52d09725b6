/*
 * Turns the integer state codes used by PlayerState into readable names for log lines. The codes
 * 4001 to 4025 cover playback states, the activation states 4016 to 4019, the bandwidth states
 * 4021 to 4024, and the end and metadata_updated states.
 */
package aero.panasonic.inflight.services.mediaplayer;

class StateNames
{
    /**
     * Return the human-readable name of the current state.
     * @param state The internal state constant.
     * @return String human-readable state name.
     */
    protected static String stateName(int state)
    {
        // Any code without a case returns this empty name rather than null, so string
        // concatenation in log calls still works. Examples are 0, or the -1 that PlayerState keeps
        // for an unset bandwidth or cached state.
        String name="";

        // Every case ends in break, so each known code yields exactly one fixed string. The
        // capitalisation varies between names ("Loading", "idle", "Stalled").
        switch (state)
        {
            case 4001:
                name = "idle";
                break;

            case 4002:
                name = "init";
                break;

            case 4003:
                name = "Loading";
                break;

            case 4004:
                name = "Loading_in_progress";
                break;

            case 4005:
                name = "load_complete";
                break;


            case 4006:
                name = "prepared";
                break;

            case 4007:
                name = "started";
                break;

            case 4008:
                name = "buffering";
                break;

            case 4009:
                name = "playback_completed";
                break;

            case 4010:
                name = "paused";
                break;

            case 4011:
                name = "stopped";
                break;

            case 4012:
                name = "locked";
                break;

            case 4013:
                name = "Play back error";
                break;

            case 4014:
                name = "load error";
                break;

            case 4015:
            	name = "Stalled";
            	break;
            	
            case 4016:
            	name = "activated";
            	break;
            	
            case 4017:
            	name = "deactivated";
            	break;

            case 4018:
            	name = "deactivate_in_progress";
            	break;

            case 4019:
            	name = "activate_in_progress";
            	break;

            case 4020:
            	name = "end";
            	break;
                
            case 4021:
            	name = "bw_allocated";
                break;
                
            case 4022:
            	name = "bw_allocation_in_progress";
                break;
                
            case 4023:
            	name = "bw_deallocated";
                break;
                
            case 4024:
            	name = "bw_deallocation_in_progress";
                break;
                
            case 4025:
            	name = "metadata_updated";
                break;
        }

        return name;
    }
}
