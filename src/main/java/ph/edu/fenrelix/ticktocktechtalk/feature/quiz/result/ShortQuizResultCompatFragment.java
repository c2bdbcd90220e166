/*
 * Keeps all of the quiz result behaviour and swaps only the inflated layout, which must still hold
 * every view id the parent looks up in onViewCreated.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ph.edu.fenrelix.ticktocktechtalk.R;

public class ShortQuizResultCompatFragment extends QuizResultCompatFragment {

    public ShortQuizResultCompatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.short_quiz_result_fragment, container, false);
    }
}
