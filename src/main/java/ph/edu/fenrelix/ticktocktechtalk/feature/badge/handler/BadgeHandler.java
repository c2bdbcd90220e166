/*
 * Loads every badge row from the content provider and turns each into a typed badge object,
 * picking the class first by the row's scope column and then by its requirement column. The
 * resulting list lives in a static field shared by the single handler instance. getInstance has to
 * be called first: it builds the list on the first call and swaps in the caller's resolver on
 * every call, but it never reloads the badge list. Callers then ask getCompletableBadges which
 * unfinished badges in a scope now meet their goal, using getBadgeScopeOfContentType to turn a
 * content type into the scope to pass. A row with an unknown scope or requirement code throws a
 * RuntimeException while loading.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class BadgeHandler {
    private static final String TAG = BadgeHandler.class.getName();
    private static final String SCOPE_NOT_SUPPORTED = "Badge scope not supported: ";
    private static final String REQUIREMENT_NOT_SUPPORTED = "Badge requirement not supported: ";

    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static BadgeHandler instance;

    private ContentResolver contentResolver;
    /**
     * Static, so the list built by the first constructor call is shared and kept from then on; it
     * is null when the badge query returned no cursor.
     */
    private static ArrayList<BadgeType.SpecificBadge> badges;

    private BadgeHandler(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        // Loading here queries through the resolver assigned on the line above, so the order of
        // these two statements matters.
        badges = makeSpecificBadges();
    }

    private void setContentResolver (ContentResolver contentResolver){
        this.contentResolver = contentResolver;
    }

    /**
     * Builds the handler, and with it the badge list, only on the first call. Later calls just
     * replace the resolver, so badge checks query through the newest one while the badges
     * themselves are not reloaded.
     */
    public static BadgeHandler getInstance(ContentResolver contentResolver) {
        if (instance == null) {
            instance = new BadgeHandler(contentResolver);
        }

        instance.setContentResolver(contentResolver);
        return instance;
    }

    /**
     * Returns the shared list itself, so any change the caller makes to it affects every later
     * badge check.
     */
    public ArrayList<BadgeType.SpecificBadge> getAllBadges(){
        return badges;
    }

    /**
     * Linear search by badge id; returns the first match, or null when no loaded badge has that
     * id.
     */
    public BadgeType.SpecificBadge getBadgeWithId(int id){
        for (BadgeType.SpecificBadge badge :
                badges) {
            if(badge.getId() == id){
                return badge;
            }
        }
        return null;
    }

    /**
     * Queries every row of the badge table with no filter or sort order and builds one badge per
     * row in cursor order; returns null rather than an empty list when the query yields no cursor.
     */
    public ArrayList<BadgeType.SpecificBadge> makeSpecificBadges() {
        ArrayList<BadgeType.SpecificBadge> specificBadges = null;

        Cursor cursor = contentResolver.query(
                AppContentProvider.BADGE_URI,
                null,
                null,
                null,
                null
        );

        if (cursor != null) {
            specificBadges = new ArrayList<>();

            cursor.move(-1);
            while (cursor.moveToNext()) {
                specificBadges.add(makeSpecificBadge(cursor));
            }

            // Closed only after all rows are built, because each badge constructor reads its
            // fields from the cursor's current row.
            cursor.close();
        }

        return specificBadges;
    }

    /**
     * The class is picked by the pair of scope and requirement, and the same requirement code can
     * lead to different classes. For example, COLLECT_COUNT gives a coin badge under the COIN
     * scope but an item-purchase badge under the ITEM scope.
     */
    public BadgeType.SpecificBadge makeSpecificBadge(Cursor specificBadgeCursor) {
        int scope = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("scope")
        );

        switch (scope) {
            case AppContract.Badge.Scope.GENERAL_CONTENT:
                return makeGeneralSpecificBadge(specificBadgeCursor);
            // The manual scope is handled by the event helper, which accepts only the
            // COMPLETE_SPECIFIC requirement.
            case AppContract.Badge.Scope.MANUAL:
                return makeEventSpecificBadge(specificBadgeCursor);
            case AppContract.Badge.Scope.LESSON:
                return makeLessonSpecificBadge(specificBadgeCursor);
            case AppContract.Badge.Scope.ACTIVITY:
                return makeActivitySpecificBadge(specificBadgeCursor);
            case AppContract.Badge.Scope.COIN:
                return makeCoinSpecificBadge(specificBadgeCursor);
            case AppContract.Badge.Scope.ITEM:
                return makeItemSpecificBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(SCOPE_NOT_SUPPORTED + scope);
        }
    }

    public BadgeType.SpecificBadge makeGeneralSpecificBadge(Cursor specificBadgeCursor) {
        int requirement = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("requirement")
        );

        switch (requirement) {
            case AppContract.Badge.Requirement.COMPLETE_ANY_IN_GIVEN_TOPICS:
                return new BadgeType.CompleteAnyTopicBadge(specificBadgeCursor);
            case AppContract.Badge.Requirement.COMPLETE_ALL:
                return new BadgeType.CompleteAllContentBadge(specificBadgeCursor);
            case AppContract.Badge.Requirement.STREAK_COUNT:
                return new BadgeType.StreakCountBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(REQUIREMENT_NOT_SUPPORTED + requirement);
        }
    }

    public BadgeType.SpecificBadge makeEventSpecificBadge(Cursor specificBadgeCursor) {
        int requirement = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("requirement")
        );

        switch (requirement) {
            case AppContract.Badge.Requirement.COMPLETE_SPECIFIC:
                return new BadgeType.ManualBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(REQUIREMENT_NOT_SUPPORTED + requirement);
        }
    }

    public BadgeType.SpecificBadge makeLessonSpecificBadge(Cursor specificBadgeCursor) {
        int requirement = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("requirement")
        );

        switch (requirement) {
            case AppContract.Badge.Requirement.COMPLETE_ALL_IN_MODULE:
                return new BadgeType.VideosInModuleBadge(specificBadgeCursor);
            case AppContract.Badge.Requirement.COMPLETE_BETWEEN_HOURS:
                return new BadgeType.CompleteVideoBetweenHoursBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(REQUIREMENT_NOT_SUPPORTED + requirement);
        }
    }

    public BadgeType.SpecificBadge makeActivitySpecificBadge(Cursor specificBadgeCursor) {
        int requirement = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("requirement")
        );

        switch (requirement) {
            case AppContract.Badge.Requirement.COMPLETE_COUNT:
                return new BadgeType.CompleteActivitiesCountBadge(specificBadgeCursor);
            case AppContract.Badge.Requirement.REPEAT_COUNT:
                return new BadgeType.RepeatActivityCountBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(REQUIREMENT_NOT_SUPPORTED + requirement);
        }
    }

    public BadgeType.SpecificBadge makeCoinSpecificBadge(Cursor specificBadgeCursor) {
        int requirement = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("requirement")
        );

        switch (requirement) {
            case AppContract.Badge.Requirement.COLLECT_COUNT:
                return new BadgeType.CoinCountBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(REQUIREMENT_NOT_SUPPORTED + requirement);
        }
    }

    public BadgeType.SpecificBadge makeItemSpecificBadge(Cursor specificBadgeCursor) {
        int requirement = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("requirement")
        );

        switch (requirement) {
            case AppContract.Badge.Requirement.COLLECT_COUNT:
                return new BadgeType.PurchaseItemCountBadge(specificBadgeCursor);
            case AppContract.Badge.Requirement.COLLECT_ALL:
                return new BadgeType.PurchaseAllItemsBadge(specificBadgeCursor);
            case AppContract.Badge.Requirement.COLLECT_ALL_IN_TYPE:
                return new BadgeType.PurchaseAllItemsInTypeBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(REQUIREMENT_NOT_SUPPORTED + requirement);
        }
    }


    /**
     * Returns badges in the given scope, plus the general and coin scopes when content is given,
     * that the current user has not completed yet but whose progress now meets their total. For
     * example, finishing a video with scope LESSON checks LESSON, GENERAL_CONTENT and COIN badges,
     * while a null content checks LESSON alone and passes null to each getProgress.
     */
    public ArrayList<BadgeType.SpecificBadge> getCompletableBadges(int scope, AppContract.Content content) {
        ArrayList<BadgeType.SpecificBadge> completableBadges = new ArrayList<>();

        HashSet<Integer> allowedScopes = new HashSet<>();
        allowedScopes.add(scope);

        if (content != null) {
            // Completing content also checks the general and coin scopes
            allowedScopes.add(AppContract.Badge.Scope.GENERAL_CONTENT);

            allowedScopes.add(AppContract.Badge.Scope.COIN);
        }

        for (BadgeType.SpecificBadge badge :
                badges) {
            if (badge == null) {
                throw new RuntimeException("Badge not initialized");
            }
            if (allowedScopes.contains(badge.getScope())) {
                // The completed check runs first, so badges already recorded are skipped without
                // their progress being computed.
                if (!badge.isCompleted(contentResolver) && badge.isCompletable(contentResolver, content)) {
                    completableBadges.add(badge);
                }
            }
        }

        return completableBadges;
    }

    /**
     * Logs one line per badge, measuring progress without content, so badges that need content,
     * such as the between-hours badge, report zero progress here.
     */
    public void debugBadgesStatus(){
        Log.d(TAG, "BADGE STATUS");
        for (BadgeType.SpecificBadge badge : badges) {
            if (badge == null) {
                throw new RuntimeException("Badge not initialized");
            }
            Log.d(TAG,badge.getStringDebug(contentResolver));

        }
    }

    /**
     * Maps a content type to the badge scope its completion belongs to: VIDEO gives LESSON, each
     * listed activity type gives ACTIVITY, and any other type gives GENERAL_CONTENT.
     */
    public static int getBadgeScopeOfContentType(int contentType){
        switch (contentType){
            case AppContract.Content.ContentType.VIDEO:
                return AppContract.Badge.Scope.LESSON;
            case AppContract.Content.ContentType.AUDIO_INTERVIEW_ACTIVITY:
            case AppContract.Content.ContentType.VIDEO_INTERVIEW_ACTIVITY:
            case AppContract.Content.ContentType.PRESENTATION_ACTIVITY:
            case AppContract.Content.ContentType.MULTIPLE_CHOICE_ACTIVITY:
            case AppContract.Content.ContentType.RANDOM_AUDIO_INTERVIEW_ACTIVITY:
            case AppContract.Content.ContentType.READING_PASSAGE_ACTIVITY:
            case AppContract.Content.ContentType.LISTENING_ACTIVITY:
            case AppContract.Content.ContentType.CLOZE_ACTIVITY:
            case AppContract.Content.ContentType.MINDFULNESS_ACTIVITY:
            case AppContract.Content.ContentType.VIDEO_ACTIVITY:
                return AppContract.Badge.Scope.ACTIVITY;
            default:
                return AppContract.Badge.Scope.GENERAL_CONTENT;
        }
    }
}
