/*
 * Plays one audio file or asset at a time through a MediaPlayer and tracks its own state: prepare
 * moves to PAUSED, start to PLAYING, pause back to PAUSED, and stop to STOPPED. Each prepare
 * releases the previous player through stop and builds a new one carrying the same completion
 * listener. mediaPlayer is non-null exactly when the state is not STOPPED, and the state checks in
 * start, pause and stop rely on this.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer
{
	private MediaPlayer mediaPlayer;
	private final static String TAG = AudioPlayer.class.getName();
	private MediaPlayer.OnCompletionListener listener;
	private State currentState = State.STOPPED;

	public AudioPlayer(MediaPlayer.OnCompletionListener listener)
	{
		this.listener = listener;
	}

	public void start()
	{
		// Starting while PLAYING does nothing. From PAUSED, whether after prepare or after pause,
		// the held player is started.
		if (getCurrentState() == State.PLAYING)
		{
			return;
		}

		if (mediaPlayer != null)
		{
			mediaPlayer.start();
			setCurrentState(State.PLAYING);
		} else
			Log.e(TAG, "mediaplayer is null and cannot be started. Call prepare first.");
	}

	public void prepare(String path) throws IOException
	{
		// Stopping first releases any player still held, so each AudioPlayer owns at most one
		// native player.
		stop();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this.listener);
		try
		{
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (IOException e)
		{
			// The state is still STOPPED, so stop() would skip this player: it is released here.
			mediaPlayer.release();
			mediaPlayer = null;
			throw e;
		}

		// A freshly prepared player waits in PAUSED until start is called.
		setCurrentState(State.PAUSED);
	}

	public void prepare(AssetManager assets, AudioInfo audioInfo) throws IOException
	{
		prepare(assets, audioInfo.getPath());
	}

	public void prepare(AssetManager assets, String path) throws IOException
	{
		stop();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this.listener);
		AssetFileDescriptor afd = null;
		try
		{
			afd = assets.openFd(path);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.prepare();
		} catch (IOException e)
		{
			// As above, the player is released here; the descriptor is closed if it is still open.
			if (afd != null)
			{
				afd.close();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			throw e;
		}

		setCurrentState(State.PAUSED);
	}

	public void pause()
	{
		// Only a playing player is paused; while STOPPED there is no player to pause.
		if (getCurrentState() != State.PLAYING)
		{
			return;
		}

		setCurrentState(State.PAUSED);
		mediaPlayer.pause();
	}

	public void stop()
	{
		if (getCurrentState() == State.STOPPED)
		{
			return;
		}

		setCurrentState(State.STOPPED);
		mediaPlayer.release();
		mediaPlayer = null;
	}

	public void seekTo(int milliseconds)
	{
		// This needs a prepared player, because in STOPPED mediaPlayer is null.
		mediaPlayer.seekTo(milliseconds);
	}

	public int getCurrentPosition()
	{
		// Reports 0 while STOPPED, since no player is held.
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	private State getCurrentState()
	{
		return currentState;
	}

	private void setCurrentState(State currentState)
	{
		this.currentState = currentState;
	}

	public boolean isPlaying()
	{
		return currentState == State.PLAYING;
	}

	public boolean isPaused()
	{
		return currentState == State.PAUSED;
	}

	public boolean isStopped()
	{
		return currentState == State.STOPPED;
	}

	private enum State
	{
		PLAYING, PAUSED, STOPPED
	}
}
