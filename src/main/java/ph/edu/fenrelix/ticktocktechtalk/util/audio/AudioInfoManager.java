/*
 * Holds the ordered clips of one timeline and a current index into them, and subclasses fill
 * audioInfoList and totalAudioDuration in initList. getAudioInfoOn needs the list sorted by
 * ascending start position.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.audio;

import android.content.res.AssetManager;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public abstract class AudioInfoManager
{
	protected ArrayList<AudioInfo> audioInfoList = new ArrayList<>();
	protected int currentIndex;
	protected int totalAudioDuration;

	public abstract void initList(Cursor cursor, AssetManager assets, String... filePaths) throws IOException;

	public AudioInfo setNextAudio()
	{
		// The index advances even past the end, so after null is returned, getCurrentAudioInfo
		// would throw until reset or setCurrentIndex is called.
		if (++currentIndex < this.audioInfoList.size())
			return this.audioInfoList.get(currentIndex);
		else
			return null;
	}

	public void reset()
	{
		this.currentIndex = 0;
	}

	public int getTotalAudioDuration()
	{
		return this.totalAudioDuration;
	}

	public int getCurrentAudioInfoStartPos()
	{
		AudioInfo currentAudioInfo = this.audioInfoList.get(this.currentIndex);

		return currentAudioInfo.getOverallStartPos();
	}

	// if overallPosition is 0
	// index 0
	// if overallPosition is more than duration of last item
	// index = lastIndex
	public AudioInfo getAudioInfoOn(int overallPosition)
	{
		// A miss returns -(insertionPoint) - 1, which is turned into insertionPoint - 1, the clip
		// starting before the position. With starts 0, 4000 and 9000, position 6000 gives -3, then
		// 1, which is the clip at 4000.
		int index = Collections.binarySearch(audioInfoList, overallPosition);
		if (index < 0)
			index = Math.abs(index + 2);

		return audioInfoList.get(index);
	}

	public AudioInfo getAudioInfoAtIndex(int index)
	{
		return audioInfoList.get(index);
	}

	public int getIndexOf(AudioInfo audioInfo)
	{
		return audioInfoList.indexOf(audioInfo);
	}

	public void setCurrentIndex(int index)
	{
		this.currentIndex = index;
	}

	public int getCurrentIndex()
	{
		return this.currentIndex;
	}

	public AudioInfo getCurrentAudioInfo()
	{
		return getAudioInfoAtIndex(this.currentIndex);
	}
}
