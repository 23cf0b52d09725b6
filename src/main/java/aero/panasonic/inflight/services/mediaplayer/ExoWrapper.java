/*
 * Wraps a PlayerController behind a command queue and an event queue. Each client method, such as
 * prepare, seekTo or setDisplay, packs a PlayerHandlerThread.PlayerCommand ordinal under
 * MESSAGE_TYPE, plus its arguments, into a Message for commandThread and returns at once. The
 * handle methods read the same bundle keys and drive the controller. Player callbacks arrive
 * through IExoPlayerClientEventListener, move the PLAYER_FLOW_STATE kept in the shared
 * PlayerStatus, and post PlayerCommand events to eventThread. A prepare is reported only after
 * both the track list and the timeline's seekability have come in, and pendingCommands holds work
 * deferred until an implicit pause completes.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Player;
import aero.panasonic.inflight.services.exoplayer2.Timeline;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implementation class for MediaPlayBackAgent.This class creates a wrapper
 * around the Exoplayer. This queues up commands from the client and post to the
 * player The events from the player are posted back to the app through a queue
 * using notifying thread.
 * 
 */
class ExoWrapper extends MediaPlayerBase implements IExoPlayerClientEventListener
{
	/**
	 * Set by onTracksReceived and cleared by resetTrackState and handleStop; while PREPARING,
	 * PREPARED is reached only when this and prepareReady are both true.
	 */
	private boolean tracksLoaded = false;
	/**
	 * Set by updateSeekable once seekability and duration are cached; it starts true, but
	 * resetTrackState clears it on each prepare, so every prepare waits for a fresh timeline.
	 */
	private boolean prepareReady = true;
	
    /**
     * Posted on mainHandler RETRY_PREPARE_DUR (5000 ms) after the player goes idle while STALLING;
     * the stall checks in the handlers and releasePlayer remove it, so a pending retry does not
     * fire after a new command.
     */
    private final Runnable retryTask = new Runnable()
    {
            @Override //When the application get stalled, this runnable will retry after 5seconds.
            public void run()
            {
            	retryPrepare();
            }
    };



	/**
	 * Re-opens the stream after a stall: the seek and the prepare both go through commandThread,
	 * so the seek is queued ahead of the prepare. The saved position is in seconds and handleSeek
	 * multiplies SEEK_POS by 1000, so a stall at 42 s resumes at 42000 ms. Because seekTo sets
	 * SEEKING, the later handlePrepare no longer sees STALLING.
	 */
	protected void retryPrepare() {
		if (player == null)
			return;
		Log.v(TAG, "Calling prepare with :"+ playbackState.getCurrentPosition());
		seekTo((int) playbackState.getCurrentPosition());
		prepare();
	}

	// Handler on the main looper used to schedule retries.
	private Handler mainHandler; 
	
	
	// Thread to manage the command and request queue
	private PlayerHandlerThread commandThread;
	
	// Thread to manage the event notification
	private EventPostThread eventThread;

	/**
	 * Null until createPlayer runs, which is why most handlers return early on null.
	 */
	private PlayerController player;


	/* CONSTANTS */

	private static final int RETRY_PREPARE_DUR = 5000;
	private static final String TAG = ExoWrapper.class.getSimpleName();
	private Context mContext;
	/**
	 * Shared by the client methods, the handlers and the player callbacks; getters such as
	 * getDuration and isPlaying answer from it without touching the player.
	 */
	private PlayerStatus playbackState;
	/**
	 * Raw queue of PlayerCommand values deferred behind an implicit pause; only PREPARE and
	 * SET_DISPLAY are added, and the ready-but-not-playing branch of onPlayerStateChanged removes
	 * the head and re-issues it.
	 */
	private ConcurrentLinkedQueue pendingCommands;
	
	
	/**
	 * Receives raw player events and forwards them to this object, which createPlayer sets as its
	 * client listener.
	 */
	private PlayerEventListener eventHub;
	

	

	/**
	 * Constructor implementation
	 * 
	 * @param context
	 *            Android Application context
	 */
	ExoWrapper(Context context)
	{

		Log.v(TAG, "new ExoWrapper constructor called");
		mContext = context;
		pendingCommands = new ConcurrentLinkedQueue();
		playbackState = new PlayerStatus();
		playbackState.reset();

		// Both threads are running before INITALIZE_PLAYER is queued, since the handlers post to
		// eventThread.
		eventThread = new EventPostThread(this);
		eventThread.start();

		// retryTask is scheduled and removed on this main-looper handler, so it runs on the main
		// thread rather than on commandThread.
		mainHandler = new Handler(Looper.getMainLooper());

		// A single thread which handles all commands sent by the android
		// application top this agent.
		if (commandThread == null)
		{
			commandThread = new PlayerHandlerThread(this);
		}
		if (commandThread.isAlive() != true)
		{
			commandThread.start();
		}

		// INITALIZE_PLAYER is queued first, ahead of any client command sent after construction
		// returns.
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.INITALIZE_PLAYER.ordinal());

		Message msg = new Message();
		msg.setData(bundle);

		commandThread.sendRequest(msg);

	}

	/**
	 * A helper method to shutdown the threads.
	 */
	protected void shutdownThreads()
	{
		// Both thread fields become null, so no method that sends a request or posts an event may
		// be called after this.
		eventThread.stopSelf();
		eventThread = null;
		commandThread.cleanup();
		commandThread.quit();
		commandThread = null;

	}

	PlayerStatus getPlaybackState()
	{
		return playbackState;
	}

	PlayerHandlerThread getCommandThread()
	{
		return commandThread;
	}

	/**
	 * Creates the Player object and initializes the same.
	 */
	protected void createPlayer()
	{
		// The state moves to INITIALIZATION_PROGRESS; the event hub is then created, handed to the
		// controller and given this object as client listener, all before initializePlayer runs.
		Log.v(TAG, "CreatePlayer called");
		playbackState.setState(PLAYER_FLOW_STATE.INITIALIZATION_PROGRESS);
		eventHub = new PlayerEventListener();
		player = new PlayerController(mContext,eventHub);
		eventHub.setClientListener(this);
		player.initializePlayer();
	}

	/**
	 * Destroy the current instance of player Instance
	 */
	void releasePlayer()
	{
		// Cancels any pending stall retry first, then releases the controller and shuts down both
		// threads, leaving the state IDLE; the player field itself stays non-null.
		mainHandler.removeCallbacks(retryTask);
		player.release();
		shutdownThreads();
		playbackState.setState(PLAYER_FLOW_STATE.IDLE);
	}

	/**
	 * Handler method to reset the track state
	 */
	void resetTrackState() 
	{
		// Clearing both flags makes the next PREPARED transition wait for new tracks and a new
		// seekability update.
		playbackState.getTrackInfo().reset();
		prepareReady = false;
		tracksLoaded = false;
		}

	/**
	 * Prepare method implementation. Making sure the data source is already
	 * set. If the player is active, an implicit pause is issued first.
	 */
	void handlePrepare(Message msg)
	{
		// A pending stall retry is cancelled because this explicit prepare replaces it.
		if(playbackState.getState() == PLAYER_FLOW_STATE.STALLING)
		{
			mainHandler.removeCallbacks(retryTask,null);
		}
		Log.v(TAG, "Player state in prepare is: " + playbackState.getState());
		// For an active player, PREPARE is queued and a pause is issued; when the player reports
		// ready without playing, onPlayerStateChanged dequeues it, sets IMPLICIT_PAUSE and calls
		// prepare again.
		if (playbackState.isActiveState() == true)
		{
			Log.v(TAG, "Player is in Active state. Call an implicit Pause");
			pendingCommands.add(PlayerHandlerThread.PlayerCommand.PREPARE);
			handlePause(msg);
		} else
			// Ignore the repeat prepare
			if (playbackState.getState() == PLAYER_FLOW_STATE.PREPARING)
		{
			Log.d(TAG, "Prepare : Open in progress ..");
			return;
		}else
		{
			String mediaUri = playbackState.getMediaUri();
			// Only URIs that contain a scheme separator are opened; a plain path starting with /
			// leaves the state unchanged and posts nothing.
			if (mediaUri.indexOf("://") >= 0)
			{
				playbackState.setState(PLAYER_FLOW_STATE.PREPARING);
				try
				{
					Log.v(TAG, "ExoPlayer prepareA" + mediaUri);
					resetTrackState();
					// isSeekable reads the flag cached from the previous timeline, since
					// resetTrackState clears the track info but not seekability.
					if(isSeekable())
					{
						player.seekTo(0);
					}
					player.prepare();	
				} catch (IllegalArgumentException e)
				{
					playbackState.setState(PLAYER_FLOW_STATE.ERROR);
					eventThread.postEvent(PlayerHandlerThread.PlayerCommand.ERROR_UNKNOWN);
					return;
				}
			}
		}
	}

	/**
	 * Implementation for set data source. Stores the media URI and licence URL
	 * and passes them to the player.
	 * 
	 * @param msg
	 *            Message object to be processed
	 */
	void handleSetDataSource(Message msg)
	{
		if(playbackState.getState() == PLAYER_FLOW_STATE.STALLING)
		{
			mainHandler.removeCallbacks(retryTask,null);
		}

		// The bundle keys match those written by setDataSourceWithExtra; with no player yet, the
		// values stay only in playbackState.
		Bundle bundle = msg.getData();
		String mediaUri = bundle.getString("mediaUri");
		String soundTrack = bundle.getString("licenceUrl");
		Log.v(TAG, "MediaUri in setDataSource: " + mediaUri);
		Log.v(TAG, "licenceUrl in setDataSource: " + soundTrack);
		playbackState.setLicenceUrl(soundTrack);
		playbackState.setMediaUri(mediaUri);
		if(player != null){
			player.setDataSource(mediaUri,soundTrack);
		}
	}

	/**
	 * Stop the media playabck
	 */
	void handleStop(Message msg)
	{
		Log.v(TAG, "Stop : Media Play Back stopped");
		
		if(player == null){
			return;
		}
		
		if(playbackState.getState() == PLAYER_FLOW_STATE.STALLING)
		{
			mainHandler.removeCallbacks(retryTask,null);
		}
		// A stop during PREPARING passes through PREPARED and then becomes STOPPING, unless the
		// state is STALLING or ERROR. STOPPING makes the idle callback post STOP and makes the
		// ready callback ignore a late load.
		if (playbackState.getState() == PLAYER_FLOW_STATE.PREPARING)
		{
			playbackState.setState(PLAYER_FLOW_STATE.PREPARED);
		}
		if (playbackState.getState() != PLAYER_FLOW_STATE.STALLING 
				&& playbackState.getState() != PLAYER_FLOW_STATE.ERROR)
		{
			playbackState.setState(PLAYER_FLOW_STATE.STOPPING);
		}
		if (player != null)
		{
			Log.v(TAG, "XPlayer stopped");
			// Clearing the flags means a later prepare must again receive tracks and seekability
			// before PREPARED.
			tracksLoaded = false;
			prepareReady = false;
			player.stop();
			player.reset();		
	
		}
	}

	/**
	 * Starts only from a playback state other than STOPPING; PLAYING is set here at once, and
	 * onPlayerStateChanged sets it again and posts START when the player reports ready.
	 */
	void handleStart(Message msg)
	{
		Log.v(TAG, "_processStart");
		if(player == null){
			return;
		}
		Log.v(TAG, "isinPlaybackState: " + playbackState.isInPlaybackState());
		if(playbackState.getState() == PLAYER_FLOW_STATE.STALLING)
		{
			mainHandler.removeCallbacks(retryTask,null);
		}
		// A start posted before a stop leaves the stopped player idle until it is prepared again.
		if (playbackState.isInPlaybackState() && playbackState.getState() != PLAYER_FLOW_STATE.STOPPING
				&& player != null)
		{
			Log.v(TAG, "Starting the player");
			player.start();
			playbackState.setState(PLAYER_FLOW_STATE.PLAYING);
		}

	}

	void handlePause(Message msg)
	{
		
		if(playbackState.getState() == PLAYER_FLOW_STATE.STALLING)
		{
			mainHandler.removeCallbacks(retryTask,null);
		}
		// Pauses only while playing; PAUSED and the PAUSE event come later from the ready
		// callback, not from here.
		if (playbackState.isInPlaybackState() && player != null
				&& playbackState.isPlaying() == true)
		{
			Log.v(TAG, "XPlayer paused");
			player.pause();
		}

	}
	
	void handleSeek(Message msg)
	{
		if(playbackState.getState() == PLAYER_FLOW_STATE.STALLING)
		{
			mainHandler.removeCallbacks(retryTask,null);
		}
		Bundle bundle = msg.getData();
		// SEEK_POS is in seconds and is converted to milliseconds here, so 90 becomes 90000 for
		// player.seekTo.
		int pos = bundle.getInt("SEEK_POS");
		pos = pos * 1000;
		Log.v(TAG,"Seek called with: " + pos);
		if (playbackState.isInPlaybackState()&& player != null)
		{
			player.seekTo(pos);		
		}		
	}

	void handleSetDisplay(Message msg)
	{
		Log.v(TAG, "Calling Player SetDisplay: "+player);
		if(player != null){
			// Uses the view that setDisplay stored before it queued the request.
			player.setDisplay(playbackState.getAnchorView());
		}
	}

	void handleSetWakeMode(Message msg)
	{
		Bundle bundle = msg.getData();
		int wakeMode = bundle.getInt("WAKE_MODE");
		if(player != null){
			player.setWakeMode(mContext,wakeMode);
		}
	}

	void handleSetVolume(Message msg)
	{
		Bundle bundle = msg.getData();
		float leftVolume = bundle.getFloat("LEFT_VOLUME");
		float rightVolume = bundle.getFloat("RIGHT_VOLUME");
		if(player != null){
			player.setVolume(leftVolume,rightVolume);
		}
	}

	void handleRelease(Message msg)
	{
		releasePlayer();
	}

	void handleReset(Message msg)
	{
		if(player != null){
			player.reset();
		}
	}

	void handleRequestFullScreen(Message msg)
	{
		if(player != null){
			player.requestFullScreen();
		}
	}

	void handleCancelFullScreen(Message msg)
	{
		if(player != null){
			player.cancelFullScreen();
		}
	}

	void handleUpdateTime(Message msg)
	{
		if(player != null)
		{
			// Elapsed time is stored in milliseconds; getCurrentPosition divides it by 1000 for
			// the client.
			playbackState.setElapsedDuration(player.getCurrentPosition());
			eventThread.postEvent(PlayerHandlerThread.PlayerCommand.TIME_UPDATE);
		}
	}
	
	void handleUpdateBuffer(Message msg){
		
		if(player != null){
			
			playbackState.setBufferDuration(player.getBufferedPosition());
			
		}
	}
	
	void handleGetBufferPercent(Message msg)
	{
		if(player != null)
		{
			// GET_BUFFER_PERCENT is posted even when no player exists.
			playbackState.setSelectedTrack((int) player.getBufferedPosition());
		}
		eventThread.postEvent(PlayerHandlerThread.PlayerCommand.GET_BUFFER_PERCENT); 


	}
	
	void handleSetAudioStream(Message msg)
	{		
		if(player == null){
			return;
		}
		Bundle bundle = msg.getData();
		String acode = bundle.getString("AUDIO_CODE");		
		player.setAudioLanguage(acode);	
	}
	
	void handleSetTextStream(Message msg)
	{
		if(player == null){
			return;
		}
		Bundle bundle = msg.getData();		
		String tCode = bundle.getString("TEXT_CODE");
		Log.v(TAG,"Subtitle code to set: " + tCode);
		player.setTextLanguage(tCode);
	}

	
	/**
	 * Runs for the IS_SEEKABLE request queued from onTimelineChanged. It caches seekability and
	 * duration and sets prepareReady. If tracks have already arrived during PREPARING, it rewinds
	 * a seekable stream, sets PREPARED and posts PREPARE; otherwise onTracksReceived does this
	 * when the tracks arrive.
	 */
	void updateSeekable() {
		if(player == null)
		{
			return;
		}
		Log.v(TAG, "Is seekable in player to be called");
		if (playbackState != null) {
			
			boolean state = player.isSeekable();
			Log.v(TAG, "Setting seek state to: " + state);
			 prepareReady = true;
			playbackState.setSeekable(state);
			playbackState.setDuration(player.getDuration());
			if (playbackState.getState() == PLAYER_FLOW_STATE.PREPARING && prepareReady && tracksLoaded) {
				// Keep the new state to PREPARED.
				Log.v(TAG, "Send Prepared state");
				Log.v(TAG, "This is the first time after prepare, call prepared");
				if(state)
				{
					player.seekTo(0); 
				}
				playbackState.setState(PLAYER_FLOW_STATE.PREPARED);
				eventThread.postEvent(PlayerHandlerThread.PlayerCommand.PREPARE);
				
			}
		}
	}

	
	/**
	 * Goes through commandThread so the player is queried on the same thread as the other
	 * commands.
	 */
	private void requestSeekability() 
	{
		Log.v(TAG, "Requesting seekability");
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.IS_SEEKABLE.ordinal());
		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);
	}
	
	
	/**
	 * Like the other client methods, this only queues a request; the outcome comes back as events.
	 */
	@Override
	void prepare()
	{
		Log.v(TAG, "prepare() called");

		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.PREPARE.ordinal());

		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);
	}

	@Override
	void stop()
	{
		Log.v(TAG, "stop() called");
		eventThread.stopSelf();
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.STOP.ordinal());

		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);
	}

	/**
	 * Converts the cached milliseconds to whole seconds, so 125400 becomes 125; returns -1 outside
	 * a playback state.
	 */
	@Override
	int getDuration()
	{
		// Return the cached value.
		if (playbackState.isInPlaybackState() == true)
		{
			return (int) playbackState.getDuration() / 1000;
		}
		return -1;
	}

	/**
	 * Returns seconds from the elapsed time stored by handleUpdateTime, so 42900 ms gives 42;
	 * returns -1 outside a playback state.
	 */
	@Override
	int getCurrentPosition()
	{
		if (playbackState.isInPlaybackState() == true)
		{
			return (int) (playbackState.getElapsedDuration() / 1000);
		}
		return -1;
	}

	@Override
	boolean isPlaying()
	{

		return playbackState.isPlaying();
	}

	@Override
	void pause()
	{
		eventThread.stopSelf();
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.PAUSE.ordinal());

		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);

	}

	@Override
	void start()
	{
		Log.v(TAG, "Start called in ExoWrapper");
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.START.ordinal());

		Log.v(TAG, "Send start message to thread");
		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);
	}

	/**
	 * The value is sent as SEEK_POS, which handleSeek multiplies by 1000. From PREPARED, a start
	 * is queued ahead of the seek. The state is then set to SEEKING on the caller's thread, and
	 * onSeekProcessed checks it before posting SEEK_TO.
	 */
	@Override
	void seekTo(int msec)
	{
		Log.v(TAG, "SEek called with msec: " + msec);
		Log.v(TAG, "SEek called when player state: " + playbackState.getState());
		Bundle bundle = new Bundle();
		bundle.putInt("SEEK_POS", msec);
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.SEEK_TO.ordinal());

		if (playbackState.getState() == PLAYER_FLOW_STATE.PREPARED) 
		{
			Log.v(TAG, "Happend during activation stage: Move to setPlay when ready");
			start();
		}
		playbackState.setState(PLAYER_FLOW_STATE.SEEKING);

		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);

	}

	@Override
	void setDataSource(String url)
	{
		// Not supported by this player.
		throw new UnsupportedOperationException("");
	}

	/**
	 * Stores the URIs in playbackState at once, so handlePrepare sees them even if no player
	 * existed when the request ran.
	 */
	@Override
	void setDataSourceWithExtra(String mediaUri, String soundTrack)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.SET_DATA_SOURCE.ordinal());
		Message msg = new Message();
		playbackState.setMediaUri(mediaUri);
		playbackState.setLicenceUrl(soundTrack);
		Log.v(TAG, "setData source received is: " + mediaUri);
		Log.v(TAG, "setData source licence received is: " + soundTrack);
		bundle.putString("mediaUri", mediaUri);
		bundle.putString("licenceUrl", soundTrack);
		msg.setData(bundle);
		commandThread.sendRequest(msg);
	}

	@Override
	void setDisplay(View view)
	{		
		// While playing, the view is stored, SET_DISPLAY is queued in pendingCommands and a pause
		// is sent. Once the player reports ready without playing, this method is called again and
		// takes the else branch; onExoPlayerViewChanged then restarts playback from
		// IMPLICIT_PAUSE.
		synchronized (this)
		{
			if (playbackState.isPlaying() == true) 
			{
				// Add SetDisplay into a queue.
				// Call Pause.
				// When paused call setDisplay.
				Log.v(TAG, "Player is active.First call Pause");
				playbackState.setAnchorView(view);
				pendingCommands.add(PlayerHandlerThread.PlayerCommand.SET_DISPLAY);
				pause();
			} else
			{
				playbackState.setAnchorView(view);
				Bundle bundle = new Bundle();
				bundle.putInt("MESSAGE_TYPE",
						PlayerHandlerThread.PlayerCommand.SET_DISPLAY.ordinal());
				Message msg = new Message();
				msg.setData(bundle);
				commandThread.sendRequest(msg);
			}
		}
	}

	@Override
	void setWakeMode(Context context, int wakeMode)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("WAKE_MODE", wakeMode);
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.SET_WAKEMODE.ordinal());
		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);

	}

	@Override
	void release()
	{
		// Destroy the player.
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.RELEASE.ordinal());
		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);
	}

	/**
	 * The fullscreen flag flips on the caller's thread before the request is queued, so a second
	 * call returns false without a request until cancelFullScreen clears the flag.
	 */
	@Override
	boolean requestFullScreen()
	{
		if (playbackState.isFullscreen() == false)
		{
			playbackState.setFullscreen(true);
			Bundle bundle = new Bundle();
			bundle.putInt("MESSAGE_TYPE",
					PlayerHandlerThread.PlayerCommand.REQUEST_FULLSCREEN
							.ordinal());
			Message msg = new Message();
			msg.setData(bundle);
			commandThread.sendRequest(msg);
			return true;
		}
		return false;
	}

	@Override
	boolean cancelFullScreen()
	{
		if (playbackState.isFullscreen() == true)
		{
			playbackState.setFullscreen(false);
			Bundle bundle = new Bundle();
			bundle.putInt("MESSAGE_TYPE",
					PlayerHandlerThread.PlayerCommand.CANCEL_FULLSCREEN
							.ordinal());
			Message msg = new Message();
			msg.setData(bundle);
			commandThread.sendRequest(msg);
			return true;
		}
		return false;
	}

	@Override
	boolean isFullScreen()
	{
			return playbackState.isFullscreen();
	}
	

	/**
	 * The code travels under AUDIO_CODE to handleSetAudioStream.
	 */
	@Override
	void selectSoundTrack(String audioCode)
	{
		
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.SET_AUDIO_STREAM.ordinal());
		bundle.putString("AUDIO_CODE",  audioCode);
		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);
		
	}

	/**
	 * The path travels under TEXT_CODE to handleSetTextStream, which passes it to setTextLanguage.
	 */
	@Override
	void selectSubtitle(String filePath) {
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE",
				PlayerHandlerThread.PlayerCommand.SET_TEXT_STREAM.ordinal());
		bundle.putString("TEXT_CODE",  filePath);
		Message msg = new Message();
		msg.setData(bundle);
		commandThread.sendRequest(msg);
		
	}

	@Override // Returns audioCodeId to be set as soundTrack.
	String getSoundTrack() { return playbackState.getAudioCode(); }

	@Override // Returns textCodeId to be set as subTitle Language
	String getSubtitle() { return playbackState.getSubtitleCode(); }

	
	@Override
	void setPlayBackEventListener(IMediaPlayBackEventListener listener)
	{
		eventThread.setEventListener(listener);
	}


	@Override
	long getBufferedTime()
	{
		return playbackState.getBufferDuration();
	}

	@Override
	Map<String,String> getSubtitleList() {
		Log.v(TAG, "Return subtitles all: " + playbackState.getTrackInfo().getAudioTracks());
		return playbackState.getTrackInfo().getAudioTracks();
	}

	@Override
	Map<String,String> getSoundTrackList() {
		Log.v(TAG, "Return soundtracks all: " + playbackState.getTrackInfo().getTextTracks());
		return playbackState.getTrackInfo().getTextTracks();
	}
	
	@Override
	boolean isSeekable()
	{
		Log.v(TAG, "Seekable : "+ playbackState.isSeekable());
		return playbackState.isSeekable();
	}

	/**
	 * Queued on every buffering report; handleGetBufferPercent answers with a GET_BUFFER_PERCENT
	 * event.
	 */
	void  requestBufferPercent()
	{
		 Bundle bundle = new Bundle();
		 bundle.putInt("MESSAGE_TYPE",PlayerHandlerThread.PlayerCommand.GET_BUFFER_PERCENT.ordinal());
		 Message msg = new Message();
		 msg.setData(bundle);
		 commandThread.sendRequest(msg);
	}
	

	
	/**
	 * The int parameter shadows the playbackState field, so this method reaches the field as
	 * this.playbackState throughout.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
	{
		
		  Log.v(TAG, "Player state: "+playbackState);
		 
		switch(playbackState)
		{
		case Player.STATE_IDLE:
			Log.v(TAG, "Player state: STATE_IDLE" + playWhenReady);
			this.playbackState.setPlaying(false);

			// On idle while stalling, a retry is scheduled and the position is saved in seconds
			// for retryPrepare.
			if (this.playbackState.getState() == PLAYER_FLOW_STATE.STALLING)
			{
				// Schedule the retry task
				mainHandler.postDelayed(retryTask, RETRY_PREPARE_DUR);
				this.playbackState.setCurrentPosition(getCurrentPosition());
				Log.v(TAG, "State is stalled. Call retry: " +getCurrentPosition());
			} else if (this.playbackState.getState() == PLAYER_FLOW_STATE.STOPPING)
			{
				Log.v(TAG, "State changed to IDLE due to Stop API");
				eventThread.postEvent(PlayerHandlerThread.PlayerCommand.STOP);
			}
			break;
		case Player.STATE_BUFFERING:
			Log.v(TAG, "Player state: STATE_BUFFERING"+ playWhenReady);
			
			if(eventThread != null){
				eventThread.stopSelf();
			}
			requestBufferPercent();
			break;
		case Player.STATE_READY:
			Log.v(TAG, "Player state: STATE_READY"+ playWhenReady);
			Log.v(TAG, "Player state: " + this.playbackState.getState());
			// A ready report for the load that a stop has ended keeps STOPPING, so the idle report
			// still sends STOP.
			if (this.playbackState.getState() == PLAYER_FLOW_STATE.STOPPING)
			{
				break;
			}
			// Playing is updated before the branch, so the re-call of setDisplay below sees
			// isPlaying false and sends SET_DISPLAY directly.
			this.playbackState.setPlaying(playWhenReady);
			if (playWhenReady) {
				// Active state. Notify the application
				Log.v(TAG, "Post started");
				this.playbackState.setState(PLAYER_FLOW_STATE.PLAYING);
				eventThread
						.postEvent(PlayerHandlerThread.PlayerCommand.START);
				if(eventThread != null){
					eventThread.postEvent(PlayerHandlerThread.PlayerCommand.CURRENT_POSITION);
				}
				
			} 
			else 
			{
				// An empty queue means the client asked for the pause; otherwise the pause was
				// implicit and the head is dispatched. Only PREPARE and SET_DISPLAY are ever
				// queued.
				if (pendingCommands.peek() == null) 
				{
					Log.v(TAG, "Send paused event");
					this.playbackState.setState(PLAYER_FLOW_STATE.PAUSED);
					eventThread
							.postEvent(PlayerHandlerThread.PlayerCommand.PAUSE);
				} else {
					Log.v(TAG, "Paused due to implicit pause");
					if (pendingCommands.peek() == PlayerHandlerThread.PlayerCommand.SET_DISPLAY) 
					{
						Log.v(TAG, "Call SET_DISPLAY");
						pendingCommands.remove();
						this.playbackState.setState(PLAYER_FLOW_STATE.IMPLICIT_PAUSE);
						setDisplay(this.playbackState.getAnchorView());
					} else if (pendingCommands.peek() == PlayerHandlerThread.PlayerCommand.PREPARE) 
					{
						Log.v(TAG, "Call PREPARE");
						pendingCommands.remove();
						this.playbackState.setState(PLAYER_FLOW_STATE.IMPLICIT_PAUSE);
						prepare();
					}
				}
			}
			break; 
		case Player.STATE_ENDED:
			Log.v(TAG, "Player state: STATE_ENDED"+ playWhenReady);
			// Completion is reported only for a PLAYING stream with playWhenReady set; stop() then
			// queues STOP so the player is stopped and reset.
			if ((this.playbackState.getState() == PLAYER_FLOW_STATE.PLAYING)
					&& (playWhenReady))
			{
				if(eventThread != null){
					eventThread.stopSelf();
					}
				this.playbackState.setState(PLAYER_FLOW_STATE.PLAYBACK_COMPLETED);
				eventThread.postEvent(PlayerHandlerThread.PlayerCommand.PLAYBACK_COMPLETED);
				this.stop();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onPlayerError(int errorType, String errorMessage)
	{
		Log.v(TAG, "Error received is: "+errorMessage);
		Log.v(TAG, "Error received is: "+errorType);
		if(eventThread != null){
			eventThread.stopSelf();
		}
		// Error type 0 is a source error
		if(errorType == 0)
		{
			// The first source error moves to STALLING and posts SERVER_DIED; repeats while
			// stalling post nothing, and the next idle report schedules retryTask. Other error
			// types post IO_ERROR without changing the state.
			if(this.playbackState.getState() != PLAYER_FLOW_STATE.STALLING)
				{
				Log.v(TAG, "Player error: "+errorType);
				Log.v(TAG, "Player error: "+errorMessage);
				eventThread.stopSelf();	
				this.playbackState.setState(PLAYER_FLOW_STATE.STALLING);	
				eventThread.postEvent(PlayerHandlerThread.PlayerCommand.SERVER_DIED);
				}
			} 
		else
		{
			eventThread.postEvent(PlayerHandlerThread.PlayerCommand.IO_ERROR);
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading)
	{	
		Log.v(TAG, "onLoadingChanged received:");
		Log.v(TAG, "Player state is: " + this.playbackState.getState());
	}

	@Override
	int getPlayerType()
	{
		return 1;
	}

	/**
	 * The elapsed value is not used; only a CURRENT_POSITION event is posted.
	 */
	@Override
	public void onElapsedTimeChanged(int mElapsedTime){

		eventThread.postEvent(PlayerHandlerThread.PlayerCommand.CURRENT_POSITION);
	}
	
	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest)
	{
	    // Seekability is read on commandThread through updateSeekable, not inside this callback.
	    requestSeekability();

	}

	@Override
	public void onPositionDiscontinued()
	{
		
	}

	@Override
	public void onSeekProcessed() {
		Log.v(TAG, "Player state is: " + this.playbackState.getState());
		// Reported only while the state is SEEKING, as set by seekTo.
		if(this.playbackState.getState() == PLAYER_FLOW_STATE.SEEKING)
		{
			eventThread.postEvent(PlayerHandlerThread.PlayerCommand.SEEK_TO);
		}
		
	}

	@Override
	public PlayerController getPlayer() {
		return player;
	}
	
	@Override
	public void onExoPlayerViewChanged() {
		Log.v(TAG, "ExoPlayerView changed");
		// Resumes playback after the implicit pause taken for SET_DISPLAY or PREPARE.
		if(this.playbackState.getState() == PLAYER_FLOW_STATE.IMPLICIT_PAUSE)
		{
			this.start();
			
		}
		
	}

	
	@Override
	public void onPrepared() {
		
	}
	
	/**
	 * Copies both track maps into playbackState, updates the stored indices, and posts an event
	 * for each selection change before deciding whether this completes a prepare.
	 */
	@Override
	public void onTracksReceived(TrackInfo trackInformation) 
	{		
		Log.v(TAG, "TrackInfo received: "+trackInformation.getTextTracks());
		Log.v(TAG, "TrackInfo received: "+trackInformation.getAudioTracks());

		this.playbackState.getTrackInfo().setTextTracks(trackInformation.getTextTracks());
		this.playbackState.getTrackInfo().setAudioTracks(trackInformation.getAudioTracks());
		
		Log.v(TAG, "Current video index: " +this.playbackState.getTrackInfo().getTextTrackIndex());
		// rendererIndex keeps the text index held before this update.
		if(this.playbackState.getTrackInfo().getRendererIndex() != trackInformation.getTextTrackIndex())
		{
			this.playbackState.getTrackInfo().setRendererIndex(this.playbackState.getTrackInfo().getTextTrackIndex());
			this.playbackState.getTrackInfo().setTextTrackIndex(trackInformation.getTextTrackIndex());
		}
		
		
		Log.v(TAG, "Current soundtrack index: " + this.playbackState.getTrackInfo().getSubtitleTrackIndex());
		Log.v(TAG, "Recv current soundtrack index: " + trackInformation.getSubtitleTrackIndex());
		// When this index changes, the app is notified with SET_AUDIO_STREAM, carrying the new
		// soundtrack code. The soundtrack's index is in subtitleTrackIndex, the subtitle's in
		// audioTrackIndex (the names PlayerEventListener fills them under); each is compared with
		// its own current value, so that one kind's change neither hides nor repeats the other's.
		if(this.playbackState.getTrackInfo().getSubtitleTrackIndex() != trackInformation.getSubtitleTrackIndex())
		{
			this.playbackState.getTrackInfo().setSoundtrackIndex(this.playbackState.getTrackInfo().getSubtitleTrackIndex());
			this.playbackState.getTrackInfo().setSubtitleTrackIndex(trackInformation.getSubtitleTrackIndex());
			this.playbackState.setAudioCode(trackInformation.getSoundtrackCode());
			eventThread.postEvent(PlayerHandlerThread.PlayerCommand.SET_AUDIO_STREAM);
		
		}
		
		Log.v(TAG, "Current subtitle index: " + this.playbackState.getTrackInfo().getAudioTrackIndex());
		Log.v(TAG, "Recv current subtitle index: " + trackInformation.getAudioTrackIndex());
		if(this.playbackState.getTrackInfo().getAudioTrackIndex() != trackInformation.getAudioTrackIndex())
		{
			this.playbackState.getTrackInfo().setSoundtrackIndex(this.playbackState.getTrackInfo().getAudioTrackIndex());
			this.playbackState.getTrackInfo().setAudioTrackIndex(trackInformation.getAudioTrackIndex());
			this.playbackState.setSubtitleCode(trackInformation.getSubtitleCode());
			eventThread.postEvent(PlayerHandlerThread.PlayerCommand.SET_TEXT_STREAM);
		}

		
		/*
		 * Record the video index also when none has been set yet (-1).
		 * No event is posted for this change.
		 */
		if (this.playbackState.getTrackInfo().getTextTrackIndex() == -1
				|| this.playbackState.getTrackInfo().getRendererIndex() != trackInformation
						.getTextTrackIndex()) {
			Log.v(TAG, "Video index changed: "
					+ trackInformation.getTextTrackIndex());
			this.playbackState.getTrackInfo().setRendererIndex(
					this.playbackState.getTrackInfo().getTextTrackIndex());
			this.playbackState.getTrackInfo().setTextTrackIndex(
					trackInformation.getTextTrackIndex());
		}
		
		// Whichever of this method and updateSeekable arrives second completes the prepare; tracks
		// that arrive outside PREPARING only raise METADATA_UPDATE, and only in a playback state.
		this.tracksLoaded = true;
		if (this.playbackState.getState() == PLAYER_FLOW_STATE.PREPARING && prepareReady && tracksLoaded) {
			// Keep the new state to PREPARED.
			Log.v(TAG, "Send Prepared state");
			Log.v(TAG,
					"This is the first time after prepare, call prepared");
			if (isSeekable()) {
				player.seekTo(0);
			}
			this.playbackState.setState(PLAYER_FLOW_STATE.PREPARED);
			eventThread.postEvent(PlayerHandlerThread.PlayerCommand.PREPARE);
		}
		else
		{
			if(playbackState.isInPlaybackState())
			{
				eventThread.postEvent(PlayerHandlerThread.PlayerCommand.METADATA_UPDATE);
			}
		}
	} 

	/**
	 * Events and state generated from internal components of the Player.
	 */
	protected enum PLAYER_FLOW_STATE
	{
		IDLE, /* Idle state before prepare is called */
		ERROR, /* Unknow error */
		STALLING,/* Stall received from the player */
		STALLED,
		PAUSED, /* Player is paused */
		RESUME, /* Resumed from pause */
		PLAYING, /*Player is in Active state */
		/**
		 * Left for PREPARED only once both tracksLoaded and prepareReady are true.
		 */
		PREPARING, /* Prepare is called when the player Engine is open */
		PREPARED, /* prepare is called and we get the OnPrepared callback */
		/**
		 * Kept until the idle callback posts STOP; the ready callback ignores reports while in
		 * this state.
		 */
		STOPPING, /* STOP is called by the client */
		PLAYBACK_COMPLETED, /* PLayback completed will be send by the Exo player*/
		SEEKING, /* Seek is called from the Agent */
		STOPPED, /* STOP call is done and corresponding events are generated. Player is in IDLE state*/
		IMPLICIT_PAUSE, /* An implicit pause generated for PREPARE and SET_DISPLAY */
		INITIALIZED ,		/*Initialization complete now */
		INITIALIZATION_PROGRESS	/*Create is initiated */
		}
	}
