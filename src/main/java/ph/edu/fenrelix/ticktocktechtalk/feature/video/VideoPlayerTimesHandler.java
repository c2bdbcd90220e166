/*
 * Keeps a video's time codes as a millisecond list read from a cursor's "time" column, and repeats
 * a UI refresh callback every 250 ms between start and stop. getExpectedVideoTimePosition maps a
 * playback time to an index in that list with a binary search. The Handler is created in the
 * constructor, so the constructor needs a thread with a Looper, and the callback runs on that
 * thread.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.video;

import android.database.Cursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the time codes of a video and periodically asks the UI to update its time list.
 *
 * @see VideoPlayerTimesHandler.VideoTime
 */
class VideoPlayerTimesHandler {
    
    private static int LIST_UPDATE_INTERVAL_MS = 250;
    private ArrayList<VideoTime> videoTimeList;
    private Runnable updateTimeListRunnable;
    private Handler timeListHandler;
    
    interface VideoTimeListUI {
        void updateTimeList();
    }
    
    VideoPlayerTimesHandler(Cursor cursor, final VideoTimeListUI listUI) {
        videoTimeList = new ArrayList<>();
        cursor.moveToFirst();
        while (cursor.moveToNext()) {
            int time = cursor.getInt(cursor.getColumnIndex("time"));
            videoTimeList.add(new VideoTime(time));
        }
        
        timeListHandler = new Handler();
        updateTimeListRunnable = new Runnable() {
            @Override
            public void run() {
                listUI.updateTimeList();
                // Re-posting itself keeps the refresh going until stop removes the pending
                // callback.
                timeListHandler.postDelayed(this, LIST_UPDATE_INTERVAL_MS);
            }
        };
    }
    
    /**
     * Returns the number of codes at or before timeMs. Example: codes 0, 10000 and 20000 ms with
     * timeMs 15000 give -3 from the search, which becomes -2 and then 2; timeMs 10000 also gives
     * 2, because an equal code counts as earlier.
     */
    int getExpectedVideoTimePosition(long timeMs) {
        int collectionIndex = Collections.binarySearch(videoTimeList, timeMs);
        if (collectionIndex < 0) {
            // convert the encoded insertion point to a plain index
            collectionIndex = Math.abs(++collectionIndex);
        }
        return collectionIndex;
    }
    
    void start() {
        // The first refresh comes one interval after start, not immediately.
        timeListHandler.postDelayed(updateTimeListRunnable, LIST_UPDATE_INTERVAL_MS);
    }
    
    void stop() {
        timeListHandler.removeCallbacks(updateTimeListRunnable);
    }
    
    private class VideoTime implements Comparable<Long> {
        
        int timeMs;
        
        VideoTime(int timeSeconds) {
            // Converts seconds to milliseconds, e.g. 75 becomes 75000.
            this.timeMs = timeSeconds * 1000;
        }
        
        @Override
        public int compareTo(Long o) {
            // never returns 0, so a binary search always yields an insertion point
            if (this.timeMs > o) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
