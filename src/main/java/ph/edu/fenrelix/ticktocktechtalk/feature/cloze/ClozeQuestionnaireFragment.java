/*
 * Shows a cloze passage with each run of underscores replaced by a numbered, bold, underlined
 * marker in blue. The passage comes from the ClozeActivity in the fragment arguments, and the
 * scroll position is restored across recreation.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.fragment.BaseCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ClozeQuestionnaireFragment extends BaseCompatFragment {

    private static final String TAG = ClozeQuestionnaireFragment.class.getSimpleName();
    /**
     * Any run of one or more underscores counts as a single blank.
     */
    private static final String BLANK_PATTERN = "_+";
    private static final String ARGS_CLOZE_ACTIVITY = "CLOZE_ACTIVITY";
    private static final String STATE_SCROLL_AMOUNT_Y = "SCROLL_AMOUNT_Y";

    /**
     * Non-breaking spaces pad the number so the marker is not split across lines.
     */
    private static final String ITEM_STRING = "\u00A0\u00A0(%d)\u00A0\u00A0";

    private TextView questionnaireTextView;
    private ScrollView scrollView;
    private AppContract.ClozeActivity clozeActivity;

    public ClozeQuestionnaireFragment() {
    }

    public static Bundle makeArguments(AppContract.ClozeActivity clozeActivity) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_CLOZE_ACTIVITY, clozeActivity);
        return args;
    }

    public static ClozeQuestionnaireFragment newInstance(AppContract.ClozeActivity clozeActivity) {
        ClozeQuestionnaireFragment fragment = new ClozeQuestionnaireFragment();
        fragment.setArguments(ClozeQuestionnaireFragment.makeArguments(clozeActivity));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.cloze_questionnaire_fragment, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);
        clozeActivity = getArguments().getParcelable(ARGS_CLOZE_ACTIVITY);

        questionnaireTextView = v.findViewById(R.id.cloze_questionnaire_tv);
        scrollView = v.findViewById(R.id.cloze_questionnaire_sv);
        Typeface tf = Typeface.createFromAsset(
                getActivity().getAssets(), getString(R.string.font_path_carlito_regular));
        questionnaireTextView.setTypeface(tf);

        // create spannable string for questionnaire
        SpannableStringBuilder spannableString = createSpannableString(clozeActivity.getQuestionnaire());
        questionnaireTextView.setText(spannableString);

        // Applies the offset saved in onSaveInstanceState, defaulting to zero when the key is
        // absent.
        if (savedInstance != null) {
            int scrollY = savedInstance.getInt(STATE_SCROLL_AMOUNT_Y, 0);
            scrollView.setScrollY(scrollY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SCROLL_AMOUNT_Y, scrollView.getScrollY());
    }

    private SpannableStringBuilder createSpannableString(String questionnaireText) {
        SpannableStringBuilder blankSpanStringBuilder = new SpannableStringBuilder();
        // A limit of -1 keeps trailing empty pieces, so a blank at the very end still gets a
        // marker. For example, "A __ B ___" splits into "A ", " B " and "", which produces markers
        // 1 and 2.
        String[] textItems = questionnaireText.split(BLANK_PATTERN, -1);

        int n = 0;
        int itemColor = ContextCompat.getColor(getActivity(), R.color.blue);

        for (String textItem : textItems) {
            // n is incremented before formatting, so markers start at 1, and it equals the count
            // of pieces appended so far.
            String itemStr = String.format(Locale.getDefault(), ITEM_STRING, ++n);
            blankSpanStringBuilder.append(textItem);

            // Every piece but the last is followed by a blank, so the final piece gets no marker.
            if (n < textItems.length) {
                // The span bounds are taken before appending, so they cover exactly the marker
                // text.
                int spanStart = blankSpanStringBuilder.length();
                int spanEnd = spanStart + itemStr.length();

                blankSpanStringBuilder.append(itemStr);
                // Inclusive-exclusive spans would grow if text were inserted at the marker's
                // start, but not at its end.
                blankSpanStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                blankSpanStringBuilder.setSpan(new UnderlineSpan(), spanStart, spanEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                blankSpanStringBuilder.setSpan(new ForegroundColorSpan(itemColor), spanStart, spanEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return blankSpanStringBuilder;
    }
}
