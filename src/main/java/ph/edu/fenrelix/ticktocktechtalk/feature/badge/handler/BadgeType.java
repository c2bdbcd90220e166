/*
 * Defines the badge kinds as subclasses of one abstract base. Each kind is built from the current
 * row of a badge cursor and parses its goal from that row's args string. Every kind supplies a
 * target total and a progress measure for the current user, usually counted through a
 * content-provider query or read from the user record, and the base compares the two to decide
 * whether the badge can be granted now. Whether a badge was already granted is looked up
 * separately in the completed-badge records for a user id. Constructors that parse args throw when
 * the string is not in the integer form they expect.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.PurchasableItemManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.PurchasedItemManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;

public class BadgeType {
    /**
     * Base for every badge kind; subclasses read their args inside the constructor, so an instance
     * must be built while the cursor sits on a badge row.
     */
    public static abstract class SpecificBadge extends AppContract.Badge {
        SpecificBadge(Cursor badgeCursor) {
            super(badgeCursor);
        }

        public abstract int getTotal(ContentResolver contentResolver);
        public abstract int getProgress(ContentResolver contentResolver, AppContract.Content content);

        /**
         * A positive total needs progress to reach it, so 3 of 3 passes and 2 of 3 fails. A total
         * of zero or less needs progress strictly above it, so with a total of 0 a progress of 0
         * fails and a progress of 1 passes.
         */
        public boolean isCompletable(ContentResolver contentResolver, AppContract.Content content) {
            int progress = getProgress(contentResolver, content);
            int total = getTotal(contentResolver);

            if (total > 0) {
                return progress >= total;
            } else {
                return progress > total;
            }
        }

        /**
         * Checks against whichever user UserManager reports as current.
         */
        public boolean isCompleted(ContentResolver contentResolver) {
            return isCompleted(contentResolver, UserManager.getCurrentUserId(contentResolver));
        }

        /**
         * Counts as granted when at least one completed-badge row exists for this user id and this
         * badge id, so duplicate rows still read as granted.
         */
        public boolean isCompleted(ContentResolver contentResolver, int userId) {
            int count = CompletedBadgeManager.getCount(
                    contentResolver,
                    AppContentProvider.prepareAndClauses("userId",
                            "badgeId"),
                    AppContentProvider.intToStringArray(userId, getId())
            );

            return count > 0;
        }

        /**
         * Produces id, name, progress/total and DONE or INC; for example, badge 4 at 2 of 3 gives
         * "4 <name> 2/3 INC". Progress is measured with null content.
         */
        public String getStringDebug(ContentResolver contentResolver){
            int progress = getProgress(contentResolver, null);
            int total = getTotal(contentResolver);
            boolean isComplete = isCompleted(contentResolver);

            return getId() + " " + getName() + " " + progress + "/" + total + " " + (isComplete ? "DONE" : "INC");
        }
    }

    /**
     * Has no measurable goal: the total is 1, and progress becomes 1 only once a completed-badge
     * row already exists for the current user, so progress never reaches the total before the
     * badge is recorded as completed.
     */
    public static class ManualBadge extends SpecificBadge {
        ManualBadge(Cursor badgeCursor) {
            super(badgeCursor);
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return 1;
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            return isCompleted(contentResolver) ? 1 : 0;
        }
    }

    public static class CompleteVideoBetweenHoursBadge extends SpecificBadge {
        /**
         * Hour bounds on the 24-hour clock, parsed from args of the form "start,end"; a string
         * without a comma throws when the second part is read.
         */
        int startHour, endHour;

        CompleteVideoBetweenHoursBadge(Cursor badgeCursor) {
            super(badgeCursor);

            String[] hoursString = getArgs().split(",");
            startHour = Integer.parseInt(hoursString[0]);
            endHour = Integer.parseInt(hoursString[1]);
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return 1;
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            // Only a video completion counts; null content, as used by the debug output, gives
            // zero.
            if (content == null || content.getType() != AppContract.Content.ContentType.VIDEO)
                return 0;

            // Takes the device's current time in its default time zone, so the hour checked is the
            // one at the moment progress is measured.
            Calendar cal = Calendar.getInstance();

            // Hour on the 24-hour clock
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            // Both bounds are inclusive; a start after the end wraps past midnight, e.g. "23,1".
            boolean inRange = startHour <= endHour
                    ? startHour <= hour && hour <= endHour
                    : startHour <= hour || hour <= endHour;
            return inRange ? 1 : 0;
        }
    }

    public static class CompleteAnyTopicBadge extends SpecificBadge {
        /**
         * Topic ids parsed from comma-separated args, so "3,7" gives {3, 7}; a blank or
         * non-numeric part throws when parsed.
         */
        int[] topicIds;

        CompleteAnyTopicBadge(Cursor badgeCursor) {
            super(badgeCursor);

            String[] topicIdsString = getArgs().split(",");
            topicIds = new int[topicIdsString.length];
            for (int i = 0; i < topicIdsString.length; i++) {
                topicIds[i] = Integer.parseInt(topicIdsString[i]);
            }
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return 1;
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            // Runs two count queries per topic until one topic is complete, so the cost grows with
            // the number of listed topics.
            for (int topicId :
                    topicIds) {
                int totalContentInTopic = ContentManager.getCountInTopic(contentResolver, topicId);
                int totalCompletedContentInTopic = CompletedContentManager.getCountInTopic(contentResolver, topicId);

                // One fully completed topic is enough. A topic with no content never counts as
                // complete, so the badge is not granted with nothing completed.
                if (totalContentInTopic > 0 && totalCompletedContentInTopic >= totalContentInTopic)
                    return 1;
            }

            return 0;
        }

    }


    public static class VideosInModuleBadge extends SpecificBadge {
        private int moduleId;

        public VideosInModuleBadge(Cursor cursor) {
            super(cursor);
            // The args hold just the module id as a single integer.
            moduleId = Integer.parseInt(getArgs());
        }

        /**
         * The total is the number of video rows joined to topics of this module, so a module with
         * 6 videos gives 6. A module with none gives 0, which the base rule then treats as needing
         * progress above zero.
         */
        @Override
        public int getTotal(ContentResolver contentResolver) {
            String[] projection = {
                    "COUNT(*)"
            };
            Cursor cursor = contentResolver.query(
                    AppContentProvider.JOIN_CONTENT_TOPIC_URI,
                    projection,
                    AppContentProvider.prepareAndClauses(
                            "type",
                            "moduleId"
                    ),
                    AppContentProvider.intToStringArray(
                            AppContract.Content.ContentType.VIDEO,
                            moduleId
                    ),
                    null
            );

            int countTotal = 0;
            if (cursor != null) {
                // COUNT(*) normally returns one row; this check keeps the default of zero when the
                // provider returns none.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    countTotal = cursor.getInt(0);
                }
                cursor.close();
            }

            return countTotal;
        }

        /**
         * Counts the current user's completed rows that are videos in this module, ignoring the
         * content passed; the badge is reached once this count matches the total from getTotal.
         */
        @Override
        public int getProgress(ContentResolver contentResolver, AppContract.Content content) {
            int userId = UserManager.getCurrentUserId(contentResolver);

            String[] projection = {
                    "COUNT(*)"
            };

            Cursor cursor = contentResolver.query(
                    AppContentProvider.JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_URI,
                    projection,
                    AppContentProvider.prepareAndClauses(
                            "userId",
                            "type",
                            "moduleId"
                    ),
                    AppContentProvider.intToStringArray(
                            userId,
                            AppContract.Content.ContentType.VIDEO,
                            moduleId
                    ),
                    null
            );

            int countCompleted = 0;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    countCompleted = cursor.getInt(0);
                }
                cursor.close();
            }

            return countCompleted;
        }
    }

    /**
     * The total is every content row and the progress is every completed row of the current user
     * in the completed-content join, with no type filter; 40 of 40, for example, makes the badge
     * completable.
     */
    public static class CompleteAllContentBadge extends SpecificBadge {
        public CompleteAllContentBadge(Cursor cursor) {
            super(cursor);
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return ContentManager.getCount(contentResolver);
        }

        @Override
        public int getProgress(ContentResolver contentResolver, AppContract.Content content) {
            int userId = UserManager.getCurrentUserId(contentResolver);

            String[] projection = {
                    "COUNT(*)"
            };

            Cursor cursor = contentResolver.query(
                    AppContentProvider.JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_URI,
                    projection,
                    AppContentProvider.prepareWhereEqualsClause(
                            "userId"
                    ),
                    AppContentProvider.intToStringArray(
                            userId
                    ),
                    null
            );

            int countCompleted = 0;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    countCompleted = cursor.getInt(0);
                }
                cursor.close();
            }

            return countCompleted;
        }
    }

    /**
     * The required streak length is the integer in args and progress is the current user's streak
     * count, so a streak of 7 meets args "7".
     */
    public static class StreakCountBadge extends SpecificBadge {
        int requiredStreakCount;

        StreakCountBadge(Cursor badgeCursor) {
            super(badgeCursor);
            requiredStreakCount = Integer.parseInt(getArgs());
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return requiredStreakCount;
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            return UserManager.getCurrentUser(contentResolver, true).getStreakCount();
        }
    }

    /**
     * The required number of repeats comes from args as an integer.
     */
    public static class RepeatActivityCountBadge extends SpecificBadge {
        int countRequired;

        RepeatActivityCountBadge(Cursor badgeCursor) {
            super(badgeCursor);
            countRequired = Integer.parseInt(getArgs());
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return countRequired;
        }

        /**
         * With content, reads the completion count stored for that one content row of the current
         * user. Without content, takes the highest completion count among the user's completed
         * rows of activity type. For example, activity counts 2, 5 and 3 give 5, which meets a
         * required count of 4.
         */
        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            int userId = UserManager.getCurrentUserId(contentResolver);

            String[] projection = {
                    "completionCount"
            };

            Cursor cursor;
            if (content != null) {
                cursor = contentResolver.query(
                        AppContentProvider.JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_URI,
                        projection,
                        AppContentProvider.prepareAndClauses(
                                "userId",
                                "contentId"
                        ),
                        AppContentProvider.intToStringArray(
                                userId,
                                content.getId()
                        ),
                        null
                );
            } else {
                // The user id is written into the selection text, while the type IN set gets one
                // placeholder per entry of ACTIVITIES_ARRAY, bound from that array. The LIMIT
                // rides on the sort-order argument, so only the row with the highest
                // completionCount comes back.
                cursor = contentResolver.query(
                        AppContentProvider.JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_URI,
                        projection,
                        TextUtils.join(" AND ",
                                new String[]{
                                        "userId"
                                                + " = " + userId,
                                        AppContentProvider.prepareInNonTextSetClause(
                                                "type",
                                                AppContentProvider.ACTIVITIES_ARRAY.length)
                                }
                        ),
                        AppContentProvider.intToStringArray(AppContentProvider.ACTIVITIES_ARRAY),
                        "completionCount"
                                + " DESC "
                                + String.format(Locale.ENGLISH, "LIMIT %d", 1)
                );
            }

            int countCompleted = 0;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // Read by column name from the single projected column; zero rows leave the
                    // count at zero.
                    countCompleted = cursor.getInt(
                            cursor.getColumnIndex("completionCount")
                    );
                }
                cursor.close();
            }

            return countCompleted;
        }
    }

    /**
     * Counts how many completed rows of the current user have an activity type, regardless of the
     * content passed; the target is the integer in args.
     */
    public static class CompleteActivitiesCountBadge extends SpecificBadge {
        int countRequired;

        CompleteActivitiesCountBadge(Cursor badgeCursor) {
            super(badgeCursor);
            countRequired = Integer.parseInt(getArgs());
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return countRequired;
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            int userId = UserManager.getCurrentUserId(contentResolver);

            String[] projection = {
                    "COUNT(*)"
            };

            // Uses the same user-id literal and activity-type IN set as the repeat badge, but
            // counts the matching rows instead of reading a completion count.
            Cursor cursor = contentResolver.query(
                    AppContentProvider.JOIN_COMPLETED_CONTENT_CONTENT_TOPIC_URI,
                    projection,
                    TextUtils.join(" AND ",
                            new String[]{
                                    "userId"
                                            + " = " + userId,
                                    AppContentProvider.prepareInNonTextSetClause(
                                            "type",
                                            AppContentProvider.ACTIVITIES_ARRAY.length)
                            }
                    ),
                    AppContentProvider.intToStringArray(AppContentProvider.ACTIVITIES_ARRAY),
                    null
            );

            int countCompleted = 0;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    countCompleted = cursor.getInt(0);
                }
                cursor.close();
            }

            return countCompleted;
        }
    }

    /**
     * Compares the current user's coin balance with the integer in args, so 120 coins meets "100".
     */
    public static class CoinCountBadge extends SpecificBadge {
        int requiredCoinCount;

        CoinCountBadge(Cursor badgeCursor) {
            super(badgeCursor);
            requiredCoinCount = Integer.parseInt(getArgs());
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return requiredCoinCount;
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            return UserManager.getCurrentUser(contentResolver, true).getCoins();
        }
    }

    /**
     * Counts every purchase of the current user, in any category, against the integer in args.
     */
    public static class PurchaseItemCountBadge extends SpecificBadge {
        int requiredItemCount;

        PurchaseItemCountBadge(Cursor badgeCursor) {
            super(badgeCursor);
            requiredItemCount = Integer.parseInt(getArgs());
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return requiredItemCount;
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            int userId = UserManager.getCurrentUserId(contentResolver);

            return PurchasedItemManager.getCountForUser(contentResolver, userId);
        }
    }

    /**
     * The target is the number of purchasable items and the progress is the user's purchase count.
     * With no purchasable items the total is 0, so the base rule still requires at least one
     * purchase.
     */
    public static class PurchaseAllItemsBadge extends SpecificBadge {
        PurchaseAllItemsBadge(Cursor badgeCursor) {
            super(badgeCursor);
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return PurchasableItemManager.getCount(contentResolver);
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            int userId = UserManager.getCurrentUserId(contentResolver);

            return PurchasedItemManager.getCountForUser(contentResolver, userId);
        }
    }

    /**
     * The category id comes from args, and both the total and the progress are limited to that
     * category, so buying every item in it completes the badge.
     */
    public static class PurchaseAllItemsInTypeBadge extends SpecificBadge {
        int categoryId;

        PurchaseAllItemsInTypeBadge(Cursor badgeCursor) {
            super(badgeCursor);
            categoryId = Integer.parseInt(getArgs());
        }

        @Override
        public int getTotal(ContentResolver contentResolver) {
            return PurchasableItemManager.getCountForCategory(contentResolver, categoryId);
        }

        @Override
        public int getProgress(ContentResolver contentResolver,
                               AppContract.Content content) {
            int userId = UserManager.getCurrentUserId(contentResolver);

            return PurchasedItemManager.getCountForUserWithCategory(contentResolver, userId, categoryId);
        }
    }
}
