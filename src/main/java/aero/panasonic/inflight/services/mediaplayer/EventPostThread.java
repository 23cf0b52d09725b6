/*
 * Delivers player events to an IMediaPlayBackEventListener on its own background looper thread.
 * postEvent turns each PlayerHandlerThread.PlayerCommand into a runnable on that looper, and
 * commands that arrive before the looper is ready wait in a queue and are replayed in arrival
 * order once onLooperPrepared creates the handler. A CURRENT_POSITION command starts a one-second
 * loop that asks the ExoWrapper's command thread for the position while playing; the loop ends
 * when stopSelf removes it or the player is gone. No event is delivered until the thread has been
 * started.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class EventPostThread extends HandlerThread {

    private final String TAG = EventPostThread.class.getSimpleName();
    /**
     * Each runnable reads this field when it runs, not when it was posted, so an event that runs
     * while no listener is set is dropped.
     */
    private IMediaPlayBackEventListener eventListener;
    private ExoWrapper exoWrapper;
    private Handler handler;
    /**
     * A concurrent queue, because postEvent may add to it from other threads while handler is
     * still null; createHandler drains it on this thread.
     */
    private Queue<PlayerHandlerThread.PlayerCommand> pendingEvents;

    /**
     * Reschedules itself 1000 ms ahead before doing its work, so the loop carries on every second
     * until stopSelf removes the pending copy.
     */
    public final Runnable timeGetRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG,"Post TIME_GET_RUNNABLE");
            handler.postDelayed(this,1000);
            sendTimeUpdateToClientHandler();
        }
    };

    public EventPostThread(ExoWrapper exoWrapper) {
        super("ClientEventPostThread", Process.THREAD_PRIORITY_BACKGROUND);
        this.exoWrapper = exoWrapper;
        pendingEvents = new ConcurrentLinkedQueue<>();
        Log.v(TAG,EventPostThread.class.getSimpleName()+"ClientEventPostThread created.");

    }

    void setEventListener(IMediaPlayBackEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Until the handler exists, the event is only queued. After that, each command is posted as
     * its own runnable, so listener calls run on this thread in posting order. Commands not listed
     * in the switch are dropped.
     */
    void postEvent(PlayerHandlerThread.PlayerCommand event)
    {
        if(handler == null)
        {
            Log.v(TAG,"Timer handler is null.Add to Pending queue");
            pendingEvents.add(event);
            return;
        }
        switch (event)
        {
            case GET_BUFFER_PERCENT:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Sending buffering update");
                            // The selected track is read when the runnable runs, not when the
                            // event was posted.
                            eventListener.onBufferingUpdate(exoWrapper,
                                    exoWrapper.getPlaybackState().getSelectedTrack());
                        }
                    }
                }); break;
            case CURRENT_POSITION:
                Log.v(TAG,"Posting time get runnable");
                // Posts the shared runnable object rather than a new one, so stopSelf can remove
                // it by identity.
                handler.post(timeGetRunnable); break;
            case TIME_UPDATE:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG,"Posting time update: "
                                +exoWrapper.getPlaybackState().getElapsedDuration()/1000);
                        if(eventListener != null)
                            eventListener.onTimeUpdate(exoWrapper,((int)(
                                    exoWrapper.getPlaybackState().getElapsedDuration()/1000)));
                    }
                }); break;
            case PLAYBACK_COMPLETED:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Postin onCompletion");
                            eventListener.onCompletion(exoWrapper);
                        }
                    }
                }); break;
            // SERVER_DIED, MEDIA_UNSUPPORTED and ERROR_UNKNOWN report through onInfo with a fixed
            // code and an extra of 0, while IO_ERROR below uses onError with a message.
            case SERVER_DIED:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null)
                            eventListener.onInfo(exoWrapper, 100, 0);
                    }
                }); break;
            case PREPARE:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Sending onPrepare update");
                            eventListener.onPrepared(exoWrapper);
                        }
                    }
                }); break;
            case SEEK_TO:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Postin onSeekComplete");
                            eventListener.onSeekComplete(exoWrapper);
                        }
                    }
                }); break;
            case SET_AUDIO_STREAM:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Soundtrack changed");
                            eventListener.onSoundTrackChange(exoWrapper);
                        }
                    }
                }); break;
            case SET_TEXT_STREAM:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Subtitle changed");
                            eventListener.onSubtitleChange(exoWrapper);
                        }
                    }
                }); break;
            case IO_ERROR:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "IO Error");
                            eventListener.onError(exoWrapper,
                                    -1004, "Media PlayBack Error");
                        }
                    }
                }); break;
            case MEDIA_UNSUPPORTED:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            eventListener.onInfo(exoWrapper,
                                    -1010, 0);
                        }
                    }
                }); break;
            case ERROR_UNKNOWN:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            eventListener.onInfo(exoWrapper, 1, 0);
                        }
                    }
                }); break;
            case PAUSE:
                // For both PAUSE and START, the IMPLICIT_PAUSE check runs on this thread when the
                // runnable executes, so the state at that moment decides whether the event is
                // sent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //do not send paused event if player flow state is Implicit pause
                        if(eventListener != null && exoWrapper.getPlaybackState().getState()
                                != ExoWrapper.PLAYER_FLOW_STATE.IMPLICIT_PAUSE) {
                            Log.v(TAG,"Postin Paused");
                            eventListener.onInfo(exoWrapper,
                                    20002, 0);
                        }
                    }
                }); break;
            case START:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //do not send resume event if player flow state is Implicit pause
                        if(eventListener != null && exoWrapper.getPlaybackState().getState()
                            != ExoWrapper.PLAYER_FLOW_STATE.IMPLICIT_PAUSE) {
                            Log.v(TAG,"Posting started");
                            eventListener.onInfo(exoWrapper,
                                    20001, 0);
                        }
                    }
                }); break;
            case STOP:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Postin stopped");
                            // The extra argument carries the elapsed seconds, computed the same
                            // way as for TIME_UPDATE.
                            eventListener.onInfo(exoWrapper,
                                    20000,
                                    ((int)(exoWrapper.getPlaybackState().getElapsedDuration()/1000)));
                        }
                    }
                }); break;
            case METADATA_UPDATE:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(eventListener != null) {
                            Log.v(TAG, "Sending onMetadataUpdate.");
                            eventListener.onMetadataUpdate(exoWrapper);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onLooperPrepared() {
        Log.v(TAG,"Looper prepared");
        super.onLooperPrepared();
        createHandler();
    }

    protected void createHandler() {
        Log.v(TAG,"Create handler");
        // The no-argument Handler constructor takes the calling thread's looper; onLooperPrepared
        // calls this on this thread, which binds the handler here.
        handler = new Handler();
        if(pendingEvents != null && pendingEvents.peek()!= null) {
            Log.v(TAG,"Remove from pending Queue");
            // handler is assigned first, so each postEvent call here posts directly instead of
            // queueing again; polling repeats until the queue is empty and keeps arrival order.
            while(pendingEvents.peek() != null){
                postEvent(pendingEvents.poll());
            }
        }
    }

    @Override
    public void run() {
        Log.v(TAG,"run for client poster thread called");
        // HandlerThread.run prepares the looper, calls onLooperPrepared, then loops until the
        // thread is quit, so the code after it runs only once that loop has ended.
        super.run();
        if(Looper.myLooper() == null) {
            Looper.prepare();
            Looper.loop();
        }
    }

    /**
     * Removes only the pending position runnable; the looper keeps running and other events still
     * post. With no handler yet, it does nothing.
     */
    public void stopSelf() {
        if(handler != null) {
            Log.v(TAG,EventPostThread.class.getSimpleName() + " stopped.");
            handler.removeCallbacks(timeGetRunnable);
        }
    }
    private void sendTimeUpdateToClientHandler() {

        Log.v(TAG,"sendTimeUpdateToClientHandler()");
        // With no player there is no position to report, so the loop is stopped here. This
        // runnable has already rescheduled itself, and stopSelf removes that pending copy.
        if(exoWrapper.getPlayer() == null){
            stopSelf();
            return;
        }
        if(exoWrapper.getPlaybackState().isPlaying()){
            // A CURRENT_POSITION request is sent only while playing, as a Message whose data holds
            // the command ordinal under "MESSAGE_TYPE", to the ExoWrapper's command thread.
            Bundle data = new Bundle();
            data.putInt("MESSAGE_TYPE", PlayerHandlerThread.PlayerCommand.CURRENT_POSITION.ordinal());
            Message msg = new Message();
            msg.setData(data);
            exoWrapper.getCommandThread().sendRequest(msg);
        }
    }
}
