package ph.edu.fenrelix.ticktocktechtalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * A tap on a link word of a TextView. Robolectric's text layout (legacy graphics, the only mode on
 * Linux Arm) measures whole runs, so a touch cannot be mapped to a word: the link under the word is
 * clicked the way LinkMovementMethod clicks it on a tap.
 */
public final class LinkTaps {

    private LinkTaps() {
    }

    /** Clicks the one link that covers exactly the first occurrence of word. */
    public static void tap(TextView view, String word) {
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(word);
        ClickableSpan[] links = text.getSpans(start, start + word.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(start, text.getSpanStart(links[0]));
        assertEquals(start + word.length(), text.getSpanEnd(links[0]));
        links[0].onClick(view);
    }
}
