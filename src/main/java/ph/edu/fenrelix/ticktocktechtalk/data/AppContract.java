/*
 * Turns rows of the app's database tables into plain Java objects, with one nested class per
 * table. Each row class extends Model, which reads the _id column named by BaseColumns, so every
 * Cursor constructor calls super(c) and then reads its own columns by name from the cursor's
 * current row. The table and column names sit in TABLE_NAME and COLUMN_ constants next to the
 * fields they fill. Some classes also implement Parcelable: writeToParcel writes the fields in a
 * fixed order and a Parcel constructor reads them back in that same order. Small nested holders
 * list the int codes stored in type, scope and requirement columns, and a few static helpers build
 * ContentValues for rows that record a user's progress.
 */
package ph.edu.fenrelix.ticktocktechtalk.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.Date;

import ph.edu.fenrelix.ticktocktechtalk.util.DateUtil;

/**
 * Contains POJO interpretations for database table rows
 */
public class AppContract {

    /**
     * Log tag taken from this outer class's canonical name. In this file only TopicClearReward's
     * constructor logs with it.
     */
    private static final String TAG = AppContract.class.getCanonicalName();

    /**
     * Base of every row class. It holds the row's _id so subclasses share one id field and one
     * getId. Implementing BaseColumns gives each subclass the _ID constant without a prefix. id is
     * protected so the Parcelable subclasses can write it directly in writeToParcel.
     */
    public static class Model implements BaseColumns {
        protected int id;

        /**
         * Reads _id from the row the cursor points at. The caller must have moved the cursor onto
         * a row, and the result set must include an _id column, because getColumnIndex returns -1
         * for a column it does not find.
         */
        public Model(Cursor c) {
            this(c.getInt(c.getColumnIndex(_ID)));
        }

        /**
         * The value constructors and the Parcel constructors end up here. The Parcel constructors
         * pass the parcel's first int, so id must always be the first value written to a parcel.
         */
        public Model(int id) {
            this.id = id;
        }

        /**
         * Returns the _id read from the cursor, or the id passed in when the object was built from
         * values or from a parcel.
         */
        public int getId() {
            return id;
        }


    }

    /**
     * One row of the module table, holding a title and an icon path. It is Parcelable, so a Module
     * can be flattened into a Parcel and rebuilt through CREATOR.
     */
    public static final class Module extends Model implements Parcelable {
        public static final String TABLE_NAME = "module";

        /**
         * Parcelable needs this public static CREATOR field to rebuild objects. createFromParcel
         * goes through the Parcel constructor. newArray returns an array of nulls of the requested
         * size, which the framework fills in.
         */
        public static final Creator<Module> CREATOR = new Creator<Module>() {
            @Override
            public Module createFromParcel(Parcel in) {
                return new Module(in);
            }

            @Override
            public Module[] newArray(int size) {
                return new Module[size];
            }
        };

        /**
         * Works out to module__id, because _ID is _id and a separating underscore is added. The
         * Cursor constructor still reads the plain _id column, so it does not see a value selected
         * only under this alias.
         */
        public static final String ALIAS_ID = TABLE_NAME + "_" + _ID;

        public static final String COLUMN_TITLE = "title";

        public static final String COLUMN_ICON_PATH = "iconPath";

        private String title;
        private String iconPath;

        /**
         * super(c) consumes the _id column first. The two string columns then come from the same
         * current row; a SQL NULL in either gives a null field.
         */
        public Module(Cursor c) {
            super(c);

            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            iconPath = c.getString(c.getColumnIndex(COLUMN_ICON_PATH));
        }

        /**
         * Java evaluates arguments from left to right, so the reads happen as id, title, iconPath.
         * That matches the write order in writeToParcel. Swapping either side would shift every
         * value into the wrong field without any error.
         */
        public Module(Parcel in) {
            this(in.readInt(), in.readString(), in.readString());
        }

        /**
         * Builds a module without a cursor or parcel. The Parcel constructor also comes through
         * here after reading its three values.
         */
        public Module(int id, String title, String iconPath) {
            super(id);
            this.title = title;
            this.iconPath = iconPath;
        }

        /**
         * Returns 0, meaning the parcel carries no file descriptors. The other Parcelable classes
         * in this file also return 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, then title, then iconPath. flags is not used because every field is a plain
         * int or string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeString(title);
            dest.writeString(iconPath);
        }

        public String getTitle() {
            return title;
        }

        public String getIconPath() {
            return iconPath;
        }

    }

    /**
     * One row of the topic table, belonging to a module through moduleId. seqNum holds its
     * position number within that module. It can be written to a Parcel.
     */
    public static final class Topic extends Model implements Parcelable {
        public static final String TABLE_NAME = "topic";

        /**
         * Rebuilds a Topic through the protected Parcel constructor. This class can reach that
         * constructor even though it is protected.
         */
        public static final Creator<Topic> CREATOR = new Creator<Topic>() {
            @Override
            public Topic createFromParcel(Parcel in) {
                return new Topic(in);
            }

            @Override
            public Topic[] newArray(int size) {
                return new Topic[size];
            }
        };

        /**
         * moduleId holds the _id of a module row, kept here as a plain int. Nothing in this class
         * loads the Module itself.
         */
        public static final String COLUMN_MODULE_ID = "moduleId";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SEQ_NUM = "seqNum";
        public static final String COLUMN_DESCRIPTION = "description";

        /**
         * Each alias puts topic_ in front of the column name: ALIAS_ID is topic__id, ALIAS_SEQ_NUM
         * is topic_seqNum and ALIAS_TITLE is topic_title. The Cursor constructor reads only the
         * unprefixed names, so a result set that carries the topic columns only under these
         * aliases does not fill a Topic through it.
         */
        public static final String ALIAS_ID = TABLE_NAME + "_" + _ID;
        public static final String ALIAS_MODULE_ID = TABLE_NAME + "_" + COLUMN_MODULE_ID;
        public static final String ALIAS_TITLE = TABLE_NAME + "_" + COLUMN_TITLE;
        public static final String ALIAS_SEQ_NUM = TABLE_NAME + "_" + COLUMN_SEQ_NUM;
        public static final String ALIAS_DESCRIPTION = TABLE_NAME + "_" + COLUMN_DESCRIPTION;

        private int moduleId;
        private String title;
        private String description;
        private int seqNum;

        /**
         * Reads _id through super(c), then the four topic columns from the current row. Cursor
         * reads look columns up by name, so their order here does not matter, unlike the reads
         * from a parcel.
         */
        public Topic(Cursor c) {
            super(c);

            moduleId = c.getInt(c.getColumnIndex(COLUMN_MODULE_ID));
            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            description = c.getString(c.getColumnIndex(COLUMN_DESCRIPTION));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        /**
         * Builds a topic from values. The argument order is id, moduleId, title, description,
         * seqNum, and the Parcel constructor depends on that order.
         */
        public Topic(int id, int moduleId, String title, String description, int seqNum) {
            super(id);
            this.moduleId = moduleId;
            this.title = title;
            this.description = description;
            this.seqNum = seqNum;
        }

        /**
         * The five reads run left to right as int, int, string, string, int. That matches
         * writeToParcel exactly; changing the order of the constructor's parameters would break
         * the match.
         */
        protected Topic(Parcel in) {
            this(in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    in.readInt());
        }

        public int getModuleId() {
            return moduleId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the stored position number. This class does no sorting; ordering by it happens
         * wherever topics are queried.
         */
        public int getSeqNum() {
            return seqNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is id, moduleId, title, description, seqNum. It must stay in step with
         * the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(moduleId);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeInt(seqNum);
        }
    }

    /**
     * One row of the content table: an item within a topic, with a type code from ContentType, a
     * position seqNum and an itemId. itemId is kept as a plain int and nothing here resolves it to
     * another row.
     */
    public static final class Content extends Model implements Parcelable {
        /**
         * The int codes stored in the content type column. They are numbered 1 to 13 so that each
         * code is also its own index into NAMES.
         */
        public static final class ContentType {
            public static final int VIDEO = 1;
            public static final int AUDIO_INTERVIEW_ACTIVITY = 2;
            public static final int COMICS = 3;
            public static final int CHECKLIST = 4;
            public static final int VIDEO_INTERVIEW_ACTIVITY = 5;
            public static final int PRESENTATION_ACTIVITY = 6;
            public static final int MULTIPLE_CHOICE_ACTIVITY = 7;
            public static final int RANDOM_AUDIO_INTERVIEW_ACTIVITY = 8;
            public static final int READING_PASSAGE_ACTIVITY = 9;
            public static final int LISTENING_ACTIVITY = 10;
            public static final int CLOZE_ACTIVITY = 11;
            public static final int MINDFULNESS_ACTIVITY = 12;
            public static final int VIDEO_ACTIVITY = 13;

            /**
             * Slot 0 has no matching constant, which shifts the labels so that NAMES[VIDEO] is
             * Video and NAMES[VIDEO_ACTIVITY] is Video Player Activity. To add a type, add a
             * constant and put its label at the same index. The labels do not always match the
             * constant names; for example, code 6 is labelled Presentation Audio Activity.
             */
            private static final String[] NAMES = {
                    "",
                    "Video",
                    "Audio Interview Activity",
                    "Comics",
                    "Checklist",
                    "Video Interview Activity",
                    "Presentation Audio Activity",
                    "Multiple Choice Quiz",
                    "Random Audio Interview Activity",
                    "Reading Passage Activity",
                    "Listening Activity",
                    "Cloze Activity",
                    "Mindfulness Activity",
                    "Video Player Activity"
            };

            /**
             * The private constructor means this holder is never instantiated; only its static
             * members are used.
             */
            private ContentType() {
            }

            /**
             * Maps a type code to its label. Any code at or past the array length gets the fixed
             * fallback label. For example, 7 gives Multiple Choice Quiz, and 14 gives Unknown
             * Content Type because NAMES has 14 entries, indices 0 to 13.
             */
            public static String getName(int type) {
                return type >= NAMES.length ? "Unknown Content Type" : NAMES[type];
            }
        }

        /**
         * Rebuilds a Content through its Parcel constructor. newArray gives an array of nulls of
         * the requested size.
         */
        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                return new Content(in);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
        public static final String TABLE_NAME = "content";

        /**
         * topicId holds the _id of the topic row that this content item belongs to.
         */
        public static final String COLUMN_TOPIC_ID = "topicId";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_ITEM_ID = "itemId";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        private int topicId;
        private int type;
        private String title;
        private int itemId;
        private int seqNum;

        /**
         * super(c) reads _id, then the five content columns are read by name from the same row.
         * type is kept as the raw int and is not checked against ContentType.
         */
        public Content(Cursor c) {
            super(c);

            topicId = c.getInt(c.getColumnIndex(COLUMN_TOPIC_ID));
            type = c.getInt(c.getColumnIndex(COLUMN_TYPE));
            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            itemId = c.getInt(c.getColumnIndex(COLUMN_ITEM_ID));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        /**
         * Builds a content item from values. The parameter order is id, topicId, type, title,
         * itemId, seqNum.
         */
        public Content(int id, int topicId, int type, String title, int itemId, int seqNum) {
            super(id);
            this.topicId = topicId;
            this.type = type;
            this.title = title;
            this.itemId = itemId;
            this.seqNum = seqNum;
        }

        /**
         * Reads the fields directly instead of calling the value constructor. super(in.readInt())
         * must come first because id is written first. The rest follows writeToParcel's order:
         * topicId, type, title, itemId, seqNum.
         */
        public Content(Parcel in) {
            super(in.readInt());
            topicId = in.readInt();
            type = in.readInt();
            title = in.readString();
            itemId = in.readInt();
            seqNum = in.readInt();
        }

        public int getTopicId() {
            return topicId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getItemId() {
            return itemId;
        }

        public int getSeqNum() {
            return seqNum;
        }

        /**
         * Writes the six fields in the order the Parcel constructor reads them: id, topicId, type,
         * title, itemId, seqNum.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(topicId);
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeInt(itemId);
            dest.writeInt(seqNum);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One row of the video table: a title and a file name. It is not Parcelable, so it is only
     * built from a cursor or from values.
     */
    public static final class Video extends Model {
        public static final String TABLE_NAME = "video";

        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILENAME = "filename";

        private String title;
        private String filename;

        /**
         * Reads _id, title and filename from the current row. filename is taken as it is stored,
         * with no path added.
         */
        public Video(Cursor c) {
            super(c);

            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            filename = c.getString(c.getColumnIndex(COLUMN_FILENAME));
        }

        public Video(int id, String title, String filename) {
            super(id);
            this.title = title;
            this.filename = filename;
        }

        public String getTitle() {
            return title;
        }

        public String getFilename() {
            return filename;
        }

    }

    /**
     * One row of the videoTime table. It pairs a video's _id with an int time and a text. Nothing
     * in this class says what unit time is in.
     */
    public static final class VideoTime extends Model {
        public static final String TABLE_NAME = "videoTime";

        public static final String COLUMN_VIDEO_ID = "videoId";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_TEXT = "text";

        private int videoId;
        private int time;
        private String text;

        /**
         * time is read with getInt, so values outside the int range cannot be held here.
         */
        public VideoTime(Cursor c) {
            super(c);

            videoId = c.getInt(c.getColumnIndex(COLUMN_VIDEO_ID));
            time = c.getInt(c.getColumnIndex(COLUMN_TIME));
            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
        }

        public VideoTime(int id, int videoId, int time, String text) {
            super(id);
            this.videoId = videoId;
            this.time = time;
            this.text = text;
        }

        public int getVideoId() {
            return videoId;
        }

        public int getTime() {
            return time;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * One row of the videoInterviewQuestion table: a content id, two file paths and a position
     * number. It can only be built from a cursor.
     */
    public static final class VideoInterviewQuestion extends Model {
        public static final String TABLE_NAME = "videoInterviewQuestion";

        public static final String COLUMN_CONTENT_ID = "contentId";
        public static final String COLUMN_QUESTION_FILE_PATH = "questionFilePath";
        public static final String COLUMN_LOOP_FILE_PATH = "loopFilePath";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        private int contentId;
        /**
         * Filled from the questionFilePath column, so getVideoFilePath returns that column, not
         * one named videoFilePath.
         */
        private String videoFilePath;
        private String loopFilePath;
        private int seqNum;

        /**
         * The path columns are read as strings exactly as stored. seqNum gives the question's
         * position within its content item.
         */
        public VideoInterviewQuestion(Cursor c) {
            super(c);

            contentId = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
            videoFilePath = c.getString(c.getColumnIndex(COLUMN_QUESTION_FILE_PATH));
            loopFilePath = c.getString(c.getColumnIndex(COLUMN_LOOP_FILE_PATH));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        public int getContentId() {
            return contentId;
        }

        public String getVideoFilePath() {
            return videoFilePath;
        }

        public String getLoopFilePath() {
            return loopFilePath;
        }

        public int getSeqNum() {
            return seqNum;
        }

    }

    /**
     * One row of the audioInterviewQuestion table: the prompt text, the path of an audio file, the
     * content item it belongs to and its position.
     */
    public static final class AudioInterviewQuestion extends Model {
        public static final String TABLE_NAME = "audioInterviewQuestion";

        public static final String COLUMN_CONTENT_ID = "contentId";
        public static final String COLUMN_AUDIO_FILE_PATH = "audioFilePath";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        private int contentId;
        private String text;
        private String audioFilePath;
        private int seqNum;

        /**
         * The fields are read in a different order from their declaration. That makes no
         * difference, because each value is looked up by column name.
         */
        public AudioInterviewQuestion(Cursor c) {
            super(c);

            contentId = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
            audioFilePath = c.getString(c.getColumnIndex(COLUMN_AUDIO_FILE_PATH));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        public int getContentId() {
            return contentId;
        }

        public String getText() {
            return text;
        }

        public String getAudioFilePath() {
            return audioFilePath;
        }

        public int getSeqNum() {
            return seqNum;
        }

    }

    /**
     * One row of the comicPanel table: an image path and a position number within the content item
     * given by contentId.
     */
    public static final class ComicPanel extends Model {
        public static final String TABLE_NAME = "comicPanel";

        public static final String COLUMN_CONTENT_ID = "contentId";
        public static final String COLUMN_IMAGE_FILE_PATH = "imageFilePath";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        private int contentId;
        private String imageFilePath;
        private int seqNum;

        public ComicPanel(Cursor c) {
            super(c);

            contentId = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
            imageFilePath = c.getString(c.getColumnIndex(COLUMN_IMAGE_FILE_PATH));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        public int getContentId() {
            return contentId;
        }

        public String getImageFilePath() {
            return imageFilePath;
        }

        public int getSeqNum() {
            return seqNum;
        }

    }

    /**
     * One row of the slide table, with title, image, description, position, parent code and layout
     * code. It is Parcelable.
     */
    public static final class Slide extends Model implements Parcelable {
        public static final String TABLE_NAME = "slide";

        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_SEQ_NUM = "seqNum";
        public static final String COLUMN_PARENT = "parent";
        public static final String COLUMN_LAYOUT_TYPE = "layoutType";

        /**
         * Codes for the layoutType column. This is an inner (non-static) class, but its constants
         * are compile-time constants, so code reads them as Slide.LayoutType.IMAGE_FIRST without
         * an instance.
         */
        public class LayoutType {
            public static final int APP_NAME_FIRST = 1;
            public static final int IMAGE_FIRST = 2;

            private LayoutType() {
            }
        }

        /**
         * Codes for the parent column. The only code defined is DEFAULT, which is 1.
         */
        public class Parent {
            public static final int DEFAULT = 1;

            private Parent() {
            }
        }

        public static final Creator<Slide> CREATOR = new Creator<Slide>() {
            @Override
            public Slide createFromParcel(Parcel in) {
                return new Slide(in);
            }

            @Override
            public Slide[] newArray(int size) {
                return new Slide[size];
            }
        };

        /**
         * Filled from the column named image, given by COLUMN_IMAGE, so the field name and the
         * column name differ.
         */
        private String title;
        private String imagePath;
        private String description;
        private int seqNum;
        private int parent;
        private int layoutType;

        /**
         * Reads six columns after _id. parent and layoutType stay raw ints and are compared with
         * the Parent and LayoutType codes wherever they are used.
         */
        public Slide(Cursor c) {
            super(c);

            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            imagePath = c.getString(c.getColumnIndex(COLUMN_IMAGE));
            description = c.getString(c.getColumnIndex(COLUMN_DESCRIPTION));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
            parent = c.getInt(c.getColumnIndex(COLUMN_PARENT));
            layoutType = c.getInt(c.getColumnIndex(COLUMN_LAYOUT_TYPE));
        }

        /**
         * The reads follow writeToParcel's order: id, then three strings (title, imagePath,
         * description), then three ints (seqNum, parent, layoutType).
         */
        public Slide(Parcel in) {
            super(in.readInt());

            title = in.readString();
            imagePath = in.readString();
            description = in.readString();
            seqNum = in.readInt();
            parent = in.readInt();
            layoutType = in.readInt();
        }

        public String getTitle() {
            return title;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getDescription() {
            return description;
        }

        public int getSeqNum() {
            return seqNum;
        }

        public int getParent() {
            return parent;
        }

        public int getLayoutType() {
            return layoutType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Keep this write order in step with the Parcel constructor. Moving one string among the
         * three string writes would swap values between fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeString(title);
            dest.writeString(imagePath);
            dest.writeString(description);
            dest.writeInt(seqNum);
            dest.writeInt(parent);
            dest.writeInt(layoutType);
        }

    }

    /**
     * One row of the checklist table: a title and a description. Its items are held in
     * ChecklistItem rows that point back through checklistId.
     */
    public static final class Checklist extends Model {
        public static final String TABLE_NAME = "checklist";

        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";

        private String title;
        private String description;

        public Checklist(Cursor c) {
            super(c);

            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            description = c.getString(c.getColumnIndex(COLUMN_DESCRIPTION));
        }

        /**
         * Builds a checklist from values, with the id first as in every Model constructor.
         */
        public Checklist(int id, String title, String description) {
            super(id);
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

    }

    /**
     * One row of the checklistItem table. Apart from its text and position, an item can carry a
     * link described by linkType, linkId and linkParams.
     */
    public static final class ChecklistItem extends Model {
        public static final String TABLE_NAME = "checklistItem";

        public static final String COLUMN_CHECKLIST_ID = "checklistId";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_SEQ_NUM = "seqNum";
        public static final String COLUMN_LINK_ID = "linkId";
        public static final String COLUMN_LINK_TYPE = "linkType";
        public static final String COLUMN_LINK_PARAMS = "linkParams";

        /**
         * Codes for the linkType column. linkId and linkParams are stored raw, and nothing in this
         * class interprets them for either link type.
         */
        public static final class LinkType {
            public static final int MEDIA_TIME = 1;
            public static final int EXTERNAL_URL = 2;

            private LinkType() {
            }
        }

        private int checklistId;
        private String text;
        private int seqNum;
        private int linkId;
        private int linkType;
        private String linkParams;

        /**
         * Reads six columns after _id. linkParams is a free-form string here; any parsing happens
         * outside this class.
         */
        public ChecklistItem(Cursor c) {
            super(c);

            checklistId = c.getInt(c.getColumnIndex(COLUMN_CHECKLIST_ID));
            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
            linkId = c.getInt(c.getColumnIndex(COLUMN_LINK_ID));
            linkType = c.getInt(c.getColumnIndex(COLUMN_LINK_TYPE));
            linkParams = c.getString(c.getColumnIndex(COLUMN_LINK_PARAMS));
        }

        public int getChecklistId() {
            return checklistId;
        }

        public String getText() {
            return text;
        }

        public int getSeqNum() {
            return seqNum;
        }

        public int getLinkId() {
            return linkId;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkParams() {
            return linkParams;
        }

    }

    /**
     * One row of the videoTimeLink table, pairing a video id with an int time.
     */
    public static final class VideoTimeLink extends Model {
        public static final String TABLE_NAME = "videoTimeLink";

        /**
         * The constant's name says media, but its value is the videoId column, the same column
         * name that VideoTime uses.
         */
        public static final String COLUMN_MEDIA_ID = "videoId";
        public static final String COLUMN_TIME = "time";

        private int videoId;
        private int time;

        public VideoTimeLink(Cursor c) {
            super(c);

            videoId = c.getInt(c.getColumnIndex(COLUMN_MEDIA_ID));
            time = c.getInt(c.getColumnIndex(COLUMN_TIME));
        }

        /**
         * Builds a link from values. The argument order is id, videoId, time.
         */
        public VideoTimeLink(int id, int videoId, int time) {
            super(id);
            this.videoId = videoId;
            this.time = time;
        }

        public int getVideoId() {
            return videoId;
        }

        public int getTime() {
            return time;
        }

    }

    /**
     * One row of the quiz table: a type code from Type, a title and instruction text.
     */
    public static final class Quiz extends Model {
        public static final String TABLE_NAME = "quiz";

        /**
         * Codes for the quiz type column: 1 for a single page, 2 for several pages.
         */
        public static final class Type {
            public static final int SINGLE_PAGE = 1;
            public static final int MULTIPLE_PAGE = 2;
        }

        /**
         * Name for a column computed in a query. No constructor in this class reads it, so code
         * that selects it must read it from the cursor itself.
         */
        public static final String ALIAS_TOTAL_SCORE = "TOTAL_SCORE";

        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_INSTRUCTION_TEXT = "instructionText";


        private int type;
        private String title;
        private String instructionText;

        /**
         * Reads type, title and instructionText from the current row after _id.
         */
        public Quiz(Cursor c) {
            super(c);

            type = c.getInt(c.getColumnIndex(COLUMN_TYPE));
            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            instructionText = c.getString(c.getColumnIndex(COLUMN_INSTRUCTION_TEXT));
        }

        public Quiz(int id, int type, String title, String instructionText) {
            super(id);
            this.type = type;
            this.title = title;
            this.instructionText = instructionText;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getInstructionText() {
            return instructionText;
        }

    }

    /**
     * One row of the quizQuestion table: the question text, its position within the quiz given by
     * quizId, and a ChoiceLayout code. It is Parcelable.
     */
    public static final class QuizQuestion extends Model implements Parcelable {
        public static final String TABLE_NAME = "quizQuestion";

        /**
         * Name for a computed column, like Quiz.ALIAS_TOTAL_SCORE. The Cursor constructor does not
         * read it.
         */
        public static final String ALIAS_MAX_SCORE_IN_CHOICES = "MAX_SCORE";

        public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
            @Override
            public QuizQuestion createFromParcel(Parcel in) {
                return new QuizQuestion(in);
            }

            @Override
            public QuizQuestion[] newArray(int size) {
                return new QuizQuestion[size];
            }
        };

        /**
         * Codes for the choiceLayout column: 1 for a vertical list, 2 for a grid.
         */
        public static final class ChoiceLayout {
            public static final int VERTICAL_LIST = 1;
            public static final int GRID = 2;

            private ChoiceLayout() {
            }
        }

        public static final String COLUMN_QUIZ_ID = "quizId";
        public static final String COLUMN_SEQ_NUM = "seqNum";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_CHOICE_LAYOUT = "choiceLayout";

        private int quizId;
        private String text;
        private int seqNum;
        private int choiceLayout;

        /**
         * seqNum is read before text here. That order does not matter for a cursor, but the parcel
         * methods use text-then-seqNum and must keep it.
         */
        public QuizQuestion(Cursor c) {
            super(c);

            quizId = c.getInt(c.getColumnIndex(COLUMN_QUIZ_ID));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
            choiceLayout = c.getInt(c.getColumnIndex(COLUMN_CHOICE_LAYOUT));
        }

        /**
         * Reads id, quizId, text, seqNum, choiceLayout, the order writeToParcel writes them. The
         * constructor is protected, so CREATOR is what rebuilds a question from a parcel.
         */
        protected QuizQuestion(Parcel in) {
            super(in.readInt());

            quizId = in.readInt();
            text = in.readString();
            seqNum = in.readInt();
            choiceLayout = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id first so the Parcel constructor can pass it straight to super, then quizId,
         * text, seqNum, choiceLayout.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeInt(quizId);
            dest.writeString(text);
            dest.writeInt(seqNum);
            dest.writeInt(choiceLayout);
        }

        public int getQuizId() {
            return quizId;
        }

        public String getText() {
            return text;
        }

        public int getSeqNum() {
            return seqNum;
        }

        public int getChoiceLayout() {
            return choiceLayout;
        }

    }

    /**
     * One row of the quizChoice table: one answer option for the question given by quizQuestionId,
     * with a score, an optional image path and a position.
     */
    public static final class QuizChoice extends Model implements Parcelable {
        public static final String TABLE_NAME = "quizChoice";

        public static final String COLUMN_QUIZ_QUESTION_ID = "quizQuestionId";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_SCORE = "score";
        public static final String COLUMN_IMAGE_PATH = "imagePath";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        private int quizQuestionId;
        private String text;
        private int score;
        private String imagePath;
        private int seqNum;

        /**
         * Rebuilds a QuizChoice through the protected Parcel constructor.
         */
        public static final Creator<QuizChoice> CREATOR = new Creator<QuizChoice>() {
            @Override
            public QuizChoice createFromParcel(Parcel in) {
                return new QuizChoice(in);
            }

            @Override
            public QuizChoice[] newArray(int size) {
                return new QuizChoice[size];
            }
        };

        /**
         * Reads five columns after _id. A SQL NULL in imagePath gives a null field, which hasImage
         * treats as no image.
         */
        public QuizChoice(Cursor c) {
            super(c);

            quizQuestionId = c.getInt(c.getColumnIndex(COLUMN_QUIZ_QUESTION_ID));
            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
            score = c.getInt(c.getColumnIndex(COLUMN_SCORE));
            imagePath = c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        /**
         * Reads id, quizQuestionId, text, score, imagePath, seqNum, matching writeToParcel.
         */
        protected QuizChoice(Parcel in) {
            super(in.readInt());

            quizQuestionId = in.readInt();
            text = in.readString();
            score = in.readInt();
            imagePath = in.readString();
            seqNum = in.readInt();
        }

        public int getQuizQuestionId() {
            return quizQuestionId;
        }

        public String getText() {
            return text;
        }

        public int getScore() {
            return score;
        }

        public int getSeqNum() {
            return seqNum;
        }

        public String getImagePath() {
            return imagePath;
        }

        /**
         * True only when the path is non-null and has at least one character. A NULL column and a
         * zero-length string both count as no image.
         */
        public boolean hasImage() {
            return getImagePath() != null && !getImagePath().isEmpty();
        }

        /**
         * Any score above zero counts as correct. For example, a score of 2 gives true, and a
         * score of 0 or -1 gives false.
         */
        public boolean isCorrect() {
            return score > 0;
        }

        /**
         * The write order is id, quizQuestionId, text, score, imagePath, seqNum. The Parcel
         * constructor mirrors it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeInt(quizQuestionId);
            dest.writeString(text);
            dest.writeInt(score);
            dest.writeString(imagePath);
            dest.writeInt(seqNum);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * One row of the readingPassage table: title, subtitle, body text and source, all strings. It
     * is Parcelable and, unlike most row classes here, it is not final.
     */
    public static class ReadingPassage extends Model implements Parcelable {
        public static final String TABLE_NAME = "readingPassage";

        public static final Creator<ReadingPassage> CREATOR = new Creator<ReadingPassage>() {
            @Override
            public ReadingPassage createFromParcel(Parcel in) {
                return new ReadingPassage(in);
            }

            @Override
            public ReadingPassage[] newArray(int size) {
                return new ReadingPassage[size];
            }
        };

        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SUBTITLE = "subtitle";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_SOURCE = "source";


        private String title;
        private String subtitle;
        private String text;
        private String source;

        /**
         * All four columns are read as strings, so a SQL NULL in any of them gives a null field.
         */
        public ReadingPassage(Cursor c) {
            super(c);

            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            subtitle = c.getString(c.getColumnIndex(COLUMN_SUBTITLE));
            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
            source = c.getString(c.getColumnIndex(COLUMN_SOURCE));
        }

        /**
         * Reads the id and then the four strings in the order writeToParcel writes them: title,
         * subtitle, text, source.
         */
        public ReadingPassage(Parcel in) {
            super(in.readInt());

            title = in.readString();
            subtitle = in.readString();
            text = in.readString();
            source = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getText() {
            return text;
        }

        public String getSource() {
            return source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Four writeString calls follow the id. Swapping any two would silently swap those fields
         * when the object is read back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(text);
            dest.writeString(source);
        }

    }

    /**
     * One row of the videoActivity table, holding only a file path.
     */
    public static final class VideoActivity extends Model {
        public static final String TABLE_NAME = "videoActivity";

        public static final String COLUMN_FILE_PATH = "filePath";

        private String filePath;

        public VideoActivity(Cursor c) {
            super(c);

            filePath = c.getString(c.getColumnIndex(COLUMN_FILE_PATH));
        }


        public String getFilePath() {
            return filePath;
        }

    }

    /**
     * One row of the listeningActivity table. It has the same shape as VideoActivity: an _id and a
     * file path.
     */
    public static final class ListeningActivity extends Model {
        public static final String TABLE_NAME = "listeningActivity";

        public static final String COLUMN_FILE_PATH = "filePath";

        private String filePath;

        public ListeningActivity(Cursor c) {
            super(c);

            filePath = c.getString(c.getColumnIndex(COLUMN_FILE_PATH));
        }


        public String getFilePath() {
            return filePath;
        }

    }

    /**
     * One row of the mindfulnessActivity table. Like the other two activity classes above, it
     * holds an _id and a file path.
     */
    public static final class MindfulnessActivity extends Model {
        public static final String TABLE_NAME = "mindfulnessActivity";

        public static final String COLUMN_FILE_PATH = "filePath";

        private String filePath;

        public MindfulnessActivity(Cursor c) {
            super(c);

            filePath = c.getString(c.getColumnIndex(COLUMN_FILE_PATH));
        }


        public String getFilePath() {
            return filePath;
        }

    }

    /**
     * One row of the presentationActivity table: a content id and a Type code.
     */
    public static final class PresentationActivity extends Model {
        public static final String TABLE_NAME = "presentationActivity";

        /**
         * These codes start at 0 (AUDIO) and 1 (VIDEO), unlike Content.ContentType, which starts
         * at 1.
         */
        public static final class Type {
            public static final int AUDIO = 0;
            public static final int VIDEO = 1;

            private Type() {
            }
        }

        public static final String COLUMN_CONTENT_ID = "contentId";
        public static final String COLUMN_TYPE = "type";

        private int contentId;
        private int type;

        /**
         * Reads contentId and type after _id.
         */
        public PresentationActivity(Cursor c) {
            super(c);

            contentId = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
            type = c.getInt(c.getColumnIndex(COLUMN_TYPE));
        }

    }

    /**
     * One row of the presentationActivityVideo table: a file name and a corner position for a
     * presentation activity.
     */
    public static final class PresentationActivityVideo extends Model {
        public static final String TABLE_NAME = "presentationActivityVideo";

        /**
         * The corner codes run from 0 to 3. NUM_POSITIONS is 4, so a code c is one of these
         * corners exactly when 0 <= c < NUM_POSITIONS, and NUM_POSITIONS works as the size of an
         * array indexed by position.
         */
        public static final class Position {
            public static final int TOP_LEFT = 0;
            public static final int TOP_RIGHT = 1;
            public static final int BOTTOM_LEFT = 2;
            public static final int BOTTOM_RIGHT = 3;

            public static final int NUM_POSITIONS = 4;

            private Position() {
            }
        }

        public static final String COLUMN_PRESENTATION_ACTIVITY_ID = "presentationActivityId";
        public static final String COLUMN_FILENAME = "filename";
        public static final String COLUMN_POSITION = "position";

        private int presentationActivityId;
        private String filename;
        private int position;

        /**
         * Reads presentationActivityId, filename and position after _id. position is not checked
         * against the Position range.
         */
        public PresentationActivityVideo(Cursor c) {
            super(c);

            presentationActivityId = c.getInt(c.getColumnIndex(COLUMN_PRESENTATION_ACTIVITY_ID));
            filename = c.getString(c.getColumnIndex(COLUMN_FILENAME));
            position = c.getInt(c.getColumnIndex(COLUMN_POSITION));
        }

    }

    /**
     * One row of the activityRubric table, tying an activity, given by activityId and
     * activityType, to a quiz through quizId.
     */
    public static final class ActivityRubric extends Model {
        public static final String TABLE_NAME = "activityRubric";

        public static final String COLUMN_ACTIVITY_ID = "activityId";
        public static final String COLUMN_ACTIVITY_TYPE = "activityType";
        public static final String COLUMN_QUIZ_ID = "quizId";

        private int activityId;
        private int activityType;
        private int quizId;

        /**
         * activityType is stored as a plain int. Nothing in this class fixes which of the file's
         * code sets it uses.
         */
        public ActivityRubric(Cursor c) {
            super(c);

            activityId = c.getInt(c.getColumnIndex(COLUMN_ACTIVITY_ID));
            activityType = c.getInt(c.getColumnIndex(COLUMN_ACTIVITY_TYPE));
            quizId = c.getInt(c.getColumnIndex(COLUMN_QUIZ_ID));
        }

        public int getActivityId() {
            return activityId;
        }

        public int getActivityType() {
            return activityType;
        }

        public int getQuizId() {
            return quizId;
        }

    }

    /**
     * One row of the user table: a client id, a coin balance, the date content was last completed
     * and a streak count.
     */
    public static final class User extends Model {
        public static final String TABLE_NAME = "user";

        public static final String COLUMN_CLIENT_ID = "clientId";
        public static final String COLUMN_COINS = "coins";
        public static final String COLUMN_LATEST_CONTENT_COMPLETION_DATE = "latestContentCompletionDate";
        public static final String COLUMN_STREAK_COUNT = "streakCount";

        /**
         * A long, unlike the int ids elsewhere in this file, because makeContentValues fills it
         * from System.nanoTime().
         */
        private long clientId;
        private int coins;
        private Date latestContentCompletionDate;
        private int streakCount;

        public User(Cursor c) {
            super(c);

            // The id is a 64-bit System.nanoTime() value, so it is read whole with getLong.
            clientId = c.getLong(c.getColumnIndex(COLUMN_CLIENT_ID));
            // Coins are read as an int balance.
            coins = c.getInt(c.getColumnIndex(COLUMN_COINS));
            // The completion date is stored as a string and turned into a Date here.
            String dateString = c.getString(c.getColumnIndex(
                    COLUMN_LATEST_CONTENT_COMPLETION_DATE));
            // Only a SQL NULL leaves the field null. A row written by makeContentValues holds a
            // zero-length string, which is not null, so it still goes to DateUtil.stringToDate.
            if (dateString != null) latestContentCompletionDate = DateUtil.stringToDate(dateString);
            // The streak count is read as stored. This class does not compute or update it.
            streakCount = c.getInt(c.getColumnIndex(COLUMN_STREAK_COUNT));
        }

        public long getClientId() {
            return clientId;
        }

        public int getCoins() {
            return coins;
        }

        /**
         * May return null when the column held NULL, so callers must check before using the date.
         */
        public Date getLatestContentCompletionDate() {
            return latestContentCompletionDate;
        }

        public int getStreakCount() {
            return streakCount;
        }

        /**
         * Builds the values for a fresh user row with the given id. It stores a nanoTime-based
         * client id, zero coins, a zero streak and a zero-length date string. Each call takes a
         * new System.nanoTime() reading, so two calls give two different client ids.
         */
        public static ContentValues makeContentValues(int id) {
            ContentValues values = new ContentValues();
            values.put(_ID, id);
            values.put(COLUMN_CLIENT_ID, System.nanoTime());
            values.put(COLUMN_COINS, 0);
            values.put(COLUMN_STREAK_COUNT, 0);
            values.put(COLUMN_LATEST_CONTENT_COMPLETION_DATE, "");

            return values;
        }

    }

    /**
     * One row of the completedContent table, recording how many times a user has completed a
     * content item.
     */
    public static final class CompletedContent extends Model {
        public static final String TABLE_NAME = "completedContent";

        /**
         * Works out to completedContent__id, following the same table_ plus _id pattern as
         * Module.ALIAS_ID.
         */
        public static final String ALIAS_ID = TABLE_NAME + "_" + _ID;

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_CONTENT_ID = "contentId";
        public static final String COLUMN_COMPLETION_COUNT = "completionCount";

        /**
         * userId and contentId have package access, unlike the private fields elsewhere, so
         * classes in this package can read them without the getters.
         */
        int userId;
        int contentId;
        private int completionCount;

        /**
         * Reads userId, contentId and completionCount after _id.
         */
        public CompletedContent(Cursor c) {
            super(c);

            userId = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
            contentId = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
            completionCount = c.getInt(c.getColumnIndex(COLUMN_COMPLETION_COUNT));
        }

        public int getUserId() {
            return userId;
        }

        public int getContentId() {
            return contentId;
        }

        public int getCompletionCount() {
            return completionCount;
        }

        /**
         * A first completion: it passes a completion count of 1 to the three-argument overload.
         */
        public static ContentValues makeContentValues(int userId, int contentId) {
            return makeContentValues(userId, contentId, 1);
        }

        /**
         * Does not set _id, so the insert leaves that column to the database. The count is stored
         * as given, so a caller that records a repeat must pass the new total itself.
         */
        public static ContentValues makeContentValues(int userId, int contentId, int completionCount) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, userId);
            values.put(COLUMN_CONTENT_ID, contentId);
            values.put(COLUMN_COMPLETION_COUNT, completionCount);

            return values;
        }

    }

    /**
     * One row of the lastUncompletedContentInModule table, linking a user and a module to one
     * content id.
     */
    public static final class LastUncompletedContentInModule extends Model {
        public static final String TABLE_NAME = "lastUncompletedContentInModule";

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_MODULE_ID = "moduleId";
        public static final String COLUMN_CONTENT_ID = "contentId";

        private int userId;
        private int moduleId;
        private int contentId;

        /**
         * Reads userId, moduleId and contentId after _id.
         */
        public LastUncompletedContentInModule(Cursor c) {
            super(c);

            userId = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
            moduleId = c.getInt(c.getColumnIndex(COLUMN_MODULE_ID));
            contentId = c.getInt(c.getColumnIndex(COLUMN_CONTENT_ID));
        }

        public int getUserId() {
            return userId;
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getContentId() {
            return contentId;
        }

    }

    /**
     * One row of the badge table: name, description, image, a Scope code, a Requirement code, a
     * string of arguments and a coin reward scope. It is Parcelable and not final.
     */
    public static class Badge extends Model implements Parcelable {
        /**
         * Codes for the scope column, from 0 (GENERAL_CONTENT) to 5 (ITEM).
         */
        public static final class Scope {
            public static final int GENERAL_CONTENT = 0;
            public static final int MANUAL = 1;
            public static final int LESSON = 2;
            public static final int ACTIVITY = 3;
            public static final int COIN = 4;
            public static final int ITEM = 5;

            private Scope() {
            }
        }

        /**
         * Codes for the requirement column, from 0 to 10. What each requirement checks, and how it
         * reads args, is not handled in this class.
         */
        public static final class Requirement {
            public static final int COMPLETE_SPECIFIC = 0;
            public static final int COMPLETE_ANY_IN_GIVEN_TOPICS = 1;
            public static final int COMPLETE_ALL_IN_MODULE = 2;
            public static final int COMPLETE_ALL = 3;
            public static final int COMPLETE_BETWEEN_HOURS = 4;
            public static final int COMPLETE_COUNT = 5;
            public static final int REPEAT_COUNT = 6;
            public static final int STREAK_COUNT = 7;
            public static final int COLLECT_COUNT = 8;
            public static final int COLLECT_ALL = 9;
            public static final int COLLECT_ALL_IN_TYPE = 10;

            private Requirement() {
            }
        }

        public static final class Manual {

        }

        public static final Creator<Badge> CREATOR = new Creator<Badge>() {
            @Override
            public Badge createFromParcel(Parcel in) {
                return new Badge(in);
            }

            @Override
            public Badge[] newArray(int size) {
                return new Badge[size];
            }
        };
        public static final String TABLE_NAME = "badge";

        /**
         * Read into coinRewardScope as a plain int.
         */
        public static final String COLUMN_COIN_REWARD_SCOPE = "coinRewardScope";

        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_IMAGE_PATH = "imagePath";
        public static final String COLUMN_SCOPE = "scope";
        public static final String COLUMN_REQUIREMENT = "requirement";
        public static final String COLUMN_ARGS = "args";

        /**
         * Put in front of imagePath by getOutlineImagePath to name an outline version of the badge
         * image.
         */
        public static final String IMAGE_OUTLINE_PREFIX = "outline-";

        /**
         * Separator for the values packed into args. Nothing in this class splits args; getArgs
         * returns the whole string.
         */
        public static final String ARGS_DELIMITER = ",";

        private String name;
        private String description;
        private String imagePath;
        private int scope;
        private int requirement;
        private String args;
        private int coinRewardScope;

        /**
         * Reads seven columns after _id. scope and requirement stay raw ints for comparison with
         * the Scope and Requirement codes.
         */
        public Badge(Cursor c) {
            super(c);

            name = c.getString(c.getColumnIndex(COLUMN_NAME));
            description = c.getString(c.getColumnIndex(COLUMN_DESCRIPTION));
            imagePath = c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH));
            scope = c.getInt(c.getColumnIndex(COLUMN_SCOPE));
            requirement = c.getInt(c.getColumnIndex(COLUMN_REQUIREMENT));
            args = c.getString(c.getColumnIndex(COLUMN_ARGS));
            coinRewardScope = c.getInt(c.getColumnIndex(COLUMN_COIN_REWARD_SCOPE));
        }

        /**
         * Reads id, name, description, imagePath, scope, requirement, args, coinRewardScope, the
         * order writeToParcel writes them.
         */
        protected Badge(Parcel in) {
            super(in.readInt());

            name = in.readString();
            description = in.readString();
            imagePath = in.readString();
            scope = in.readInt();
            requirement = in.readInt();
            args = in.readString();
            coinRewardScope = in.readInt();
        }

        /**
         * Sets only id and coinRewardScope. The strings stay null, and scope and requirement stay
         * 0, which are the values of Scope.GENERAL_CONTENT and Requirement.COMPLETE_SPECIFIC.
         */
        public Badge(int id, int coinRewardScope) {
            super(id);
            this.coinRewardScope = coinRewardScope;
        }

        /**
         * Writes eight values whose order must match the Parcel constructor: the id, three
         * strings, two ints, args, then coinRewardScope.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(imagePath);
            dest.writeInt(scope);
            dest.writeInt(requirement);
            dest.writeString(args);
            dest.writeInt(coinRewardScope);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImagePath() {
            return imagePath;
        }

        /**
         * Adds the prefix to the stored path: trophy.png becomes outline-trophy.png. If imagePath
         * is null, string concatenation gives outline-null.
         */
        public String getOutlineImagePath() {
            return IMAGE_OUTLINE_PREFIX + imagePath;
        }

        public int getScope() {
            return scope;
        }

        public int getRequirement() {
            return requirement;
        }

        public String getArgs() {
            return args;
        }

        public int getCoinRewardScope() {
            return coinRewardScope;
        }

        /**
         * Joins id, name, scope and requirement with spaces. For example, id 3, name Starter,
         * scope 2 and requirement 5 give 3 Starter 2 5.
         */
        @Override
        public String toString() {
            return this.getId() + " " + getName() + " " + getScope() + " " + getRequirement();
        }

    }

    /**
     * One row of the notificationContent table: a title, a message and a Type code.
     */
    public static final class NotificationContent extends Model {
        public static final String TABLE_NAME = "notificationContent";

        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_MESSAGE = "message";
        public static final String COLUMN_TYPE = "type";

        /**
         * Codes for the notification type column. INVALID_NOTIF is -1, outside the 0 to 6 range
         * used by the other codes.
         */
        public static final class Type {
            public static final int INVALID_NOTIF = -1;
            public static final int NEW_INSTALL_REMINDER = 0;
            public static final int GENERIC_REMINDER = 1;
            public static final int NEW_USER_REMINDER = 2;
            public static final int RESUME_CONTENT_REMINDER = 3;
            public static final int RESUME_TOPIC_REMINDER = 4;
            public static final int NEXT_TOPIC_SUGGESTION = 5;
            public static final int NEXT_MODULE_SUGGESTION = 6;

            private Type() { }
        }

        private String title;
        private String message;
        private int type;

        /**
         * type is read first here. The order makes no difference for a cursor, because each column
         * is found by name.
         */
        public NotificationContent(Cursor c) {
            super(c);

            type = c.getInt(c.getColumnIndex(COLUMN_TYPE));
            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            message = c.getString(c.getColumnIndex(COLUMN_MESSAGE));
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }

    }

    /**
     * One row of the completedModule table, marking that a user has completed a module.
     */
    public static final class CompletedModule extends Model {
        public static final String TABLE_NAME = "completedModule";

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_MODULE_ID = "moduleId";

        private int userId;
        private int moduleId;

        public CompletedModule(Cursor c) {
            super(c);

            userId = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
            moduleId = c.getInt(c.getColumnIndex(COLUMN_MODULE_ID));
        }

        /**
         * Builds insert values with only userId and moduleId. _id is left out, so the database
         * assigns it.
         */
        public static ContentValues makeValues(int userId, int moduleId) {
            ContentValues values = new ContentValues();

            values.put(COLUMN_USER_ID, userId);
            values.put(COLUMN_MODULE_ID, moduleId);

            return values;
        }

    }

    /**
     * One row of the completedTopic table, marking that a user has completed a topic.
     */
    public static final class CompletedTopic extends Model {
        public static final String TABLE_NAME = "completedTopic";

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_TOPIC_ID = "topicId";

        private int userId;
        private int topicId;

        public CompletedTopic(Cursor c) {
            super(c);

            userId = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
            topicId = c.getInt(c.getColumnIndex(COLUMN_TOPIC_ID));
        }

        /**
         * Same shape as CompletedModule.makeValues, with topicId in place of moduleId.
         */
        public static ContentValues makeValues(int userId, int topicId) {
            ContentValues values = new ContentValues();

            values.put(COLUMN_USER_ID, userId);
            values.put(COLUMN_TOPIC_ID, topicId);

            return values;
        }

    }

    /**
     * One row of the completedBadge table, recording that a user earned a badge and whether that
     * has been notified.
     */
    public static final class CompletedBadge extends Model {
        public static final String TABLE_NAME = "completedBadge";

        /**
         * Works out to completedBadge_id, with no underscore added between the table name and _id,
         * unlike Module.ALIAS_ID, which is module__id.
         */
        public static final String ALIAS_COLUMN_ID = TABLE_NAME + _ID;

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_BADGE_ID = "badgeId";
        public static final String COLUMN_HAS_NOTIFIED = "hasNotified";

        private int userId;
        private int badgeId;
        private boolean hasNotified;

        /**
         * Reads userId and badgeId after _id, then turns the hasNotified int into a boolean.
         */
        public CompletedBadge(Cursor c) {
            super(c);

            userId = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
            badgeId = c.getInt(c.getColumnIndex(COLUMN_BADGE_ID));
            // Any non-zero stored value counts as notified: 1 gives true and 0 gives false.
            hasNotified = c.getInt(c.getColumnIndex(COLUMN_HAS_NOTIFIED)) != 0;
        }

        public int getUserId() {
            return userId;
        }

        public int getBadgeId() {
            return badgeId;
        }

        public boolean getHasNotified() {
            return hasNotified;
        }

    }

    /**
     * One row of the topicClearReward table: a user, a topic and whether that reward has been
     * notified.
     */
    public static final class TopicClearReward extends Model {
        public static final String TABLE_NAME = "topicClearReward";

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_TOPIC_ID = "topicId";
        public static final String COLUMN_HAS_NOTIFIED = "hasNotified";

        private int userId;
        private int topicId;
        private boolean hasNotified;

        public TopicClearReward(Cursor c) {
            super(c);
            // Logs a text dump of the cursor at debug level before the fields are read, on every
            // construction.
            Log.d(TAG, DatabaseUtils.dumpCursorToString(c));

            userId = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
            topicId = c.getInt(c.getColumnIndex(COLUMN_TOPIC_ID));
            // Same int-to-boolean rule as CompletedBadge: any non-zero value gives true.
            hasNotified = c.getInt(c.getColumnIndex(COLUMN_HAS_NOTIFIED)) != 0;
        }

        public int getUserId() {
            return userId;
        }

        public int getTopicId() {
            return topicId;
        }

        public boolean getHasNotified() {
            return hasNotified;
        }

    }

    /**
     * One row of the skill table, holding only a text. It is Parcelable.
     */
    public static final class Skill extends Model implements Parcelable {
        public static final String TABLE_NAME = "skill";

        public static final String COLUMN_TEXT = "text";

        private String text;

        public static final Creator<Skill> CREATOR = new Creator<Skill>() {
            @Override
            public Skill createFromParcel(Parcel in) {
                return new Skill(in);
            }

            @Override
            public Skill[] newArray(int size) {
                return new Skill[size];
            }
        };

        /**
         * Reads the text column after _id.
         */
        public Skill(Cursor c) {
            super(c);

            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
        }

        /**
         * Reads the id and then the text, the two values writeToParcel writes.
         */
        public Skill(Parcel in) {
            super(in.readInt());

            text = in.readString();
        }

        public String getText() {
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeString(text);
        }

    }

    /**
     * One row of the moduleSkill table, linking a module to a skill with an int weight.
     */
    public static final class ModuleSkill extends Model {
        public static final String TABLE_NAME = "moduleSkill";

        public static final String COLUMN_MODULE_ID = "moduleId";
        public static final String COLUMN_SKILL_ID = "skillId";
        public static final String COLUMN_WEIGHT = "weight";

        private int moduleId;
        private int skillId;
        private int weight;

        /**
         * Reads moduleId, skillId and weight after _id. weight is kept as stored and not scaled.
         */
        public ModuleSkill(Cursor c) {
            super(c);

            moduleId = c.getInt(c.getColumnIndex(COLUMN_MODULE_ID));
            skillId = c.getInt(c.getColumnIndex(COLUMN_SKILL_ID));
            weight = c.getInt(c.getColumnIndex(COLUMN_WEIGHT));
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getSkillId() {
            return skillId;
        }

        public int getWeight() {
            return weight;
        }

    }

    /**
     * One row of the instructionItem table: instruction text and an image path for one
     * ActivityType code.
     */
    public static final class InstructionItem extends Model {
        public static final String TABLE_NAME = "instructionItem";

        public static final String COLUMN_ACTIVITY_TYPE = "activityType";
        public static final String COLUMN_INSTRUCTION_TEXT = "instructionText";
        public static final String COLUMN_IMAGE_PATH = "imagePath";

        /**
         * These codes run from 0 to 12 and are numbered apart from Content.ContentType. For
         * example, LISTENING_ACTIVITY is 9 here but 10 in ContentType, so a code from one set
         * cannot be used in the other.
         */
        public static final class ActivityType {

            public static final int AUDIO_INTERVIEW_PRACTICE = 0;
            public static final int AUDIO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE = 1;
            public static final int VIDEO_INTERVIEW_PRACTICE = 2;
            public static final int VIDEO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE = 3;
            public static final int PRESENTATION_AUDIO = 4;
            public static final int MULTIPLE_CHOICE_QUIZ = 5;
            public static final int RANDOM_INTERVIEW_PRACTICE = 6;
            public static final int RANDOM_INTERVIEW_PRACTICE_EVALUATION_MULTIPLE_CHOICE = 7;
            public static final int READING_PASSAGE = 8;
            public static final int LISTENING_ACTIVITY = 9;
            public static final int VIDEO_ACTIVITY = 10;
            public static final int CLOZE_ACTIVITY = 11;
            public static final int MINDFULNESS_ACTIVITY = 12;

            /**
             * Indexed directly by ActivityType code, with 13 labels for codes 0 to 12, and there
             * is no bounds check like ContentType.getName. Labels repeat: codes 1, 3 and 7 all
             * show Self-Evaluation, and codes 0 and 6 both show Audio Recording.
             */
            public static final String NAMES[] = {
                    "Audio Recording",
                    "Self-Evaluation",
                    "Video Recording",
                    "Self-Evaluation",
                    "Presentation Activity",
                    "Multiple Choice",
                    "Audio Recording",
                    "Self-Evaluation",
                    "Reading Passage",
                    "Listening Activity",
                    "Watch a Video",
                    "Fill in the Blanks",
                    "Mindfulness Activity"
            };

            private ActivityType() {
            }
        }

        private int activityType;
        private String text;
        private String imagePath;

        /**
         * text comes from the instructionText column, given by COLUMN_INSTRUCTION_TEXT, so the
         * field name is shorter than the column name.
         */
        public InstructionItem(Cursor c) {
            super(c);

            activityType = c.getInt(c.getColumnIndex(COLUMN_ACTIVITY_TYPE));
            text = c.getString(c.getColumnIndex(COLUMN_INSTRUCTION_TEXT));
            imagePath = c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH));
        }

        public int getActivityType() {
            return activityType;
        }

        public String getText() {
            return text;
        }

        public String getImagePath() {
            return imagePath;
        }

    }

    /**
     * One row of the clozeActivity table: a title and a questionnaire string. It is Parcelable.
     */
    public static final class ClozeActivity extends Model implements Parcelable {
        public static final String TABLE_NAME = "clozeActivity";

        public static final String COLUMN_TITLE = "title";
        /**
         * The questionnaire is held as one string. This class does not parse it into blanks; those
         * are held in ClozeItem and ClozeChoice rows.
         */
        public static final String COLUMN_QUESTIONNAIRE = "questionnaire";

        private String title;
        private String questionnaire;

        public static final Creator<ClozeActivity> CREATOR = new Creator<ClozeActivity>() {
            @Override
            public ClozeActivity createFromParcel(Parcel in) {
                return new ClozeActivity(in);
            }

            @Override
            public ClozeActivity[] newArray(int size) {
                return new ClozeActivity[size];
            }
        };

        /**
         * Reads title and questionnaire after _id.
         */
        public ClozeActivity(Cursor c) {
            super(c);

            title = c.getString(c.getColumnIndex(COLUMN_TITLE));
            questionnaire = c.getString(c.getColumnIndex(COLUMN_QUESTIONNAIRE));
        }

        /**
         * Reads id, title, questionnaire, the order writeToParcel writes them.
         */
        public ClozeActivity(Parcel in) {
            super(in.readInt());

            title = in.readString();
            questionnaire = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public String getQuestionnaire() {
            return questionnaire;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeString(title);
            dest.writeString(questionnaire);
        }

    }

    /**
     * One row of the clozeItem table: a blank inside the cloze activity given by clozeActivityId,
     * at position seqNum.
     */
    public static final class ClozeItem extends Model {
        public static final String TABLE_NAME = "clozeItem";

        public static final String COLUMN_SEQ_NUM = "seqNum";
        public static final String COLUMN_CLOZE_ACTIVITY_ID = "clozeActivityId";

        private int clozeActivityId;
        private int seqNum;

        /**
         * Reads clozeActivityId and seqNum after _id.
         */
        public ClozeItem(Cursor c) {
            super(c);

            clozeActivityId = c.getInt(c.getColumnIndex(COLUMN_CLOZE_ACTIVITY_ID));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        public int getClozeActivityId() {
            return clozeActivityId;
        }

        public int getSeqNum() {
            return seqNum;
        }

    }

    /**
     * One row of the clozeChoice table: one option for a blank, given by clozeItemId, with a
     * correct flag stored as an int.
     */
    public static final class ClozeChoice extends Model implements Parcelable {
        public static final String TABLE_NAME = "clozeChoice";

        public static final String COLUMN_CLOZE_ITEM_ID = "clozeItemId";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_CORRECT = "correct";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        private int clozeItemId;
        private String text;
        private int correct;
        private int seqNum;

        public static final Creator<ClozeChoice> CREATOR = new Creator<ClozeChoice>() {
            @Override
            public ClozeChoice createFromParcel(Parcel in) {
                return new ClozeChoice(in);
            }

            @Override
            public ClozeChoice[] newArray(int size) {
                return new ClozeChoice[size];
            }
        };

        /**
         * correct is kept as the raw int. isCorrect turns it into a boolean when it is asked for.
         */
        public ClozeChoice(Cursor c) {
            super(c);

            clozeItemId = c.getInt(c.getColumnIndex(COLUMN_CLOZE_ITEM_ID));
            text = c.getString(c.getColumnIndex(COLUMN_TEXT));
            correct = c.getInt(c.getColumnIndex(COLUMN_CORRECT));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        /**
         * Reads id, clozeItemId, text, correct, seqNum, the order writeToParcel writes them.
         */
        public ClozeChoice(Parcel in) {
            super(in.readInt());

            clozeItemId = in.readInt();
            text = in.readString();
            correct = in.readInt();
            seqNum = in.readInt();
        }

        public int getClozeItemId() {
            return clozeItemId;
        }

        public String getText() {
            return text;
        }

        public int getSeqNum() {
            return seqNum;
        }

        /**
         * Same rule as QuizChoice.isCorrect: a value above zero means correct, so 1 gives true and
         * 0 gives false.
         */
        public boolean isCorrect() {
            return correct > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes correct as the raw int rather than the result of isCorrect, so the exact stored
         * value survives the parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);

            dest.writeInt(clozeItemId);
            dest.writeString(text);
            dest.writeInt(correct);
            dest.writeInt(seqNum);
        }

    }

    /**
     * One row of the permissionItem table: a key, a display name, a description and a drawable
     * name, all read as strings.
     */
    public static final class PermissionItem extends Model {
        public static final String TABLE_NAME = "permissionItem";

        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_DRAWABLE = "drawable";

        private String key;
        private String name;
        private String description;
        private String drawable;

        /**
         * Reads the four string columns after _id. key is the column literally named key.
         */
        public PermissionItem(Cursor c) {
            super(c);

            key = c.getString(c.getColumnIndex(COLUMN_KEY));
            name = c.getString(c.getColumnIndex(COLUMN_NAME));
            description = c.getString(c.getColumnIndex(COLUMN_DESCRIPTION));
            drawable = c.getString(c.getColumnIndex(COLUMN_DRAWABLE));
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getDrawable() {
            return drawable;
        }

    }

    /**
     * One row of the purchasableItemCategory table: a category name and a position number.
     */
    public static final class PurchasableItemCategory extends Model {
        public static final String TABLE_NAME = "purchasableItemCategory";

        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        /**
         * Category ids 1 to 3. They match the _id values of category rows only if the stored rows
         * use these numbers.
         */
        public static final class Category {
            public static final int FOOD_TRIP = 1;
            public static final int SOUVENIRS = 2;
            public static final int PLUSHIES = 3;
        }

        private String name;
        private int seqNum;

        /**
         * Reads name and seqNum after _id.
         */
        public PurchasableItemCategory(Cursor c) {
            super(c);

            name = c.getString(c.getColumnIndex(COLUMN_NAME));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        public String getName() {
            return name;
        }

    }

    /**
     * One row of the purchasableItem table: a category, a name, a coin price, two image paths, a
     * location, a description and a position.
     */
    public static final class PurchasableItem extends Model {
        public static final String TABLE_NAME = "purchasableItem";

        /**
         * The constant is named CATEGORY_ID, but its value is the itemCategoryId column.
         */
        public static final String COLUMN_CATEGORY_ID = "itemCategoryId";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_COINS_REQUIRED = "coinsRequired";
        public static final String COLUMN_IMAGE_PATH = "imagePath";
        public static final String COLUMN_UNKNOWN_IMAGE_PATH = "unknownImagePath";
        public static final String COLUMN_LOCATION = "location";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_SEQ_NUM = "seqNum";

        private int categoryId;
        private String name;
        private int coinsRequired;
        private String imagePath;
        private String unknownImagePath;
        private String location;
        private String description;
        private int seqNum;

        /**
         * Reads eight columns after _id. The reads are by name, so their order does not have to
         * match the parcel order below.
         */
        public PurchasableItem(Cursor c) {
            super(c);

            categoryId = c.getInt(c.getColumnIndex(COLUMN_CATEGORY_ID));
            name = c.getString(c.getColumnIndex(COLUMN_NAME));
            coinsRequired = c.getInt(c.getColumnIndex(COLUMN_COINS_REQUIRED));
            imagePath = c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH));
            unknownImagePath = c.getString(c.getColumnIndex(COLUMN_UNKNOWN_IMAGE_PATH));
            location = c.getString(c.getColumnIndex(COLUMN_LOCATION));
            description = c.getString(c.getColumnIndex(COLUMN_DESCRIPTION));
            seqNum = c.getInt(c.getColumnIndex(COLUMN_SEQ_NUM));
        }

        /**
         * This class does not implement Parcelable and has no CREATOR, so this constructor must be
         * called directly on a parcel filled by the one-argument writeToParcel. The order is id,
         * categoryId, name, imagePath, unknownImagePath, coinsRequired, location, description,
         * seqNum.
         */
        public PurchasableItem(Parcel in) {
            super(in.readInt());
            categoryId = in.readInt();
            name = in.readString();
            imagePath = in.readString();
            unknownImagePath = in.readString();
            coinsRequired = in.readInt();
            location = in.readString();
            description = in.readString();
            seqNum = in.readInt();
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public int getCoinsRequired() {
            return coinsRequired;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getUnknownImagePath() {
            return unknownImagePath;
        }

        public String getLocation() {
            return location;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Takes only a Parcel, so it is not the Parcelable method. It writes coinsRequired after
         * the two image paths, exactly where the Parcel constructor reads it back.
         */
        public void writeToParcel(Parcel dest) {
            dest.writeInt(id);
            dest.writeInt(categoryId);
            dest.writeString(name);
            dest.writeString(imagePath);
            dest.writeString(unknownImagePath);
            dest.writeInt(coinsRequired);
            dest.writeString(location);
            dest.writeString(description);
            dest.writeInt(seqNum);
        }

    }

    /**
     * One row of the purchasedItem table, linking a user to an item they bought.
     */
    public static final class PurchasedItem extends Model {
        public static final String TABLE_NAME = "purchasedItem";

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_ITEM_ID = "itemId";

        private int userId;
        private int itemId;

        /**
         * Reads userId and itemId after _id.
         */
        public PurchasedItem(Cursor c) {
            super(c);

            userId = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
            itemId = c.getInt(c.getColumnIndex(COLUMN_ITEM_ID));
        }

    }

    /**
     * One row of the coinReward table: a number of coins granted for a Scope code.
     */
    public static final class CoinReward extends Model {
        public static final String TABLE_NAME = "coinReward";

        public static final String COLUMN_COINS = "coins";
        public static final String COLUMN_SCOPE = "scope";

        /**
         * Codes for the scope column, numbered 1 to 6 so that each code is also its index into
         * NAMES.
         */
        public static final class Scope {
            public static final int TOPIC = 1;
            public static final int ACTIVITY = 2;
            public static final int ONBOARDING = 3;
            public static final int BADGE_EASY = 4;
            public static final int BADGE_MEDIUM = 5;
            public static final int BADGE_HARD = 6;

            /**
             * Slot 0 has no matching constant, so that NAMES[TOPIC] is Topic cleared and
             * NAMES[BADGE_HARD] is Hard badge earned. A new scope needs its label placed at the
             * index equal to its code.
             */
            private static final String[] NAMES = {
                    "",
                    "Topic cleared",
                    "Activity finished",
                    "Onboarding finished",
                    "Easy badge earned",
                    "Medium badge earned",
                    "Hard badge earned"
            };

            private Scope() {
            }

            /**
             * Works like ContentType.getName. NAMES has 7 entries, so 4 gives Easy badge earned,
             * and 7 or any larger code gives Unknown coin reward scope.
             */
            public static String getName(int scope) {
                return scope >= NAMES.length ? "Unknown coin reward scope" : NAMES[scope];
            }
        }

        private int coins;
        private int scope;

        /**
         * Reads coins and scope after _id. scope stays a raw int for comparison with the Scope
         * codes or for passing to getName.
         */
        public CoinReward(Cursor c) {
            super(c);

            coins = c.getInt(c.getColumnIndex(COLUMN_COINS));
            scope = c.getInt(c.getColumnIndex(COLUMN_SCOPE));
        }

        public int getCoins() {
            return coins;
        }

        public int getScope() {
            return scope;
        }

    }
}
