/*
 * Shows the result of a quiz from a score and total passed in the arguments. onViewCreated fills a
 * rating bar and resolves a ribbon image by its name from ScoringSystem. The label, stars and both
 * buttons are then styled on whether the score is good or better. When completion counts and the
 * view is freshly created, it calls onContentCompletion. The onPostContentCompletion override
 * grants the activity-scope coin reward, shows it and logs it. Retry either hands control to a
 * host activity that implements RetryActivityAction or starts the content again through
 * ActivityStarter; Done finishes the host activity.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.fragment.BaseContentFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.CoinManager;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.helper.ScoringSystem;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class QuizResultCompatFragment extends BaseContentFragment implements View.OnClickListener {

    /**
     * A host activity can implement this to restart the quiz itself; retryButtonClicked calls it
     * after finishing that activity, otherwise it falls back to ActivityStarter.
     */
    public interface RetryActivityAction {
        void retryActivity();
    }

    private static final String TAG = QuizResultCompatFragment.class.getName();
    private static final String FRAGMENT_NAME = QuizResultCompatFragment.class.getSimpleName();

    private static final String ARGS_TITLE = "ARGS_TITLE";
    private static final String ARGS_SCORE = "ARGS_SCORE";
    private static final String ARGS_RETRY_TEXT = "ARGS_RETRY_TEXT";
    private static final String ARGS_CHECK_SCORE = "ARGS_CHECK_SCORE";
    private static final String ARGS_TOTAL_SCORE = "ARGS_TOTAL_SCORE";

    /**
     * Layer indices into the rating bar's progress LayerDrawable, used only on the pre-Lollipop
     * tint path in setRatingBarStyle.
     */
    private static final int RATING_BAR_EMPTY = 0;
    private static final int RATING_BAR_HALF = 1;
    private static final int RATING_BAR_FILLED = 2;

    /**
     * Set in onViewCreated and used later by the colour lookups and by the screen report in
     * onResume, so those must run after view creation.
     */
    private Activity context;

    /**
     * Read from the arguments in onViewCreated before setButtonUIAndListeners runs, because that
     * method copies it onto the retry button.
     */
    private String retryText;

    private ImageView ribbon;

    private RatingBar ratingBar;

    private TextView ratingLabel;

    private TextView coinsReceivedTextView;

    private View coinsLayout;

    /**
     * Extends the base content bundle with this screen's keys; onViewCreated reads the score,
     * total, retry text and check flag back from these same keys.
     */
    public static Bundle makeArgumentsBundle(String title, int score, int totalScore,
                                             AppContract.Content content,
                                             String retryText, boolean isCheckScore) {
        Bundle args = makeArgumentsBundle(content);
        args.putString(ARGS_TITLE, title);
        args.putInt(ARGS_SCORE, score);
        args.putInt(ARGS_TOTAL_SCORE, totalScore);
        args.putString(ARGS_RETRY_TEXT, retryText);
        args.putBoolean(ARGS_CHECK_SCORE, isCheckScore);
        return args;
    }

    public QuizResultCompatFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quiz_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        Bundle arguments = getArguments();

        // The arguments are assumed present; a missing key reads as 0, null or false, and a false
        // check flag makes completion count whatever the score.
        int score = arguments.getInt(ARGS_SCORE);
        int totalScore = arguments.getInt(ARGS_TOTAL_SCORE);
        retryText = arguments.getString(ARGS_RETRY_TEXT);
        boolean isCheckScore = arguments.getBoolean(ARGS_CHECK_SCORE);
        // isGoodOrBetter drives the styling, while isScoreGood below only decides completion; for
        // example, an unchecked quiz with a low score still completes but shows the grey styling.
        boolean isGoodOrBetter = ScoringSystem.isGoodScoreOrBetter(score, totalScore);

        // Completion counts unless the score is checked and falls short
        boolean isScoreGood = (!isCheckScore || isGoodOrBetter);

        ribbon = view.findViewById(R.id.quiz_results_fragment_iv_greeting);
        ratingLabel = view.findViewById(R.id.quiz_rating_tv_label);
        ratingBar = view.findViewById(R.id.quiz_results_fragment_rb_rating);
        coinsReceivedTextView = view.findViewById(R.id.quiz_results_fragment_tv_coins_received);
        coinsLayout = view.findViewById(R.id.quiz_results_fragment_ll_coins);

        // Fonts are built from asset paths held in string resources, so each path must name an
        // existing asset file.
        Typeface carlitoTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_path_carlito_regular));

        ratingLabel.setTypeface(carlitoTypeface);
        coinsReceivedTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_path_espresso_dolce)));

        // The maximum is set before the progress so the score is measured against the total; for
        // example, with 5 stars, a score of 7 out of 10 shows 3.5 stars.
        ratingBar.setMax(totalScore);
        ratingBar.setProgress(score);

        // ScoringSystem returns a drawable name rather than an id, so it is resolved at run time
        // in setRibbonDrawable.
        setRibbonDrawable(ScoringSystem.getRemarkDrawableName(score, totalScore));
        setRatingLabelStyle(isGoodOrBetter);
        setRatingBarStyle(isGoodOrBetter);
        setButtonUIAndListeners(view, isGoodOrBetter);

        // The saved-state check keeps a recreated view, such as after rotation, from completing
        // the content and granting coins a second time.
        if (isScoreGood && savedInstanceState == null) {
            onContentCompletion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(context, FRAGMENT_NAME, FRAGMENT_NAME);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quiz_results_fragment_b_retry:
                retryButtonClicked();
                break;
            case R.id.quiz_results_fragment_b_done:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Logs the repeat against the base class's content and then finishes the host before
     * restarting; finish only schedules the close, so the activity can still be used for the
     * restart call.
     */
    private void retryButtonClicked() {
        mFirebaseAnalytics.logEvent("content_repeated",
                AnalyticsParams.makeTriggeredContentParams(content));
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
            if (RetryActivityAction.class.isInstance(activity)) {
                ((RetryActivityAction) activity).retryActivity();
            } else {
                ActivityStarter.goTo(getActivity(), content);
            }
        }
    }

    private void setRibbonDrawable(@NonNull String drawableName) {
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        int ribbonDrawableId = getResources().getIdentifier(drawableName, "drawable", getActivity().getPackageName());
        ribbon.setImageResource(ribbonDrawableId);
    }

    private void setRatingLabelStyle(boolean isGoodScore) {
        int blueColor = ContextCompat.getColor(context, R.color.blue);
        int lightGrayColor = ContextCompat.getColor(context, R.color.light_gray);
        ratingLabel.setTextColor((isGoodScore ? blueColor : lightGrayColor));
    }

    private void setRatingBarStyle(boolean isGoodScore) {
        // The cast assumes the rating bar's progress drawable is a LayerDrawable, as both branches
        // below rely on its layers.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

        int tintColor;

        // From Lollipop on, whole layers are replaced by id: the background gets empty stars,
        // secondary progress gets half stars and progress gets full stars, with the starx set for
        // scores below good. The tiled setter then repeats each star image across the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int emptyId;
            int halfFilledId;
            int fullFilledId;

            if (isGoodScore) {
                emptyId = R.drawable.ic_star_blank;
                halfFilledId = R.drawable.ic_star_half;
                fullFilledId = R.drawable.ic_star_full;
            } else {
                emptyId = R.drawable.ic_starx_blank;
                halfFilledId = R.drawable.ic_starx_half;
                fullFilledId = R.drawable.ic_starx_full;
            }

            stars.setDrawableByLayerId(android.R.id.background,
                    ContextCompat.getDrawable(context, emptyId));
            stars.setDrawableByLayerId(android.R.id.secondaryProgress,
                    ContextCompat.getDrawable(context, halfFilledId));
            stars.setDrawableByLayerId(android.R.id.progress,
                    ContextCompat.getDrawable(context, fullFilledId));

            ratingBar.setProgressDrawableTiled(stars);
        } else {
            // Older platforms only get the star layers tinted
            if (isGoodScore) {
                tintColor = ContextCompat.getColor(context, R.color.blue);
            } else {
                tintColor = ContextCompat.getColor(context, R.color.lighter_gray);
            }

            // SRC_IN paints every layer one flat tint while keeping each star's shape, so on old
            // platforms the only difference between good and poor results is the colour.
            stars.getDrawable(RATING_BAR_FILLED).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            stars.getDrawable(RATING_BAR_HALF).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            stars.getDrawable(RATING_BAR_EMPTY).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onPostContentCompletion() {
        super.onPostContentCompletion();
        // Requests the reward for the ACTIVITY scope. The returned amount is what gets shown and
        // logged with that scope.
        final int coinsEarned = CoinManager.addRewardToUserCoins(getActivity().getContentResolver(),
                AppContract.CoinReward.Scope.ACTIVITY);
        coinsReceivedTextView.setText(
                String.format(Locale.getDefault(), "+%d", coinsEarned)
        );
        coinsLayout.setVisibility(View.VISIBLE);

        mFirebaseAnalytics.logEvent("earn_coins",
                AnalyticsParams.makeEarnedCoins(coinsEarned, AppContract.CoinReward.Scope.ACTIVITY));
    }

    /**
     * The primary button is always Retry and the secondary is always Done, whatever their labels
     * say. A good score makes Done the main orange-backed button. Otherwise Retry takes that
     * style, and the secondary button reads "try again later" but still finishes the activity
     * through the Done id in onClick.
     */
    private void setButtonUIAndListeners(View view, boolean isGoodOrBetter) {
        Context context = getActivity();

        Button primaryButton = view.findViewById(R.id.quiz_results_fragment_b_retry);
        Button secondaryButton = view.findViewById(R.id.quiz_results_fragment_b_done);

        Typeface gidoleTypeface =
                Typeface.createFromAsset(context.getAssets(), getString(R.string.font_path_gidole_regular));

        primaryButton.setTypeface(gidoleTypeface);
        secondaryButton.setTypeface(gidoleTypeface);

        primaryButton.setText(retryText);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        int primaryButtonTextColor;
        int secondaryButtonTextColor;
        int whiteColor = ContextCompat.getColor(context, R.color.white);
        int orangeColor = ContextCompat.getColor(context, R.color.orange);

        if (isGoodOrBetter) {
            primaryButtonTextColor = orangeColor;
            secondaryButtonTextColor = whiteColor;
            primaryButton.setTextColor(primaryButtonTextColor);
            primaryButton.setBackgroundResource(R.drawable.white_on_white_rounded_button_with_orange_content);
            secondaryButton.setTextColor(secondaryButtonTextColor);
            secondaryButton.setBackgroundResource(R.drawable.quiz_result_main_button_background);
            secondaryButton.setText(getString(R.string.done));
        } else {
            primaryButtonTextColor = whiteColor;
            secondaryButtonTextColor = orangeColor;
            primaryButton.setTextColor(primaryButtonTextColor);
            primaryButton.setBackgroundResource(R.drawable.quiz_result_main_button_background);
            secondaryButton.setTextColor(secondaryButtonTextColor);
            secondaryButton.setBackgroundResource(R.drawable.white_on_white_rounded_button_with_orange_content);
            secondaryButton.setText(getString(R.string.try_again_later));
        }
    }
}
