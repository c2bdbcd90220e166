/*
 * Describes one clip in a sequence of clips played as a single timeline: where it is read from,
 * its path, where it starts on the overall timeline, and its length in milliseconds, which is
 * measured once at construction. Comparing it with an Integer position lets a list sorted by start
 * be binary searched by position.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.audio;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public class AudioInfo implements Comparable<Integer>
{
	private final static String TAG = AudioInfo.class.getSimpleName();

	protected AudioUtils.Source source;
	protected String path;
	protected int overallStartPos;
	protected int duration;

	public AudioInfo(AssetManager assets, AudioUtils.Source source, String path, int overallStartPos) throws IOException
	{
		this.source = source;
		this.path = path;
		this.overallStartPos = overallStartPos;
		// source must not be null here, since getAudioDuration switches on it.
		this.duration = AudioUtils.getAudioDuration(assets, path, source);
		Log.d(TAG, "Create audio info " + path + " with source? " + (source != null));
	}

	@Override
	public int compareTo(Integer seekPosTo)
	{
		// The Integer is unboxed, so positions compare by value: a clip starting at 5000 compared
		// with 3000 gives 1.
		if (getOverallStartPos() == seekPosTo)
			return 0;

		else if (this.getOverallStartPos() > seekPosTo)
			return 1;

		else
			return -1;
	}

	public AudioUtils.Source getSource()
	{
		return source;
	}

	public String getPath()
	{
		return path;
	}

	public int getOverallStartPos()
	{
		return overallStartPos;
	}

	public int getDuration()
	{
		return duration;
	}
}
