/*
 * Fixed integer ids for test modules, topics, media, quizzes and content, grouped by kind in
 * nested classes so that equal names such as TELL_ME stay distinct.
 */
package ph.edu.fenrelix.ticktocktechtalk.data;

class TestId{
  class Module {
    static final int INTERVIEW = 1;
    static final int PRESENTATION = 2;
    static final int COMPREHENSION = 3;
  }

  class Topic {
    static final int I_INTRO = 1;
    static final int I_MAKING = 2;
    static final int I_QUESTIONS = 3;
    static final int P_PREPARING = 4;
    static final int C_READING = 5;
  }

  class Media {
    static final int STAYING_CALM = 1;
    static final int SOUNDING_CONFIDENT = 2;
    static final int TELL_ME = 3;
    static final int IS_THERE = 4;
    static final int WHAT_IS = 5;
    static final int KEY_WORDS = 6;
    static final int FIRST_THINGS = 7;
    static final int IDENTIFY_YOUR = 8;
  }

  /**
   * Except for the first entry, this group uses the same names and numbers as Media, so
   * Quiz.TELL_ME and Media.TELL_ME are both 3 but live in separate groups.
   */
  class Quiz {
    static final int BREATHE = 1;
    static final int SOUNDING_CONFIDENT = 2;
    static final int TELL_ME = 3;
    static final int IS_THERE = 4;
    static final int WHAT_IS = 5;
    static final int KEY_WORDS = 6;
    static final int FIRST_THINGS = 7;
    static final int IDENTIFY_YOUR = 8;
  }

  /**
   * These ids are not consecutive, so they cannot be worked out from their position in this list.
   */
  class Content {
    static final int LISTENING_ACTIVITY = 2;
    static final int RANDOM_AUDIO_INTERVIEW = 4;
    static final int VIDEO_INTERVIEW = 6;
    static final int AUDIO_INTERVIEW = 9;
    static final int READING_PASSAGE = 11;
  }
}
