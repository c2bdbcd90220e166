// Every content of the master data opened as the lesson prompt opens it (ActivityStarter, ContentIntentMaker).
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.checklist.ChecklistActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.cloze.ClozeActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.listening.ListeningActivityWithRubrics;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.readingpassage.ReadingPassageActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.video.VideoComboActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.comics.ComicsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.AudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.RandomAudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice.VideoInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivityTest;
import ph.edu.fenrelix.ticktocktechtalk.feature.mindfulness.MindfulnessActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.mock.MockActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.presentation.PresentationAudioActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.video.VideoPlayerActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

@RunWith(RobolectricTestRunner.class)
public class ContentIntentMakerTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh process state, so the content rows come from the master
        // data alone.
        HostSupport.newProcess();
    }

    private static Intent open(Activity from, AppContract.Content content) {
        // goTo is called with null and false; getNextStartedActivity removes the intent it
        // returns, so each call sees only the intent from its own goTo.
        ActivityStarter.goTo(from, content, null, false);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void eachContentTypeReachesItsScreenAndAContentWithoutItemOpensThePlaceholder() {
        Application app = RuntimeEnvironment.getApplication();
        // by content type: the activity type of its instruction screen (-1: none, it opens directly), its screen
        Object[][] expected = {
                {-1, VideoPlayerActivity.class}, {0, AudioInterviewActivity.class}, {-1, ComicsActivity.class},
                {-1, ChecklistActivity.class}, {2, VideoInterviewActivity.class}, {4, PresentationAudioActivity.class},
                {5, QuizActivity.class}, {6, RandomAudioInterviewActivity.class}, {8, ReadingPassageActivity.class},
                {9, ListeningActivityWithRubrics.class}, {11, ClozeActivity.class}, {12, MindfulnessActivity.class},
                {10, VideoComboActivity.class}};

        // The list activity only serves as the Activity that goTo starts from.
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));
        Set<Integer> typesSeen = new HashSet<>();
        // Rows are read in _id order; any type outside 1 to 13 would throw an
        // ArrayIndexOutOfBoundsException on the table lookup.
        Cursor rows = app.getContentResolver().query(AppContentProvider.CONTENT_URI, null, null, null, "_id");
        while (rows.moveToNext()) {
            AppContract.Content content = new AppContract.Content(rows);
            int type = content.getType();
            typesSeen.add(type);
            Intent intent = open(list, content);
            int activityType = (Integer) expected[type - 1][0];
            String screen = ((Class<?>) expected[type - 1][1]).getName();
            // A negative entry means the content opens its screen directly; any other value means
            // it goes through the instruction screen first.
            if (activityType < 0) {
                assertEquals(screen, intent.getComponent().getClassName());
            } else {
                assertEquals(InstructionActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(activityType, intent.getIntExtra(InstructionActivity.INTENT_EXTRA_ACTIVITY_TYPE, -1));
                // the instruction screen's Start opens what ContentIntentMaker makes for its target
                intent = ContentIntentMaker.makeIntent(app, intent.<AppContract.Content>getParcelableExtra(
                        InstructionActivity.INTENT_EXTRA_TARGET_CONTENT), null);
                assertEquals(screen, intent.getComponent().getClassName());
            }
            if (type == 4) {   // the checklist screen takes the checklist's id, the content's item id
                assertEquals(content.getItemId(), intent.getIntExtra(ChecklistActivity.INTENT_EXTRA_CHECKLIST_ID, 0));
                assertEquals(content.getTitle(), intent.getStringExtra(ChecklistActivity.INTENT_EXTRA_TITLE));
            } else {
                // Every screen except the checklist receives the whole content as a parcelable
                // under INTENT_EXTRA_CONTENT.
                assertEquals(content.getId(),
                        intent.<AppContract.Content>getParcelableExtra("INTENT_EXTRA_CONTENT").getId());
            }
        }
        // The cursor is closed only after the loop, so a failed assertion inside the loop leaves
        // it open.
        rows.close();
        // The master data must contain all 13 types, otherwise some rows of the table went
        // untested.
        assertEquals(13, typesSeen.size());

        // A hand-built content with -1 in the fifth argument; goTo sends it to MockActivity, which
        // still receives id 2 in its extra.
        AppContract.Content noItem = new AppContract.Content(2, 1, 10, "Breathe", -1, 2);
        Intent intent = open(list, noItem);
        assertEquals(MockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.<AppContract.Content>getParcelableExtra("INTENT_EXTRA_CONTENT").getId());
    }
}
