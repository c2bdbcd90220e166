package ph.edu.fenrelix.ticktocktechtalk.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppContentProvider extends ContentProvider {
    /**
     * Host part of every URI built below and registered in the matcher; it must equal the
     * authority this provider is registered under for the resolver to route calls here.
     */
    public static final String AUTHORITY = "ph.edu.fenrelix.ticktocktechtalk";
    private static final String URI_FORMAT = "%s://%s/%s";
    /**
     * Captured once at class load and used only by withColumnEquals when formatting.
     */
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();
    // Constants used to identify a requested URI
    private static final int MODULES = 1;
    /**
     * Codes returned by uriMatcher.match. The switch in each method keys on them, so each code
     * must differ from every other code declared here.
     */
    private static final int TOPICS = 2;
    private static final int CONTENTS = 3;
    private static final int CONTENT_ITEM = 4;
    private static final int MEDIA_ITEM = 5;
    private static final int MEDIA_TIMES = 6;
    private static final int CONTENT_AUDIO_INTERVIEW_QUESTIONS = 7;
    private static final int CONTENT_COMIC_PANELS = 8;
    private static final int SLIDE = 9;
    private static final int CHECKLIST = 10;
    private static final int CHECKLIST_ITEMS = 11;
    private static final int MEDIA_TIME_LINK = 12;
    private static final int QUIZ = 13;
    private static final int QUIZ_QUESTIONS = 14;
    private static final int QUIZ_CHOICES = 15;
    private static final int CONTENT_VIDEO_INTERVIEW_QUESTIONS = 16;
    private static final int PRESENTATION_ACTIVITY = 17;
    private static final int PRESENTATION_ACTIVITY_VIDEO = 18;
    private static final int COMPLETED_CONTENT = 19;
    private static final int ACTIVITY_RUBRIC = 20;
    private static final int PERMISSION_ITEM = 21;
    private static final int INSTRUCTION_ITEM = 22;
    private static final int USER = 23;
    private static final int LAST_UNCOMPLETED_CONTENT_IN_MODULE = 24;
    private static final int SKILL = 25;
    private static final int MODULE_SKILL = 26;
    private static final int MODULE_SKILL_MAX_WEIGHT_GIVEN_SKILLS = 27;
    private static final int READING_PASSAGE_ITEM = 28;
    private static final int LISTENING_ACTIVITY = 29;
    private static final int CLOZE_ACTIVITY = 30;
    private static final int CLOZE_ITEMS = 31;
    private static final int CLOZE_CHOICES = 32;
    private static final int QUIZ_TOTAL_SCORE = 33;
    private static final int COMPLETED_TOPIC = 34;
    private static final int COMPLETED_CONTENT_IN_TOPIC = 35;
    private static final int COMPLETED_MODULE = 36;
    private static final int COMPLETED_TOPIC_IN_MODULE = 37;
    private static final int UNCOMPLETED_MODULE = 38;
    private static final int NOTIFICATION_CONTENT = 39;
    private static final int UNCOMPLETED_TOPIC_IN_MODULE = 40;
    private static final int MODULE = 41;
    private static final int SKILL_ITEM = 42;
    private static final int MINDFULNESS_ACTIVITY = 43;
    private static final int VIDEO_ACTIVITY = 44;
    /**
     * Codes from 101 and from 201 form separate blocks from the 1 to 44 run; only their
     * distinctness matters to the matcher and the switches.
     */
    private static final int BADGE = 101;
    private static final int COMPLETED_BADGE = 102;
    private static final int TOPIC_CLEAR_REWARD = 110;
    private static final int COIN_REWARD = 103;
    private static final int INCREMENT_USER_COINS = 104;
    private static final int ITEM_CATEGORY = 105;
    private static final int JOIN_ITEM_CATEGORY_PURCHASED = 106;
    private static final int PURCHASABLE_ITEMS = 107;
    private static final int PURCHASED_ITEM = 108;
    private static final int PURCHASED_ITEM_SINGLE = 109;
    /**
     * Content type constants from AppContract that count as activities; within the provider the
     * array is read only to build ACTIVITIES_ARRAY_STRING.
     */
    public static final int[] ACTIVITIES_ARRAY = {
            AppContract.Content.ContentType.AUDIO_INTERVIEW_ACTIVITY,
            AppContract.Content.ContentType.MULTIPLE_CHOICE_ACTIVITY,
            AppContract.Content.ContentType.PRESENTATION_ACTIVITY,
            AppContract.Content.ContentType.RANDOM_AUDIO_INTERVIEW_ACTIVITY,
            AppContract.Content.ContentType.VIDEO_INTERVIEW_ACTIVITY,
            AppContract.Content.ContentType.CLOZE_ACTIVITY,
            AppContract.Content.ContentType.READING_PASSAGE_ACTIVITY,
            AppContract.Content.ContentType.LISTENING_ACTIVITY,
            AppContract.Content.ContentType.MINDFULNESS_ACTIVITY,
            AppContract.Content.ContentType.VIDEO_ACTIVITY};
    /**
     * Turns Arrays.toString output into an SQL value list. For an array {1, 2, 3}, Arrays.toString
     * gives "[1, 2, 3]", and the two replaceAll calls give "(1, 2, 3)", ready to follow IN in a
     * selection.
     */
    public static final String ACTIVITIES_ARRAY_STRING = Arrays.toString(ACTIVITIES_ARRAY).replaceAll("\\[", "(").replaceAll("\\]", ")");
    /**
     * Codes for the join URIs, which are handled only by query.
     */
    private static final int JOIN_CONTENT_TOPIC = 201;
    private static final int JOIN_COMPLETED_CONTENT_CONTENT_TOPIC = 202;
    private static final int JOIN_COMPLETED_BADGE_BADGE = 203;
    // Media paths
    private static final String MODULE_PATH = "module";
    /**
     * Each path segment is used both in the URI constants below and in the matcher registrations,
     * so changing one string changes the public URI and its matching together.
     */
    private static final String TOPIC_PATH = "topic";
    private static final String CONTENT_PATH = "content";
    private static final String MEDIA_PATH = "media";
    private static final String MEDIA_TIME_PATH = "media-time";
    private static final String AUDIO_INTERVIEW_QUESTION_PATH = "audio-interview-question";
    private static final String COMIC_PANEL_PATH = "comic-panel";
    private static final String SLIDE_PATH = "slide";
    private static final String CHECKLIST_PATH = "checklist";
    private static final String CHECKLIST_ITEM_PATH = "checklist-item";
    private static final String MEDIA_TIME_LINK_PATH = "media-time-link";
    private static final String QUIZ_PATH = "quiz";
    private static final String QUIZ_QUESTION_PATH = "quiz-question";
    private static final String QUIZ_CHOICE_PATH = "quiz-choice";
    private static final String VIDEO_INTERVIEW_QUESTION_PATH = "video-interview-question";
    private static final String PRESENTATION_ACTIVITY_PATH = "presentation-activity";
    private static final String PRESENTATION_ACTIVITY_VIDEO_PATH = "presentation-activity-video";
    // Helper paths
    private static final String COMPLETED_CONTENT_PATH = "completed-content";
    private static final String ACTIVITY_RUBRIC_PATH = "activity-rubric";
    private static final String PERMISSION_ITEM_PATH = "permission";
    private static final String INSTRUCTION_ITEM_PATH = "instruction-item";
    private static final String USER_PATH = "user";
    private static final String LAST_UNCOMPLETED_CONTENT_IN_MODULE_PATH = "last-uncompleted-content-in-module";
    private static final String SKILL_PATH = "skill";
    private static final String MODULE_SKILL_PATH = "module-skill";
    private static final String MODULE_SKILL_MAX_WEIGHT_PATH = "module-skill-max-weight";
    private static final String READING_PASSAGE_PATH = "reading-passage";
    private static final String LISTENING_ACTIVITY_PATH = "listening-activity";
    private static final String CLOZE_ACTIVITY_PATH = "cloze-activity";
    private static final String CLOZE_ITEMS_PATH = "cloze-items";
    private static final String CLOZE_CHOICES_PATH = "cloze-choices";
    private static final String QUIZ_TOTAL_SCORE_PATH = "quiz-total-score";
    private static final String COMPLETED_TOPIC_PATH = "completed-topic";
    private static final String COMPLETED_CONTENT_IN_TOPIC_PATH = "completed-content-in-topic";
    private static final String COMPLETED_MODULE_PATH = "completed-module";
    private static final String COMPLETED_TOPIC_IN_MODULE_PATH = "completed-topic-in-module";
    private static final String UNCOMPLETED_MODULE_PATH = "uncompleted-module";
    private static final String NOTIFICATION_CONTENT_PATH = "notification-content";
    private static final String UNCOMPLETED_TOPIC_IN_MODULE_PATH = "uncompleted-topic-in-module";
    private static final String MINDFULNESS_ACTIVITY_PATH = "mindfulness-activity";
    private static final String VIDEO_ACTIVITY_PATH = "video-activity";
    /**
     * These strings end in "-path" themselves, so the URI segment really is "badge-path",
     * "completed-badge-path" and so on.
     */
    private static final String BADGE_PATH  = "badge-path";
    private static final String COMPLETED_BADGE_PATH  = "completed-badge-path";
    private static final String TOPIC_CLEAR_REWARD_PATH  = "topic-clear-reward-path";
    private static final String COIN_REWARD_PATH  = "coin-reward";
    private static final String INCREMENT_USER_COINS_PATH  = "increment-user-coins";
    private static final String ITEM_CATEGORY_PATH  = "item-category";
    private static final String JOIN_ITEM_CATEGORY_PURCHASED_PATH  = "join-item-category-purchased";
    private static final String PURCHASABLE_ITEM_PATH  = "purchasable-item";
    private static final String PURCHASED_ITEM_PATH  = "purchased-item";
    // Join paths
    private static final String JOIN_CONTENT_TOPIC_PATH  = "join-content-topic";
    private static final String JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_PATH  = "join-completed-content-content-topic";
    private static final String JOIN_COMPLETED_BADGE_BADGE_PATH  = "join-completed-badge-badge";

    /**
     * Prefix of the IllegalArgumentException that every switch throws on an unmatched code.
     */
    private static final String unsupportedUri = "Unsupported URI: ";
    // Miscellaneous
    public static final String
            TYPE_FORMAT = "%s/ph.edu.fenrelix.ticktocktechtalk.%s",
            LIMIT_FORMAT = "LIMIT %d",
            RANDOM = "RANDOM()",
            DATE_FORMAT = "MM/dd/yyyy",
            DESC = " DESC",
            COUNT_ALL = "COUNT(*)";
    /**
     * URIs available in this Uri Matcher
     */
    public static final Uri MODULE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, MODULE_PATH));
    public static final Uri TOPIC_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, TOPIC_PATH));
    public static final Uri CONTENT_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, CONTENT_PATH));
    public static final Uri MEDIA_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, MEDIA_PATH));
    public static final Uri MEDIA_TIME_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, MEDIA_TIME_PATH));
    public static final Uri COMIC_PANEL_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COMIC_PANEL_PATH));
    public static final Uri SLIDE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, SLIDE_PATH));
    public static final Uri CHECKLIST_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, CHECKLIST_PATH));
    public static final Uri CHECKLIST_ITEM_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, CHECKLIST_ITEM_PATH));
    public static final Uri MEDIA_TIME_LINK_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, MEDIA_TIME_LINK_PATH));
    public static final Uri AUDIO_INTERVIEW_QUESTION_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, AUDIO_INTERVIEW_QUESTION_PATH));
    public static final Uri QUIZ_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, QUIZ_PATH));
    public static final Uri QUIZ_QUESTION_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, QUIZ_QUESTION_PATH));
    public static final Uri QUIZ_CHOICE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, QUIZ_CHOICE_PATH));
    public static final Uri VIDEO_INTERVIEW_QUESTION_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, VIDEO_INTERVIEW_QUESTION_PATH));
    public static final Uri PRESENTATION_ACTIVITY_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, PRESENTATION_ACTIVITY_PATH));
    public static final Uri PRESENTATION_ACTIVITY_VIDEO_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, PRESENTATION_ACTIVITY_VIDEO_PATH));
    public static final Uri COMPLETED_CONTENT_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COMPLETED_CONTENT_PATH));
    public static final Uri ACTIVITY_RUBRIC_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, ACTIVITY_RUBRIC_PATH));
    public static final Uri PERMISSION_ITEM_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, PERMISSION_ITEM_PATH));
    public static final Uri INSTRUCTION_ITEM_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, INSTRUCTION_ITEM_PATH));
    public static final Uri USER_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, USER_PATH));
    public static final Uri LAST_UNCOMPLETED_CONTENT_IN_MODULE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, LAST_UNCOMPLETED_CONTENT_IN_MODULE_PATH));
    public static final Uri SKILL_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, SKILL_PATH));
    public static final Uri MODULE_SKILL_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, MODULE_SKILL_PATH));
    public static final Uri MODULE_SKILL_MAX_WEIGHT_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, MODULE_SKILL_MAX_WEIGHT_PATH));
    public static final Uri READING_PASSAGE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, READING_PASSAGE_PATH));
    public static final Uri LISTENING_ACTIVITY_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, LISTENING_ACTIVITY_PATH));
    public static final Uri CLOZE_ACTIVITY_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, CLOZE_ACTIVITY_PATH));
    public static final Uri CLOZE_ITEMS_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, CLOZE_ITEMS_PATH));
    public static final Uri CLOZE_CHOICES_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, CLOZE_CHOICES_PATH));
    public static final Uri QUIZ_TOTAL_SCORE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, QUIZ_TOTAL_SCORE_PATH));
    public static final Uri COMPLETED_TOPIC_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COMPLETED_TOPIC_PATH));
    public static final Uri COMPLETED_CONTENT_IN_TOPIC_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COMPLETED_CONTENT_IN_TOPIC_PATH));
    public static final Uri COMPLETED_MODULE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COMPLETED_MODULE_PATH));
    public static final Uri COMPLETED_TOPIC_IN_MODULE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COMPLETED_TOPIC_IN_MODULE_PATH));
    public static final Uri UNCOMPLETED_MODULE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, UNCOMPLETED_MODULE_PATH));
    public static final Uri NOTIFICATION_CONTENT_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, NOTIFICATION_CONTENT_PATH));
    public static final Uri UNCOMPLETED_TOPIC_IN_MODULE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, UNCOMPLETED_TOPIC_IN_MODULE_PATH));
    public static final Uri MINDFULNESS_ACTIVITY_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, MINDFULNESS_ACTIVITY_PATH));
    public static final Uri VIDEO_ACTIVITY_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, VIDEO_ACTIVITY_PATH));
    public static final Uri COIN_REWARD_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COIN_REWARD_PATH));
    public static final Uri INCREMENT_USER_COINS_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, INCREMENT_USER_COINS_PATH));
    public static final Uri ITEM_CATEGORY_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, ITEM_CATEGORY_PATH));
    public static final Uri JOIN_ITEM_CATEGORY_PURCHASED_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, JOIN_ITEM_CATEGORY_PURCHASED_PATH));
    public static final Uri PURCHASABLE_ITEMS_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, PURCHASABLE_ITEM_PATH));
    public static final Uri PURCHASED_ITEM_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, PURCHASED_ITEM_PATH));
    /**
     * Built from the same path as PURCHASED_ITEM_URI, so as it stands it matches the
     * PURCHASED_ITEM code. The PURCHASED_ITEM_SINGLE code is reached only once an id is appended,
     * as in purchased-item/3.
     */
    public static final Uri PURCHASED_ITEM_SINGLE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, PURCHASED_ITEM_PATH));
    public static final Uri BADGE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, BADGE_PATH));
    public static final Uri COMPLETED_BADGE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, COMPLETED_BADGE_PATH));
    public static final Uri TOPIC_CLEAR_REWARD_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, TOPIC_CLEAR_REWARD_PATH));
    public static final Uri JOIN_CONTENT_TOPIC_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, JOIN_CONTENT_TOPIC_PATH));
    public static final Uri JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_PATH));
    public static final Uri JOIN_COMPLETED_BADGE_BADGE_URI = Uri.parse(String.format(URI_FORMAT, ContentResolver.SCHEME_CONTENT, AUTHORITY, JOIN_COMPLETED_BADGE_BADGE_PATH));
    // Creates a UriMatcher instance
    private static final UriMatcher uriMatcher;
    /**
     * Log tag, the simple class name "AppContentProvider".
     */
    private static final String TAG = AppContentProvider.class.getSimpleName();

    // Used to handle all requested uri
    static {
        // NO_MATCH is the code given to the root, so any URI whose path is not registered below
        // makes match return NO_MATCH (-1). That value falls to the default branch of every switch
        // and throws.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, MODULE_PATH, MODULES);
        // "#" matches a segment of digits only, so module/12 gives MODULE and module/abc gives no
        // match. This is what lets query paste the last segment straight into an "_id =" clause.
        uriMatcher.addURI(AUTHORITY, MODULE_PATH + "/#", MODULE);
        uriMatcher.addURI(AUTHORITY, TOPIC_PATH, TOPICS);
        uriMatcher.addURI(AUTHORITY, CONTENT_PATH, CONTENTS);
        uriMatcher.addURI(AUTHORITY, CONTENT_PATH + "/#", CONTENT_ITEM);
        uriMatcher.addURI(AUTHORITY, MEDIA_PATH + "/#", MEDIA_ITEM);
        uriMatcher.addURI(AUTHORITY, MEDIA_TIME_PATH, MEDIA_TIMES);
        uriMatcher.addURI(AUTHORITY, AUDIO_INTERVIEW_QUESTION_PATH, CONTENT_AUDIO_INTERVIEW_QUESTIONS);
        uriMatcher.addURI(AUTHORITY, COMIC_PANEL_PATH, CONTENT_COMIC_PANELS);
        uriMatcher.addURI(AUTHORITY, SLIDE_PATH, SLIDE);
        // Several codes, such as this one, quiz, user and the activity tables, exist only in the
        // "/#" form, so their bare path without an id does not match.
        uriMatcher.addURI(AUTHORITY, CHECKLIST_PATH + "/#", CHECKLIST);
        uriMatcher.addURI(AUTHORITY, CHECKLIST_ITEM_PATH, CHECKLIST_ITEMS);
        uriMatcher.addURI(AUTHORITY, MEDIA_TIME_LINK_PATH + "/#", MEDIA_TIME_LINK);
        uriMatcher.addURI(AUTHORITY, QUIZ_PATH + "/#", QUIZ);
        uriMatcher.addURI(AUTHORITY, QUIZ_QUESTION_PATH, QUIZ_QUESTIONS);
        uriMatcher.addURI(AUTHORITY, QUIZ_CHOICE_PATH, QUIZ_CHOICES);
        uriMatcher.addURI(AUTHORITY, VIDEO_INTERVIEW_QUESTION_PATH, CONTENT_VIDEO_INTERVIEW_QUESTIONS);
        uriMatcher.addURI(AUTHORITY, PRESENTATION_ACTIVITY_PATH, PRESENTATION_ACTIVITY);
        uriMatcher.addURI(AUTHORITY, PRESENTATION_ACTIVITY_VIDEO_PATH, PRESENTATION_ACTIVITY_VIDEO);
        uriMatcher.addURI(AUTHORITY, COMPLETED_CONTENT_PATH, COMPLETED_CONTENT);
        uriMatcher.addURI(AUTHORITY, ACTIVITY_RUBRIC_PATH, ACTIVITY_RUBRIC);
        uriMatcher.addURI(AUTHORITY, PERMISSION_ITEM_PATH, PERMISSION_ITEM);
        uriMatcher.addURI(AUTHORITY, INSTRUCTION_ITEM_PATH, INSTRUCTION_ITEM);
        uriMatcher.addURI(AUTHORITY, USER_PATH + "/#", USER);
        uriMatcher.addURI(AUTHORITY, LAST_UNCOMPLETED_CONTENT_IN_MODULE_PATH, LAST_UNCOMPLETED_CONTENT_IN_MODULE);
        uriMatcher.addURI(AUTHORITY, SKILL_PATH, SKILL);
        uriMatcher.addURI(AUTHORITY, SKILL_PATH + "/#", SKILL_ITEM);
        uriMatcher.addURI(AUTHORITY, MODULE_SKILL_PATH, MODULE_SKILL);
        uriMatcher.addURI(AUTHORITY, MODULE_SKILL_MAX_WEIGHT_PATH, MODULE_SKILL_MAX_WEIGHT_GIVEN_SKILLS);
        uriMatcher.addURI(AUTHORITY, READING_PASSAGE_PATH + "/#", READING_PASSAGE_ITEM);
        uriMatcher.addURI(AUTHORITY, LISTENING_ACTIVITY_PATH + "/#", LISTENING_ACTIVITY);
        uriMatcher.addURI(AUTHORITY, CLOZE_ACTIVITY_PATH + "/#", CLOZE_ACTIVITY);
        uriMatcher.addURI(AUTHORITY, CLOZE_ITEMS_PATH, CLOZE_ITEMS);
        uriMatcher.addURI(AUTHORITY, CLOZE_CHOICES_PATH, CLOZE_CHOICES);
        uriMatcher.addURI(AUTHORITY, QUIZ_TOTAL_SCORE_PATH, QUIZ_TOTAL_SCORE);
        uriMatcher.addURI(AUTHORITY, COMPLETED_TOPIC_PATH, COMPLETED_TOPIC);
        uriMatcher.addURI(AUTHORITY, COMPLETED_CONTENT_IN_TOPIC_PATH, COMPLETED_CONTENT_IN_TOPIC);
        uriMatcher.addURI(AUTHORITY, COMPLETED_MODULE_PATH, COMPLETED_MODULE);
        uriMatcher.addURI(AUTHORITY, COMPLETED_TOPIC_IN_MODULE_PATH, COMPLETED_TOPIC_IN_MODULE);
        uriMatcher.addURI(AUTHORITY, NOTIFICATION_CONTENT_PATH, NOTIFICATION_CONTENT);
        uriMatcher.addURI(AUTHORITY, UNCOMPLETED_TOPIC_IN_MODULE_PATH, UNCOMPLETED_TOPIC_IN_MODULE);
        uriMatcher.addURI(AUTHORITY, UNCOMPLETED_MODULE_PATH, UNCOMPLETED_MODULE);
        uriMatcher.addURI(AUTHORITY, MINDFULNESS_ACTIVITY_PATH + "/#", MINDFULNESS_ACTIVITY);
        uriMatcher.addURI(AUTHORITY, VIDEO_ACTIVITY_PATH + "/#", VIDEO_ACTIVITY);
        // Paths for join queries
        uriMatcher.addURI(AUTHORITY, JOIN_CONTENT_TOPIC_PATH, JOIN_CONTENT_TOPIC);
        // Join paths are read-only: insert, update and delete have no case for them and throw.
        uriMatcher.addURI(AUTHORITY, JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_PATH, JOIN_COMPLETED_CONTENT_CONTENT_TOPIC);
        uriMatcher.addURI(AUTHORITY, JOIN_COMPLETED_BADGE_BADGE_PATH, JOIN_COMPLETED_BADGE_BADGE);
        // Paths for coin reward queries
        uriMatcher.addURI(AUTHORITY, COIN_REWARD_PATH, COIN_REWARD);
        // The coin increment code is handled only by update; query and getType throw for it.
        uriMatcher.addURI(AUTHORITY, INCREMENT_USER_COINS_PATH, INCREMENT_USER_COINS);
        uriMatcher.addURI(AUTHORITY, COMPLETED_CONTENT_IN_TOPIC_PATH, COMPLETED_CONTENT_IN_TOPIC);
        // Paths for badge and store queries
        uriMatcher.addURI(AUTHORITY, BADGE_PATH, BADGE);
        uriMatcher.addURI(AUTHORITY, COMPLETED_BADGE_PATH, COMPLETED_BADGE);
        uriMatcher.addURI(AUTHORITY, TOPIC_CLEAR_REWARD_PATH, TOPIC_CLEAR_REWARD);
        uriMatcher.addURI(AUTHORITY, ITEM_CATEGORY_PATH, ITEM_CATEGORY);
        uriMatcher.addURI(AUTHORITY, JOIN_ITEM_CATEGORY_PURCHASED_PATH, JOIN_ITEM_CATEGORY_PURCHASED);
        uriMatcher.addURI(AUTHORITY, PURCHASABLE_ITEM_PATH, PURCHASABLE_ITEMS);
        // "purchased-item" is registered both plain and with "/#". The plain form is the insert
        // and list target; the numbered form narrows query to one row.
        uriMatcher.addURI(AUTHORITY, PURCHASED_ITEM_PATH, PURCHASED_ITEM);
        uriMatcher.addURI(AUTHORITY, PURCHASED_ITEM_PATH + "/#", PURCHASED_ITEM_SINGLE);
    }

    /**
     * The one database handle shared by all query and write methods, set in onCreate; nothing in
     * this class closes it.
     */
    SQLiteDatabase db;

    /**
     * Initializes the content provider on startup.
     */
    @Override
    public boolean onCreate() {
        // One writable handle serves reads and writes alike.
        db = AppDbHelper.getInstance(getContext()).getWritableDatabase();
        return false;
    }

    /**
     * Return a Cursor over the requested uri.
     * uri: received uri
     * projection: all columns
     * selection: query constraint
     * selectionArgs: query params
     * sortOrder: sort specification
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Logs the request; selectionArgs are printed only when at least one is given.
        Log.d(TAG, "Query URI: " + uri + (selection != null ? " where: " + selection : "")
                + (selectionArgs != null && selectionArgs.length >= 1 ? " IS " + Arrays.toString(selectionArgs) : "")
                + (sortOrder != null ? " " + sortOrder : ""));
        // A fresh builder per call, because appendWhere adds to whatever was appended before on
        // the same builder.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Context context = getContext();
        // Stays null if the query throws, and null is then what the caller receives.
        Cursor cursor = null;
        String query = null;
        // For every code but CLOZE_CHOICES, the raw query binds the caller's arguments unchanged.
        String[] queryArgs = selectionArgs;

        switch (uriMatcher.match(uri)) {
            // No break here. MODULE adds "_id = <id>" from the path, then falls through to MODULES
            // to set the table, so module/5 reads only the row with _id 5 while the plain module
            // path reads all rows. CONTENT_ITEM and SKILL_ITEM use the same fall-through pattern.
            case MODULE:
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
            case MODULES:
                queryBuilder.setTables("module");
                break;
            case TOPICS:
                queryBuilder.setTables("topic");
                break;
            case CONTENT_ITEM:
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
            case CONTENTS:
                queryBuilder.setTables("content");
                break;
            // The media URI reads the "video" table, filtered to the id taken from the path.
            case MEDIA_ITEM:
                queryBuilder.setTables("video");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case MEDIA_TIMES:
                queryBuilder.setTables("videoTime");
                break;
            case CONTENT_AUDIO_INTERVIEW_QUESTIONS:
                queryBuilder.setTables("audioInterviewQuestion");
                break;
            case CONTENT_COMIC_PANELS:
                queryBuilder.setTables("comicPanel");
                break;
            case SLIDE:
                queryBuilder.setTables("slide");
                break;
            // The id segment of checklist/# is not added to the WHERE clause here; the caller's
            // selection alone picks the rows.
            case CHECKLIST:
                queryBuilder.setTables("checklist");
                break;
            case CHECKLIST_ITEMS:
                queryBuilder.setTables("checklistItem");
                break;
            case MEDIA_TIME_LINK:
                queryBuilder.setTables("videoTimeLink");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case QUIZ:
                queryBuilder.setTables("quiz");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case QUIZ_QUESTIONS:
                queryBuilder.setTables("quizQuestion");
                break;
            case QUIZ_CHOICES:
                queryBuilder.setTables("quizChoice");
                break;
            case CONTENT_VIDEO_INTERVIEW_QUESTIONS:
                queryBuilder.setTables("videoInterviewQuestion");
                break;
            case PRESENTATION_ACTIVITY:
                queryBuilder.setTables("presentationActivity");
                break;
            case PRESENTATION_ACTIVITY_VIDEO:
                queryBuilder.setTables("presentationActivityVideo");
                break;
            case COMPLETED_CONTENT:
                queryBuilder.setTables("completedContent");
                break;
            case ACTIVITY_RUBRIC:
                queryBuilder.setTables("activityRubric");
                break;
            case PERMISSION_ITEM:
                queryBuilder.setTables("permissionItem");
                break;
            case INSTRUCTION_ITEM:
                queryBuilder.setTables("instructionItem");
                break;
            // Unlike update, a query on user/# is narrowed to the row whose _id is the path id, in
            // addition to any selection.
            case USER:
                queryBuilder.setTables("user");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case LAST_UNCOMPLETED_CONTENT_IN_MODULE:
                queryBuilder.setTables("lastUncompletedContentInModule");
                break;
            case SKILL_ITEM:
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
            case SKILL:
                queryBuilder.setTables("skill");
                break;
            case MODULE_SKILL:
                queryBuilder.setTables("moduleSkill");
                break;
            case COMPLETED_MODULE:
                queryBuilder.setTables("completedModule");
                break;
            case MODULE_SKILL_MAX_WEIGHT_GIVEN_SKILLS:
                // Returns at most one row. For the moduleSkill rows kept by the caller's
                // selection, it adds up weight per module and keeps the module with the largest
                // sum, with its title from the left-joined module table. Example: module 1 with
                // weights 3 and 2, and module 2 with weight 4, give sums 5 and 4, so the row is
                // module 1, 5 and module 1's title.
                String defaultStringSelectionSkill =
                        "SELECT moduleId, SUM(weight), title FROM moduleSkill " +
                                "LEFT JOIN module ON module._id = moduleId " +
                                "WHERE %s  " +
                                "GROUP BY moduleId " +
                                "ORDER BY SUM(weight) DESC LIMIT 1;";
                // The selection text is written into the WHERE part, and selectionArgs bind its
                // placeholders. projection and sortOrder play no part for this code.
                query = String.format(defaultStringSelectionSkill, selection);
                break;
            case READING_PASSAGE_ITEM:
                queryBuilder.setTables("readingPassage");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case LISTENING_ACTIVITY:
                queryBuilder.setTables("listeningActivity");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case CLOZE_ACTIVITY:
                queryBuilder.setTables("clozeActivity");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case CLOZE_ITEMS:
                queryBuilder.setTables("clozeItem");
                break;
            case CLOZE_CHOICES:
                // Adds an empty default choice to the choices of the cloze item
                String defaultChoice =
                        "SELECT 0 AS _id, '' AS text, 0 AS correct, 0 AS seqNum, CAST(? AS INTEGER) AS clozeItemId";
                // The union's placeholders come in order: first those of the caller's selection in
                // the clozeChoice query, then the single ? of the default row. The copy repeats
                // the first argument at the end to fill that last ?, which makes it the
                // clozeItemId of the extra row. Example: selectionArgs ["7"] become ["7", "7"],
                // and the result holds the item's choices plus a row with _id 0, empty text and
                // clozeItemId 7. selectionArgs must be non-null and hold at least one value here.
                queryArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                queryArgs[selectionArgs.length] = selectionArgs[0];
                // By SQL UNION rules, the projection must yield five columns to line up with the
                // default row's _id, text, correct, seqNum and clozeItemId.
                queryBuilder.setTables("clozeChoice");
                String[] unionQueries = {
                        queryBuilder.buildQuery(projection, selection, null, null, null, null),
                        defaultChoice
                };
                // sortOrder is applied to the whole union, so the default row is sorted among the
                // real choices rather than kept at a fixed place.
                query = queryBuilder.buildUnionQuery(unionQueries, sortOrder, null);
                break;
            case QUIZ_TOTAL_SCORE:
                // For one quiz, takes the highest choice score of each question and sums them. A
                // quiz whose question A has choices scoring 1 and 3, and whose question B has one
                // choice scoring 2, totals 3 + 2 = 5. The single ? is bound from the first
                // selectionArgs value as the quiz id; selection, projection and sortOrder are
                // ignored. A quiz with no questions gives one row with a NULL total, as SUM over
                // no rows is NULL.
                query = "SELECT SUM(MAX_SCORE) TOTAL_SCORE FROM ( " +
                        "SELECT MAX(quizChoice.score ) MAX_SCORE FROM quizChoice INNER JOIN quizQuestion " +
                        "ON quizChoice.quizQuestionId = quizQuestion._id WHERE quizQuestion.quizId = ? " +
                        "GROUP BY quizQuestion._id )";
                break;
            case COMPLETED_TOPIC:
                queryBuilder.setTables("completedTopic");
                break;
            case COMPLETED_CONTENT_IN_TOPIC:
                // The left join adds each completion's content columns, so a selection can filter
                // completions by content fields such as topicId.
                queryBuilder.setTables("completedContent LEFT JOIN content ON content._id = contentId");
                break;
            case COMPLETED_TOPIC_IN_MODULE:
                // The same idea one level up: completed topics carry their topic row's columns for
                // the caller's selection.
                queryBuilder.setTables("completedTopic LEFT JOIN topic ON topic._id = topicId");
                break;
            case UNCOMPLETED_MODULE:
                // Modules without a completedModule row still appear, with the joined columns
                // NULL, so a selection on those columns can tell completed modules from the rest.
                queryBuilder.setTables("module LEFT JOIN completedModule ON module._id = moduleId");
                break;
            case NOTIFICATION_CONTENT:
                queryBuilder.setTables("notificationContent");
                break;
            case UNCOMPLETED_TOPIC_IN_MODULE:
                // The three left joins repeat a topic once per content row and per completion row;
                // DISTINCT collapses rows whose projected columns are equal.
                queryBuilder.setDistinct(true);
                queryBuilder.setTables("topic LEFT JOIN content ON topic__id = content.topicId" +
                        " LEFT JOIN completedContent ON content._id = contentId" +
                        " LEFT JOIN completedTopic ON topic__id = completedTopic.topicId");
                break;
            case MINDFULNESS_ACTIVITY:
                queryBuilder.setTables("mindfulnessActivity");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case VIDEO_ACTIVITY:
                queryBuilder.setTables("videoActivity");
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            case BADGE:
                queryBuilder.setTables("badge");
                break;
            case COMPLETED_BADGE:
                queryBuilder.setTables("completedBadge");
                break;
            case TOPIC_CLEAR_REWARD:
                queryBuilder.setTables("topicClearReward");
                break;
            /*
             * Queries to joined tables.
             */
            case JOIN_CONTENT_TOPIC:
                // Inner join: content rows whose topicId has no matching topic row are left out.
                queryBuilder.setTables("content JOIN topic ON content.topicId = topic._id");
                break;
            // To check the completed content if it is in the specific topic
            case JOIN_COMPLETED_CONTENT_CONTENT_TOPIC:
                // The subquery exposes each content's _id, type and moduleId, so a selection can
                // keep completions of a given content type or module. The alias SUB_SELECT keeps
                // its _id apart from completedContent's own. Completions whose content is missing
                // drop out of the inner join.
                queryBuilder.setTables("completedContent JOIN " +
                        "( SELECT content._id, type, moduleId FROM content JOIN topic ON content.topicId = topic._id ) SUB_SELECT " +
                        " ON contentId = SUB_SELECT._id");
                break;
            case JOIN_COMPLETED_BADGE_BADGE:
                // Each completed badge row carries its badge definition's columns.
                queryBuilder.setTables("completedBadge JOIN badge ON completedBadge.badgeId = badge._id");
                break;
            /*
             * Queries for coins.
             */
            case COIN_REWARD:
                queryBuilder.setTables("coinReward");
                break;
            /*
             * Queries for store.
             */
            case ITEM_CATEGORY:
                queryBuilder.setTables("purchasableItemCategory");
                break;
            case JOIN_ITEM_CATEGORY_PURCHASED:
                // Every purchasable item appears at least once: with purchase columns filled when
                // a purchasedItem row points at it through itemId, or with them NULL otherwise.
                queryBuilder.setTables("purchasableItem LEFT JOIN purchasedItem ON itemId = purchasableItem._id");
                break;
            case PURCHASABLE_ITEMS:
                queryBuilder.setTables("purchasableItem");
                break;
            case PURCHASED_ITEM:
                queryBuilder.setTables("purchasedItem");
                break;
            case PURCHASED_ITEM_SINGLE:
                queryBuilder.setTables("purchasedItem");
                // purchased-item/3 narrows the purchasedItem table to the row with _id 3.
                queryBuilder.appendWhere(withId(uri.getLastPathSegment()));
                break;
            default:
                throw new IllegalArgumentException(unsupportedUri + uri);
        }

        try {
            // An SQL string set by the switch wins over the builder, which then goes unused for
            // this call.
            if (query != null) {
                Log.d(TAG, "Raw query: " + query + " " + Arrays.toString(queryArgs));
                cursor = db.rawQuery(query, queryArgs);
            } else {
                // Builds the same SQL the builder is about to run, only for the log.
                Log.d(TAG, "Query: " + queryBuilder.buildQuery(
                        projection, selection, null, null, sortOrder, null));
                // The builder path binds selectionArgs directly; queryArgs differs only for the
                // raw cloze union.
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            }
            // Registers the cursor against the request URI, so a later notifyChange on that URI,
            // or on a URI below it, from insert, update or delete tells its observers to reload.
            if (context != null)
                cursor.setNotificationUri(context.getContentResolver(), uri);
            // getCount makes SQLite step through the result, so an SQLiteException raised while
            // executing the statement can surface here and be caught below.
            Log.d(TAG, "Query finished with result size: " + cursor.getCount());
        } catch (NullPointerException e) {
            Log.e(TAG, "ContentResolver is null", e);
        } catch (SQLiteException e) {
            Log.e(TAG, "SQLiteException", e);
        }
        // Null when the query failed, so callers must check the result before use.
        return cursor;
    }

    /**
     * @see ContentProvider#getType(Uri)
     */
    @Override
    public String getType(Uri uri) {
        // Built from TYPE_FORMAT. Example: MODULES gives
        // "vnd.android.cursor.dir/ph.edu.fenrelix.ticktocktechtalk.module", and a single module uses
        // vnd.android.cursor.item. Codes with no case here, such as the join and raw-query paths,
        // throw even though query accepts them.
        String type = "";

        switch (uriMatcher.match(uri)) {
            case MODULES:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, MODULE_PATH);
                break;
            case TOPICS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, TOPIC_PATH);
                break;
            case CONTENTS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, CONTENT_PATH);
                break;
            case CONTENT_ITEM:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, CONTENT_PATH);
                break;
            case MEDIA_ITEM:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, MEDIA_PATH);
                break;
            case MEDIA_TIMES:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, MEDIA_TIME_PATH);
                break;
            case CONTENT_AUDIO_INTERVIEW_QUESTIONS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, AUDIO_INTERVIEW_QUESTION_PATH);
                break;
            case CONTENT_COMIC_PANELS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, COMIC_PANEL_PATH);
                break;
            case SLIDE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, SLIDE_PATH);
                break;
            case CHECKLIST:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, CHECKLIST_PATH);
                break;
            case CHECKLIST_ITEMS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, CHECKLIST_ITEM_PATH);
                break;
            case MEDIA_TIME_LINK:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, MEDIA_TIME_LINK_PATH);
                break;
            case QUIZ:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, QUIZ_PATH);
                break;
            case QUIZ_QUESTIONS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, QUIZ_QUESTION_PATH);
                break;
            case QUIZ_CHOICES:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, QUIZ_CHOICE_PATH);
                break;
            case CONTENT_VIDEO_INTERVIEW_QUESTIONS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, VIDEO_INTERVIEW_QUESTION_PATH);
                break;
            case PRESENTATION_ACTIVITY:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, PRESENTATION_ACTIVITY_PATH);
                break;
            case PRESENTATION_ACTIVITY_VIDEO:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, PRESENTATION_ACTIVITY_VIDEO_PATH);
                break;
            case COMPLETED_CONTENT:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, COMPLETED_CONTENT_PATH);
                break;
            case ACTIVITY_RUBRIC:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, ACTIVITY_RUBRIC_PATH);
                break;
            case PERMISSION_ITEM:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, PERMISSION_ITEM_PATH);
                break;
            case INSTRUCTION_ITEM:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, INSTRUCTION_ITEM_PATH);
                break;
            case USER:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, USER_PATH);
                break;
            case LAST_UNCOMPLETED_CONTENT_IN_MODULE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, LAST_UNCOMPLETED_CONTENT_IN_MODULE_PATH);
                break;
            case SKILL:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, SKILL_PATH);
                break;
            case MODULE_SKILL:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, MODULE_SKILL_PATH);
                break;
            case READING_PASSAGE_ITEM:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, READING_PASSAGE_PATH);
                break;
            case LISTENING_ACTIVITY:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, LISTENING_ACTIVITY_PATH);
                break;
            case CLOZE_ACTIVITY:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, CLOZE_ACTIVITY_PATH);
                break;
            case CLOZE_ITEMS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, CLOZE_ITEMS_PATH);
                break;
            case CLOZE_CHOICES:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, CLOZE_CHOICES_PATH);
                break;
            case QUIZ_TOTAL_SCORE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, QUIZ_TOTAL_SCORE_PATH);
                break;
            case COMPLETED_TOPIC:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, COMPLETED_TOPIC_PATH);
                break;
            case COMPLETED_CONTENT_IN_TOPIC:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, COMPLETED_CONTENT_IN_TOPIC_PATH);
                break;
            case COMPLETED_MODULE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, COMPLETED_MODULE_PATH);
                break;
            case COMPLETED_TOPIC_IN_MODULE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, COMPLETED_TOPIC_IN_MODULE_PATH);
                break;
            case UNCOMPLETED_MODULE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, UNCOMPLETED_MODULE_PATH);
                break;
            case NOTIFICATION_CONTENT:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, NOTIFICATION_CONTENT_PATH);
                break;
            case UNCOMPLETED_TOPIC_IN_MODULE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, UNCOMPLETED_TOPIC_IN_MODULE_PATH);
                break;
            case MODULE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, MODULE_PATH);
                break;
            case SKILL_ITEM:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, SKILL_PATH);
                break;
            case MINDFULNESS_ACTIVITY:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, MINDFULNESS_ACTIVITY_PATH);
                break;
            case VIDEO_ACTIVITY:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, VIDEO_ACTIVITY_PATH);
                break;
            case COIN_REWARD:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, COIN_REWARD_PATH);
                break;
            case BADGE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, BADGE_PATH);
                break;
            case COMPLETED_BADGE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, COMPLETED_BADGE_PATH);
                break;
            case TOPIC_CLEAR_REWARD:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, TOPIC_CLEAR_REWARD_PATH);
                break;
            case ITEM_CATEGORY:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, ITEM_CATEGORY_PATH);
                break;
            case JOIN_ITEM_CATEGORY_PURCHASED:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, JOIN_ITEM_CATEGORY_PURCHASED_PATH);
                break;
            case PURCHASABLE_ITEMS:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, PURCHASABLE_ITEM_PATH);
                break;
            case PURCHASED_ITEM:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_DIR_BASE_TYPE, PURCHASED_ITEM_PATH);
                break;
            case PURCHASED_ITEM_SINGLE:
                type = String.format(
                        TYPE_FORMAT, ContentResolver.CURSOR_ITEM_BASE_TYPE, PURCHASED_ITEM_PATH);
                break;
            default:
                throw new IllegalArgumentException(unsupportedUri + uri);
        }
        // Each matched case overwrites the empty starting value, and unmatched codes throw before
        // this point, so the returned string is never empty.
        return type;
    }

    /**
     * Inserts a new record into database using passed (uri) and values.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "Insert URI:" + uri);

        // Row id from SQLite, which reports -1 when the insert fails.
        long id;
        // Unmatched uri will be treated as default.
        String table;
        // For join queries
        List<Uri> joinUri = new ArrayList<>();
        // Only these seven codes accept inserts; any other URI, including the "/#" forms, throws
        // before the database is touched.
        switch (uriMatcher.match(uri)) {
            case COMPLETED_TOPIC:
                table = "completedTopic";
                break;
            case COMPLETED_CONTENT:
                table = "completedContent";
                break;
            case COMPLETED_MODULE:
                table = "completedModule";
                break;
            case COMPLETED_BADGE:
                table = "completedBadge";
                break;
            case TOPIC_CLEAR_REWARD:
                table = "topicClearReward";
                break;
            case PURCHASED_ITEM:
                table = "purchasedItem";
                // Cursors over the store join were registered on JOIN_ITEM_CATEGORY_PURCHASED_URI,
                // not on the purchased-item URI, so a new purchase must notify that URI as well
                // for them to reload.
                joinUri.add(JOIN_ITEM_CATEGORY_PURCHASED_URI);
                break;
            case LAST_UNCOMPLETED_CONTENT_IN_MODULE:
                table = "lastUncompletedContentInModule";
                break;
            default:
                throw new IllegalArgumentException(unsupportedUri + uri);
        }

        // An existing conflicting row is replaced.
        id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // Turns a failed insert into an exception, so callers never receive a URI for a row that
        // was not written.
        if (id <= 0) throw new SQLiteException("Problem inserting into uri: " + uri);

        Uri newUri = ContentUris.withAppendedId(uri, id);

        // Checks if the context is available
        if (getContext() != null) {
            ContentResolver resolver = getContext().getContentResolver();
            // Cursors registered on the plain table URI are told of this change as well, because
            // cursor notification registers for descendant URIs.
            resolver.notifyChange(newUri, null);
            // For join queries.
            for (Uri u : joinUri) {
                resolver.notifyChange(u, null);
            }
        }
        // Logs the table and the values that were written.
        Log.d(TAG, "Insert finished on " + table + ": " + values);
        return newUri;
    }

    /**
     * Delete a record from the database.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(TAG, "Delete URI:" + uri);

        // Unfilled uri will be treated as default.
        String table;

        // Only the lastUncompletedContentInModule table allows deletes; every other URI throws.
        switch (uriMatcher.match(uri)) {
            case LAST_UNCOMPLETED_CONTENT_IN_MODULE:
                table = "lastUncompletedContentInModule";
                break;
            default:
                throw new IllegalArgumentException(unsupportedUri + uri);
        }

        // A null selection is passed on unchanged, and SQLiteDatabase.delete then removes every
        // row of the table.
        if (selection == null)
            Log.d(TAG, "Selection of NULL will delete all records in: " + table);
        // Number of rows removed; a count of 0 leaves observers unnotified.
        int deleted = db.delete(table, selection, selectionArgs);
        // Open cursors on the URI reload, as after an insert or update.
        if (deleted > 0 && getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    /**
     * Update a record in the database.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d(TAG, "Update URI: " + uri
                + (selection != null ? " where: " + selection : "")
                + (selectionArgs != null && selectionArgs.length >= 1 ? " IS " + Arrays.toString(selectionArgs) : ""));

        // The coin increment leaves table null and sets query; the other cases set table and leave
        // query null.
        String table = null;
        // Stays -1 if the statement throws, because the catch below does not touch it.
        int affected = -1;
        String query = null;
        switch (uriMatcher.match(uri)) {
            // The id in user/# does not narrow the update; the selection alone chooses the rows,
            // and values supply the new column values.
            case USER:
                table = "user";
                break;
            case COMPLETED_CONTENT:
                table = "completedContent";
                break;
            case COMPLETED_BADGE:
                table = "completedBadge";
                break;
            case TOPIC_CLEAR_REWARD:
                table = "topicClearReward";
                break;
            case INCREMENT_USER_COINS:
                // The SET placeholder comes before any placeholder in the selection, so
                // selectionArgs must start with the amount to add, followed by the selection's own
                // arguments. Example: selection "_id = ?" with args ["10", "1"] runs UPDATE user
                // SET coins = coins + 10 WHERE _id = 1. values are ignored for this code.
                String queryCoinIncrement = "UPDATE user SET coins = coins + ? " +
                        " WHERE %s;";
                query = String.format(queryCoinIncrement, selection);
                break;
            default:
                throw new IllegalArgumentException(unsupportedUri + uri);
        }

        if (selection == null)
            Log.d(TAG, "Selection of NULL will update all records in: " + table);

        // Both update paths run inside one transaction; if an SQLException is thrown before
        // setTransactionSuccessful, endTransaction rolls the change back.
        try {
            // Using transactions
            db.beginTransaction();
            if (query != null) {
                // execSQL binds selectionArgs by position into the formatted statement.
                db.execSQL(query, selectionArgs);
                // A raw update does not report a row count
                affected = 1;
            } else if (table != null)
                affected = db.update(table, values, selection, selectionArgs);

            // Marks the work for commit; without this call, endTransaction rolls back even when no
            // exception occurred.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "Error with URI " + uri.toString(), e);
        } finally {
            // Runs on every path so that the shared handle never stays inside an open transaction.
            db.endTransaction();
        }

        // Notifies only when rows were touched; a failed update, or one with no matching rows, is
        // only logged.
        if (affected > 0 && getContext() != null) {
            // Notify content resolver about observers
            Log.d(TAG, "Update done on " + affected + " rows");
            getContext().getContentResolver().notifyChange(uri, null);
            // The coin increment changes user rows, so cursors on the user URI reload too.
            if (uriMatcher.match(uri) == INCREMENT_USER_COINS)
                getContext().getContentResolver().notifyChange(USER_URI, null);
        } else Log.d(TAG, "NONE UPDATED");
        return affected;
    }

    /**
     * Used with the last segment of a "/#" URI, which the matcher has already limited to digits;
     * content/42 gives "_id = 42".
     */
    private static String withId(String value) {
        return withColumnEquals(BaseColumns._ID, value);
    }

    /**
     * Writes the value into the SQL text instead of binding it: ("_id", "7") gives "_id = 7".
     */
    private static String withColumnEquals(String column, String value) {
        return String.format(DEFAULT_LOCALE, "%s = %s", column, value);
    }

    /**
     * Example: "moduleId" gives "moduleId = ?", which pairs with one selection argument.
     */
    public static String prepareWhereEqualsClause(String column) {
        return column + " = ?";
    }

    /**
     * Example: "type" gives "type != ?", again needing one argument.
     */
    public static String prepareWhereNotEqualsClause(String column) {
        return column + " != ?";
    }

    /**
     * Returns a SQL query string using the arguments passed using the "AND" keyword.
     *
     * @param columns String values to be evaluated with the "AND" keyword.
     * @return Returns the argument values separated with the "AND" keyword.
     */
    public static String prepareAndClauses(String... columns) {
        // Example: ("moduleId", "topicId") builds "moduleId = ? AND topicId = ?", which needs two
        // selectionArgs in the same order. No columns give an empty string.
        String clause = "";
        for (int i = 0; i < columns.length; i++) {
            clause += columns[i] + " = ?";
            if (i < columns.length - 1) clause += " AND ";
        }
        return clause;
    }

    /**
     * Returns a SQL query string using the arguments passed using the "OR" keyword.
     * @param columns String values to be evaluated with the "OR" keyword.
     *
     * @return Returns the argument values separated with the "OR" keyword.
     */
    public static String prepareOrClauses(String... columns) {
        // Example: ("moduleId", "topicId") builds "moduleId = ? OR topicId = ?"; the arguments
        // follow the column order.
        String clause = "";
        for (int i = 0; i < columns.length; i++) {
            clause += columns[i] + " = ?";
            if (i < columns.length - 1) clause += " OR ";
        }
        return clause;
    }

    /**
     * Returns a SQL query string using the arguments passed using the "IN" keyword.
     *
     * @param column             Column to be evaluated with the "IN" keyword.
     * @param indicatorArraySize Integer indicating the number of bind indicators (?).
     * @return Returns the argument values in a form that is used to evaluate using the "IN" keyword.
     */
    public static String prepareInNonTextSetClause(String column, int indicatorArraySize) {
        // Example: ("_id", 3) gives "_id in (?, ?, ?)", and the caller then passes three
        // arguments, such as those from intToStringArray. A size of 0 gives "_id in ()".
        String clause = column + " in (";
        for (int i = 0; i < indicatorArraySize; i++) {
            clause += "?";
            if (i < indicatorArraySize - 1) clause += ", ";
        }
        clause += ")";
        Log.d(TAG, "In non-text set clause: [" + clause + "]");
        return clause;
    }

    /**
     * Selection arguments are strings, so int values are converted first: (4, 9) gives ["4", "9"],
     * matching a clause built by prepareInNonTextSetClause with size 2.
     */
    public static String[] intToStringArray(int... values) {
        List<String> list = new ArrayList<>();
        for (int i : values) {
            list.add(String.valueOf(i));
        }
        return list.toArray(new String[0]);
    }

    /**
     * Example: ("module", "title", "moduleTitle") gives "module.title AS moduleTitle", a
     * projection entry that keeps same-named columns of joined tables apart.
     */
    public static String makeAlias(String table, String column, String alias) {
        return TextUtils.concat(
                table, ".", column,
                " AS ", alias).toString();
    }
}
