/*
 * Builds the About screen, turning one anchor phrase inside each of two string resources into a
 * link drawn in gray. Each phrase gets a URLSpan for its URL resource. LinkMovementMethod makes
 * the spans respond to taps, which open the URL.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.options.about;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActionBarActivity;

public class AboutActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        initFauxActionBar(getString(R.string.about));

        // Calls super first so the standard link styling, including the underline, is applied,
        // then overrides only the color with gray.
        final URLSpan termsUrlSpan = new URLSpan(getString(R.string.eula_url)) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gray));
            }
        };

        final URLSpan privacyPolicyUrlSpan = new URLSpan(getString(R.string.privacy_policy_url)) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gray));
            }
        };

        String termsText = getString(R.string.about_text_terms);
        String privacyText = getString(R.string.about_text_privacy_policy);
        String anchorText = getString(R.string.about_text_anchor);

        SpannableString termSpannable = new SpannableString(termsText);
        SpannableString privacySpannable = new SpannableString(privacyText);

        // The anchor text must appear in both strings; otherwise indexOf returns -1 and setSpan
        // rejects the negative start. With terms text "Read the terms here" and anchor "here",
        // start is 15 and end is 19.
        int start = termsText.indexOf(anchorText);
        int end = start + anchorText.length();
        int start2 = privacyText.indexOf(anchorText);
        int end2 = start2 + anchorText.length();

        termSpannable.setSpan(termsUrlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpannable.setSpan(privacyPolicyUrlSpan, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView terms = findViewById(R.id.about_tv_terms);
        TextView privacyPolicy = findViewById(R.id.about_tv_privacy_policy);
        terms.setText(termSpannable);
        privacyPolicy.setText(privacySpannable);
        // Without a movement method the TextView draws the spans but ignores taps on them.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored background a link would otherwise show while
        // pressed.
        terms.setHighlightColor(Color.TRANSPARENT);
        privacyPolicy.setHighlightColor(Color.TRANSPARENT);
    }


}
