/*
 * A row of dot ImageViews shows progress through pages, with one dot highlighted. The dot count
 * and start index come from the arguments in onCreate. The dots themselves are built by
 * initialize, which needs parentLayout from onViewCreated, and select highlights one index. When a
 * saved state is present, onViewCreated rebuilds the dots from it and selects the start index.
 * Otherwise the caller must call initialize and select once the view exists. A host context that
 * implements DotInteractionListener is held while the fragment is attached.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;

import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * An indicator of progress. This will show the user how many pages are there left.
 *
 */

public class DottedProgressIndicatorFragment extends Fragment {

    private static final String ARGS_DOT_COUNT = "dot-count";
    private static final String ARGS_START_INDEX = "start-index";

    /**
     * This starts empty, so select does nothing and isInitialized returns false before initialize
     * runs.
     */
    private List<ImageView> dots = new ArrayList<>(0);
    private int count;
    private int startIndex;
    private DotInteractionListener mListener;
    private ViewGroup parentLayout;

    public static DottedProgressIndicatorFragment newInstance() {
        return new DottedProgressIndicatorFragment();
    }

    public static DottedProgressIndicatorFragment newInstance(int count, int startIndex) {
        DottedProgressIndicatorFragment dottedProgressIndicatorFragment = new DottedProgressIndicatorFragment();
        Bundle args = new Bundle(2);
        args.putInt(ARGS_DOT_COUNT, count);
        args.putInt(ARGS_START_INDEX, startIndex);
        dottedProgressIndicatorFragment.setArguments(args);
        return dottedProgressIndicatorFragment;
    }

    public DottedProgressIndicatorFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            count = getArguments().getInt(ARGS_DOT_COUNT);
            startIndex = getArguments().getInt(ARGS_START_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dotted_progress_indicator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentLayout = view.findViewById(R.id.dotted_progress_indicator_ll_parent);
        // Without a saved state no dots are created here, and the caller has to call initialize.
        if(savedInstanceState != null){
            count = savedInstanceState.getInt(ARGS_DOT_COUNT);
            startIndex = savedInstanceState.getInt(ARGS_START_INDEX);
            initialize(count);
            select(startIndex);
        }
        
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is allowed, and mListener then stays null.
        if (context instanceof DotInteractionListener) {
            mListener = (DotInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Selects a dot and shows all other dots as not selected.
     * @param i the index to select.
     */
    public void select(int i){

        // One pass sets every dot, so the previously selected dot is cleared too. With 3 dots,
        // select(1) highlights dot 1 only. An index outside the range leaves every dot unselected.
        for(int c = 0; c < dots.size(); c++){
            dots.get(c).setImageResource(c == i ? R.drawable.indicator_selected : R.drawable.indicator_not_selected);
        }
    }

    /**
     * Initializes a dotted progress indicator by adding the given number of unselected dots.
     * @param items the number of dots to follow
     */
    public void initialize(int items){
        // The count is updated so isInitialized compares it against the new dot list.
        count = items;

        Activity activity = getActivity();

        LinearLayout.LayoutParams layoutParams = createLayoutParams(R.dimen.pagination_dot_size, R.dimen.pagination_dot_margin);

        // The list is replaced, but views added earlier stay in parentLayout.
        dots = new ArrayList<>(items);

        for(int i = 0; i < items; i++){
            ImageView iv = new ImageView(activity);
            iv.setImageResource(R.drawable.indicator_not_selected);

            // One LayoutParams object is shared by all dots, so every dot gets the same size and
            // margin.
            parentLayout.addView(iv, layoutParams);

            dots.add(i, iv);

        }
    }

    private LinearLayout.LayoutParams createLayoutParams(@DimenRes int dimenSize, @DimenRes int margin){
        int ps = getResources().getDimensionPixelSize(dimenSize);
        int mrg = getResources().getDimensionPixelSize(margin);

        // Each dot is a square whose side comes from the size dimension, converted to pixels. Only
        // a right margin is set, which spaces the dots left to right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ps, ps);
        params.rightMargin = mrg;

        return params;
    }

    /**
     * Returns whether or not this progress indicator has been initialized with a positive number of dots.
     * @return true if count is more than 0 and equals the number of dots.
     */
    public boolean isInitialized(){
        // A count of 0 gives false even with no dots. A count of 3 with 3 dots gives true.
        return count > 0 && count == dots.size();
    }

    public interface DotInteractionListener{
        void onClick(int differential);
    }
}
