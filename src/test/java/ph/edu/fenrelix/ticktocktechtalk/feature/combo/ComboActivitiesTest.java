// Video activity, listening and reading passage screens (content types 13, 10, 9) and their rubric quiz.
package ph.edu.fenrelix.ticktocktechtalk.feature.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.listening.ListeningActivityWithRubrics;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.readingpassage.ReadingPassageActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.video.VideoComboActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * Drives the video, listening and reading-passage screens along the path a learner takes. open()
 * goes from a bare host activity through ActivityStarter.goTo and the instruction screen's Start
 * button, start() builds whatever activity an intent names, and the rubric quiz is then built from
 * the intent the screen starts when Ready is pressed. Robolectric gives the media classes no real
 * clip, so registerAudio or placeVideoClip is called before a screen that plays one is opened.
 * Every test starts from HostSupport.newProcess() in setUp, and the recreate and pause-stop tests
 * rebuild a screen from the intent open() left on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSupport.ShadowObbStorageManager.class)
public class ComboActivitiesTest {

    /** The placeholder audio clips in assets are 1 s long. */
    private static final int CLIP_MS = 1000;

    /**
     * Set in setUp only after HostSupport.newProcess() has run, so each test reads the application
     * of its own fresh start.
     */
    private Application app;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the content as the lesson list does (ActivityStarter.goTo), presses Start on the
     * instruction screen and starts the screen it opens.
     */
    public static Activity open(int contentId) {
        Application app = RuntimeEnvironment.getApplication();
        // A bare Activity stands as the caller, so the intent goTo starts can be read back from
        // its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStarter.goTo(list, ContentManager.find(app.getContentResolver(), contentId), null, false);
        Intent instruction = shadowOf(list).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), instruction.getComponent().getClassName());
        // Granting every permission the instruction intent lists lets Start open the content at
        // once; with one missing, Start shows the permission dialog instead and starts nothing, as
        // InstructionActivityTest shows.
        shadowOf(app).grantPermissions(
                instruction.getStringArrayExtra(InstructionActivity.INTENT_EXTRA_PERMISSIONS_ARRAY));
        Activity activity = Robolectric.buildActivity(InstructionActivity.class, instruction).setup().get();
        // Lets 300 ms of main-looper time pass before Start is pressed.
        HostSupport.idle(300);
        activity.findViewById(R.id.instruction_b_start).performClick();
        // The intent Start fires names the content screen itself, which start() builds.
        return start(shadowOf(activity).getNextStartedActivity());
    }

    public static Activity start(Intent next) {
        try {
            // The component's class name is loaded and checked to be an Activity, so any content
            // screen can be built without the caller naming its type; a name that does not load
            // fails the test as an AssertionError.
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // The screen gets 500 ms of looper time after setup before it is handed back, so work
            // it posts while loading has run.
            HostSupport.idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The host's part: Robolectric plays and reads no sound, so MediaPlayer and
     * MediaMetadataRetriever are told the asset clip's length. AudioPlayer opens assets by file
     * descriptor, which differs at each openFd; the clip is known by its offset in the package.
     */
    public static void registerAudio(String assetPath) throws IOException {
        // Every file descriptor becomes a key made from its start offset alone, so the DataSource
        // built here and the one AudioPlayer builds from its own openFd match though the
        // descriptors differ; for example, a clip at offset N is "asset@N" both times. The
        // transform is set before toDataSource so the key below is made with it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(assetPath);
        DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // Only the offset-based key is kept, so the descriptor can be closed as soon as the source
        // is built.
        afd.close();
        // MediaInfo(CLIP_MS, 0) gives the player a 1000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // The retriever reports the same 1000 as a string, so a length read through
        // MediaMetadataRetriever agrees with the player's.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(CLIP_MS));
    }

    /** The host's part: the mounted expansion file holds video content 21's clip. */
    private void placeVideoClip() throws IOException {
        // The shadow storage manager is told to mount the expansion file at this folder under the
        // cache directory.
        File mount = new File(app.getCacheDir(), "obb-mount");
        HostSupport.ShadowObbStorageManager.setMountRoot(mount);
        HostSupport.placeExpansionFile();
        // The clip path under the mount is where content 21's video is looked for.
        File clip = new File(mount, "5/L1-V3_Key-Words-in-Sentences.mp4");
        // Files.copy needs the "5" folder to exist and throws if the target file is already there.
        clip.getParentFile().mkdirs();
        // The source path is relative to the working directory, so the test must run from the
        // module's folder.
        Files.copy(new File("src/main/assets/presentation/1.mp4").toPath(), clip.toPath());
    }

    /** Taps a choice of the quiz question on screen and waits for the next one. */
    public static void answer(Activity quiz, int position) {
        RecyclerView choices = quiz.findViewById(R.id.quiz_item_rv_choices);
        // findViewHolderForAdapterPosition gives null for a choice not laid out, so position must
        // be a choice on screen; 0 and 1 in the true/false quizzes here.
        choices.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 800 ms lets the quiz move on to the next question, or to the results after the last one.
        HostSupport.idle(800);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(ImageButton button, int drawableId) {
        // The resource id the drawable was made from tells the play and pause icons apart without
        // comparing images.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == drawableId;
    }

    private static Intent assertOpensRubrics(Activity activity, int quizId) {
        Intent rubrics = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComboRubricsActivity.class.getName(), rubrics.getComponent().getClassName());
        // The default 0 matches none of the quiz ids used here, so a missing extra fails.
        assertEquals(quizId, rubrics.getIntExtra(ComboRubricsActivity.INTENT_EXTRA_QUIZ_ID, 0));
        // The content screen closes itself as it opens the rubrics.
        assertTrue(activity.isFinishing());
        return rubrics;
    }

    @Test
    public void videoActivityPlaysFromExpansionFileShowsReplayAndReadyOpensRubrics() throws Exception {
        // The clip is placed before the screen opens, so the screen finds it at load.
        placeVideoClip();
        Activity activity = open(21);
        assertEquals("Watch", text(activity, R.id.combo_tv_header));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_player_ll_holder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_player_control_fl_default_container).getVisibility());

        // the 1 s clip ends: Replay is offered, and plays it again
        HostSupport.idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.video_player_control_fl_default_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_player_control_ll_replay).getVisibility());
        activity.findViewById(R.id.video_player_control_ll_replay).performClick();
        HostSupport.idle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_player_control_fl_default_container).getVisibility());

        activity.findViewById(R.id.combo_b_ready).performClick();
        // Video content 21 hands on quiz 6.
        assertOpensRubrics(activity, 6);
    }

    @Test
    public void listeningPlaysByItselfWithPauseStopAndSeekAndReadyOpensRubrics() throws Exception {
        // Registered before open(2), so the player is prepared with a 1000 ms length.
        registerAudio("listening/01/L0_A1.ogg");
        Activity activity = open(2);
        ImageButton play = activity.findViewById(R.id.audio_playback_ib_play);
        SeekBar seekBar = activity.findViewById(R.id.audio_playback_fragment_sb);
        assertEquals("Listen", text(activity, R.id.combo_tv_header));
        // The seek bar's range is the clip length in ms from registerAudio.
        assertEquals(CLIP_MS, seekBar.getMax());
        // The pause icon straight after opening shows playback began without a tap.
        assertTrue(shows(play, R.drawable.ic_audio_pause));

        // paused, the clip does not run out
        play.performClick();
        assertTrue(shows(play, R.drawable.ic_audio_play));
        // 1500 ms is more than the 1000 ms clip, yet the paused clip has not ended.
        HostSupport.idle(1500);
        assertTrue(shows(play, R.drawable.ic_audio_play));
        play.performClick();
        assertTrue(shows(play, R.drawable.ic_audio_pause));

        activity.findViewById(R.id.audio_playback_ib_stop).performClick();
        // Stop resets the icon and the position to 0.
        assertTrue(shows(play, R.drawable.ic_audio_play));
        assertEquals(0, seekBar.getProgress());

        // dragged to the middle, playback goes on from there and ends after the second half
        long now = SystemClock.uptimeMillis();
        // x is the middle of the track between the paddings; for example, width 200 with paddings
        // 10 and 10 gives 10 + 180 / 2 = 100, which maps to 500 of the 1000 range.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        float y = seekBar.getHeight() / 2f;
        // Down and up at one point and time make a tap that sets the progress there.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The progress may lie 20 either side of 500.
        assertEquals(CLIP_MS / 2, seekBar.getProgress(), 20);
        play.performClick();
        HostSupport.idle(300);
        assertTrue(shows(play, R.drawable.ic_audio_pause));
        assertEquals(CLIP_MS / 2, seekBar.getProgress(), 20);
        // 300 + 400 = 700 ms since play, more than the 500 ms left from the middle, so the clip
        // has ended: the icon is back to play and the position to 0.
        HostSupport.idle(400);
        assertTrue(shows(play, R.drawable.ic_audio_play));
        assertEquals(0, seekBar.getProgress());

        assertTrue(activity.findViewById(R.id.combo_b_ready).isEnabled());
        activity.findViewById(R.id.combo_b_ready).performClick();
        // Listening content 2 hands on quiz 1.
        assertOpensRubrics(activity, 1);
    }

    @Test
    public void readingPassageThenRubricsAtSixtyPercentFinishesAndCreditsCoins() {
        Activity activity = open(11);
        assertEquals("Read", text(activity, R.id.combo_tv_header));
        assertEquals("The Starting Point", text(activity, R.id.reading_passage_tv_title));
        assertEquals("Checking your Normal Reading Speed and Comprehension", text(activity, R.id.reading_passage_tv_subtitle));
        assertTrue(text(activity, R.id.reading_passage_tv_content).startsWith("In any learning or self-improvement situation"));
        assertEquals("Source: Buzan, T. (2006). The Speed Reading Book (Mind Set Series). BBC Active.",
                text(activity, R.id.reading_passage_tv_source));
        activity.findViewById(R.id.combo_b_ready).performClick();
        Intent rubrics = assertOpensRubrics(activity, 5);
        // Coins are read before the quiz, so the credit is measured as the difference.
        int coins = UserManager.getCurrentUserCoins(app.getContentResolver());

        // quiz 5: five true/false questions of 20 points; the answers are True, True, False, False, True
        Activity quiz = start(rubrics);
        assertEquals("1/5", text(quiz, R.id.quiz_item_tv_progress));
        assertEquals("It is essential to find the true base from which you start.", text(quiz, R.id.quiz_item_tv_question));
        // Choice 0 is True and 1 is False; the taps give True, True, False, True, False, so
        // against the key only the first three are right: 3 × 20 = 60 of 100 points.
        answer(quiz, 0);
        answer(quiz, 0);
        answer(quiz, 1);
        answer(quiz, 0);
        answer(quiz, 1);

        // A 60 % score credits 10 coins, shown on the results and added to the user's total.
        assertEquals("+10", text(quiz, R.id.quiz_results_fragment_tv_coins_received));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_results_fragment_ll_coins).getVisibility());
        assertEquals(coins + 10, UserManager.getCurrentUserCoins(app.getContentResolver()));
        assertTrue(CompletedContentManager.exists(app.getContentResolver(), 11));
        // One results file is written to the folder named for content type 9.
        File[] results = new File(app.getFilesDir(),
                "Results/" + AppContract.Content.ContentType.getName(9)).listFiles();
        assertEquals(1, results.length);
        quiz.findViewById(R.id.quiz_results_fragment_b_done).performClick();
        // Done closes the quiz.
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void rubricsBelowSixtyPercentFinishNothingAndRetryOpensTheActivityAgain() {
        Activity activity = open(11);
        activity.findViewById(R.id.combo_b_ready).performClick();
        int coins = UserManager.getCurrentUserCoins(app.getContentResolver());
        Activity quiz = start(shadowOf(activity).getNextStartedActivity());
        // two of five right: 40 %
        answer(quiz, 0);
        answer(quiz, 0);
        answer(quiz, 0);
        answer(quiz, 0);
        answer(quiz, 1);

        // Below 60 % the coin row is hidden, no coins are credited and content 11 is not marked
        // completed.
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_results_fragment_ll_coins).getVisibility());
        assertEquals(coins, UserManager.getCurrentUserCoins(app.getContentResolver()));
        assertFalse(CompletedContentManager.exists(app.getContentResolver(), 11));

        // Retry closes the quiz and opens content 11's instruction screen again, the content
        // passed as a parcelable extra.
        quiz.findViewById(R.id.quiz_results_fragment_b_retry).performClick();
        assertTrue(quiz.isFinishing());
        Intent again = shadowOf(quiz).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), again.getComponent().getClassName());
        AppContract.Content target = again.getParcelableExtra(InstructionActivity.INTENT_EXTRA_TARGET_CONTENT);
        assertEquals(11, target.getId());
    }

    @Test
    public void recreatedActivityStillHandsItsStorageFolderToTheRubrics() {
        Activity first = open(11);
        // A second reading screen is built from the first one's intent so the controller can
        // recreate it.
        ActivityController<ReadingPassageActivity> controller =
                Robolectric.buildActivity(ReadingPassageActivity.class, first.getIntent()).setup();
        HostSupport.idle(500);
        controller.recreate();
        HostSupport.idle(500);
        controller.get().findViewById(R.id.combo_b_ready).performClick();
        Intent rubrics = shadowOf(controller.get()).getNextStartedActivity();
        // After recreation the folder path passed on to the rubrics still names an existing
        // directory.
        assertTrue(new File(rubrics.getStringExtra(BaseComboRubricsActivity.INTENT_EXTRA_STORAGE_FOLDER_PATH)).isDirectory());
    }

    @Test
    public void videoActivityRotatedAfterItsVideoLoadedPlaysOnToReplay() throws Exception {
        placeVideoClip();
        // The screen gets 300 ms to load its video before it is recreated.
        ActivityController<VideoComboActivity> controller =
                Robolectric.buildActivity(VideoComboActivity.class, open(21).getIntent()).setup();
        HostSupport.idle(300);

        controller.recreate();
        // 1000 ms after recreation the clip has played through to the replay control.
        HostSupport.idle(1000);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.video_player_control_ll_replay).getVisibility());
    }

    @Test
    public void listeningRotatedOrLeftForHomeComesBackWithItsOneClip() throws Exception {
        registerAudio("listening/01/L0_A1.ogg");
        ActivityController<ListeningActivityWithRubrics> controller =
                Robolectric.buildActivity(ListeningActivityWithRubrics.class, open(2).getIntent()).setup();
        HostSupport.idle(300);
        controller.recreate();
        HostSupport.idle(300);
        ImageButton play = controller.get().findViewById(R.id.audio_playback_ib_play);
        // After recreation the seek bar still spans one 1000 ms clip.
        assertEquals(CLIP_MS, controller.get().<SeekBar>findViewById(R.id.audio_playback_fragment_sb).getMax());
        play.performClick();
        assertTrue(shows(play, R.drawable.ic_audio_pause));

        // Home, then back: the loader hands the same row over again, and the clip is still one
        controller.pause().stop();
        controller.restart().resume();
        HostSupport.idle(300);
        // The range is still 1000, so the row handed over again does not add a second clip.
        assertEquals(CLIP_MS, controller.get().<SeekBar>findViewById(R.id.audio_playback_fragment_sb).getMax());
    }

    @Test
    public void readingPassageThatFindsNoPassageSurvivesARotation() {
        Intent reading = open(11).getIntent();
        // the passage's row is gone, so the query finds none
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("app.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.delete("readingPassage", null, null);
        db.close();
        ActivityController<ReadingPassageActivity> controller =
                Robolectric.buildActivity(ReadingPassageActivity.class, reading).setup();
        HostSupport.idle(300);
        controller.recreate();
        HostSupport.idle(300);
        assertEquals("Read", text(controller.get(), R.id.combo_tv_header));
        // With no passage the title stays empty, and the screen still shows its header after
        // recreation.
        assertEquals("", text(controller.get(), R.id.reading_passage_tv_title));
    }

    @Test
    public void listeningLetsGoOfItsPlayerWhenLeft() throws Exception {
        registerAudio("listening/01/L0_A1.ogg");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ActivityController<ListeningActivityWithRubrics> controller = listening(players);

        // Home, then Back
        controller.pause().stop().destroy();
        // END is the state a MediaPlayer reaches once released, so the player was let go when the
        // screen was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void listeningClipThatCannotBeOpenedStillLetsTheScreenBeLeft() throws Exception {
        registerAudio("listening/01/L0_A1.ogg");
        // the device cannot decode the clip
        AssetFileDescriptor afd = app.getAssets().openFd("listening/01/L0_A1.ogg");
        // The source key is the same offset key registerAudio set up, so the player's
        // setDataSource for this clip throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(afd.getFileDescriptor(),
                afd.getStartOffset(), afd.getLength()), new IOException("cannot decode"));
        afd.close();
        ActivityController<ListeningActivityWithRubrics> controller = listening(new ArrayList<>());
        assertEquals("Listen", text(controller.get(), R.id.combo_tv_header));

        // Home, then Back
        controller.pause().stop().destroy();
        // Destruction completes though the player never opened its clip.
        assertTrue(controller.get().isDestroyed());
    }

    /**
     * Opens listening content 2 and runs the main looper, its clock standing, until its player is
     * made; the players made are added to the list.
     */
    private static ActivityController<ListeningActivityWithRubrics> listening(
            List<ShadowMediaPlayer> players) throws InterruptedException {
        // open(2) runs before the create listener is set, so its own screen's player is not
        // counted.
        Intent intent = open(2).getIntent();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<ListeningActivityWithRubrics> controller =
                Robolectric.buildActivity(ListeningActivityWithRubrics.class, intent).setup();
        // Up to 1000 rounds of 10 ms real sleep, about 10 s; idle() runs only tasks already due
        // without moving the clock, and the sleep gives other threads time to make the player.
        for (int i = 0; i < 1000 && players.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one player is made for the built screen.
        assertEquals(1, players.size());
        return controller;
    }
}
