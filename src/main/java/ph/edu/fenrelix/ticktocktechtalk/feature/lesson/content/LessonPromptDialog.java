/*
 * Shows a module's topics in a full-screen, dimmed dialog as pages of a ViewPager. onViewCreated
 * sets up the pager with an empty LessonPromptPagerAdapter and starts a loader for the module's
 * topics, ordered by seqNum. When the cursor arrives, it goes to the adapter, and the pager jumps
 * to currentPosition, which show, saved state or page swipes set earlier. Page fragments call back
 * through PageClickListener to close the dialog or step between pages. Page selections and screen
 * changes are reported to Firebase Analytics.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class LessonPromptDialog extends BaseDialogFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, LessonPromptPageFragment.PageClickListener {

    private static final String LOADER_ARGS_MODULE_ID = "LOADER_ARGS_MODULE_ID";
    private static final String ARGS_MODULE_ID = "ARGS_MODULE_ID";
    private static final String SAVED_PAGE_POSITION = "SAVED_PAGE_POSITION";
    /**
     * This loader id lives in this dialog's own loader manager. The page fragments use their own
     * managers, so their id 0 does not collide with it.
     */
    private static final int LOADER_TOPIC = 0;
    private static final String TAG = LessonPromptDialog.class.getName();
    private static final String FRAGMENT_NAME = "LessonPromptDialog";
    private static final String PARENT_ACTIVITY_NAME = LessonListActivity.class.getSimpleName();

    private LessonPromptPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * The page to show once topics load. show or setCurrentPosition, restored state, and every
     * page selection all update it.
     */
    private int currentPosition;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The module id travels in the fragment arguments, so it is still available after the fragment
     * is re-created. STYLE_NO_FRAME with theme 0 gives a dialog without a frame, using the default
     * theme for that style.
     */
    public static LessonPromptDialog newInstance(int moduleId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_MODULE_ID, moduleId);
        LessonPromptDialog dialog = new LessonPromptDialog();
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dims what lies behind the dialog to 40% and uses the platform dialog animation. Both
        // settings are made by changing the window's attributes in place.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().getAttributes().dimAmount = 0.4f;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lesson_prompt_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        viewPager = view.findViewById(R.id.lesson_prompt_dialog_vp);

        // The adapter starts with no cursor and builds its pages only after onLoadFinished swaps
        // the topics in.
        adapter = new LessonPromptPagerAdapter(getActivity(), getChildFragmentManager(), null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes and with back and next moves, then
                // logs the topic that is now showing.
                currentPosition = position;
                onCurrentPageShown();
            }
        });

        int moduleId = getArguments().getInt(ARGS_MODULE_ID);

        Bundle args = new Bundle();
        args.putInt(LOADER_ARGS_MODULE_ID, moduleId);
        getLoaderManager().initLoader(LOADER_TOPIC, args, this);
    }

    /**
     * Logs "select_topic" for the page fragment the adapter reports as current. Nothing is logged
     * while that fragment does not exist yet.
     */
    private void onCurrentPageShown() {
        // Log select topic
        if (adapter.getCurrentFragment() != null) {
            AppContract.Topic topic = adapter.getCurrentFragment().getTopic();
            mFirebaseAnalytics.logEvent("select_topic",
                    AnalyticsParams.makeSelectedTopicParams(topic));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page the pager actually shows.
        outState.putInt(SAVED_PAGE_POSITION, viewPager.getCurrentItem());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // onLoadFinished later uses this restored value to move the pager back to the saved
            // page.
            currentPosition = savedInstanceState.getInt(SAVED_PAGE_POSITION);
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * Sets the starting page before the normal DialogFragment show, so that page is applied when
     * the topics first load.
     */
    public void show(FragmentManager manager, String tag, int position) {
        setCurrentPosition(position);
        super.show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is resized on every resume because the dialog's own layout does not fill the
        // screen by itself.
        setFullScreen();
        mFirebaseAnalytics.setCurrentScreen(getActivity(), FRAGMENT_NAME, FRAGMENT_NAME);
    }

    /**
     * Sizes the window to the full display width and to the display height minus the status bar.
     * status_bar_height is looked up by name among the platform's resources. If it is not found,
     * resourceId is 0 and nothing is subtracted. For example, a 1080x1920 display with a 63 px
     * status bar gives a 1080x1857 window.
     */
    private void setFullScreen() {
        Resources resources = getActivity().getResources();
        int statusBarHeight = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        heightPixels -= statusBarHeight;
        getDialog().getWindow().setLayout(widthPixels, heightPixels);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects every column of the topics whose moduleId equals the argument, sorted by seqNum.
        // Any other loader id returns null.
        int moduleId = args.getInt(LOADER_ARGS_MODULE_ID);
        switch (id) {
            case LOADER_TOPIC: {
                return new CursorLoader(getActivity(),
                        AppContentProvider.TOPIC_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause("moduleId"),
                        AppContentProvider.intToStringArray(moduleId),
                        "seqNum");
            }
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER_TOPIC) {
            adapter.swapCursor(data);
            // Passing false jumps to the page without animation. When the target is page 0 and the
            // pager is already there, ViewPager does not call onPageSelected, so the first topic
            // is logged directly here.
            viewPager.setCurrentItem(currentPosition, false);
            if (currentPosition == 0) {
                onCurrentPageShown();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == LOADER_TOPIC) {
            // Releases the cursor from the adapter before the loader closes it.
            adapter.swapCursor(null);
        }
    }

    @Override
    public void pageExitClicked() {
        dismiss();
    }

    @Override
    public void pageBackClicked() {
        // Moves back one page. On the first page it does nothing.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void pageNextClicked() {
        // On the last page, the page fragment disables and hides its next button. ViewPager also
        // clamps any index past the end to the last page.
        if (viewPager.getCurrentItem() < adapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel and dismiss both hand the analytics screen name back to the lesson list before
        // the superclass closes the dialog.
        onDialogClosing();
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onDialogClosing();
        super.onDismiss(dialog);
    }

    private void onDialogClosing() {
        // The screen name is the simple class name of LessonListActivity, used as both the screen
        // name and the screen class.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), PARENT_ACTIVITY_NAME, PARENT_ACTIVITY_NAME);
    }
}
