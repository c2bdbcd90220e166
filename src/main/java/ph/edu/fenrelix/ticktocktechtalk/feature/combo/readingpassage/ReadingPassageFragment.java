/*
 * Shows one reading passage (title, subtitle, body and source) in a scrollable layout. The passage
 * id arrives in the fragment arguments, and a CursorLoader asks the content provider for that id.
 * onLoadFinished builds the passage from the first row and fills the text views. When the fragment
 * is recreated, the built passage and the scroll offset come back from the saved instance state
 * and no query is made. updateViews is the one place that copies passage fields into the views, so
 * both the views and the passage must be set before it runs.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo.readingpassage;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ReadingPassageFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Keys under which onSaveInstanceState stores the parcelled passage and the vertical scroll
     * offset of the content.
     */
    private static final String STATE_READING_PASSAGE = "READING_PASSAGE";
    private static final String STATE_SCROLL_Y_AMOUNT = "SCROLL_Y_AMOUNT";

    private static final String ARGS_READING_PASSAGE_ID = "READING_PASSAGE_ID";

    /**
     * The only loader id that onCreateLoader and onLoadFinished act on.
     */
    private static final int LOADER_ID_READING_PASSAGE = 1;

    private Context context;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView contentTextView;
    private TextView sourceTextView;
    private ScrollView contentScrollView;

    /**
     * Null until a cursor row or saved state supplies it. It is saved even when null, which makes
     * the restore check in onViewCreated fall back to a query.
     */
    private AppContract.ReadingPassage readingPassage;

    /**
     * Stores the id under the same key that onViewCreated reads back through getArguments().
     */
    public static Bundle makeArguments(int readingPassageId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_READING_PASSAGE_ID, readingPassageId);
        return args;
    }

    public static ReadingPassageFragment newInstance(int readingPassageId) {
        ReadingPassageFragment fragment = new ReadingPassageFragment();
        fragment.setArguments(makeArguments(readingPassageId));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reading_passage_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initLoader below, because onCreateLoader builds the CursorLoader with
        // this context.
        this.context = getActivity();

        titleTextView = view.findViewById(R.id.reading_passage_tv_title);
        subtitleTextView = view.findViewById(R.id.reading_passage_tv_subtitle);
        contentTextView = view.findViewById(R.id.reading_passage_tv_content);
        sourceTextView = view.findViewById(R.id.reading_passage_tv_source);
        contentScrollView = view.findViewById(R.id.reading_passage_sv_scrollable_content);

        // Both typefaces are loaded from assets at the paths named in string resources, each time
        // the view is created.
        AssetManager assetManager = context.getAssets();
        Typeface typefaceBold = Typeface.createFromAsset(assetManager, getString(R.string.font_path_carlito_bold));
        Typeface typefaceRegular = Typeface.createFromAsset(assetManager, getString(R.string.font_path_carlito_regular));

        titleTextView.setTypeface(typefaceBold);
        subtitleTextView.setTypeface(typefaceBold);
        contentTextView.setTypeface(typefaceRegular);
        sourceTextView.setTypeface(typefaceRegular);

        // The passage is queried on first creation, and after a recreation that saved no passage
        // (the query had not finished or found none); otherwise it comes from saved state and no
        // loader is started.
        if (savedInstanceState == null || savedInstanceState.getParcelable(STATE_READING_PASSAGE) == null) {
            // Assumes the fragment was built through newInstance; without arguments getArguments()
            // returns null.
            int readingPassageId = getArguments().getInt(ARGS_READING_PASSAGE_ID);

            Bundle args = new Bundle();
            args.putInt(ARGS_READING_PASSAGE_ID, readingPassageId);

            // If a loader with this id already exists, initLoader reuses it and delivers its last
            // cursor again instead of querying anew.
            getLoaderManager().initLoader(LOADER_ID_READING_PASSAGE, args, this);
        } else {
            readingPassage = savedInstanceState.getParcelable(STATE_READING_PASSAGE);
            int scrollYAmount = savedInstanceState.getInt(STATE_SCROLL_Y_AMOUNT);
            updateViews();
            // Applied after the text is in place, restoring the offset written by
            // onSaveInstanceState.
            contentScrollView.setScrollY(scrollYAmount);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_READING_PASSAGE, readingPassage);
        // Saved alongside the passage so a rotation keeps the reader's position in the body text.
        outState.putInt(STATE_SCROLL_Y_AMOUNT, contentScrollView.getScrollY());
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case LOADER_ID_READING_PASSAGE:
                int readingPassageId = args.getInt(ARGS_READING_PASSAGE_ID);
                // Appends the id as the last path segment of the provider URI, for example id 7
                // becomes ".../7".
                Uri readingPassageUri = ContentUris.withAppendedId(AppContentProvider.READING_PASSAGE_URI, readingPassageId);
                // Projection, selection, arguments and sort order are all null, so the provider
                // alone decides which columns and rows the id yields.
                loader = new CursorLoader(context, readingPassageUri, null, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_ID_READING_PASSAGE:
                // Only the first row is used; an empty cursor leaves the passage and the views
                // unchanged.
                if (data.moveToFirst()) {
                    readingPassage = new AppContract.ReadingPassage(data);
                    updateViews();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) { }

    /**
     * Requires readingPassage to be non-null; both callers assign it just before calling.
     */
    private void updateViews() {
        titleTextView.setText(readingPassage.getTitle());
        subtitleTextView.setText(readingPassage.getSubtitle());
        contentTextView.setText(readingPassage.getText());
        sourceTextView.setText(readingPassage.getSource());
    }
}
