/*
 * Reads a clip's duration in milliseconds from its metadata, and estimates a file size from a
 * bitrate and a length.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

public class AudioUtils
{
	/**
	 * Given in bits per second, as getAudioFileSizeInBytes expects.
	 */
	public static final int AMR_NB_BITRATE = 12200;
	private final static String TAG = AudioUtils.class.getName();


	public static int getAudioDuration(AssetManager assets, String audioInfoPath, Source source) throws IOException
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();

		// ASSETS is read through an asset file descriptor, while CACHE and EXTERNAL pass the path
		// straight to the retriever.
		switch (source)
		{
			case ASSETS:
				AssetFileDescriptor afd = assets.openFd(audioInfoPath);
				mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				break;
			default:
				mmr.setDataSource(audioInfoPath);
		}

		String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		// The retriever holds native resources until it is released.
		mmr.release();
		Log.d(TAG, String.format("Duration of %s is %s", audioInfoPath, duration));

		// Missing duration metadata gives null here, which parseInt rejects with
		// NumberFormatException.
		return Integer.parseInt(duration);
	}

	public static final int getAudioFileSizeInBytes(int bitRate, int durationInSeconds)
	{
		// Bits per second times seconds, divided by 8 bits per byte: 12200 × 10 / 8 = 15250 bytes.
		// The int product overflows for very long durations.
		return bitRate * durationInSeconds / 8;
	}

	public enum Source
	{
		ASSETS, CACHE, EXTERNAL
	}
}
