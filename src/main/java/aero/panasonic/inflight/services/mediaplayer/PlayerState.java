/*
 * Tracks a media player's lifecycle state, activation state and bandwidth state as integer codes,
 * and decides from the current state whether a numbered function may run. Each state change keeps
 * one step of history in previousState, so a lock can be undone. While the player is locked
 * (4012), setCurrentState and setState leave the current state alone and park the requested state
 * in cachedState. unlockState then applies that cached state in preference to the pre-lock state.
 * Methods synchronize on stateLock, and names for log lines come from StateNames.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

/**
 * stateLock is static, so every PlayerState instance shares one monitor, and a change in one
 * player briefly blocks readers of another.
 */
class PlayerState
{
    private static final String TAG = PlayerState.class.getSimpleName();

    // A synchronizing lock.
    private volatile static Object stateLock = new Object();

    // The current player state.
    private int currentState;

    // The previous player state.
    private int previousState;
    
    // Cached states
    private int cachedState = -1;
    
    // BW states
    private int bwState = -1;

    // Stores activatedState
    private int activationState;


    /**
    * Initialize the current player state.
    */
    protected void initialize()
    {
        // cachedState, bwState and activationState keep their values here, so a state cached
        // during an earlier lock survives a re-initialize.
        synchronized (stateLock)
        {
            // previousState is reset too, so no stale state is kept from before.
            currentState = 4001;   // idle
            previousState = 4001;  // idle
        }
    }

    
    /**
    * Return activated state
    */
    protected int getActivationState()
    {
        synchronized (stateLock)
        {
        	Log.d(TAG, " returning: " + StateNames.stateName(activationState));
            return activationState;
        }
    }


    /**
    * Set activated state
    */
    protected void setActivationState(int state)
    {
        // Any int is stored without checking; codes that StateNames does not know appear in the
        // log with an empty name.
        synchronized (stateLock)
        {
        	Log.d(TAG, " Setting: " + StateNames.stateName(state));
        	activationState = state;
        }
    }    

    /**
    * Toggle activated state
    */
    protected void toggleActivation()
    {
        // This calls setActivationState while already holding stateLock; Java monitors are
        // reentrant, so the nested synchronized block does not deadlock. Example: from 4019 the
        // toggle gives 4016, and from 4018 or 4016 it gives 4017.
        synchronized (stateLock)
        {
        	Log.d(TAG, "Setting active state from: " + StateNames.stateName(activationState));
        	// deactivated or activate_in_progress -> activated, anything else -> deactivated
        	if (activationState == 4017 || 
        		activationState == 4019)
        		setActivationState(4016);     		
        	else
        		setActivationState(4017);      		
        	Log.d(TAG, " to: " + StateNames.stateName(activationState));
        }
    }    

    /**
    * Get player current state.
    *
    * @return currentState - the current player state.
    */
    protected int getCurrentState()
    {
        synchronized (stateLock)
        {
            return currentState;
        }
    }


    /**
    * Set player state.
    *
    * @param state - the player state.
    */
    protected void setCurrentState(int state)
    {
        // Behaves like setState(state, false): a pause (4010) requested while locked is never
        // cached.
        synchronized (stateLock)
        {
        	// Setting the current value again does nothing, so previousState is not overwritten by
        	// a duplicate and keeps the last distinct state.
        	if (state != currentState)
            {
                // When not locked, the old state moves into previousState. Example: from started
                // 4007, setCurrentState(4010) leaves previousState 4007 and currentState 4010.
                if (currentState != 4012)
                {
                	previousState = currentState;
                	currentState = state;
                	Log.d(TAG, "1.Setting current state from: " + StateNames.stateName(previousState) +
                		" to: " + StateNames.stateName(currentState));
                }
                else if (state != 4010)
                {
                	// While locked, the current state stays 4012 and the request replaces any
                	// earlier cached one, so only the latest request reaches unlockState; a pause
                	// falls through both branches and is dropped.
                	Log.d(TAG, "2.Setting cache state to: " + StateNames.stateName(state) +
                		" to: " + StateNames.stateName(cachedState));
                	cachedState = state;
                }
            }	
        }
    }
    
    /**
    * Set player state.
    *
    * @param state - the player state.
    */
    protected void setState(int state, boolean forceUpdate)
    {
        synchronized (stateLock)
        {
        	if (state != currentState)
            {
                // When not locked, this shifts the history the same way as setCurrentState,
                // whatever the value of forceUpdate.
                if (currentState != 4012)
                {
                	previousState = currentState;
                	currentState = state;
                	Log.d(TAG, "1.Setting current state from: " + StateNames.stateName(previousState) +
                		" from: " + StateNames.stateName(currentState));
                }
                // If we are in locked state, make sure that we only cache pause state and overwrite any other states
                else if (state != 4010)
                {
                	// While locked, any state other than paused overwrites cachedState, and
                	// forceUpdate has no effect on it.
                	Log.d(TAG, "2.Setting cache state to: " + StateNames.stateName(state) +
                		" from: " + StateNames.stateName(cachedState));
                	cachedState = state;
                }
                // make an exception and unlock for OS pause
                else if (state == 4010 && forceUpdate == true)
                {
                                // Example: while locked, setState(4010, false) changes nothing,
                                // but setState(4010, true) sets cachedState to 4010, so the next
                                // unlockState leaves the player paused.
                                Log.d(TAG, "3.Setting cache state to: " + StateNames.stateName(state) +
                                                " from: " + StateNames.stateName(cachedState));
                        cachedState = state;
                }
            }	
        }
    }



    /**
    * Get player previous state.
    *
    * @return previousState - the previous player state.
    */
    protected int getPreviousState()
    {
        // The constructor does not set previousState, so this returns 0 (the int default) until
        // initialize, a state change or a lock sets it.
        return previousState;
    }
    
        
    /**
    * Lock player state. No commands are processed while player is locked.
    */
    protected void lockState()
    {
        // Locking twice changes nothing the second time, so previousState keeps the pre-lock state
        // instead of becoming locked.
        synchronized (stateLock)
        {
            if (currentState != 4012)
            {
            	Log.d(TAG, "3.Setting state to locked and prev state to: " + StateNames.stateName(currentState));
            	previousState = currentState;
            	currentState = 4012;
            }
        }
    }


    /**
    * Unlock player.
    */
    protected void unlockState()
    {
        synchronized (stateLock)
        {
            // Only a locked player is unlocked; otherwise nothing is changed.
            if (currentState == 4012)
            {
                // A cached request wins over the pre-lock state and is reset to -1, so it is
                // applied once. Example: started 4007, then lockState, setCurrentState(4008) and
                // unlockState give currentState 4008 with previousState still 4007; without the
                // setCurrentState call the player returns to 4007.
                if (cachedState != -1)
                {
                	Log.d(TAG, "4.Setting current state from: " + StateNames.stateName(currentState) +
                		" to: " + StateNames.stateName(cachedState));
                	currentState = cachedState;
                	cachedState = -1;
                }
                else
                {
                	Log.d(TAG, "5.Setting current state from: " + StateNames.stateName(currentState) +
                		" to: " + StateNames.stateName(previousState));
                	currentState = previousState;
                }
            }
        }
    }


    /**
    * Returns true if the function is currently allowed in this state.
    *
    * @param function - the command to be processed.
    * @return true if the command can be processed.
    */
    protected boolean isFunctionAllowed(int function)
    {
        // This is a boxed Boolean that is unboxed on return; every path assigns it, so it is never
        // null.
        Boolean functionUsage = false;
        
        // The state is read once through the synchronized getter, so every branch below judges the
        // same snapshot even if another thread changes the state meanwhile.
        int mediaState = this.getCurrentState();

        Log.d(TAG, "Current function: " + MediaCommandNames.commandName(function));
        Log.d(TAG, "Current state: "    + StateNames.stateName(currentState));

        // The outer switch handles function codes 0 to 5; any other code reaches a nested switch
        // that handles 10, 11 and 12 and refuses the rest.
        switch (function)
        {
            // Allowed only from idle (4001).
            case 0:
            {
                switch (mediaState)
                {
                    case 4001:   // idle
                    {
                        functionUsage = true;
                        break;
                    }

                    default:
                    {
                        functionUsage = false;
                        break;
                    }
                }

                break;
            }


            // Allowed in every state except locked, idle and stalled, including both error states
            // and any code that StateNames does not name.
            case 1:
            {
                if (mediaState == 4012      // locked
                    || mediaState == 4001   // idle
                    || mediaState == 4015)  // stalled
                {
                    functionUsage = false;
                }
                else
                {
                    functionUsage = true;
                }

                break;
            }


            // Allowed when loaded, prepared, buffering, completed, paused or stopped; started
            // (4007) is refused here, while buffering (4008) is allowed.
            case 2:
            {
                switch (mediaState)
                {
                    case 4005:   // load_complete
                    case 4006:   // prepared
                    case 4008:   // buffering
                    case 4009:   // playback_completed
                    case 4010:   // paused
                    case 4011:   // stopped
                    {
                        functionUsage = true;
                        break;
                    }

                    default:
                    {
                        functionUsage = false;
                        break;
                    }
                }

                break;
            }


            // Paused (4010), stopped (4011) and playback_completed (4009) are refused here, unlike
            // for function 2.
            case 3:
            {
                switch (mediaState)
                {
                    case 4007:   // started
                    case 4008:   // buffering
                    case 4006:   // prepared
                    case 4005:   // load_complete
                    {
                        functionUsage = true;
                        break;
                    }

                    default:
                    {
                        functionUsage = false;
                        break;
                    }
                }

                break;
            }


            // Allowed only while started, buffering or paused.
            case 4:
            {
                switch (mediaState)
                {
                    case 4007:   // started
                    case 4008:   // buffering
                    case 4010:   // paused
                    {
                        functionUsage = true;
                        break;
                    }

                    default:
                    {
                        functionUsage = false;
                        break;
                    }
                }

                break;
            }


            // Allowed while loading, loaded, playing, locked or after an error.
            case 5:
            {
                switch (mediaState)
                {
                    case 4012:   // locked
                    case 4014:   // load error
                    case 4013:   // playback error
                    case 4003:   // loading
                    case 4004:   // loading in progress
                    case 4005:   // load_complete
                    case 4006:   // prepared
                    case 4007:   // started
                    case 4008:   // buffering
                    case 4010:   // paused
                    {
                        functionUsage = true;
                        break;
                    }

                    default:
                    {
                        functionUsage = false;
                        break;
                    }
                }

                break;
            }


            default:
            {
                switch (function)
                {
                    // Allowed in any state except idle, including locked and the error states.
                    case 10:
                    {
                        switch (mediaState)
                        {
                            case 4001:   // idle
                            {
                                functionUsage = false;
                                break;
                            }

                            default:
                            {
                                functionUsage = true;
                                break;
                            }
                        }

                        break;
                    }


                    // Allowed in the same states as function 2, plus started (4007).
                    case 11:
                    {
                        switch (mediaState)
                        {
                            case 4005:   // load_complete
                            case 4006:   // prepared
                            case 4007:   // started
                            case 4008:   // buffering
                            case 4009:   // playback_completed
                            case 4010:   // paused
                            case 4011:   // stopped
                            {
                                functionUsage = true;
                                break;
                            }

                            default:
                            {
                                functionUsage = false;
                                break;
                            }
                        }

                        break;
                    }


                    // Allowed in any state except locked.
                    case 12:
                    {
                        switch (mediaState)
                        {
                            case 4012:   // locked
                            {
                                functionUsage = false;
                                break;
                            }

                            default:
                            {
                                functionUsage = true;
                                break;
                            }
                        }

                        break;
                    }


                    // Unknown codes, for example 6 to 9 or 13, are refused.
                    default:
                    {
                        functionUsage = false;
                        break;
                    }
                }
            }
        }
        
        return functionUsage;
    }

    /**
     * Ctor - initialize the state to non-activated.
     */
     protected PlayerState()
     {
         // bwState and cachedState start at -1 from their initializers, and previousState starts
         // at 0.
         synchronized (stateLock)
         {
             currentState = 4001;      // idle
             activationState = 4017;   // deactivated
         }
     }
     
     /**
      * Returns -1 until setBwState is first called.
      */
     public int getBwState() 
     {
 		synchronized (stateLock) 
 		{
 			return bwState;
 		}
     }

     /**
      * Any int is stored without checking; StateNames names 4021 to 4024 as the bandwidth states.
      */
     public void setBwState(int bwState) 
     {
         synchronized (stateLock)
         {
             Log.d(TAG, "Setting BW state from: " + StateNames.stateName(this.bwState) + " to :" + StateNames.stateName(bwState));
             this.bwState = bwState;
         }
     }
     
     protected void remove()
     {

     }

}
