/*
 * Seeds an SQLite database with a fixed set of sample rows covering learning modules, lessons,
 * quizzes, activities, rewards and a single user. insertFakeData is the only entry point and fills
 * the tables one at a time in a set sequence. For each table, a builder method collects rows into
 * a list of ContentValues through a matching per-row helper, then hands the list to
 * makeDbTransactions. That helper empties the named table and inserts the list inside a
 * transaction of its own, so each run replaces a table's contents instead of adding to them, and
 * each table commits or rolls back independently of the others. Rows refer to one another only
 * through plain integer columns such as moduleId, topicId, quizId, contentId and itemId.
 */
package ph.edu.fenrelix.ticktocktechtalk.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and no instance state. Because the class is package-private, all of its
 * methods can be reached only from within the data package, including the three quiz builders
 * declared public.
 */
class TestUtil {
    /**
     * Log tag built from the class's fully qualified name and shared by every log call here, so
     * all seeding output can be filtered under one tag.
     */
    private static final String TAG = TestUtil.class.getCanonicalName();

    /**
     * Fills every seeded table in the order written below, each through one makeDbTransactions
     * call. No outer transaction wraps the sequence, so a table that fails to load is rolled back
     * on its own, tables filled before it stay filled, and the remaining calls still run. Calling
     * this again replaces each table's rows rather than stacking a second copy, because every
     * table is cleared before its rows go in.
     */
    static void insertFakeData(final SQLiteDatabase db) {
        // A null database makes the whole call a silent no-op: nothing is logged and no table is
        // touched.
        if (db == null) return;

        Log.d(TAG, "Start generating test DB data");
        // Parent rows are filled before the rows that name them. Modules come first, then topics
        // that carry moduleId, then content that carries topicId, then videos and their timed
        // entries.
        makeFakeModuleItems(db);
        makeFakeTopicItems(db);
        makeFakeContentItems(db);
        makeFakeMediaItems(db);
        makeFakeMediaTimes(db);
        makeFakeAudioInterviewQuestions(db);
        makeFakeComicPanels(db);
        makeFakeOnboardingSlides(db);
        makeFakeChecklist(db);
        makeFakeChecklistItems(db);
        makeFakeMediaTimeLinks(db);
        makeFakeQuizzes(db);
        makeFakeQuizQuestions(db);
        makeFakeQuizChoices(db);
        makeFakeVideoInterviewQuestions(db);

        makeFakePresentationActivities(db);
        makeFakePresentationActivityVideos(db);
        makeFakeCompletedContent(db);
        makeFakeActivityRubrics(db);
        makeFakePermissionItems(db);
        makeFakeInstructionItems(db);
        makeFakeUser(db);
        makeFakeSkills(db);
        makeFakeModuleSkills(db);
        makeFakeReadingPassages(db);
        makeFakeListeningActivities(db);
        makeFakeClozeActivities(db);
        makeFakeClozeItems(db);
        makeFakeClozeChoices(db);
        makeFakeNotificationContent(db);
        makeFakeBadges(db);
        makeFakeCoinRewards(db);
        makeFakePurchasableItemCategories(db);
        makeFakePurchasableItems(db);

        // This line is logged even when some tables failed, because makeDbTransactions catches
        // SQLException and logs it instead of rethrowing.
        Log.d(TAG, "Finished generating test DB data");
    }

    /**
     * Seeds one presentationActivity row with _id 1, contentId 1000 and type 0. Its _id 1 is the
     * presentationActivityId that every presentationActivityVideo row below points back to.
     */
    private static void makeFakePresentationActivities(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makePresentationActivityItem(1, 1000, 0));
        makeDbTransactions(db, "presentationActivity", values);
    }

    /**
     * Seeds fifteen presentationActivityVideo rows, all under presentation activity 1 and grouped
     * by position. Position 0 gets files 1 to 3, position 1 gets 2 to 4, position 2 gets 2 to 5,
     * and position 3 gets 1 to 5, giving 3 + 3 + 4 + 5 = 15 rows. The same filename therefore
     * appears under several positions; 2.mp4, for example, appears under all four. Neither
     * filename nor position alone picks out a row.
     */
    private static void makeFakePresentationActivityVideos(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();

        values.add(makePresentationVideoItem(1, "1.mp4", 0));
        values.add(makePresentationVideoItem(1, "2.mp4", 0));
        values.add(makePresentationVideoItem(1, "3.mp4", 0));

        values.add(makePresentationVideoItem(1, "2.mp4", 1));
        values.add(makePresentationVideoItem(1, "3.mp4", 1));
        values.add(makePresentationVideoItem(1, "4.mp4", 1));

        values.add(makePresentationVideoItem(1, "2.mp4", 2));
        values.add(makePresentationVideoItem(1, "3.mp4", 2));
        values.add(makePresentationVideoItem(1, "4.mp4", 2));
        values.add(makePresentationVideoItem(1, "5.mp4", 2));

        values.add(makePresentationVideoItem(1, "1.mp4", 3));
        values.add(makePresentationVideoItem(1, "2.mp4", 3));
        values.add(makePresentationVideoItem(1, "3.mp4", 3));
        values.add(makePresentationVideoItem(1, "4.mp4", 3));
        values.add(makePresentationVideoItem(1, "5.mp4", 3));
        makeDbTransactions(db, "presentationActivityVideo", values);
    }

    /**
     * Builds one presentationActivityVideo row. No _id is set, so any id the row gets comes from
     * the table itself.
     */
    private static ContentValues makePresentationVideoItem(final int presentationActivityId, final String filename, final int position) {
        ContentValues values = new ContentValues();
        values.put("presentationActivityId", presentationActivityId);
        values.put("filename", filename);
        values.put("position", position);
        return values;
    }

    /**
     * Builds one presentationActivity row with an explicit _id, which lets the video rows name it
     * as presentationActivityId.
     */
    private static ContentValues makePresentationActivityItem(final int id, final int contentId, final int type) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("contentId", contentId);
        values.put("type", type);
        return values;
    }

    /**
     * Seeds three modules with fixed _ids 1 to 3, which the topic rows refer to through moduleId.
     * The third argument is stored in the iconPath column.
     */
    private static void makeFakeModuleItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeModuleValues(1, "Interview", "ic_interview"));
        values.add(makeModuleValues(2, "Presentation", "ic_presentation"));
        values.add(makeModuleValues(3, "Comprehension", "ic_grammar"));
        makeDbTransactions(db, "module", values);
    }

    /**
     * Seeds five topics as (_id, moduleId, title, description, seqNum). Module 1 owns topics 1 to
     * 3 with seqNum 1 to 3, while modules 2 and 3 each own one topic with seqNum 1. seqNum
     * therefore restarts at 1 in each module and is not unique across the table. Topic 4 belongs
     * to module 2 and topic 5 to module 3.
     */
    private static void makeFakeTopicItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeTopicValues(1, 1, "Introduction", "Learn to stabilize your nerves and boost your confidence. Ready?", 1));
        values.add(makeTopicValues(2, 1, "A Good Impression", "It takes more than just good qualifications to make you stand out from other applicants.", 2));
        values.add(makeTopicValues(3, 1, "Questions Ahead", "Know what questions to expect in an interview and master the best ways to answer them.", 3));
        values.add(makeTopicValues(4, 2, "Presentation Prep", "You have a presentation coming up and don't know where to begin? Here are a few tips so you can start strong!", 1));
        values.add(makeTopicValues(5, 3, "Back to Basics", "Having trouble remembering what you just read? You came to the right place.", 1));
        makeDbTransactions(db, "topic", values);
    }

    /**
     * Seeds seventeen content rows as (_id, topicId, type, title, itemId, seqNum). seqNum restarts
     * at 1 in each topic; topic 3, for example, runs 1 to 5 over _ids 5 to 9. Topic 4's rows come
     * last even though they belong to a lower topic id than topic 5's. itemId lines up with other
     * tables by title. The type 1 rows use itemIds 1 to 8, which match the video rows of the same
     * titles, and the type 7 rows use 6, 7 and 8, which match the three multiple-choice quizzes.
     */
    private static void makeFakeContentItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeContentItemValues(1, 1, 1, "Staying Calm", 1, 1));
        values.add(makeContentItemValues(2, 1, 10, "Breathe", 1, 2));
        values.add(makeContentItemValues(3, 2, 1, "Sounding Confident", 2, 1));
        // Rows 4 and 9 carry itemId 0. Both are titled Audio Recording, and their spoken questions
        // sit in audioInterviewQuestion under contentId 4 and 9.
        values.add(makeContentItemValues(4, 2, 8, "Audio Recording", 0, 2));
        values.add(makeContentItemValues(5, 3, 1, "Tell Me About Yourself", 3, 1));
        values.add(makeContentItemValues(6, 3, 5, "Video Recording", 1, 2));
        values.add(makeContentItemValues(7, 3, 1, "Is there anything that you would like to ask me?", 4, 3));
        // Content 8 carries itemId 1, which is also the _id of the one clozeActivity row seeded
        // later.
        values.add(makeContentItemValues(8, 3, 11, "Fill in the Blanks", 1, 4));
        values.add(makeContentItemValues(9, 3, 2, "Audio Recording", 0, 5));

        values.add(makeContentItemValues(10, 5, 1, "What is Reading Comprehension?", 5, 1));
        values.add(makeContentItemValues(11, 5, 9, "Reading Passage", 1, 2));
        values.add(makeContentItemValues(12, 5, 1, "Key Words in Sentences", 6, 3));
        values.add(makeContentItemValues(13, 5, 7, "Multiple Choice", 6, 4));

        values.add(makeContentItemValues(14, 4, 1, "First Things First", 7, 1));
        values.add(makeContentItemValues(15, 4, 7, "Multiple Choice", 7, 2));
        values.add(makeContentItemValues(16, 4, 1, "Identify Your Purpose", 8, 3));
        values.add(makeContentItemValues(17, 4, 7, "Multiple Choice", 8, 4));
        makeDbTransactions(db, "content", values);
    }

    /**
     * Seeds eight rows into the video table, even though the method is named for media. Their _ids
     * 1 to 8 are the itemIds of the type 1 content rows and the videoId values used by the
     * videoTime rows. filename holds a base name with no extension, unlike the audio and
     * presentation files elsewhere, which carry .ogg or .mp4.
     */
    private static void makeFakeMediaItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeMediaItemValues(1, "Staying Calm", "Staying-Calm"));
        values.add(makeMediaItemValues(2, "Sounding Confident", "L1-V2_Sounding-Confident"));
        values.add(makeMediaItemValues(3, "Tell Me About Yourself", "L4-V2_Tell-Me-About-Yourself"));
        values.add(makeMediaItemValues(4, "Is there anything that you would like to ask me?", "L4-V6_Is-there-anything"));
        values.add(makeMediaItemValues(5, "What is Reading Comprehension?", "L1-V1_What-is-Reading-Comprehension"));
        values.add(makeMediaItemValues(6, "Key Words in Sentences", "L1-V3_Key-Words-in-Sentences"));
        values.add(makeMediaItemValues(7, "First Things First", "L1-V1_First-Things-First"));
        values.add(makeMediaItemValues(8, "Identify Your Purpose", "L1-V2_Inform-or-Inspire"));
        makeDbTransactions(db, "video", values);
    }

    /**
     * Seeds the videoTime table with (videoId, time, text) entries for all eight videos. Within
     * each video the time values strictly increase, and every video except video 1 starts at 0.
     * Video 2, for example, runs 0, 13, 26, 67, 82, 91, 104, while video 1 starts at 9. Rows are
     * inserted in that same ascending order.
     */
    private static void makeFakeMediaTimes(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();

        values.add(makeMediaTimeValues(1, 9, "Nerve-wracking speech events?"));
        values.add(makeMediaTimeValues(1, 25, "Be early!"));
        values.add(makeMediaTimeValues(1, 40, "Just relax and breathe."));

        values.add(makeMediaTimeValues(2, 0, "Five tips to Sounding Confident"));
        values.add(makeMediaTimeValues(2, 13, "Pace yourself."));
        values.add(makeMediaTimeValues(2, 26, "Be direct."));
        values.add(makeMediaTimeValues(2, 67, "Use proper language."));
        values.add(makeMediaTimeValues(2, 82, "Listen carefully."));
        values.add(makeMediaTimeValues(2, 91, "Don't be afraid to ask."));
        values.add(makeMediaTimeValues(2, 104, "Let's recap!"));

        values.add(makeMediaTimeValues(3, 0, "The first question of the interview"));
        values.add(makeMediaTimeValues(3, 8, "Summarize, don't ramble."));
        values.add(makeMediaTimeValues(3, 21, "Highlight your skills."));
        values.add(makeMediaTimeValues(3, 35, "Give concrete and relevant examples."));
        values.add(makeMediaTimeValues(3, 63, "Show them your best."));

        values.add(makeMediaTimeValues(4, 0, "Prepare one question in advance."));
        values.add(makeMediaTimeValues(4, 16, "Pay attention for questions."));
        values.add(makeMediaTimeValues(4, 23, "Ask them about their experience."));
        values.add(makeMediaTimeValues(4, 32, "Ask more about the job."));
        values.add(makeMediaTimeValues(4, 54, "What if you got asked some other question?"));

        values.add(makeMediaTimeValues(5, 0, "Time to improve your reading skills!"));
        values.add(makeMediaTimeValues(5, 14, "Reading Comprehension defined!"));
        values.add(makeMediaTimeValues(5, 32, "How fast can you read?"));

        values.add(makeMediaTimeValues(6, 0, "What's a Key Word?"));
        values.add(makeMediaTimeValues(6, 22, "Look for the verb."));
        values.add(makeMediaTimeValues(6, 31, "Ask the WH questions."));

        values.add(makeMediaTimeValues(7, 0, "Welcome to Presentation!"));
        values.add(makeMediaTimeValues(7, 7, "What do you need to do first?"));
        values.add(makeMediaTimeValues(7, 22, "Create the slides."));
        values.add(makeMediaTimeValues(7, 29, "Learn the topic."));
        values.add(makeMediaTimeValues(7, 34, "Be familiar with the audience."));
        values.add(makeMediaTimeValues(7, 40, "Know the purpose."));
        values.add(makeMediaTimeValues(7, 46, "Write your outline."));
        values.add(makeMediaTimeValues(7, 53, "The right first step"));

        values.add(makeMediaTimeValues(8, 0, "What's your talk's purpose?"));
        values.add(makeMediaTimeValues(8, 9, "Inform or Inspire"));
        values.add(makeMediaTimeValues(8, 15, "An informative talk"));
        values.add(makeMediaTimeValues(8, 38, "An inspirational talk"));
        values.add(makeMediaTimeValues(8, 68, "Can you do both?"));

        makeDbTransactions(db, "videoTime", values);
    }

    /**
     * Seeds nine spoken interview questions as (contentId, text, audio file name, seqNum). Content
     * 4 gets four questions with seqNum 1 to 4 and content 9 gets five with seqNum 1 to 5, so
     * seqNum restarts for each content row. Both content rows are the ones titled Audio Recording.
     */
    private static void makeFakeAudioInterviewQuestions(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();

        values.add(makeAudioInterviewQuestionValues(4, "Where do you see yourself in five years?", "L4_A1_03.ogg", 1));
        values.add(makeAudioInterviewQuestionValues(4, "What are your strengths and weaknesses?", "L4_A1_04.ogg", 2));
        values.add(makeAudioInterviewQuestionValues(4, "Why do you want to work here?", "L4_A1_05.ogg", 3));
        values.add(makeAudioInterviewQuestionValues(4, "Is there anything that you would like to ask me?", "L4_A1_06.ogg", 4));

        values.add(makeAudioInterviewQuestionValues(9, "So, can you tell me a little about yourself?", "L4_A8_01.ogg", 1));
        values.add(makeAudioInterviewQuestionValues(9, "What are your goals for your future?", "L4_A8_02.ogg", 2));
        values.add(makeAudioInterviewQuestionValues(9, "What do you know about our company?", "L4_A8_03.ogg", 3));
        values.add(makeAudioInterviewQuestionValues(9, "Tell me about a challenge or conflict you've faced at work before. How did you deal with it?", "L4_A8_04.ogg", 4));
        values.add(makeAudioInterviewQuestionValues(9, "Do you have any questions for us?", "L4_A8_05.ogg", 5));
        makeDbTransactions(db, "audioInterviewQuestion", values);
    }

    /**
     * Seeds a single videoInterviewQuestion for content 6, the Video Recording row. It pairs a
     * question clip with a second clip stored as loopFilePath, at seqNum 1.
     */
    private static void makeFakeVideoInterviewQuestions(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeVideoInterviewQuestionValues(6, "L5_A4_01_Q.mp4", "L4_A5_L.mp4", 1));
        makeDbTransactions(db, "videoInterviewQuestion", values);
    }

    /**
     * The list stays empty, so this call leaves comicPanel with no rows. The delete still runs
     * inside the transaction, and the insert loop has nothing to do.
     */
    private static void makeFakeComicPanels(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        makeDbTransactions(db, "comicPanel", values);
    }

    /**
     * Seeds four onboarding slides with seqNum 1 to 4, all under parent 1. Only the first slide
     * uses layoutType 1; the other three use layoutType 2.
     */
    private static void makeFakeOnboardingSlides(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>(3);
        values.add(makeSlideValues("Hi there, I'm Tocky!", "onboard_intro.png", "I'm here to help you speak better, listen effectively, and express your ideas more clearly. Ready?", 1, 1, 1));
        // The \n in this description is stored as a real line break in the column, so the text
        // spans two lines.
        values.add(makeSlideValues("Quick, bite-sized learning", "onboard_app.png", "Learn to communicate like a pro,\neven when you're always on the go.", 2, 1, 2));
        values.add(makeSlideValues("Be a better presenter!", "onboard_pres.png", "Tick Tock Tech Talk helps you learn how to give awesome presentations.", 3, 1, 2));
        values.add(makeSlideValues("Impress your interviewer!", "onboard_int.png", "Tick Tock Tech Talk gives you tips in preparing for your interview.", 4, 1, 2));
        makeDbTransactions(db, "slide", values);
    }

    /**
     * Seeds a single checklist row with no explicit _id. The checklistItem rows below all name
     * checklistId 1.
     */
    private static void makeFakeChecklist(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeChecklistValues("Be Presentable", "Description here"));
        makeDbTransactions(db, "checklist", values);
    }

    /**
     * Seeds three items for checklist 1. Arguments run (checklistId, text, seqNum, linkId,
     * linkType, linkParams), which is not the linkType-then-linkId order the builder writes keys
     * in. ContentValues is keyed by name, so only the argument order matters. The first two items
     * use linkId 1 and linkType 1. The third uses linkId 0 and linkType 2 and carries a web
     * address in linkParams.
     */
    private static void makeFakeChecklistItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeChecklistItemValues(1, "Do your research.", 1, 1, 1, ""));
        values.add(makeChecklistItemValues(1, "Proper dress code", 2, 1, 1, ""));
        values.add(makeChecklistItemValues(1, "Review tips", 3, 0, 2, "https://www.google.com/slides/about/"));
        makeDbTransactions(db, "checklistItem", values);
    }

    /**
     * Seeds one videoTimeLink row for video 1 at time 27, a value between video 1's videoTime
     * entries at 25 and 40.
     */
    private static void makeFakeMediaTimeLinks(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeMediaTimeLinkValues(1, 27));
        makeDbTransactions(db, "videoTimeLink", values);
    }

    /**
     * Seeds eight quizzes with explicit _ids 1 to 8, all of type 1. Only quiz 6 carries
     * instruction text; the others pass an empty string, not null. Quiz _ids 1 to 5 are named by
     * the activityRubric rows, and 6 to 8 by the multiple-choice content rows.
     */
    private static void makeFakeQuizzes(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeQuizValues(1, "Breathe", 1, ""));
        values.add(makeQuizValues(2, "Audio Recording - Random", 1, ""));
        values.add(makeQuizValues(3, "Video Recording", 1, ""));
        values.add(makeQuizValues(4, "Audio Recording", 1, ""));
        values.add(makeQuizValues(5, "Reading Passage", 1, ""));
        values.add(makeQuizValues(6, "MC - Key Words In Sentences", 1, "Choose the best key words for the following sentence."));
        values.add(makeQuizValues(7, "MC - First Things First", 1, ""));
        values.add(makeQuizValues(8, "MC - Identify Your Purpose", 1, ""));
        makeDbTransactions(db, "quiz", values);
    }

    /**
     * Seeds forty-four questions with explicit _ids 1 to 44, each as (_id, quizId, text, seqNum,
     * choiceLayout). The _ids run on across quizzes while seqNum restarts at 1 per quiz. Quiz 1
     * has four questions, quiz 6 has ten (_ids 25 to 34 with seqNum 1 to 10), and each of the
     * other six quizzes has five, giving 4 + 10 + 6 × 5 = 44. choiceLayout is 1 for every
     * question.
     */
    private static void makeFakeQuizQuestions(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeQuizQuestionValues(1, 1, "How do you feel after the mindfulness activity?", 1, 1));
        values.add(makeQuizQuestionValues(2, 1, "Do you think this activity is too long or too short?", 2, 1));
        values.add(makeQuizQuestionValues(3, 1, "Do you think that doing this activity is worthwhile?", 3, 1));
        values.add(makeQuizQuestionValues(4, 1, "Given a chance, would you like to do this activity again?", 4, 1));

        values.add(makeQuizQuestionValues(5, 2, "How fluent were you during the recording?", 1, 1));
        values.add(makeQuizQuestionValues(6, 2, "How long did you take to think before answering?", 2, 1));
        values.add(makeQuizQuestionValues(7, 2, "Do you think you sounded confident while practicing?", 3, 1));
        values.add(makeQuizQuestionValues(8, 2, "How well were you able to comprehend the question?", 4, 1));
        values.add(makeQuizQuestionValues(9, 2, "How do you think you answered each question?", 5, 1));

        values.add(makeQuizQuestionValues(10, 3, "How much have you said about yourself?", 1, 1));
        values.add(makeQuizQuestionValues(11, 3, "How well were you able to highlight your skills for the job?", 2, 1));
        values.add(makeQuizQuestionValues(12, 3, "Which aspect did you focus on when you described yourself?", 3, 1));
        values.add(makeQuizQuestionValues(13, 3, "What kind of example did you use on how you used your skills before?", 4, 1));
        values.add(makeQuizQuestionValues(14, 3, "How did your tone of voice sound like?", 5, 1));

        values.add(makeQuizQuestionValues(15, 4, "You were able to sum up about yourself well enough.", 1, 1));
        values.add(makeQuizQuestionValues(16, 4, "Your career goals seem to align with the company's.", 2, 1));
        values.add(makeQuizQuestionValues(17, 4, "Your answer sounds convincing enough to answer why you want to work in the company.", 3, 1));
        values.add(makeQuizQuestionValues(18, 4, "You were able to give a convincing enough answer on how you deal with stress.", 4, 1));
        values.add(makeQuizQuestionValues(19, 4, "You did have a question to ask, in fact.", 5, 1));

        // Quiz 5's statements restate sentences from the reading passage seeded in
        // makeFakeReadingPassages. Whether each statement is true or false is recorded only
        // through the scores of its choices.
        values.add(makeQuizQuestionValues(20, 5, "It is essential to find the true base from which you start.", 1, 1));
        values.add(makeQuizQuestionValues(21, 5, "Only an accurate assessment of where you are positioned in the present is to be expected in this activity.", 2, 1));
        values.add(makeQuizQuestionValues(22, 5, "Low initial scores are unexpected.", 3, 1));
        values.add(makeQuizQuestionValues(23, 5, "It was recommended that you read faster than normal in this activity.", 4, 1));
        values.add(makeQuizQuestionValues(24, 5, "Tick Tock Tech Talk was developed to help you improve your reading skills.", 5, 1));

        values.add(makeQuizQuestionValues(25, 6, "Mr. Ramirez is scheduled for an interview tomorrow at 3PM in the Ortigas branch.", 1, 1));
        values.add(makeQuizQuestionValues(26, 6, "The tryouts for the Christmas play will be on this Friday evening at 7PM in Room 508.", 2, 1));
        values.add(makeQuizQuestionValues(27, 6, "The Haiyan typhoon destroyed homes, bridges, and buildings as it swept across the Philippines.", 3, 1));
        values.add(makeQuizQuestionValues(28, 6, "Early Wednesday morning, the U.S. embassy warned citizens in Zimbabwe to stay indoors to stay safe from the political storm unfolding within the country.", 4, 1));
        values.add(makeQuizQuestionValues(29, 6, "The organizations will join forces in efforts that support veteran explorers, nurture emerging explorers, and protect Earth\u2019s wonders.", 5, 1));
        values.add(makeQuizQuestionValues(30, 6, "Susan Flores and Joan Nicaga ran for secretary for their class, and Joan won.", 6, 1));
        values.add(makeQuizQuestionValues(31, 6, "The basketball championship was a tie between North and South High Schools.", 7, 1));
        values.add(makeQuizQuestionValues(32, 6, "Peer pressure is often a problem for preteens and teens.", 8, 1));
        values.add(makeQuizQuestionValues(33, 6, "Regular attendance in school is important if you want to get good grades.", 9, 1));
        values.add(makeQuizQuestionValues(34, 6, "Concentration is required as you read these sentences if you wish to identify the key words.", 10, 1));

        values.add(makeQuizQuestionValues(35, 7, "You were tasked to make a presentation about the rising fuel cost. What should you do first?", 1, 1));
        values.add(makeQuizQuestionValues(36, 7, "You were given the following information about your talk. Which one is the most important as you start out?", 2, 1));
        values.add(makeQuizQuestionValues(37, 7, "Why is it important to first know the purpose of your presentation first?", 3, 1));
        values.add(makeQuizQuestionValues(38, 7, "You learned that your audience will be farmers from your local community. How can you use this information to improve your presentation?", 4, 1));
        values.add(makeQuizQuestionValues(39, 7, "You can organize your presentation better by:", 5, 1));

        values.add(makeQuizQuestionValues(40, 8, "You were asked to talk about rising gas prices. What can be a good title for an inspirational message about this topic?", 1, 1));
        values.add(makeQuizQuestionValues(41, 8, "Which among the choices below can be a title for an informative presentation?", 2, 1));
        values.add(makeQuizQuestionValues(42, 8, "Which statement about inspirational messages is false?", 3, 1));
        values.add(makeQuizQuestionValues(43, 8, "You are tasked to deliver an inspirational talk to promote the local fitness gym. Which of the following topics would appeal most to your audience?", 4, 1));
        values.add(makeQuizQuestionValues(44, 8, "Which statement about informative messages is true?", 5, 1));

        makeDbTransactions(db, "quizQuestion", values);
    }

    /**
     * Seeds the answer choices as (quizQuestionId, text, score, imagePath, seqNum), with imagePath
     * empty on every row. Scores are set so each quiz tops out at 100. Quiz 1 gives 25 for every
     * choice across four questions, so any set of answers totals 4 × 25 = 100. Quizzes 2, 3, 4, 5,
     * 7 and 8 each have five questions with a best choice worth 20. Quiz 6 has ten questions where
     * the right choice is worth 10.
     */
    private static void makeFakeQuizChoices(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeQuizChoiceValues(1, "I feel neutral.", 25, "", 1));
        values.add(makeQuizChoiceValues(1, "I still feel anxious.", 25, "", 2));
        values.add(makeQuizChoiceValues(1, "I feel a bit better.", 25, "", 3));
        values.add(makeQuizChoiceValues(1, "I feel a lot better.", 25, "", 4));

        values.add(makeQuizChoiceValues(2, "I think that it\u2019s too long.", 25, "", 1));
        values.add(makeQuizChoiceValues(2, "I think that it\u2019s too short.", 25, "", 2));
        values.add(makeQuizChoiceValues(2, "Its length doesn\u2019t matter to me.", 25, "", 3));
        values.add(makeQuizChoiceValues(2, "I think that its length is just right.", 25, "", 4));

        values.add(makeQuizChoiceValues(3, "I think it is a waste of time.", 25, "", 1));
        values.add(makeQuizChoiceValues(3, "I don\u2019t think it is worthwhile.", 25, "", 2));
        values.add(makeQuizChoiceValues(3, "I think it is a bit worthwhile.", 25, "", 3));
        values.add(makeQuizChoiceValues(3, "I think it is worth doing.", 25, "", 4));

        values.add(makeQuizChoiceValues(4, "No, I do not want to do this again.", 25, "", 1));
        values.add(makeQuizChoiceValues(4, "No, I don\u2019t think I\u2019ll do this again.", 25, "", 2));
        values.add(makeQuizChoiceValues(4, "Yes, I think I might do this again.", 25, "", 3));
        values.add(makeQuizChoiceValues(4, "Yes, I will do this again.", 25, "", 4));

        // Starting at question 5, scores climb 5, 10, 15, 20 with seqNum for every question in
        // quiz 2, so the last-listed choice always scores highest. A learner who picks the first
        // choice on all five questions gets 5 × 5 = 25.
        values.add(makeQuizChoiceValues(5, "I kept stuttering.", 5, "", 1));
        values.add(makeQuizChoiceValues(5, "I stuttered a bit.", 10, "", 2));
        values.add(makeQuizChoiceValues(5, "I was a bit fluent.", 15, "", 3));
        values.add(makeQuizChoiceValues(5, "I was very fluent.", 20, "", 4));

        values.add(makeQuizChoiceValues(6, "It took me a long time to think.", 5, "", 1));
        values.add(makeQuizChoiceValues(6, "It took me a short while to think.", 10, "", 2));
        values.add(makeQuizChoiceValues(6, "I hesitated a bit, but I managed.", 15, "", 3));
        values.add(makeQuizChoiceValues(6, "I answered them promptly and effectively.", 20, "", 4));

        values.add(makeQuizChoiceValues(7, "No, I don\u2019t.", 5, "", 1));
        values.add(makeQuizChoiceValues(7, "No, but I can work on it.", 10, "", 2));
        values.add(makeQuizChoiceValues(7, "Yes, but I can sound better.", 15, "", 3));
        values.add(makeQuizChoiceValues(7, "Yes, I do.", 20, "", 4));

        values.add(makeQuizChoiceValues(8, "I didn't get it.", 5, "", 1));
        values.add(makeQuizChoiceValues(8, "I think I missed the point.", 10, "", 2));
        values.add(makeQuizChoiceValues(8, "I believe I understood it.", 15, "", 3));
        values.add(makeQuizChoiceValues(8, "I definitely understood it.", 20, "", 4));

        values.add(makeQuizChoiceValues(9, "My answers didn't make sense.", 5, "", 1));
        values.add(makeQuizChoiceValues(9, "My answer missed the point.", 10, "", 2));
        values.add(makeQuizChoiceValues(9, "My answer somehow got the point.", 15, "", 3));
        values.add(makeQuizChoiceValues(9, "My answers properly addressed the question.", 20, "", 4));

        // Quiz 3 drops the ascending pattern, and scores do not follow seqNum. Question 10 scores
        // 5, 20, 10, 5, so its best choice is second. Question 12 has two choices worth 20, and
        // question 13 has two worth 20 and one worth 0.
        values.add(makeQuizChoiceValues(10, "Only a little bit.", 5, "", 1));
        values.add(makeQuizChoiceValues(10, "Just enough.", 20, "", 2));
        values.add(makeQuizChoiceValues(10, "A little too much.", 10, "", 3));
        values.add(makeQuizChoiceValues(10, "Definitely too much.", 5, "", 4));

        values.add(makeQuizChoiceValues(11, "Listed them off from the top of my head.", 10, "", 1));
        values.add(makeQuizChoiceValues(11, "Summed it up best as I can.", 20, "", 2));
        values.add(makeQuizChoiceValues(11, "Most of it I memorized from my resume.", 10, "", 3));
        values.add(makeQuizChoiceValues(11, "Word for word from my resume.", 5, "", 4));

        values.add(makeQuizChoiceValues(12, "I focused on my skills.", 20, "", 1));
        values.add(makeQuizChoiceValues(12, "I focused on my hobbies and interests.", 5, "", 2));
        values.add(makeQuizChoiceValues(12, "I focused on my past experiences.", 20, "", 3));
        values.add(makeQuizChoiceValues(12, "I focused on my schoolwork.", 5, "", 4));

        values.add(makeQuizChoiceValues(13, "I gave no such example.", 0, "", 1));
        values.add(makeQuizChoiceValues(13, "I used a somewhat vague example.", 5, "", 2));
        values.add(makeQuizChoiceValues(13, "I cited a past volunteer work.", 20, "", 3));
        values.add(makeQuizChoiceValues(13, "I talked about the time when I was a team leader.", 20, "", 4));

        values.add(makeQuizChoiceValues(14, "Monotonous", 5, "", 1));
        values.add(makeQuizChoiceValues(14, "A little too fast", 10, "", 2));
        values.add(makeQuizChoiceValues(14, "Cheeky", 5, "", 3));
        values.add(makeQuizChoiceValues(14, "Calm and even", 20, "", 4));

        // Questions 15 to 24 are two-choice True/False items, with True always at seqNum 1. True
        // scores 20 and False 0, except on questions 22 and 23, where False carries the 20.
        values.add(makeQuizChoiceValues(15, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(15, "False", 0, "", 2));

        values.add(makeQuizChoiceValues(16, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(16, "False", 0, "", 2));

        values.add(makeQuizChoiceValues(17, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(17, "False", 0, "", 2));

        values.add(makeQuizChoiceValues(18, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(18, "False", 0, "", 2));

        values.add(makeQuizChoiceValues(19, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(19, "False", 0, "", 2));

        values.add(makeQuizChoiceValues(20, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(20, "False", 0, "", 2));

        values.add(makeQuizChoiceValues(21, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(21, "False", 0, "", 2));

        values.add(makeQuizChoiceValues(22, "True", 0, "", 1));
        values.add(makeQuizChoiceValues(22, "False", 20, "", 2));

        values.add(makeQuizChoiceValues(23, "True", 0, "", 1));
        values.add(makeQuizChoiceValues(23, "False", 20, "", 2));

        values.add(makeQuizChoiceValues(24, "True", 20, "", 1));
        values.add(makeQuizChoiceValues(24, "False", 0, "", 2));

        // Each quiz 6 question offers four choices. Exactly one is worth 10 and the rest are worth
        // 0. The winning position varies: seqNum 1 for question 25, 4 for question 26 and 2 for
        // question 28.
        values.add(makeQuizChoiceValues(25, "Mr. Ramirez", 10, "", 1));
        values.add(makeQuizChoiceValues(25, "for", 0, "", 2));
        values.add(makeQuizChoiceValues(25, "branch", 0, "", 3));
        values.add(makeQuizChoiceValues(25, "None of the above", 0, "", 4));

        values.add(makeQuizChoiceValues(26, "tryouts, Friday evening", 0, "", 1));
        values.add(makeQuizChoiceValues(26, "7PM, Christmas play", 0, "", 2));
        values.add(makeQuizChoiceValues(26, "Room 508", 0, "", 3));
        values.add(makeQuizChoiceValues(26, "All of the above", 10, "", 4));

        values.add(makeQuizChoiceValues(27, "the", 0, "", 1));
        values.add(makeQuizChoiceValues(27, "flooded", 0, "", 2));
        values.add(makeQuizChoiceValues(27, "houses", 0, "", 3));
        values.add(makeQuizChoiceValues(27, "None of the above", 10, "", 4));

        values.add(makeQuizChoiceValues(28, "Early Wednesday", 0, "", 1));
        values.add(makeQuizChoiceValues(28, "U.S. embassy", 10, "", 2));
        values.add(makeQuizChoiceValues(28, "unfolding", 0, "", 3));
        values.add(makeQuizChoiceValues(28, "within the country", 0, "", 4));

        values.add(makeQuizChoiceValues(29, "join forces", 0, "", 1));
        values.add(makeQuizChoiceValues(29, "support veteran explorers", 0, "", 2));
        values.add(makeQuizChoiceValues(29, "organizations", 0, "", 3));
        values.add(makeQuizChoiceValues(29, "All of the above", 10, "", 4));

        values.add(makeQuizChoiceValues(30, "Susan Reyes", 0, "", 1));
        values.add(makeQuizChoiceValues(30, "President", 0, "", 2));
        values.add(makeQuizChoiceValues(30, "Joan Nicaga", 10, "", 3));
        values.add(makeQuizChoiceValues(30, "lost", 0, "", 4));

        values.add(makeQuizChoiceValues(31, "baseball", 0, "", 1));
        values.add(makeQuizChoiceValues(31, "won", 0, "", 2));
        values.add(makeQuizChoiceValues(31, "high", 0, "", 3));
        values.add(makeQuizChoiceValues(31, "None of the above", 10, "", 4));

        values.add(makeQuizChoiceValues(32, "problem", 0, "", 1));
        values.add(makeQuizChoiceValues(32, "preteens", 0, "", 2));
        values.add(makeQuizChoiceValues(32, "peer pressure", 0, "", 3));
        values.add(makeQuizChoiceValues(32, "All of the above", 10, "", 4));

        values.add(makeQuizChoiceValues(33, "in", 0, "", 1));
        values.add(makeQuizChoiceValues(33, "if", 0, "", 2));
        values.add(makeQuizChoiceValues(33, "attendance", 10, "", 3));
        values.add(makeQuizChoiceValues(33, "is", 0, "", 4));

        values.add(makeQuizChoiceValues(34, "concentration, required", 10, "", 1));
        values.add(makeQuizChoiceValues(34, "try, identify", 0, "", 2));
        values.add(makeQuizChoiceValues(34, "read, as", 0, "", 3));
        values.add(makeQuizChoiceValues(34, "wish, to", 0, "", 4));

        // Quizzes 7 and 8 give 20 to exactly one choice per question and 0 to all the others.
        values.add(makeQuizChoiceValues(35, "Create a slide deck", 0, "", 1));
        values.add(makeQuizChoiceValues(35, "Know more about your audience", 0, "", 2));
        values.add(makeQuizChoiceValues(35, "Identify the purpose of your talk", 20, "", 3));
        values.add(makeQuizChoiceValues(35, "Research about your topic", 0, "", 4));

        values.add(makeQuizChoiceValues(36, "Your presentation should be 20 minutes long.", 0, "", 1));
        values.add(makeQuizChoiceValues(36, "Your audience will be farmers from the local community.", 0, "", 2));
        values.add(makeQuizChoiceValues(36, "Engineers are developing more fuel-efficient machines that minimizes fuel use. ", 0, "", 3));
        values.add(makeQuizChoiceValues(36, "Your goal is to provide ways to save money despite increasing fuel prices.", 20, "", 4));

        values.add(makeQuizChoiceValues(37, "It can give you hints on how to deliver your content", 0, "", 1));
        values.add(makeQuizChoiceValues(37, "It can determine what information is relevant to your audience", 0, "", 2));
        values.add(makeQuizChoiceValues(37, "Both A and B", 20, "", 3));
        values.add(makeQuizChoiceValues(37, "None of the above", 0, "", 4));

        // Question 38 has only three choices, so the number of choices per question varies across
        // the table: 2 for the True/False items, 3 here, and 4 everywhere else.
        values.add(makeQuizChoiceValues(38, "You can opt to limit your presentation to 20 minutes as the farmers would need to get back to work as soon as possible.", 0, "", 1));
        values.add(makeQuizChoiceValues(38, "You can add examples on how the rising fuel costs affect the day-to-day expenses of an average farmer.", 20, "", 2));
        values.add(makeQuizChoiceValues(38, "You can show graphs on how the rising fuel costs affect food prices in the city.", 0, "", 3));

        values.add(makeQuizChoiceValues(39, "Researching more about your topic.", 0, "", 1));
        values.add(makeQuizChoiceValues(39, "Creating your slides right away.", 0, "", 2));
        values.add(makeQuizChoiceValues(39, "Meeting your audience beforehand to get their opinions about the topic.", 0, "", 3));
        values.add(makeQuizChoiceValues(39, "Writing an outline first.", 20, "", 4));

        values.add(makeQuizChoiceValues(40, "Historical trends of fuel costs", 0, "", 1));
        values.add(makeQuizChoiceValues(40, "The coming oil spike", 0, "", 2));
        values.add(makeQuizChoiceValues(40, "There is life after oil", 20, "", 3));
        values.add(makeQuizChoiceValues(40, "Strategies to save gas", 0, "", 4));

        values.add(makeQuizChoiceValues(41, "Against all odds: Defying poverty", 0, "", 1));
        values.add(makeQuizChoiceValues(41, "Cause and effect: Effective anti-poverty strategies", 20, "", 2));
        values.add(makeQuizChoiceValues(41, "Rags to riches: A self-made man's story", 0, "", 3));
        values.add(makeQuizChoiceValues(41, "Seven success stories: Lessons to Learn from", 0, "", 4));

        values.add(makeQuizChoiceValues(42, "You cannot provide useful information during an inspirational talk.", 20, "", 1));
        values.add(makeQuizChoiceValues(42, "You focus on emotions when delivering inspirational talks.", 0, "", 2));
        values.add(makeQuizChoiceValues(42, "Your goal is to have the audience feel a certain way about a topic.", 0, "", 3));
        values.add(makeQuizChoiceValues(42, "None of the above.", 0, "", 4));

        values.add(makeQuizChoiceValues(43, "List the different exercise programs of the gym.", 0, "", 1));
        values.add(makeQuizChoiceValues(43, "Talk about the promotions the gym offers for signing up.", 0, "", 2));
        values.add(makeQuizChoiceValues(43, "Describe the health benefits of regular exercise.", 0, "", 3));
        values.add(makeQuizChoiceValues(43, "Narrate the success story of a gym member.", 20, "", 4));

        values.add(makeQuizChoiceValues(44, "An informative message focuses on facts.", 0, "", 1));
        values.add(makeQuizChoiceValues(44, "Informative talks can appeal to emotions.", 0, "", 2));
        values.add(makeQuizChoiceValues(44, "Both A and B.", 20, "", 3));
        values.add(makeQuizChoiceValues(44, "None of the above.", 0, "", 4));

        makeDbTransactions(db, "quizChoice", values);
    }

    /**
     * Seeds one completedContent row for user 1 with completionCount 0. It uses contentId 1000,
     * the same value the presentationActivity row carries.
     */
    private static void makeFakeCompletedContent(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeCompletedContentItem(1, 1000, 0));
        makeDbTransactions(db, "completedContent", values);
    }

    /**
     * Seeds the single user row. Only _id is set, to 1, which is the userId the completedContent
     * row refers to.
     */
    private static void makeFakeUser(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeUserItem(1));
        makeDbTransactions(db, "user", values);
    }

    /**
     * Seeds five rubric rows as (activityId, activityType, quizId). Each activityId and
     * activityType pair equals the _id and type of a content row: (2, 10) is content 2, Breathe,
     * and (11, 9) is content 11, Reading Passage. Each points at quiz 1 to 5 in turn, and each
     * quiz's title matches or extends that content row's title; content 4, Audio Recording, for
     * example, maps to quiz 2, Audio Recording - Random.
     */
    private static void makeFakeActivityRubrics(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeActivityRubric(2, 10, 1));
        values.add(makeActivityRubric(4, 8, 2));
        values.add(makeActivityRubric(6, 5, 3));
        values.add(makeActivityRubric(9, 2, 4));
        values.add(makeActivityRubric(11, 9, 5));
        makeDbTransactions(db, "activityRubric", values);
    }

    /**
     * Seeds three permission rows. The key column holds the standard Android manifest permission
     * names for writing external storage, recording audio and using the camera. Each row also
     * stores a display name, explanation text and a drawable name.
     */
    private static void makeFakePermissionItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makePermissionItem(1, "android.permission.WRITE_EXTERNAL_STORAGE", "Write External Storage", "We'll need to save your activity records. This way you can practice without any worries! Keep at it!", "ic_perm_ext"));
        values.add(makePermissionItem(2, "android.permission.RECORD_AUDIO", "Microphone", "We need to access your microphone for the audio recording activities. This way you can listen to yourself afterwards!", "ic_perm_mic"));
        values.add(makePermissionItem(3, "android.permission.CAMERA", "Camera", "We need to access your camera for the video recording activities. Watch yourself progress from awkward to awesome!", "ic_perm_camera"));
        makeDbTransactions(db, "permissionItem", values);
    }

    /**
     * Seeds twelve instruction rows with _ids 1 to 12 and activityType values 0 to 11, each
     * activity type used exactly once. Every content type used earlier (1, 2, 5, 7, 8, 9, 10 and
     * 11) falls within that range. Rows 3 and 8 share the same text and image but have different
     * activity types.
     */
    private static void makeFakeInstructionItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeInstructionItem(1, 0, "You'll be recording yourself for this activity! Wait for the Now Recording symbol before you start speaking, okay? Click Next once you're done!", "instr_interview.png"));
        values.add(makeInstructionItem(2, 2, "How strong is your selfie game? You will be recording yourself on camera! Find a good angle before you start recording on your phone, then press Next when you're done. Have fun!", "instr_skype.png"));
        values.add(makeInstructionItem(3, 1, "So, how did you sound like? Read the questions carefully and choose your best choice from the options given. Be fair, alright?", "instr_evaluation.png"));
        values.add(makeInstructionItem(4, 3, "Now, don't be shy, watch your video recording first before answering this set of questions. Keep in mind to read them carefully before choosing, okay?", "instr_evaluation.png"));
        values.add(makeInstructionItem(5, 4, "Let's take our self-recording game one step further. Position your phone somewhere to record you or have a friend do it for you. Let's see how good you perform in front of a camera. Break a leg!", "instruction_presentation_audio.png"));
        values.add(makeInstructionItem(6, 5, "Done with the lesson? Read the questions carefully before choosing the best answer. Don't worry, it'll be a cinch!", "instr_mult_choice.png"));
        values.add(makeInstructionItem(7, 6, "You will be recording yourself, but this time the question will be chosen at random. Start when Now Recording symbol is on and click Next when you're done. Ready when you are!", "instr_interview.png"));
        values.add(makeInstructionItem(8, 7, "So, how did you sound like? Read the questions carefully and choose your best choice from the options given. Be fair, alright?", "instr_evaluation.png"));
        values.add(makeInstructionItem(9, 8, "Take your time reading the following passage. When you're ready, answer the set of questions that comes after. Be sure to read carefully so you can answer right!", "instr_combo_1.png"));
        values.add(makeInstructionItem(10, 9, "How well do you listen? Listen to this recording, then answer the following questions. Be sure to pay attention!", "instr_combo_2.png"));
        values.add(makeInstructionItem(11, 10, "How often do you learn something from watching videos? Watch this video and see if you can answer the following questions right. You can do it!", "instr_combo_3.png"));
        values.add(makeInstructionItem(12, 11, "How much did you get from the lesson? Let's put you to the test by letting you fill in the blanks in this activity. Good luck!", "instr_mult_choice.png"));
        makeDbTransactions(db, "instructionItem", values);
    }

    /**
     * Seeds five skills in a fixed order with no explicit _id. The \n breaks are stored in the
     * text, so each label spans two or three lines.
     */
    private static void makeFakeSkills(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeSkill("Answering\nQuestions\nClearly"));
        values.add(makeSkill("Speaking\nConfidently"));
        values.add(makeSkill("Expressing\nIdeas\nClearly"));
        values.add(makeSkill("Listening\nActively"));
        values.add(makeSkill("Writing\nEffectively"));
        makeDbTransactions(db, "skill", values);
    }

    /**
     * Links each module to three skills as (moduleId, skillId, weight). Every module uses the
     * weights 6, 3 and 1 once each, so each module's weights total 10. Module 1 gives skill 1 the
     * weight 6, module 2 gives it to skill 2, and module 3 gives it to skill 5. Skill 1 is the
     * only skill tied to all three modules.
     */
    private static void makeFakeModuleSkills(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();

        values.add(makeModuleSkill(1, 1, 6));
        values.add(makeModuleSkill(1, 2, 3));
        values.add(makeModuleSkill(1, 4, 1));

        values.add(makeModuleSkill(2, 1, 3));
        values.add(makeModuleSkill(2, 2, 6));
        values.add(makeModuleSkill(2, 3, 1));

        values.add(makeModuleSkill(3, 1, 1));
        values.add(makeModuleSkill(3, 4, 3));
        values.add(makeModuleSkill(3, 5, 6));
        makeDbTransactions(db, "moduleSkill", values);
    }

    /**
     * Seeds twenty badges with explicit _ids 1 to 20 as (_id, name, description, image, scope,
     * requirement, args, coinRewardScope). args is free text, and its form differs by row. It can
     * be a comma-joined pair of topic ids (badge 1), a single number such as "10" or "500", a pair
     * matching the hours in the description (badges 9 and 10), or null (badges 5 and 17).
     */
    private static void makeFakeBadges(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        // Integer.toString on the two TestId.Topic constants, joined by a comma, gives args in the
        // form "a,b". This is the same comma-separated layout badges 9 and 10 use.
        values.add(makeBadge(1, "Newbie", "Complete an Introduction Lesson", "1.png", 0, 1, Integer.toString(TestId.Topic.I_INTRO) + "," + Integer.toString(TestId.Topic.P_PREPARING), 5));
        values.add(makeBadge(2, "Star Applicant", "Finish all Interview Videos", "2.png", 2, 2, "1", 5));
        values.add(makeBadge(3, "First-rate Speaker", "Finish all Presentation Videos", "3.png", 2, 2, "2", 5));
        values.add(makeBadge(4, "Savant", "Finish all Comprehension Videos", "4.png", 2, 2, "3", 5));
        values.add(makeBadge(5, "All Star", "Finish all Modules", "5.png", 0, 3, null, 6));
        values.add(makeBadge(6, "Never Say Die", "Repeat an Activity 3x", "6.png", 3, 6, "3", 4));
        values.add(makeBadge(7, "Strike", "Complete 10 Activities", "7.png", 3, 5, "10", 5));
        values.add(makeBadge(8, "Perfect Vision", "Complete 20 Activities", "8.png", 3, 5, "20", 6));
        values.add(makeBadge(9, "Early Bird", "Complete a Lesson from 5am to 8am", "9.png", 2, 4, "5,8", 4));
        // For this badge the pair is 23,1, so the first number is larger than the second, whereas
        // badge 9's pair 5,8 runs upward.
        values.add(makeBadge(10, "Night Owl", "Complete a Lesson from 11pm to 1am", "10.png", 2, 4, "23,1", 4));
        values.add(makeBadge(11, "Ka-ching!", "Collect 500 Coins", "11.png", 4, 8, "500", 5));
        values.add(makeBadge(12, "Payday", "Purchase an Item", "12.png", 5, 8, "1", 4));
        values.add(makeBadge(13, "Collector", "Purchase 10 Items", "13.png", 5, 8, "10", 5));
        // Badges 14 to 16 store a category constant from
        // AppContract.PurchasableItemCategory.Category as decimal text, so args stays a string
        // even when it holds a number.
        values.add(makeBadge(14, "Zoo Keeper", "Collect all Plushie Items", "14.png", 5, 10, Integer.toString(AppContract.PurchasableItemCategory.Category.PLUSHIES), 6));
        values.add(makeBadge(15, "Foodie", "Collect all Food Items", "15.png", 5, 10, Integer.toString(AppContract.PurchasableItemCategory.Category.FOOD_TRIP), 6));
        values.add(makeBadge(16, "Wanderer", "Collect all Place Items", "16.png", 5, 10, Integer.toString(AppContract.PurchasableItemCategory.Category.SOUVENIRS), 6));
        values.add(makeBadge(17, "Pasalubong!", "Purchase all Items", "17.png", 5, 9, null, 6));
        values.add(makeBadge(18, "7th Heaven", "7-Day Streak", "18.png", 0, 7, "7", 5));
        values.add(makeBadge(19, "#Dedication", "14-Day Streak", "19.png", 0, 7, "14", 6));
        values.add(makeBadge(20, "Blackjack", "21-Day Streak", "20.png", 0, 7, "21", 6));
        makeDbTransactions(db, "badge", values);
    }

    /**
     * Builds one badge row; the image argument is stored in the imagePath column. A null args
     * stays null in ContentValues and is written as SQL NULL.
     */
    private static ContentValues makeBadge(final int id, final String name, final String description, final String image, final int scope, final int requirement, final String args, final int coinRewardScope) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("description", description);
        values.put("imagePath", image);
        values.put("scope", scope);
        values.put("requirement", requirement);
        values.put("args", args);
        values.put("coinRewardScope", coinRewardScope);
        return values;
    }

    /**
     * Seeds six coinReward rows, one for each scope from 1 to 6. The coinRewardScope values given
     * to badges (4, 5 and 6) are all among these scopes, worth 10, 20 and 30 coins respectively.
     */
    private static void makeFakeCoinRewards(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeCoinReward(1, 30));
        values.add(makeCoinReward(2, 10));
        values.add(makeCoinReward(3, 10));
        values.add(makeCoinReward(4, 10));
        values.add(makeCoinReward(5, 20));
        values.add(makeCoinReward(6, 30));
        makeDbTransactions(db, "coinReward", values);
    }

    /**
     * Seeds the three shop categories, each with an _id equal to its seqNum: Food Trip 1,
     * Souvenirs 2 and Plushies 3.
     */
    private static void makeFakePurchasableItemCategories(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makePurchasableItemCategory(1, "Food Trip", 1));
        values.add(makePurchasableItemCategory(2, "Souvenirs", 2));
        values.add(makePurchasableItemCategory(3, "Plushies", 3));
        makeDbTransactions(db, "purchasableItemCategory", values);
    }

    /**
     * Seeds four shop items as (categoryId, name, image, unknown image, location, description,
     * coins, seqNum), with no explicit _id. Category 1 gets three items with seqNum 1 to 3,
     * costing 10, 10 and 40 coins. Category 3 gets one item at 100 coins with seqNum 1, so seqNum
     * restarts for each category.
     */
    private static void makeFakePurchasableItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makePurchasableItem(1, "Suman sa Ibos", "suman.png", "suman_s.png", "Anywhere but Manila", "With sugar or with latik? Why not both! ", 10, 1));
        values.add(makePurchasableItem(1, "Puto at Kutsinta", "puto_kutsinta.png", "puto_kutsinta_s.png", "Tindahan ni Aling Nena", "Did you know that eating these two during the New Year attracts good luck? Best eaten alone, with menudo, or during merienda.", 10, 2));
        values.add(makePurchasableItem(1, "Bud-bod / Budbud", "budbud.png", "budbud_s.png", "Dumaguete", "Head over to Dumaguete's Central Market to find these goodies! Highly recommended with coffee. ", 40, 3));
        values.add(makePurchasableItem(3, "Tarsier", "tarsier.png", "tarsier_s.png", "Bohol", "Oh Tarsier, how big your eyes are! Now don't get too excited, this little guy from Bohol gets easily stressed out.", 100, 1));
        makeDbTransactions(db, "purchasableItem", values);
    }

    /**
     * Builds one category row with an explicit _id and a seqNum.
     */
    private static ContentValues makePurchasableItemCategory(final int id, final String name, final int seqNum) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds one purchasableItem row, writing each parameter under a differently named column:
     * categoryId to itemCategoryId, title to name, image to imagePath, unknownImage to
     * unknownImagePath, and locationName to location.
     */
    private static ContentValues makePurchasableItem(final int categoryId, final String title, final String image, final String unknownImage, final String locationName, final String description, final int coinsRequired, final int seqNum) {
        ContentValues values = new ContentValues();
        values.put("itemCategoryId", categoryId);
        values.put("name", title);
        values.put("coinsRequired", coinsRequired);
        values.put("imagePath", image);
        values.put("unknownImagePath", unknownImage);
        values.put("location", locationName);
        values.put("description", description);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds one coinReward row. No _id is set, so scope is the only column that tells the rows
     * apart.
     */
    private static ContentValues makeCoinReward(final int scope, final int coins) {
        ContentValues values = new ContentValues();
        values.put("scope", scope);
        values.put("coins", coins);
        return values;
    }

    /**
     * Seeds one reading passage as (title, subtitle, text, source). The body is built by
     * compile-time string concatenation, with \n\n separating its three paragraphs. Quiz 5's
     * True/False statements are drawn from these sentences.
     */
    private static void makeFakeReadingPassages(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeReadingPassage("The Starting Point",
                "Checking your Normal Reading Speed and Comprehension",
                "In any learning or self-improvement situation, it is essential to find the true base from which you start. There is no right or wrong, good or bad in this, only an accurate assessment of where you are positioned in the present. Whatever that position is, it will form a solid foundation from which you will be able to springboard successfully to your ultimate goal.\n\n" +
                        "Don\u2019t worry about getting low scores in either speed or comprehension in this activity. Remember that Tick Tock Tech Talk developed this module to help people improve their reading skills. Low initial scores are not only common, it is expected.\n\n" +
                        "So no dashing along for higher than usual speeds, no plodding for super comprehension scores, and no worrying about your results. Now click Done.",
                "Source: Buzan, T. (2006). The Speed Reading Book (Mind Set Series). BBC Active."));
        makeDbTransactions(db, "readingPassage", values);
    }

    /**
     * Seeds one listening activity that holds only an audio file name.
     */
    private static void makeFakeListeningActivities(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeListeningActivity("L0_A1.ogg"));
        makeDbTransactions(db, "listeningActivity", values);
    }

    /**
     * Seeds the single cloze activity, _id 1. Its questionnaire marks five blanks with
     * underscores, and the correct choices seeded in makeFakeClozeChoices fill those blanks in
     * order.
     */
    private static void makeFakeClozeActivities(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeClozeActivity(1, "L4-A6 Cloze Activity", "What can be asked about the company:\n" +
                "How does this company define and measure _?\n\n" +
                "What can be asked about the interviewer:\n" +
                "Has your role _ since you've been here?\n\n" +
                "What can be asked about the job:\n" +
                "What are the biggest _ for someone in this position?\n\n" +
                "What can be asked about the the hiring process:\n" +
                "When can I expect to _?\n\n" +
                "What can be asked about the training:\n" +
                "How will I be _?"));
        makeDbTransactions(db, "clozeActivity", values);
    }

    /**
     * Seeds five cloze items with explicit _ids 1 to 5 for activity 1, one for each underscore in
     * the questionnaire, with seqNum matching the _id.
     */
    private static void makeFakeClozeItems(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeClozeItem(1, 1, 1));
        values.add(makeClozeItem(2, 1, 2));
        values.add(makeClozeItem(3, 1, 3));
        values.add(makeClozeItem(4, 1, 4));
        values.add(makeClozeItem(5, 1, 5));
        makeDbTransactions(db, "clozeItem", values);
    }

    /**
     * Seeds twenty-five cloze choices. Each of the five items offers the same five words in the
     * same seqNum order, and exactly one word per item has correct set to 1. The correct word is
     * success for item 1, changed for 2, challenges for 3, hear back for 4 and trained for 5,
     * which read back into the questionnaire's blanks in order.
     */
    private static void makeFakeClozeChoices(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeClozeChoice(1, "changed", 0, 1));
        values.add(makeClozeChoice(1, "success", 1, 2));
        values.add(makeClozeChoice(1, "challenges", 0, 3));
        values.add(makeClozeChoice(1, "trained", 0, 4));
        values.add(makeClozeChoice(1, "hear back", 0, 5));

        values.add(makeClozeChoice(2, "changed", 1, 1));
        values.add(makeClozeChoice(2, "success", 0, 2));
        values.add(makeClozeChoice(2, "challenges", 0, 3));
        values.add(makeClozeChoice(2, "trained", 0, 4));
        values.add(makeClozeChoice(2, "hear back", 0, 5));

        values.add(makeClozeChoice(3, "changed", 0, 1));
        values.add(makeClozeChoice(3, "success", 0, 2));
        values.add(makeClozeChoice(3, "challenges", 1, 3));
        values.add(makeClozeChoice(3, "trained", 0, 4));
        values.add(makeClozeChoice(3, "hear back", 0, 5));

        values.add(makeClozeChoice(4, "changed", 0, 1));
        values.add(makeClozeChoice(4, "success", 0, 2));
        values.add(makeClozeChoice(4, "challenges", 0, 3));
        values.add(makeClozeChoice(4, "trained", 0, 4));
        values.add(makeClozeChoice(4, "hear back", 1, 5));

        values.add(makeClozeChoice(5, "changed", 0, 1));
        values.add(makeClozeChoice(5, "success", 0, 2));
        values.add(makeClozeChoice(5, "challenges", 0, 3));
        values.add(makeClozeChoice(5, "trained", 1, 4));
        values.add(makeClozeChoice(5, "hear back", 0, 5));
        makeDbTransactions(db, "clozeChoice", values);
    }

    /**
     * Seeds seven notification templates with type 0 to 6. Titles and messages for types 2 to 6
     * contain %s markers in the style of Java format strings, at most one per string; types 0 and
     * 1 contain none, and the type 3 title has none.
     */
    private static void makeFakeNotificationContent(final SQLiteDatabase db) {
        List<ContentValues> values = new ArrayList<>();
        values.add(makeNotificationContent(0, "What skills do you want improve?", "Tap to select and start improving now!"));
        values.add(makeNotificationContent(1, "Want to be a better speaker?", "Do this specific thing that I don't know."));
        values.add(makeNotificationContent(2, "Ready to become better at %s?", "Check out these %s lessons to get started!"));
        values.add(makeNotificationContent(3, "You're almost there!", "Continue %s and finish it in 2 minutes."));
        values.add(makeNotificationContent(4, "Just %s to go to complete this lesson!", "Continue lesson: %s"));
        values.add(makeNotificationContent(5, "You just completed lesson: %s!", "Check out lesson: %s, and level up your skills."));
        values.add(makeNotificationContent(6, "You just completed the %s module!", "Why not give this %s module a try?"));
        makeDbTransactions(db, "notificationContent", values);
    }

    /**
     * Builds one skill row holding only its text; no _id is set.
     */
    private static ContentValues makeSkill(final String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        return values;
    }

    /**
     * Builds one moduleSkill row pairing a module with a skill and a weight; no _id is set.
     */
    private static ContentValues makeModuleSkill(final int moduleId, final int skillId, final int weight) {
        ContentValues values = new ContentValues();
        values.put("moduleId", moduleId);
        values.put("skillId", skillId);
        values.put("weight", weight);
        return values;
    }

    // Clears the table, then inserts all rows within a single transaction.
    private static void makeDbTransactions(final SQLiteDatabase db, final String tableName, final List<ContentValues> values) {
        // If the delete or any later statement in the block throws SQLException,
        // setTransactionSuccessful is skipped. endTransaction then rolls back the delete together
        // with any rows already inserted, so the table keeps its previous contents.
        try {
            db.beginTransaction();
            // A null where clause removes every row, so rerunning the seeder replaces the table's
            // contents instead of adding to them.
            db.delete(tableName, null, null);
            // insert reports failure by returning -1 rather than throwing, so a bad row is only
            // logged and skipped while the loop carries on. If one of three rows fails, for
            // example, the table ends up with two rows and no exception reaches the caller.
            for (ContentValues cv : values)
                if (db.insert(tableName, null, cv) == -1)
                    Log.d(TAG, tableName + " error inserting values: " + cv);
            // Reached only when no SQLException was thrown, so rows that returned -1 do not
            // prevent the rest from being committed.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is logged, not rethrown, so insertFakeData moves on to the next table.
            Log.e(TAG, "Error inserting data for: " + tableName, e);
        } finally {
            // Runs on every path. It commits when setTransactionSuccessful was called and rolls
            // back otherwise.
            db.endTransaction();
        }
        // Logged after both commit and rollback, so this line alone does not show that the rows
        // were stored.
        Log.d(TAG, "Finished inserting data for: " + tableName);
    }


    /**
     * Builds a module row, storing the image argument in the iconPath column. The boxed Integer
     * parameter allows null, which ContentValues writes as SQL NULL.
     */
    private static ContentValues makeModuleValues(final Integer _id, final String title, final String image) {
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("title", title);
        values.put("iconPath", image);
        return values;
    }

    /**
     * Builds a topic row. Callers restart seqNum at 1 for each moduleId, so it orders topics
     * within one module only.
     */
    private static ContentValues makeTopicValues(final Integer _id, final Integer moduleId, final String title, final String description, final Integer seqNum) {
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("moduleId", moduleId);
        values.put("title", title);
        values.put("description", description);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds a content row in argument order _id, topicId, type, title, itemId, seqNum. type and
     * itemId are written unchanged; the meaning of itemId depends on which table the caller's data
     * pairs it with.
     */
    private static ContentValues makeContentItemValues(final Integer _id, final Integer topicId, final Integer type, final String title, final Integer itemId, final Integer seqNum) {
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("topicId", topicId);
        values.put("type", type);
        values.put("title", title);
        values.put("itemId", itemId);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds one row for the video table. Callers pass filename as a base name without an
     * extension.
     */
    private static ContentValues makeMediaItemValues(final Integer _id, final String title, final String filename) {
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("title", title);
        values.put("filename", filename);
        return values;
    }

    /**
     * Builds one videoTime row linking a text to a time value within the video named by videoId.
     */
    private static ContentValues makeMediaTimeValues(final Integer videoId, final Integer time, final String text) {
        ContentValues values = new ContentValues();
        values.put("videoId", videoId);
        values.put("time", time);
        values.put("text", text);
        return values;
    }

    /**
     * Builds an audioInterviewQuestion row. Callers pass audioFilePath as a bare file name with no
     * directory part, and seqNum orders questions within one content row.
     */
    private static ContentValues makeAudioInterviewQuestionValues(final Integer contentId, final String text, final String audioFilePath, final Integer seqNum) {
        ContentValues values = new ContentValues();
        values.put("contentId", contentId);
        values.put("text", text);
        values.put("audioFilePath", audioFilePath);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds a videoInterviewQuestion row holding two clip names, questionFilePath and
     * loopFilePath, with seqNum ordering questions within one content row.
     */
    private static ContentValues makeVideoInterviewQuestionValues(final Integer contentId, final String questionFilePath, final String loopFilePath, final Integer seqNum) {
        ContentValues values = new ContentValues();
        values.put("contentId", contentId);
        values.put("questionFilePath", questionFilePath);
        values.put("loopFilePath", loopFilePath);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds a comicPanel row from a contentId, an image file name and a seqNum.
     */
    private static ContentValues makeComicPanelValues(final Integer contentId, final String imageFilePath, final Integer seqNum) {
        ContentValues values = new ContentValues();
        values.put("contentId", contentId);
        values.put("imageFilePath", imageFilePath);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds an onboarding slide row. parent and layoutType are plain ints written as given, and
     * no _id is set.
     */
    private static ContentValues makeSlideValues(String title, String image, String description, int seqNum, int parent, int layoutType) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("image", image);
        values.put("description", description);
        values.put("seqNum", seqNum);
        values.put("parent", parent);
        values.put("layoutType", layoutType);
        return values;
    }

    /**
     * Builds a checklist row with only a title and description; no _id is set.
     */
    private static ContentValues makeChecklistValues(String title, String description) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        return values;
    }

    // Absent link fields are stored as SQL NULL.
    private static ContentValues makeChecklistItemValues(int checklistId, String text, int seqNum, Integer linkId, Integer linkType, String linkParams) {
        ContentValues values = new ContentValues();
        values.put("checklistId", checklistId);
        values.put("text", text);
        values.put("seqNum", seqNum);

        // Each of the three fields is checked separately, so any mix of null and non-null link
        // values is accepted. linkId and linkType are boxed Integers, which is what allows them to
        // be null.
        if (linkType == null) values.putNull("linkType");
        else values.put("linkType", linkType);

        if (linkId == null) values.putNull("linkId");
        else values.put("linkId", linkId);

        if (linkParams == null) values.putNull("linkParams");
        else values.put("linkParams", linkParams);

        return values;
    }

    /**
     * Builds a videoTimeLink row from a videoId and a time, with no text column.
     */
    private static ContentValues makeMediaTimeLinkValues(int videoId, int time) {
        ContentValues values = new ContentValues();
        values.put("videoId", videoId);
        values.put("time", time);
        return values;
    }

    /**
     * Builds a quiz row with an explicit _id. instructionText is written exactly as given,
     * whatever string is passed.
     */
    public static ContentValues makeQuizValues(final int id, final String title, final int type, final String instructionText) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("type", type);
        values.put("instructionText", instructionText);
        return values;
    }

    /**
     * Builds a quizQuestion row with an explicit _id, so that quizChoice rows can name it as
     * quizQuestionId.
     */
    public static ContentValues makeQuizQuestionValues(final int id, final int quizId, final String text, final int seqNum, final int choiceLayout) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("quizId", quizId);
        values.put("text", text);
        values.put("seqNum", seqNum);
        values.put("choiceLayout", choiceLayout);
        return values;
    }

    /**
     * Builds a quizChoice row with no _id. seqNum orders choices within one question and starts at
     * 1 in every caller here.
     */
    public static ContentValues makeQuizChoiceValues(final int quizQuestionId, final String text, final int score, final String imagePath, final int seqNum) {
        ContentValues values = new ContentValues();
        values.put("quizQuestionId", quizQuestionId);
        values.put("text", text);
        values.put("score", score);
        values.put("seqNum", seqNum);
        values.put("imagePath", imagePath);
        return values;
    }

    /**
     * Builds a user row that carries only _id.
     */
    private static ContentValues makeUserItem(final int id) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        return values;
    }

    /**
     * Builds a completedContent row linking a userId and a contentId with a completion count.
     */
    private static ContentValues makeCompletedContentItem(final int userId, final int contentId, final int completionCount) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("contentId", contentId);
        values.put("completionCount", completionCount);
        return values;
    }

    /**
     * Builds an activityRubric row from an activity's id and type plus the quiz tied to it.
     */
    private static ContentValues makeActivityRubric(final int activityId, final int activityType, final int quizId) {
        ContentValues values = new ContentValues();
        values.put("activityId", activityId);
        values.put("activityType", activityType);
        values.put("quizId", quizId);
        return values;
    }

    /**
     * Builds a permissionItem row. key holds the Android permission string, and drawable holds a
     * resource name as plain text.
     */
    private static ContentValues makePermissionItem(final int id, final String key, final String name, final String description, final String drawable) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("key", key);
        values.put("name", name);
        values.put("description", description);
        values.put("drawable", drawable);
        return values;
    }

    /**
     * Builds an instruction row with an explicit _id for one activityType.
     */
    private static ContentValues makeInstructionItem(final int id, final int activityType, final String instructionText, final String imagePath) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("activityType", activityType);
        values.put("instructionText", instructionText);
        values.put("imagePath", imagePath);
        return values;
    }

    /**
     * Builds a readingPassage row with no explicit _id.
     */
    private static ContentValues makeReadingPassage(final String title, final String subtitle, final String text, final String source) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("subtitle", subtitle);
        values.put("text", text);
        values.put("source", source);
        return values;
    }

    /**
     * Builds a listeningActivity row holding a single file name.
     */
    private static ContentValues makeListeningActivity(final String filePath) {
        ContentValues values = new ContentValues();
        values.put("filePath", filePath);
        return values;
    }

    /**
     * Builds the clozeActivity row. questionnaire is the full text, with an underscore marking
     * each blank.
     */
    private static ContentValues makeClozeActivity(final int id, final String title, final String questionnaire) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("questionnaire", questionnaire);
        return values;

    }

    /**
     * Builds a clozeItem row with an explicit _id, so that clozeChoice rows can name it as
     * clozeItemId.
     */
    private static ContentValues makeClozeItem(final int id, final int clozeActivityId, final int seqNum) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("clozeActivityId", clozeActivityId);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds a clozeChoice row. In every call here, correct is an int flag set to 1 for the right
     * word and 0 otherwise.
     */
    private static ContentValues makeClozeChoice(final int clozeItemId, final String text, final int correct, final int seqNum) {
        ContentValues values = new ContentValues();
        values.put("clozeItemId", clozeItemId);
        values.put("text", text);
        values.put("correct", correct);
        values.put("seqNum", seqNum);
        return values;
    }

    /**
     * Builds a notificationContent row keyed by type, holding a title template and a message
     * template.
     */
    private static ContentValues makeNotificationContent(final int type, final String title, final String message) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("title", title);
        values.put("message", message);
        return values;
    }
}
