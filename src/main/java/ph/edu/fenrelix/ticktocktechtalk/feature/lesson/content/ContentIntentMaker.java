/*
 * Builds the Intent that opens one lesson content item. makeIntent switches on the content's type
 * and picks an activity class, attaches the content, and then merges any extras the caller passes
 * in. For an unknown type it shows a short Toast and returns null, so callers must check for null
 * before starting anything. The class keeps no state, and each call stands on its own.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseContentActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.checklist.ChecklistActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.cloze.ClozeActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.listening.ListeningActivityWithRubrics;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.readingpassage.ReadingPassageActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.video.VideoComboActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.comics.ComicsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.AudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.RandomAudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice.VideoInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.mindfulness.MindfulnessActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.presentation.PresentationAudioActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.video.VideoPlayerActivity;

/**
 * Maps a content's numeric type to the activity that presents it. Every type passes the whole
 * content under "INTENT_EXTRA_CONTENT".
 */
public class ContentIntentMaker {

    /**
     * The %d receives the content's item id and the %s receives whatever ContentType.getName
     * returns for its type. For example, item 42 of an unsupported type reads "Cannot make Intent
     * for contentId 42 of contentType " followed by that name.
     */
    private static final String FORMAT_CONTENT_UNSUPPORTED = "Cannot make Intent for contentId %d of contentType %s";

    /**
     * Returns a new explicit Intent for the content, or null when its type matches no case below.
     * The extras argument may be null. The same content object is both the switch key and the
     * extra payload, so a null content fails on getType before any Intent is created.
     */
    public static Intent makeIntent(Context context, AppContract.Content content, Bundle extras) {
        Intent intent;
        // Each case label is a ContentType constant, and Java requires these to be compile-time
        // constants. Adding a new type means adding a case here, or the type falls through to
        // default and produces null.
        switch (content.getType()) {
            case AppContract.Content.ContentType.VIDEO: {
                intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.COMICS: {
                intent = new Intent(context, ComicsActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.AUDIO_INTERVIEW_ACTIVITY: {
                intent = new Intent(context, AudioInterviewActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.PRESENTATION_ACTIVITY: {
                intent = new Intent(context, PresentationAudioActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.RANDOM_AUDIO_INTERVIEW_ACTIVITY: {
                intent = new Intent(context, RandomAudioInterviewActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.VIDEO_INTERVIEW_ACTIVITY: {
                intent = new Intent(context, VideoInterviewActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.MULTIPLE_CHOICE_ACTIVITY: {
                intent = new Intent(context, QuizActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.READING_PASSAGE_ACTIVITY: {
                intent = new Intent(context, ReadingPassageActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.LISTENING_ACTIVITY: {
                intent = new Intent(context, ListeningActivityWithRubrics.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.VIDEO_ACTIVITY: {
                intent = new Intent(context, VideoComboActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            case AppContract.Content.ContentType.CLOZE_ACTIVITY: {
                intent = new Intent(context, ClozeActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            // Checklist also gets the content's item id as "checklistId" plus the title.
            case AppContract.Content.ContentType.CHECKLIST: {
                // Unlike the other cases, this Intent carries three extras: the content object and
                // the two checklist keys.
                intent = new Intent(context, ChecklistActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                intent.putExtra(ChecklistActivity.INTENT_EXTRA_CHECKLIST_ID, content.getItemId());
                intent.putExtra(ChecklistActivity.INTENT_EXTRA_TITLE, content.getTitle());
                break;
            }
            case AppContract.Content.ContentType.MINDFULNESS_ACTIVITY: {
                intent = new Intent(context, MindfulnessActivity.class);
                intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
                break;
            }
            // This handles a type with no case above. The message is formatted with the device's
            // default locale and shown as a short Toast on the given context, so that context must
            // be able to show UI.
            default: {
                Toast.makeText(context, String.format(Locale.getDefault(), FORMAT_CONTENT_UNSUPPORTED, content.getItemId(), AppContract.Content.ContentType.getName(content.getType())),
                        Toast.LENGTH_SHORT).show();
                // Leaving intent null makes the extras step below skip, and the method returns
                // null.
                intent = null;
            }
        }

        // Extras are applied after the type-specific extras. A key in extras with the same name as
        // one set above, such as INTENT_EXTRA_CONTENT or the checklist keys, therefore replaces
        // that value.
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        // The caller owns the returned Intent and decides whether and how to start it.
        return intent;
    }
}
