/*
 * Shows one topic page inside the lesson prompt dialog: a numbered title, the description, back
 * and next buttons, and a list of the topic's contents. newInstance stores the topic, the page
 * index and the page count as arguments, and onViewCreated reads them. If the parent fragment
 * implements PageClickListener, the buttons are wired to it. A loader fetches the topic's contents
 * sorted by seqNum, and its cursor feeds a ContentListAdapter. Tapping a content row opens it
 * through ActivityStarter. Taps on the background or on the buttons are passed to the parent.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

public class LessonPromptPageFragment extends Fragment
        implements BaseRecyclerAdapterCompat.ActionsHandler, View.OnClickListener {

    /**
     * Example: page index 2 with the title "Interviews" reads "3. Interviews". Locale.US keeps the
     * number in ASCII digits whatever the device language.
     */
    private static final String FORMAT_TITLE = "%d. %s";
    /**
     * This id is in this fragment's own loader manager. ContentListAdapter registers its per-row
     * loaders in the same manager under their content ids.
     */
    private static final int LOADER_ID = 0;
    private static final String LOADER_ARGS_TOPIC_ID = "LOADER_ARGS_TOPIC_ID";
    private static final String ARGS_TOPIC = "ARGS_TOPIC";
    private static final String TAG = LessonPromptPageFragment.class.getName();
    private static final String ARGS_PAGE_POSITION = "ARGS_PAGE_POSITION";
    private static final String ARGS_PAGE_COUNT = "ARGS_PAGE_COUNT";

    /**
     * Null when the parent fragment does not implement the interface, in which case onClick
     * ignores every tap.
     */
    private PageClickListener pageListener;
    private ContentListAdapter adapter;
    private AppContract.Topic topic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lesson_prompt_fragment, container, false);
    }

    /**
     * The page count lets each page decide whether to show its next button without asking the
     * pager.
     */
    public static LessonPromptPageFragment newInstance(AppContract.Topic topic, int pagePosition, int pageCount) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_TOPIC, topic);
        args.putInt(ARGS_PAGE_POSITION, pagePosition);
        args.putInt(ARGS_PAGE_COUNT, pageCount);
        LessonPromptPageFragment fragment = new LessonPromptPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the parent fragment is checked. This page therefore has to be created under a
        // fragment's child fragment manager, as the dialog does, for its buttons to work.
        if (getParentFragment() instanceof PageClickListener) {
            pageListener = (PageClickListener) getParentFragment();
        }

        Bundle args = getArguments();
        topic = args.getParcelable(ARGS_TOPIC);
        int pagePosition = args.getInt(ARGS_PAGE_POSITION);
        int pageCount = args.getInt(ARGS_PAGE_COUNT);

        LinearLayout containerLayout = view.findViewById(R.id.lesson_prompt_fragment_ll_container);
        TextView titleView = view.findViewById(R.id.lesson_prompt_fragment_tv_title);
        FrameLayout backView = view.findViewById(R.id.lesson_prompt_fragment_fl_back);
        FrameLayout nextView = view.findViewById(R.id.lesson_prompt_fragment_fl_next);
        TextView descriptionView = view.findViewById(R.id.lesson_prompt_fragment_tv_description);

        // Adding 1 to the zero-based page index makes the numbering start at 1.
        titleView.setText(String.format(Locale.US, FORMAT_TITLE, pagePosition + 1, topic.getTitle()));
        descriptionView.setText(topic.getDescription());

        containerLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        // Example: position 0 of 3 hides back and shows next, and position 2 of 3 shows back and
        // hides next. A single page hides both buttons.
        boolean hasNextPage = pagePosition < pageCount - 1;
        setViewEnabledVisible(backView, pagePosition > 0);
        setViewEnabledVisible(nextView, hasNextPage);

        RecyclerView recyclerView = view.findViewById(R.id.lesson_prompt_fragment_rv);
        // The font is loaded from assets each time the view is created and is handed to the
        // adapter for row titles.
        Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_path_carlito_regular));
        // The adapter receives this fragment's loader manager, so each row's completion count
        // loads alongside the content list.
        adapter = new ContentListAdapter(this, getLoaderManager(), titleFont);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Bundle loaderArgs = new Bundle();
        loaderArgs.putInt(LOADER_ARGS_TOPIC_ID, topic.getId());
        // The topic id from the arguments is passed into the loader bundle, and onCreateLoader
        // reads it back from there.
        getLoaderManager().initLoader(LOADER_ID, loaderArgs, this);
    }

    @Override
    public void onClick(View view) {
        if (pageListener == null) {
            return;
        }
        switch (view.getId()) {
            // Tapping the page background outside the buttons closes the whole dialog.
            case R.id.lesson_prompt_fragment_ll_container: {
                pageListener.pageExitClicked();
                break;
            }
            case R.id.lesson_prompt_fragment_fl_back: {
                pageListener.pageBackClicked();
                break;
            }
            case R.id.lesson_prompt_fragment_fl_next: {
                pageListener.pageNextClicked();
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, BaseRecyclerAdapterCompat.BaseItemViewHolder holder) {
        // holder.getModel builds a Content from the tapped row, and ActivityStarter.goTo receives
        // it with a null third argument and false.
        ActivityStarter.goTo(getActivity(), ((AppContract.Content) holder.getModel()), null, false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != LOADER_ID) {
            return null;
        }
        int topicId = args.getInt(LOADER_ARGS_TOPIC_ID);
        // Selects every column of the contents whose topicId equals the argument, ordered by
        // seqNum.
        return new CursorLoader(getActivity(),
                AppContentProvider.CONTENT_URI,
                null,
                AppContentProvider.prepareWhereEqualsClause("topicId"),
                AppContentProvider.intToStringArray(topicId),
                "seqNum");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER_ID) {
            // The adapter rebinds its rows from this cursor, and each row then starts its own
            // completion loader.
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == LOADER_ID) {
            // Clears the adapter's cursor when the loader resets, so the rows do not read a cursor
            // that has been closed.
            adapter.swapCursor(null);
        }
    }

    /**
     * The dialog uses this to log which topic is showing. It is null until onViewCreated has run.
     */
    public AppContract.Topic getTopic() {
        return topic;
    }

    /**
     * INVISIBLE keeps the button's space, so the layout does not shift. Disabling it also stops
     * any click from being delivered.
     */
    private void setViewEnabledVisible(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * LessonPromptDialog implements this interface. Exit dismisses the dialog, and back and next
     * each move its pager by one page.
     */
    interface PageClickListener {
        void pageExitClicked();

        void pageBackClicked();

        void pageNextClicked();
    }
}
