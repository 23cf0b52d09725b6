/*
 * Runs player commands on a dedicated background thread. Callers pass Messages to sendRequest, and
 * until the handler exists these wait in a queue. onLooperPrepared creates the handler, forwards
 * that backlog in arrival order and then marks the thread ready; both methods take the same lock,
 * so a new request cannot overtake queued ones. The handler reads the int "MESSAGE_TYPE" from each
 * message's Bundle, maps it through PlayerCommand.getCommand and calls the matching method on the
 * ExoWrapper given to the constructor, so all of that player work happens on this thread.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

class PlayerHandlerThread extends HandlerThread {

	private static final String TAG = "r";

	/**
	 * Null until onLooperPrepared runs; the null check in sendRequest uses it to decide between
	 * sending and queueing.
	 */
	private CommandHandler handler;

	/**
	 * Holds requests that arrive before the handler exists; it is drained once, in
	 * onLooperPrepared.
	 */
	private ConcurrentLinkedQueue<Message> pendingMessages;

	/**
	 * Set true only after the queued backlog has been forwarded to the handler.
	 */
	private volatile boolean ready;

	private ExoWrapper player;

	/**
	 * Shared by sendRequest and onLooperPrepared, so that checking the handler and then queueing
	 * or forwarding happen as one step.
	 */
	private ReentrantLock lock;

	PlayerHandlerThread(ExoWrapper player) {
		// The thread must be started before its looper is prepared; requests sent before then are
		// only queued.
		super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
		Log.v(TAG, "New ExoPlayerHandlerThread being created");
		lock = new ReentrantLock();
		pendingMessages = new ConcurrentLinkedQueue<>();
		this.player = player;
	}

	@Override
	public void onLooperPrepared() {
		// Hold the lock until the queued messages are handed to the handler.
		Log.v(TAG, "onLooperPrepared accessing lock");
		// Taking the same lock as sendRequest means no request can reach the queue or the handler
		// while the queued backlog is being handed over.
		PlayerHandlerThread.this.lock.lock();
		try {
			{
				Log.v(TAG, "onLooperPrepared aquired lock");
				super.onLooperPrepared();
				// Create the handler specific to this thread.
				handler = new CommandHandler(this);

				Log.v(TAG, "onLooperPrepared().. " + handler + ": MessageQueue size: " + pendingMessages.size());
				synchronized (PlayerHandlerThread.this) {
					// A ConcurrentLinkedQueue polls in FIFO order, so queued commands reach the
					// handler in the order they were requested.
					while (pendingMessages.isEmpty() == false) {
						// Handle player calls that may have been received
						// before the Looper.prepare() was called.
						Message msg = pendingMessages.poll();
						if (msg != null) {
							int commandType = msg.getData().getInt("MESSAGE_TYPE");
							Log.v(TAG, "Message Queue has message before looper prep: " + PlayerCommand.getCommand(commandType));
							handler.sendMessage(msg);
						}
					}
					// prepared
					ready = true;
				}
			}
		} finally {
			Log.v(TAG, "onLooperPrepared unlocking lock");
			PlayerHandlerThread.this.lock.unlock();
		}
	}

	/**
	 * Removes any pending messages from the handler.
	 */
	void cleanup() {
		Log.v(TAG, "Cleanup called");
		// Only messages already handed to the handler are removed. Messages still in
		// pendingMessages are untouched, and before the looper is prepared this does nothing.
		if (handler != null) {
			// remove all messages with PlayerEvent, CancelRequest, PlayerCommand and NotifyError
			handler.removeMessages(MessageType.MsgPlayerEvent.ordinal());
			handler.removeMessages(MessageType.MsgCancelRequest.ordinal());
			handler.removeMessages(MessageType.MsgPlayerCommand.ordinal());
			handler.removeMessages(MessageType.MsgNotifyError.ordinal());
			Log.v(TAG, "Making handler null");
		}
	}

	/**
	 * Sends a command message to the player handler, or queues it until the looper is prepared.
	 * 
	 * @param message
	 *            the message to send
	 */
	void sendRequest(Message message) {
		Log.v(TAG, "sendRequest accessing lock");
		PlayerHandlerThread.this.lock.lock();
		try {
			{
				Log.v(TAG, "sendRequest aquired lock");
				int commandType = message.getData().getInt("MESSAGE_TYPE");
				if (handler != null) {
					Log.v(TAG, "sendRequest() " + PlayerCommand.getCommand(commandType));
					// Every request sent directly is tagged as a player command, so handleMessage
					// routes it to handleCommand. Queued messages are forwarded later with
					// whatever what value they already carry.
					message.what = MessageType.MsgPlayerCommand.ordinal();

					// Since handler and ready are both set under the lock this method also holds,
					// a non-null handler here comes with ready already true.
					if (ready && handler != null) {
						Log.v(TAG, "sendRequest() to handler: " + PlayerCommand.getCommand(commandType));
						handler.sendMessage(message);
					}
				} else {
					Log.v(TAG, "Putting message to queue" + PlayerCommand.getCommand(commandType) + " , Queue size: " + pendingMessages.size());
					pendingMessages.add(message);
				}
			}
		} finally {
			Log.v(TAG, "sendRequest unlocking lock");
			PlayerHandlerThread.this.lock.unlock();

		}
	}

	private static class CommandHandler extends Handler {

		private PlayerHandlerThread thread;

		CommandHandler(PlayerHandlerThread thread) {
			// Binding to this thread's looper makes handleMessage, and so every ExoWrapper call
			// below, run on this thread.
			super(thread.getLooper());
			this.thread = thread;
		}

		/**
		 * msg.what is used as an index into MessageType, so senders must use the enum ordinals; a
		 * value outside 0 to 3 throws ArrayIndexOutOfBoundsException. MsgNotifyError and
		 * MsgCancelRequest are accepted but fall to the default case and do nothing.
		 */
		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG, "handleMessage() " + msg.toString());
			// determine what type of message this is:
			MessageType msgType = MessageType.values()[msg.what];
			Bundle data = msg.getData();
			switch (msgType) {
			case MsgPlayerCommand:
				handleCommand(msg);
				break;
			case MsgPlayerEvent:
				handleEvent(msg.getData());
				break;
			default:
				break;
			}
		}

		private void handleEvent(Bundle data) {
			PlayerEvent event = PlayerEvent.getEvent(data.getInt("EVENT_TYPE"));
			switch (event) {
			case PLAYBACK_STATE:
				String playbackState = data.getString("STATE");
				break;
			case UNDEFINED:
				break;

			default:
				break;
			}
		}

		private void handleCommand(Message msg) {
			// A Bundle without MESSAGE_TYPE yields 0 from getInt, which maps to SET_DATA_SOURCE.
			PlayerCommand commandType = PlayerCommand.getCommand(msg.getData().getInt("MESSAGE_TYPE"));
			Log.v(TAG, "Message Type: " + commandType);

			// Commands without a case here are ignored: SET_SURFACE, CLOSE_PLAYER, the values from
			// PLAYBACK_COMPLETED to ERROR_UNKNOWN, METADATA_UPDATE and UNDEFINED.
			switch (commandType) {
			case SET_DATA_SOURCE:
				thread.player.handleSetDataSource(msg);
				break;
			case PREPARE:
				thread.player.handlePrepare(msg);
				break;
			case START:
				thread.player.handleStart(msg);
				break;
			case PAUSE:
				thread.player.handlePause(msg);
				break;
			case STOP:
				thread.player.handleStop(msg);
				break;
			case SEEK_TO:
				thread.player.handleSeek(msg);
				break;
			case SET_DISPLAY:
				thread.player.handleSetDisplay(msg);
				break;
			case SET_VOLUME:
				thread.player.handleSetVolume(msg);
				break;
			case REQUEST_FULLSCREEN:
				thread.player.handleRequestFullScreen(msg);
				break;
			case CANCEL_FULLSCREEN:
				thread.player.handleCancelFullScreen(msg);
				break;
			case RELEASE:
				thread.player.handleRelease(msg);
				break;
			case RESET:
				thread.player.handleReset(msg);
				break;
			case SET_WAKEMODE:
				thread.player.handleSetWakeMode(msg);
				break;
			case INITALIZE_PLAYER:
				Log.v(TAG, "INITIALIZE PLAYER called");
				thread.player.createPlayer();
				break;
			case CURRENT_POSITION:
				thread.player.handleUpdateTime(msg);
				break;
			case SET_AUDIO_STREAM:
				thread.player.handleSetAudioStream(msg);
				break;
			case SET_TEXT_STREAM:
				thread.player.handleSetTextStream(msg);
				break;
			case GET_BUFFER_DURATION:
				thread.player.handleUpdateBuffer(msg);
				break;
			case GET_BUFFER_PERCENT:
				thread.player.handleGetBufferPercent(msg);
				break;
			case IS_SEEKABLE:
				thread.player.updateSeekable();
				break;
			case RELEASE_INTERNAL:
				thread.player.releasePlayer();
				break;
			default:
				break;
			}
		}
	}

	/** Enumerated types of messages a player can receive */
	enum MessageType {
		/** message handler for player-related commands */
		MsgPlayerCommand,
		/** message handler for events fired by the player */
		MsgPlayerEvent,
		/** message for error notifications */
		MsgNotifyError,
		/** message for cancelling a request */
		MsgCancelRequest;
	}

	/** Enumerated types of requests that deliver to the player. */
	enum PlayerCommand {
		SET_DATA_SOURCE, PREPARE, START, PAUSE, STOP, SEEK_TO, SET_DISPLAY, SET_SURFACE, SET_VOLUME, REQUEST_FULLSCREEN, CANCEL_FULLSCREEN, RELEASE, RESET, SET_WAKEMODE, INITALIZE_PLAYER, CURRENT_POSITION, SET_AUDIO_STREAM, SET_TEXT_STREAM, CLOSE_PLAYER, GET_BUFFER_DURATION, GET_BUFFER_PERCENT, IS_SEEKABLE, PLAYBACK_COMPLETED, SERVER_DIED, TIME_UPDATE, IO_ERROR, MEDIA_UNSUPPORTED, ERROR_UNKNOWN, UNDEFINED,RELEASE_INTERNAL, METADATA_UPDATE;

		/**
		 * Each case number equals the constant's ordinal, from 0 for SET_DATA_SOURCE to 30 for
		 * METADATA_UPDATE, so a new constant needs both an enum entry and a case here. Any other
		 * number, for example 31 or -1, returns UNDEFINED.
		 */
		static PlayerCommand getCommand(int command) {
			switch (command) {
			case 0:
				return SET_DATA_SOURCE;
			case 1:
				return PREPARE;
			case 2:
				return START;
			case 3:
				return PAUSE;
			case 4:
				return STOP;
			case 5:
				return SEEK_TO;
			case 6:
				return SET_DISPLAY;
			case 7:
				return SET_SURFACE;
			case 8:
				return SET_VOLUME;
			case 9:
				return REQUEST_FULLSCREEN;
			case 10:
				return CANCEL_FULLSCREEN;
			case 11:
				return RELEASE;
			case 12:
				return RESET;
			case 13:
				return SET_WAKEMODE;
			case 14:
				return INITALIZE_PLAYER;
			case 15:
				return CURRENT_POSITION;
			case 16:
				return SET_AUDIO_STREAM;
			case 17:
				return SET_TEXT_STREAM;
			case 18:
				return CLOSE_PLAYER;
			case 19:
				return GET_BUFFER_DURATION;
			case 20:
				return GET_BUFFER_PERCENT;
			case 21:
				return IS_SEEKABLE;
			case 22:
				return PLAYBACK_COMPLETED;
			case 23:
				return SERVER_DIED;
			case 24:
				return TIME_UPDATE;
			case 25:
				return IO_ERROR;
			case 26:
				return MEDIA_UNSUPPORTED;
			case 27:
				return ERROR_UNKNOWN;
			case 28:
				return UNDEFINED;
				case 29 : return RELEASE_INTERNAL;
				case 30 : return METADATA_UPDATE;
			}
			return UNDEFINED;
		}
	}

	enum PlayerEvent {
		PLAYBACK_STATE, UNDEFINED;

		/**
		 * Only 0 is recognised, as PLAYBACK_STATE; every other value becomes UNDEFINED.
		 */
		public static PlayerEvent getEvent(int event) {
			switch (event) {
				case 0:
					return PLAYBACK_STATE;
			}
			return UNDEFINED;
		}
	}
}
