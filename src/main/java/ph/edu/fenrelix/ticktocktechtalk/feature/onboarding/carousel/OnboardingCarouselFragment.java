/*
 * Onboarding version of the carousel. It adds a footnote with a tappable EULA link and loads the
 * slides under parent 1 from the app's content provider, ordered by seqNum. The base class calls
 * initLoader once the views are ready, and the loader created here feeds onLoadFinished in the
 * base. The start button's click goes to the listener set by newInstance or by the host activity.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.carousel;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;

public class OnboardingCarouselFragment extends CarouselFragment {

    // Keys
    private static final String ARGS_SLIDE_PARENT = "SLIDE_PARENT";

    public static OnboardingCarouselFragment newInstance(FragmentClickListener listener) {
        OnboardingCarouselFragment fragment = new OnboardingCarouselFragment();
        fragment.setClickListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_carousel_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String eulaFootnote = getString(R.string.eula_footnote);
        String eulaName = getString(R.string.eula_name);
        CharSequence footnote = TextUtils.concat(eulaFootnote, " ", eulaName);

        // The span covers only the name: it starts past the footnote text and its single space.
        // For a footnote of 10 characters and a name of 4, the link spans indices 11 to 15.
        int footnoteStartIndex = eulaFootnote.length() +  1;
        int footnoteEndIndex = eulaName.length() + footnoteStartIndex;

        SpannableString footnoteSpannableString = new SpannableString(footnote);

        // The link color is forced to white on each draw, after URLSpan applies its default
        // underlined link styling.
        final URLSpan eulaUrlSpan = new URLSpan(getString(R.string.eula_url)) {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white));
            }
        };

        footnoteSpannableString.setSpan(eulaUrlSpan, footnoteStartIndex, footnoteEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView footnoteTextView = view.findViewById(R.id.carousel_tv_eula_footnote);
        footnoteTextView.setText(footnoteSpannableString);
        // LinkMovementMethod makes the span respond to taps, and the transparent highlight hides
        // the background flash on tap.
        footnoteTextView.setMovementMethod(LinkMovementMethod.getInstance());
        footnoteTextView.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    protected void initLoader() {
        Bundle args = new Bundle(1);
        // Slides are filtered by parent id 1; onCreateLoader reads this value back under the same
        // key.
        args.putInt(ARGS_SLIDE_PARENT, 1);
        getLoaderManager().initLoader(LOADER_SLIDE, args, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.carousel_b_start) {
            clickListener.onButtonClick(view, null);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderIndex, Bundle args) {
        Loader<Cursor> loader = null;

        final int slideParent = args.getInt(ARGS_SLIDE_PARENT);

        switch (loaderIndex) {
            case LOADER_SLIDE:

                // Selects every column of the slide rows whose parent column equals the given id,
                // sorted by seqNum.
                loader = new CursorLoader(context,
                        AppContentProvider.SLIDE_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause("parent"),
                        AppContentProvider.intToStringArray(slideParent),
                        "seqNum");
                break;
        }

        return loader;
    }
}
