package ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

/**
 * Loads every badge row once into typed badge objects and picks out those the current user has
 * just earned.
 */
public class BadgeHandler {
    private static final String TAG = BadgeHandler.class.getName();
    private static final String SCOPE_NOT_SUPPORTED = "Badge scope not supported: ";
    private static final String REQUIREMENT_NOT_SUPPORTED = "Badge requirement not supported: ";

    private static BadgeHandler instance;

    private ContentResolver contentResolver;
    /**
     * Filled only when the single instance is built; later getInstance calls do not reload it.
     */
    private static ArrayList<BadgeType.SpecificBadge> badges;

    private BadgeHandler(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        badges = makeSpecificBadges();
    }

    private void setContentResolver (ContentResolver contentResolver){
        this.contentResolver = contentResolver;
    }

    /**
     * The badge list is built with the first caller's resolver; every call then swaps in its own
     * resolver for later queries.
     */
    public static BadgeHandler getInstance(ContentResolver contentResolver) {
        if (instance == null) {
            instance = new BadgeHandler(contentResolver);
        }

        instance.setContentResolver(contentResolver);
        return instance;
    }

    public ArrayList<BadgeType.SpecificBadge> getAllBadges(){
        return badges;
    }

    /**
     * Linear scan; returns null when no badge has that id.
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
     * Returns null, not an empty list, when the query gives no cursor.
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

            // A fresh cursor already sits before the first row and moving by -1 keeps it there, so
            // moveToNext visits every row once.
            cursor.move(-1);
            while (cursor.moveToNext()) {
                specificBadges.add(makeSpecificBadge(cursor));
            }

            cursor.close();
        }

        return specificBadges;
    }

    /**
     * Scope picks the factory and each factory accepts only its own requirement codes. An unknown
     * scope or requirement throws and stops the whole list from loading.
     */
    public BadgeType.SpecificBadge makeSpecificBadge(Cursor specificBadgeCursor) {
        int scope = specificBadgeCursor.getInt(
                specificBadgeCursor.getColumnIndex("scope")
        );

        switch (scope) {
            case 0: // general
                return makeGeneralSpecificBadge(specificBadgeCursor);
            case 1: // event
                return makeEventSpecificBadge(specificBadgeCursor);
            case 2: // lesson
                return makeLessonSpecificBadge(specificBadgeCursor);
            case 3: // activity
                return makeActivitySpecificBadge(specificBadgeCursor);
            case 4: // coin
                return makeCoinSpecificBadge(specificBadgeCursor);
            case 5: // item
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
            case 1:
                return new BadgeType.CompleteAnyTopicBadge(specificBadgeCursor);
            case 3:
                return new BadgeType.CompleteAllContentBadge(specificBadgeCursor);
            case 7:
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
            case 0:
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
            case 2:
                return new BadgeType.VideosInModuleBadge(specificBadgeCursor);
            case 4:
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
            case 5:
                return new BadgeType.CompleteActivitiesCountBadge(specificBadgeCursor);
            case 6:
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
            case 8:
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
            // Requirement 8 builds a coin badge in the coin scope but an item badge here, so a
            // requirement code only has meaning together with its scope.
            case 8:
                return new BadgeType.PurchaseItemCountBadge(specificBadgeCursor);
            case 9:
                return new BadgeType.PurchaseAllItemsBadge(specificBadgeCursor);
            case 10:
                return new BadgeType.PurchaseAllItemsInTypeBadge(specificBadgeCursor);
            default:
                throw new RuntimeException(REQUIREMENT_NOT_SUPPORTED + requirement);
        }
    }


    /**
     * Returns badges in the given scope that the current user has not earned yet but now meets.
     * Non-null content widens the check to the general (0) and coin (4) scopes; with null content
     * only the given scope is checked.
     */
    public ArrayList<BadgeType.SpecificBadge> getCompletableBadges(int scope, AppContract.Content content) {
        ArrayList<BadgeType.SpecificBadge> completableBadges = new ArrayList<>();

        HashSet<Integer> allowedScopes = new HashSet<>();
        allowedScopes.add(scope);

        if (content != null) {
            // Completing content also checks the general and coin scopes
            allowedScopes.add(0);

            allowedScopes.add(4);
        }

        for (BadgeType.SpecificBadge badge :
                badges) {
            if (badge == null) {
                throw new RuntimeException("Badge not initialized");
            }
            if (allowedScopes.contains(badge.getScope())) {
                // The earned check runs first, so earned badges are skipped before isCompletable
                // runs its progress queries.
                if (!badge.isCompleted(contentResolver) && badge.isCompletable(contentResolver, content)) {
                    completableBadges.add(badge);
                }
            }
        }

        return completableBadges;
    }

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
     * Maps a content type to the badge scope checked after that content is completed. Any unlisted
     * type falls back to the general scope.
     */
    public static int getBadgeScopeOfContentType(int contentType){
        switch (contentType){
            case 1: // video -> lesson scope
                return 2;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return 3; // activity scope
            default:
                return 0; // general scope
        }
    }
}
