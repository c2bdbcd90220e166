/*
 * Fills a carousel slide's views from an AppContract.Slide carried in the fragment arguments.
 * Callers build the arguments with makeArguments, and onCreate reads the slide back, failing fast
 * if it is absent. A subclass assigns whichever protected views its layout has, then calls init
 * with three typefaces. init skips any view left null, bolds the mascot name in the title, and
 * loads the slide image through Glide.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.carousel;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public abstract class SlideFragment extends Fragment {

    private static final String TAG = "SlideFragment";

    protected static final String ARGS_SLIDE = "SLIDE";

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView appNameView;
    protected TextView descriptionView;

    protected AppContract.Slide slide;

    public static Bundle makeArguments(AppContract.Slide slide) {
        Bundle args = new Bundle(1);
        args.putParcelable(ARGS_SLIDE, slide);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments, normally from makeArguments; a missing key
        // throws here at creation rather than later in init.
        Bundle args = getArguments();
        if (!args.containsKey(ARGS_SLIDE)) {
            throw new RuntimeException("Missing args: " + ARGS_SLIDE);
        }

        slide = args.getParcelable(ARGS_SLIDE);
    }

    protected void init(Typeface appNameTypeface, Typeface titleTypeface, Typeface descriptionTypeface) {
        AppContract.Slide slide = getArguments().getParcelable(ARGS_SLIDE);
        Activity context = getActivity();

        String title = slide.getTitle();

        if (appNameView != null) {
            appNameView.setText(getActivity().getString(R.string.app_name));
            appNameView.setTypeface(appNameTypeface);
        }

        if (titleView != null && !TextUtils.isEmpty(title)) {
            //TODO Change tv_title implementation to css or inline html Color styling
            String appMascotName = context.getString(R.string.app_mascot_name);
            // Only the first occurrence of the mascot name is bolded: if the name were 4
            // characters and began the title, start is 0 and end is 4, so characters 0 to 3 are
            // bold. When the name is absent the plain title is set.
            int start = title.indexOf(appMascotName);
            if (start >= 0) {
                SpannableString spannableTitle = new SpannableString(title);
                int end = start + appMascotName.length();
                spannableTitle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableTitle);
            } else {
                titleView.setText(title);
            }
            titleView.setTypeface(titleTypeface);
        }

        if (descriptionView != null && !TextUtils.isEmpty(slide.getDescription())) {
            descriptionView.setText(slide.getDescription());
            descriptionView.setTypeface(descriptionTypeface);
        }

        if (imageView != null) {
            // The resource is a format string taking the slide's image path as its one argument;
            // the result is parsed as a Uri for Glide to load into imageView.
            String path = getString(R.string.path_onboarding_assets, slide.getImagePath());
            Uri imagePath = Uri.parse(path);
            Glide.with(context).load(imagePath).into(imageView);
        }
    }
}
