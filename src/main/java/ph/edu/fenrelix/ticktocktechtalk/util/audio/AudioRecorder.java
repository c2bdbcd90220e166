/*
 * Records microphone audio to a 3GP file with AMR-NB encoding, creating a new MediaRecorder for
 * each recording and releasing it in stopRecording. Starting while already recording stops the
 * current recording first. The ready listener, if one is set, is called with its stored id after
 * prepare and just before recording begins.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class AudioRecorder
{
	public static final String OUTPUT_EXTENSION = ".3gp";
	private final static String TAG = AudioRecorder.class.getName();
	private MediaRecorder mediaRecorder;
	private boolean isRecording = false;
	private OnReadyListener onReadyListener;
	private int id;

	public interface OnReadyListener
	{
		void onReady(int id);
	}

	public void setOnReadyListener(int id, OnReadyListener onReadyListener)
	{
		this.id = id;
		this.onReadyListener = onReadyListener;
	}

	public void startRecording(String dir) throws IOException
	{
		startRecording(dir, 0);
	}

	public void startRecording(String dir, int maxDuration) throws IOException
	{
		if (isRecording)
			stopRecording();

		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		// The argument is passed to setOutputFile as the full output path.
		mediaRecorder.setOutputFile(dir);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// maxDuration is in milliseconds. A value of 0, which the one-argument overload passes, or
		// any value below it sets no limit.
		if (maxDuration > 0)
			mediaRecorder.setMaxDuration(maxDuration);
		mediaRecorder.prepare();
		if (onReadyListener != null) onReadyListener.onReady(this.id);
		mediaRecorder.start();
		isRecording = true;
	}

	public boolean stopRecording()
	{
		if (!isRecording)
			return false;
		if (mediaRecorder == null)
		{
			isRecording = false;
			return false;
		}
		boolean isRecorded = true;
		isRecording = false;
		try
		{
			// stop throws RuntimeException when no valid audio was captured. The recorder is still
			// released, and false is returned.
			mediaRecorder.stop();
		} catch (RuntimeException e)
		{
			isRecorded = false;
			Log.e(TAG, e.getMessage());
		}
		mediaRecorder.release();
		mediaRecorder = null;

		return isRecorded;
	}

	public boolean isRecording()
	{
		return isRecording;
	}

	public void setListener(MediaRecorder.OnInfoListener listener)
	{
		// This only affects the current recorder, so it must be called after startRecording and
		// again for each new recording.
		if (mediaRecorder != null)
			mediaRecorder.setOnInfoListener(listener);
	}
}
