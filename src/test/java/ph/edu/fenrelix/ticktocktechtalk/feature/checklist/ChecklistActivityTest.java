// Checklist content (type 4): its items, and their links to a video time or a web page.
package ph.edu.fenrelix.ticktocktechtalk.feature.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivityTest;
import ph.edu.fenrelix.ticktocktechtalk.feature.video.VideoPlayerActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * Opens the checklist content from the lesson prompt or through ActivityStarter, as a tap on it
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    @Test
    public void openingTheChecklistFromTheLessonPromptFinishesItAndItsTopic() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Three of the topic's four contents are done beforehand, so the checklist is the last one
        // left.
        for (int contentId : new int[] {3, 4, 18}) CompletedContentManager.save(resolver, contentId);
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));
        RecyclerView topics = list.findViewById(R.id.activity_lesson_list_rv);
        // Position 1 of the topic list is the topic holding the checklist; a tap opens its lesson
        // prompt.
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        HostSupport.idle(600);
        RecyclerView contents = LessonListActivityTest.page(list).findViewById(R.id.lesson_prompt_fragment_rv);
        // Row 3 of the prompt's content list is the checklist.
        contents.findViewHolderForAdapterPosition(3).itemView.performClick();   // "Be Presentable"
        // Only setup() runs; the checklist is never touched after it opens.
        Robolectric.buildActivity(ChecklistActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        HostSupport.idle(600);

        // The checklist, content 19, now has a completion count of 1.
        assertEquals(1, CompletedContentManager.find(resolver, 1, 19).getCompletionCount());
        // A new lesson list is started so the topic row shows the saved progress.
        list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));
        View topic = list.<RecyclerView>findViewById(R.id.activity_lesson_list_rv).findViewHolderForAdapterPosition(1).itemView;
        // 3 contents done beforehand + the checklist = 4/4, and the topic gets its check mark.
        assertEquals("4/4", LessonListActivityTest.text(topic, R.id.lesson_list_item_tv_progress));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.lesson_list_item_fl_check).getVisibility());
    }

    @Test
    public void itemsShowWithTheirLinksWhichOpenTheVideoAtItsTimeOrTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));
        // Builds the same Intent a tap on content 19 would start.
        ActivityStarter.goTo(list, ContentManager.find(app.getContentResolver(), 19), null, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class, intent).setup().get();
        HostSupport.idle(600);

        assertEquals("Be Presentable", checklist.getSupportActionBar().getTitle().toString());
        RecyclerView rv = checklist.findViewById(R.id.checklist_rv);
        // The first two items link to a video time and show the play icon; the third links to a
        // web page and shows the link icon.
        String[] texts = {"Do your research.", "Proper dress code", "Review tips"};
        int[] icons = {R.drawable.ic_play_circle_outline_blue_24dp, R.drawable.ic_play_circle_outline_blue_24dp,
                R.drawable.ic_link_blue_24dp};
        View[] rows = new View[3];
        assertEquals(3, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            rows[i] = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(texts[i], ((CheckBox) rows[i].findViewById(R.id.checklist_item_cb)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) rows[i].findViewById(R.id.checklist_item_iv_link))
                    .getDrawable()).getCreatedFromResId());
        }
        CheckBox first = rows[0].findViewById(R.id.checklist_item_cb);
        // Ticking an item takes one click.
        first.performClick();
        assertTrue(first.isChecked());

        // video time link 1: video 1 (content "Staying Calm") at 27 s
        rows[0].findViewById(R.id.checklist_item_iv_link).performClick();
        HostSupport.idle(600);
        Intent video = shadowOf(checklist).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.<AppContract.Content>getParcelableExtra("INTENT_EXTRA_CONTENT").getId());
        // The link's 27 s is passed as 27000 ms in a long extra.
        assertEquals(27000L, video.getLongExtra("VIDEO_POSITION", 0));

        rows[2].findViewById(R.id.checklist_item_iv_link).performClick();
        Intent browser = shadowOf(checklist).getNextStartedActivity();
        // A web link is opened with ACTION_VIEW and its URL as the Intent data.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.google.com/slides/about/", browser.getDataString());
        // a web link without its scheme gets http://
        checklist.openLink(0, 2, "www.example.com/tips");
        assertEquals("http://www.example.com/tips", shadowOf(checklist).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowsWithoutALinkShowNoLinkIconWhenScrolledTo() {
        Application app = RuntimeEnvironment.getApplication();
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));
        // a longer checklist: twenty more items, with no link
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("app.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // seqNum 4 to 23 follow the three existing items, in checklist 1, the one content 19
        // shows.
        for (int seqNum = 4; seqNum <= 23; seqNum++) {
            db.execSQL("INSERT INTO checklistItem (checklistId, text, seqNum) VALUES (1, ?, ?)",
                    new Object[] {"Item " + seqNum, seqNum});
        }
        db.close();
        ActivityStarter.goTo(list, ContentManager.find(app.getContentResolver(), 19), null, false);
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        HostSupport.idle(600);

        RecyclerView rv = checklist.findViewById(R.id.checklist_rv);
        // 3 existing + 20 added = 23 items.
        assertEquals(23, rv.getAdapter().getItemCount());
        // 30 scrolls of 100 px each; the next assertion confirms this reaches the end.
        for (int i = 0; i < 30; i++) {
            rv.scrollBy(0, 100);
        }
        // scrolled to the end, where every row on screen is one without a link
        assertEquals(22, rv.getChildAdapterPosition(rv.getChildAt(rv.getChildCount() - 1)));
        // The rows on screen here may be views reused from the linked rows at the top, so the
        // check also covers a row whose icon has to be cleared when it is bound.
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertNull(rv.getChildAt(i).<ImageView>findViewById(R.id.checklist_item_iv_link).getDrawable());
        }
    }
}
