/*
 * Abstract base for a carousel screen: a ViewPager of slide fragments fed by a cursor, a dotted
 * page indicator and a start button. onViewCreated checks that the host is an AppCompatActivity,
 * wires the button and the pager, attaches or reuses the indicator, then calls the subclass's
 * initLoader. When the slide loader finishes, onLoadFinished sizes the indicator to the row count,
 * swaps the cursor into the adapter and restores the page saved by onSaveInstanceState. After
 * that, onPageSelected keeps the indicator in step with the pager. Subclasses provide the layout,
 * the loader and the click handling.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.carousel;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseCursorFragmentPagerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;
import ph.edu.fenrelix.ticktocktechtalk.widget.fragment.DottedProgressIndicatorFragment;

public abstract class CarouselFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks<Cursor> {

    // Keys.
    protected static final String FRAGMENT_TAG_PAGINATION = "PAGINATION";
    /**
     * Key for the pager position, written in onSaveInstanceState and read back in onLoadFinished.
     */
    protected static final String STATE_CURRENT_PAGE_INDEX = "CURRENT_PAGE_INDEX";

    // Loaders.
    protected static final int LOADER_SLIDE = 1;

    // Utilities.
    protected FragmentClickListener clickListener;
    protected AppCompatActivity context;

    // Content
    protected ViewPager mViewPager;
    protected BaseCursorFragmentPagerAdapter pagerAdapter;
    protected DottedProgressIndicatorFragment paginationFragment;

    /**
     * Kept from onViewCreated so that onLoadFinished, which runs later, can tell a fresh start
     * from a restore.
     */
    protected Bundle savedInstanceState;

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof FragmentClickListener) {
            // This runs after onViewCreated, so context already holds the activity here. It
            // replaces any listener given through setClickListener.
            clickListener = (FragmentClickListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        // Check if the parent activity is valid.
        if (!(getActivity() instanceof AppCompatActivity)) {
            // Thrown before any views are touched, since the pager adapter needs the activity's
            // support fragment manager.
            throw new RuntimeException("Parent activity should be an instance of " + AppCompatActivity.class.getName() + " and " + FragmentClickListener.class.getName());
        }
        context = (AppCompatActivity) getActivity();

        // Initialize views.
        Button startButton = view.findViewById(R.id.carousel_b_start);
        mViewPager = view.findViewById(R.id.carousel_vp_content);

        // Set fonts.
        Typeface carouselTypeface = Typeface.createFromAsset(context.getAssets(), getString(R.string.font_path_gidole_regular));
        startButton.setTypeface(carouselTypeface);

        // Click listeners.
        startButton.setOnClickListener(this);

        // Set the view pager adapter.
        pagerAdapter = new CarouselPagerAdapter(context, context.getSupportFragmentManager(), null);
        mViewPager.setAdapter(pagerAdapter);

        // Listen to pager events.
        mViewPager.addOnPageChangeListener(this);

        // Attach the pagination indicator, reusing an existing one if present.
        paginationFragment = (DottedProgressIndicatorFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG_PAGINATION);
        if (paginationFragment == null) {
            paginationFragment = DottedProgressIndicatorFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .add(R.id.carousel_fl_pagination_container, paginationFragment, FRAGMENT_TAG_PAGINATION)
                    .commit();
        }

        // Initialize the cursor.
        initLoader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_PAGE_INDEX, mViewPager.getCurrentItem());
    }

    protected abstract void initLoader();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected void updateCurrentPage(int position) {
        // Selection is skipped until the indicator has been given a page count, which happens in
        // onLoadFinished.
        if (paginationFragment != null && paginationFragment.isInitialized()) {
            paginationFragment.select(position);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int currentItem = 0;

        switch (loader.getId()) {
            case LOADER_SLIDE:

                // The indicator is sized before the cursor is swapped in; for example, a cursor of
                // 4 rows gives 4 dots.
                paginationFragment.initialize(data.getCount());
                pagerAdapter.swapCursor(data);

                data.moveToFirst();

                // Set the page to the saved index.
                if (savedInstanceState != null) {
                    // With a saved bundle the pager jumps to the stored index; a bundle without
                    // the key yields 0, the first page.
                    currentItem = savedInstanceState.getInt(STATE_CURRENT_PAGE_INDEX);
                    mViewPager.setCurrentItem(currentItem);
                } else {
                    // Set the adapter at the first index.
                    currentItem = pagerAdapter.getCursorPosition();
                }

                updateCurrentPage(currentItem);

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset keeps the adapter from using data the loader no longer
        // holds.
        pagerAdapter.changeCursor(null);
    }

    public void setClickListener(FragmentClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
