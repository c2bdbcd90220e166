/*
 * Keeps the quiz's questions, built by the base list controller through createItem, and the chosen
 * answer for each question, keyed by question id. setChoiceSelected overwrites any earlier choice
 * for the same question, so each question holds at most one answer. getTotalScore sums the scores
 * of the stored choices. isCompletelyAnswered compares the number of answers with the number of
 * questions.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz;

import android.database.Cursor;
import android.util.SparseArray;

import ph.edu.fenrelix.ticktocktechtalk.base.controller.BaseItemListController;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class QuizController extends BaseItemListController<AppContract.QuizQuestion> {

    private final String TAG = QuizController.class.getName();
    private final String RESULTS_FILENAME = "quiz_results.csv";

    /**
     * Key is the question id taken from the choice, not the question's position in the list.
     */
    private SparseArray<AppContract.QuizChoice> selectedChoices;

    public QuizController(BaseItemListController.ListStateListener listStateListener) {
        super(listStateListener);
        selectedChoices = new SparseArray<>();
    }

    /* **********************************************
     *           BaseItemListController
     * **********************************************/
    @Override
    protected AppContract.QuizQuestion createItem(Cursor cursor) {
        return new AppContract.QuizQuestion(cursor);
    }

    /* **********************************************
     *               QuizController
     * **********************************************/

    public void setSelectedChoices(SparseArray<AppContract.QuizChoice> selectedChoices) {
        // Replaces the whole map with the given instance, for example when restoring saved
        // answers.
        this.selectedChoices = selectedChoices;
    }

    public SparseArray<AppContract.QuizChoice> getSelectedChoices() {
        return selectedChoices;
    }

    /**
     * Example: stored choices scoring 1, 0 and 1 give a total of 2. With no answers the total is
     * 0.
     */
    public int getTotalScore() {
        int score = 0;
        AppContract.QuizChoice choice;
        for (int i = 0; i < selectedChoices.size(); i++) {
            choice = selectedChoices.valueAt(i);
            score += choice.getScore();
        }
        return score;
    }

    public boolean hasSelectedChoiceForQuestion(int questionId) {
        return selectedChoices.get(questionId) != null;
    }

    public AppContract.QuizChoice getSelectedChoiceForQuestion(int questionId) {
        return selectedChoices.get(questionId);
    }

    public void setChoiceSelected(AppContract.QuizChoice choice) {
        selectedChoices.put(choice.getQuizQuestionId(), choice);
    }

    public boolean isCompletelyAnswered() {
        // Compares counts only, so it holds when every stored key is the id of a listed question.
        // An empty quiz with no answers is not complete.
        return itemList.size() == selectedChoices.size() && selectedChoices.size() > 0;
    }

}
