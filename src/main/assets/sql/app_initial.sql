-- Schema of app.db, read by AppDbHelper.onCreate before app_initial_data.sql.
-- Column names are those of AppContract. Each statement ends with ';' at the end of a line.

-- Course structure
CREATE TABLE module (_id INTEGER PRIMARY KEY, title TEXT, iconPath TEXT);
CREATE TABLE topic (_id INTEGER PRIMARY KEY, moduleId INTEGER, title TEXT, description TEXT, seqNum INTEGER);
CREATE TABLE content (_id INTEGER PRIMARY KEY, topicId INTEGER, type INTEGER, title TEXT, itemId INTEGER, seqNum INTEGER);

-- Lessons and activities
CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, filename TEXT);
CREATE TABLE videoTime (_id INTEGER PRIMARY KEY, videoId INTEGER, time INTEGER, text TEXT);
CREATE TABLE videoTimeLink (_id INTEGER PRIMARY KEY, videoId INTEGER, time INTEGER);
CREATE TABLE videoInterviewQuestion (_id INTEGER PRIMARY KEY, contentId INTEGER, questionFilePath TEXT, loopFilePath TEXT, seqNum INTEGER);
CREATE TABLE audioInterviewQuestion (_id INTEGER PRIMARY KEY, contentId INTEGER, text TEXT, audioFilePath TEXT, seqNum INTEGER);
CREATE TABLE comicPanel (_id INTEGER PRIMARY KEY, contentId INTEGER, imageFilePath TEXT, seqNum INTEGER);
CREATE TABLE slide (_id INTEGER PRIMARY KEY, title TEXT, image TEXT, description TEXT, seqNum INTEGER, parent INTEGER, layoutType INTEGER);
CREATE TABLE checklist (_id INTEGER PRIMARY KEY, title TEXT, description TEXT);
CREATE TABLE checklistItem (_id INTEGER PRIMARY KEY, checklistId INTEGER, text TEXT, seqNum INTEGER, linkId INTEGER, linkType INTEGER, linkParams TEXT);
CREATE TABLE quiz (_id INTEGER PRIMARY KEY, type INTEGER, title TEXT, instructionText TEXT);
CREATE TABLE quizQuestion (_id INTEGER PRIMARY KEY, quizId INTEGER, text TEXT, seqNum INTEGER, choiceLayout INTEGER);
CREATE TABLE quizChoice (_id INTEGER PRIMARY KEY, quizQuestionId INTEGER, text TEXT, score INTEGER, imagePath TEXT, seqNum INTEGER);
CREATE TABLE readingPassage (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, text TEXT, source TEXT);
CREATE TABLE videoActivity (_id INTEGER PRIMARY KEY, filePath TEXT);
CREATE TABLE listeningActivity (_id INTEGER PRIMARY KEY, filePath TEXT);
CREATE TABLE mindfulnessActivity (_id INTEGER PRIMARY KEY, filePath TEXT);
CREATE TABLE presentationActivity (_id INTEGER PRIMARY KEY, contentId INTEGER, type INTEGER);
CREATE TABLE presentationActivityVideo (_id INTEGER PRIMARY KEY, presentationActivityId INTEGER, filename TEXT, position INTEGER);
CREATE TABLE activityRubric (_id INTEGER PRIMARY KEY, activityId INTEGER, activityType INTEGER, quizId INTEGER);
CREATE TABLE instructionItem (_id INTEGER PRIMARY KEY, activityType INTEGER, instructionText TEXT, imagePath TEXT);
CREATE TABLE permissionItem (_id INTEGER PRIMARY KEY, key TEXT, name TEXT, description TEXT, drawable TEXT);
CREATE TABLE clozeActivity (_id INTEGER PRIMARY KEY, title TEXT, questionnaire TEXT);
CREATE TABLE clozeItem (_id INTEGER PRIMARY KEY, clozeActivityId INTEGER, seqNum INTEGER);
-- The provider unions SELECT * with a blank row by position, so keep this column order.
CREATE TABLE clozeChoice (_id INTEGER PRIMARY KEY, text TEXT, correct INTEGER, seqNum INTEGER, clozeItemId INTEGER);

-- Skills, reminders, rewards and the shop
CREATE TABLE skill (_id INTEGER PRIMARY KEY, text TEXT);
CREATE TABLE moduleSkill (_id INTEGER PRIMARY KEY, moduleId INTEGER, skillId INTEGER, weight INTEGER);
CREATE TABLE notificationContent (_id INTEGER PRIMARY KEY, title TEXT, message TEXT, type INTEGER);
CREATE TABLE badge (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, imagePath TEXT, scope INTEGER, requirement INTEGER, args TEXT, coinRewardScope INTEGER);
CREATE TABLE coinReward (_id INTEGER PRIMARY KEY, coins INTEGER, scope INTEGER);
CREATE TABLE purchasableItemCategory (_id INTEGER PRIMARY KEY, name TEXT, seqNum INTEGER);
CREATE TABLE purchasableItem (_id INTEGER PRIMARY KEY, itemCategoryId INTEGER, name TEXT, coinsRequired INTEGER, imagePath TEXT, unknownImagePath TEXT, location TEXT, description TEXT, seqNum INTEGER);

-- The user and their progress; coins are raised with coins = coins + ?, so never NULL
CREATE TABLE user (_id INTEGER PRIMARY KEY, clientId INTEGER, coins INTEGER NOT NULL DEFAULT 0, latestContentCompletionDate TEXT, streakCount INTEGER NOT NULL DEFAULT 0);
CREATE TABLE completedContent (_id INTEGER PRIMARY KEY, userId INTEGER, contentId INTEGER, completionCount INTEGER DEFAULT 1);
CREATE TABLE completedTopic (_id INTEGER PRIMARY KEY, userId INTEGER, topicId INTEGER);
CREATE TABLE completedModule (_id INTEGER PRIMARY KEY, userId INTEGER, moduleId INTEGER);
CREATE TABLE completedBadge (_id INTEGER PRIMARY KEY, userId INTEGER, badgeId INTEGER, hasNotified INTEGER DEFAULT 0);
CREATE TABLE topicClearReward (_id INTEGER PRIMARY KEY, userId INTEGER, topicId INTEGER, hasNotified INTEGER DEFAULT 0);
CREATE TABLE purchasedItem (_id INTEGER PRIMARY KEY, userId INTEGER, itemId INTEGER);
CREATE TABLE lastUncompletedContentInModule (_id INTEGER PRIMARY KEY, userId INTEGER, moduleId INTEGER, contentId INTEGER);
