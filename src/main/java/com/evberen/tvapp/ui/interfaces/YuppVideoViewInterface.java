/*
 * Links an Android VideoView to an analytics StateMachine by acting as the view's error, prepared
 * and completion listener, and forwarding each event to the listener that was set before it. The
 * constructor reads those earlier listeners from VideoView's fields by reflection, installs
 * itself, and starts a one-second timer; cleanup() stops the timer and puts the earlier listeners
 * back. Each timer tick samples the playhead and infers buffering, pausing and resuming from
 * whether the position moved. attachPlayer() and attachPLayerPlayPause() let the caller push
 * states directly, and _inListener stops re-entry while a chained listener runs.
 */
package com.evberen.tvapp.ui.interfaces;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.widget.VideoView;

import com.evberen.analytics.plugin.impl.StateMachine;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class YuppVideoViewInterface implements OnErrorListener, OnPreparedListener, OnCompletionListener, OnVideoSizeChangedListener {

  /**
   * Labels that onError() sends to the state machine.
   */
  private static final String ERR_UNKNOWN = "MEDIA_ERROR_UNKNOWN";
  private static final String ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
  private static final String ERR_SERVERDIED = "MEDIA_ERROR_SERVER_DIED";
  public static final String version = "2.115.0.31160";

  /**
   * Receives every state, position and error report; cleanup() sets it to null, so later timer
   * ticks stop reporting.
   */
  private StateMachine mStateManager = null;
  private VideoView _mPlayer = null;
  /**
   * Listeners found on the view before this object replaced them; each callback forwards to its
   * original, and cleanup() reinstalls them.
   */
  private OnErrorListener _onErrorListenerOrig = null;
  private OnPreparedListener _onPreparedListenerOrig = null;
  private OnCompletionListener _onCompListenerOrig = null;

  /**
   * Playhead from the last tick while playing; an unchanged position on the next tick is read as
   * buffering.
   */
  private long _previousPosition = 0;
  int progress = 0;
  /**
   * When false, onPrepared() reports LOAD and PLAYING itself before BUFFERSTART; attachPlayer()
   * and setPrepared() set it.
   */
  boolean isPrepared = false;
  /**
   * bufferStart and paused hold the inferred condition, so each of BUFFERSTART, BUFFEREND, PAUSED
   * and RESUMED is sent on a transition and not on every tick.
   */
  boolean bufferStart = false;
  boolean paused = false;
  /**
   * Gates playhead sampling: set by attachPlayer() and onPrepared(), cleared by onCompletion().
   */
  private boolean isPlayerActive = false;
  /**
   * True while an original listener runs; a callback arriving meanwhile returns at once instead of
   * reporting and chaining again.
   */
  private boolean _inListener = false;
  private Runnable _pollStreamerTask;
  /**
   * Last state sent through updateState(), used to drop immediate repeats; direct setPlayerState
   * calls do not change it.
   */
  private StateMachine.PlayerState _previousState;

  /**
   * If either argument is null, nothing is stored, no timer starts and no listener is replaced, so
   * the object does nothing.
   */
  public YuppVideoViewInterface(StateMachine playerStateManager, VideoView Player) {

    if (playerStateManager == null) {
      Log("YuppVideoViewInterface(): Null playerStateManager argument");
    } else if (Player == null) {
      Log("YuppVideoViewInterface(): Null Player argument");
    } else {
      mStateManager = playerStateManager;
      _mPlayer = Player;

      scheduleTimer();
      try {
        // Capture the listeners already set on the VideoView so they can be chained and restored later
        for (Field field : VideoView.class.getDeclaredFields()) {
          Class type = field.getType();
          String name = field.getName();

          if (OnErrorListener.class.equals(type) && name.startsWith("mOn")) {
            field.setAccessible(true);
            _onErrorListenerOrig = (OnErrorListener) field.get(_mPlayer);
          } else if (OnPreparedListener.class.equals(type) && name.startsWith("mOn")) {
            field.setAccessible(true);
            _onPreparedListenerOrig = (OnPreparedListener) field.get(_mPlayer);
          } else if (OnCompletionListener.class.equals(type) && name.startsWith("mOn")) {
            field.setAccessible(true);
            _onCompListenerOrig = (OnCompletionListener) field.get(_mPlayer);
          }
        }

        // These calls run only if the scan finished; a reflection exception jumps to the catch
        // blocks and leaves the view's listeners unchanged.
        _mPlayer.setOnErrorListener(this);
        _mPlayer.setOnPreparedListener(this);
        _mPlayer.setOnCompletionListener(this);

      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  private void Log(String string) {
    Log.e("YuppVideoViewInterface", string);
  }

  private Timer timer = null;
  private TimerTask mTimerTask = null;


  /**
   * The task runs every 1000 ms on the Timer's own thread, starting at once, and locks this
   * object, so a tick never overlaps cleanup() or the synchronized callbacks. Exceptions inside a
   * tick are swallowed so the timer keeps running.
   */
  public void scheduleTimer() {
    timer = new Timer();
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        synchronized (YuppVideoViewInterface.this) {
          try {
            if (_mPlayer != null && mStateManager != null) {
              int position = GetPlayheadTimeMs();
              // A position of 0 or below is sent as -1; for example 0 becomes -1, while 4500 is
              // sent as 4500.
              mStateManager.setCurrentDuration((long) (position <= 0 ? -1 : position));
            }
          } catch (Exception e) {
          }
        }

      }
    };

    timer.scheduleAtFixedRate(mTimerTask, 0, 1000);
  }

  /**
   * Sends LOAD, PLAYING and CONTINUE_PLAYING back to back, bypassing the repeat filter, then marks
   * the player active and prepared, so sampling starts and a later onPrepared() skips its own LOAD
   * and PLAYING.
   */
  public void attachPlayer() {

    if (mStateManager != null) {
      mStateManager.setPlayerState(StateMachine.PlayerState.LOAD);
      mStateManager.setPlayerState(StateMachine.PlayerState.PLAYING);
      mStateManager.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
      isPlayerActive = true;
      isPrepared = true;
    }
  }

  public void setPrepared(boolean prepared) {
    isPrepared = prepared;
  }

  /**
   * true sends PAUSED and false sends RESUMED, directly and without changing the paused flag that
   * the timer keeps.
   */
  public void attachPLayerPlayPause(Boolean status) {
    if (mStateManager != null) {
      if (status) {
        mStateManager.setPlayerState(StateMachine.PlayerState.PAUSED);
      } else {
        mStateManager.setPlayerState(StateMachine.PlayerState.RESUMED);
      }
    }
  }

  /**
   * Shares the timer task's lock, so it waits for a tick in progress; the original listeners,
   * possibly null, are reinstalled before the view is forgotten.
   */
  public synchronized void cleanup() {

    if (timer != null)
      timer.cancel();
    if (mTimerTask != null)
      mTimerTask.cancel();

    mStateManager = null;

    if (_mPlayer != null) {
      _mPlayer.setOnPreparedListener(_onPreparedListenerOrig);
      _mPlayer.setOnErrorListener(_onErrorListenerOrig);
      _mPlayer.setOnCompletionListener(_onCompListenerOrig);
      _mPlayer = null;
    }
    _onPreparedListenerOrig = null;
    _onErrorListenerOrig = null;
    _onCompListenerOrig = null;
  }


  /**
   * Returns the playhead in ms, or -1 when no view is attached or the player is inactive. While
   * playing, a position equal to the previous tick's counts as a stall and sends BUFFERSTART once;
   * a moved position ends buffering, ends any pause and sends CONTINUE_PLAYING. For example, ticks
   * at 3000, 3000 and 4000 give BUFFERSTART on the second tick and BUFFEREND plus CONTINUE_PLAYING
   * on the third. When not playing, PAUSED is sent once.
   */
  private int GetPlayheadTimeMs() {
    int pp = -1;
    try {
      if (_mPlayer != null && isPlayerActive) {
        pp = _mPlayer.getCurrentPosition();

        Log.e("Analytics player", "pp" + pp);

        if (_mPlayer.isPlaying()) {

          if (pp == _previousPosition) {
            //state change
            if (!bufferStart) {
              updateState(StateMachine.PlayerState.BUFFERSTART);
              bufferStart = true;
            }

            setCurrentPosition();

          } else {
            setCurrentPosition();

            if (bufferStart) {
              bufferStart = false;
              updateState(StateMachine.PlayerState.BUFFEREND);
            }

            if (paused) {
              updateState(StateMachine.PlayerState.RESUMED);
              paused = false;
            }

            if (mStateManager != null) {
              mStateManager.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
            }
          }


          // Updated only while playing, so the first playing tick after a pause compares against
          // the position from before the pause.
          _previousPosition = pp;
        } else { //when pause

          setCurrentPosition();

          if (!paused) {
            updateState(StateMachine.PlayerState.PAUSED);
            paused = true;
          }

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pp;
  }

  /**
   * Reports the current position only when it is above 0; a position of 0 sends nothing.
   */
  private void setCurrentPosition() {

    if (_mPlayer != null) {

      if (mStateManager != null && _mPlayer.getCurrentPosition() > 0) {
        mStateManager.setCurrentDuration((long) (_mPlayer.getCurrentPosition() > 0 ? _mPlayer.getCurrentPosition() : -1));
      }
    }
  }

  /**
   * _previousState is set before the send, so a state whose send threw still counts as sent and is
   * not retried. With no state machine, nothing is recorded.
   */
  private void updateState(StateMachine.PlayerState state) {
    if (_previousState != state) {
      if (mStateManager != null) {
        _previousState = state;
        try {
          mStateManager.setPlayerState(state);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * Maps what to the progressive-playback label, the server-died label, or unknown for any other
   * code. It returns the original listener's result, or true when there is none; true tells
   * MediaPlayer the error is handled, so it does not go on to call onCompletion.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Log("OnError : Error occurred");
    if (_inListener) {
      return true;
    }

    String error = ERR_UNKNOWN;

    if (mStateManager != null) {

      Log("Proxy: onError (" + what + ", " + extra + ")");

      switch (what) {
        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
          error = ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK;
          break;
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
          error = ERR_SERVERDIED;
          break;
        default:
          error = ERR_UNKNOWN;
      }

      try {
        mStateManager.sendError(error);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Call original Listener
    if (null != _onErrorListenerOrig) {
      _inListener = true;
      try {
        return _onErrorListenerOrig.onError(mp, what, extra);
      } finally {
        _inListener = false;
      }
    }

    return true;
  }

  /**
   * Sends BUFFERSTART and sets bufferStart, so the first tick that sees the position advance
   * reports BUFFEREND. It then activates sampling and records the total duration only when it is
   * positive; a value such as -1 is not sent.
   */
  @Override
  public synchronized void onPrepared(MediaPlayer mp) {
    Log("OnPrepared");
    if (_inListener) {
      return;
    }

    if (!isPrepared) {
      mStateManager.setPlayerState(StateMachine.PlayerState.LOAD);
      updateState(StateMachine.PlayerState.PLAYING);
    }

    bufferStart = true;

    updateState(StateMachine.PlayerState.BUFFERSTART);

    updateResolution(_mPlayer.getHeight(), _mPlayer.getWidth());

    isPlayerActive = true;

    if (mp != null) {
      int duration = mp.getDuration();
      if (mStateManager != null && duration > 0) {
        try {
          mStateManager.setTotalDuration((long) duration);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // Call original Listener
    if (null != _onPreparedListenerOrig) {
      _inListener = true;
      try {
        _onPreparedListenerOrig.onPrepared(mp);
      } finally {
        _inListener = false;
      }
    }
  }

  /**
   * Stops playhead sampling and sends STOPPED through the repeat filter before chaining to the
   * original listener.
   */
  @Override
  public synchronized void onCompletion(MediaPlayer mp) {
    Log("onCompletion");
    if (_inListener) {
      return;
    }

    isPlayerActive = false;
    updateState(StateMachine.PlayerState.STOPPED);

    // Call original Listener
    if (null != _onCompListenerOrig) {
      _inListener = true;
      try {
        _onCompListenerOrig.onCompletion(mp);
      } finally {
        _inListener = false;
      }
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    updateResolution(width, height);
  }

  private void updateResolution(int width, int height) {
  }
}
