/*
 * Writes one quiz attempt to a comma-separated results file in storagePath. The file name comes
 * from a format resource filled with the quiz id and title, then passed through
 * FileUtils.cleanPath. The method returns false when there is no storage path, when the file
 * already exists, or on an I/O error, and in the error case it deletes the partial file. Header
 * rows for client, quiz, title, date and total score come first. Then each row is a label followed
 * by one cell per question, all in the list's order. storagePath, context, writeStrings and
 * NEWLINE come from BaseResultsWriter.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.writer.BaseResultsWriter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.DateUtil;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

public class QuizResultsWriter extends BaseResultsWriter {

    private static final String TAG = QuizResultsWriter.class.getName();

    public QuizResultsWriter(Context context, AppContract.Content content) {
        super(context, content);
    }

    public boolean save(long clientId, AppContract.Quiz quiz, List<AppContract.QuizQuestion> questions,
                        SparseArray<AppContract.QuizChoice> selectedChoices) {

        // Precondition: the base writer must have a storage path; without one nothing is written.
        if (storagePath == null) {
            Log.e(TAG, "Storage path is empty.");
            return false;
        }

        String filename = FileUtils.cleanPath(context.getString(R.string.quiz_results_filename_format,
                quiz.getId(), quiz.getTitle()));
        File resultsFile = new File(storagePath, filename);
        // A second save for the same quiz into the same folder returns false and leaves the first
        // file as it was.
        if (resultsFile.exists()) {
            Log.d(TAG, "File already exists. NOT overwriting: " + resultsFile.toString());
            return false;
        }
        Log.d(TAG, "Results file will be stored in: " + resultsFile.toString());

        try (FileWriter fw = new FileWriter(resultsFile)) {

            writeStrings(fw, "CLIENT ID", String.valueOf(clientId)).append(NEWLINE);
            writeStrings(fw, "QUIZ ID", String.valueOf(quiz.getId())).append(NEWLINE);
            writeStrings(fw, "TITLE", quiz.getTitle()).append(NEWLINE);
            writeStrings(fw, "DATE", DateUtil.getDateTimeNow()).append(NEWLINE);

            int totalScore = 0;
            // Every listed question must have an entry in selectedChoices. For an unanswered
            // question SparseArray.get returns null, and the dereference throws a
            // NullPointerException, which the IOException catch does not handle.
            for (AppContract.QuizQuestion q : questions)
                totalScore += selectedChoices.get(q.getId()).getScore();
            writeStrings(fw, "TOTAL SCORE", String.valueOf(totalScore)).append(NEWLINE);
            writeStrings(fw).append(NEWLINE);

            //Write question sequence numbers
            writeStrings(fw, "QUESTION NUM");
            // Every per-question row walks the same list in the same order, so column k of each
            // row refers to the same question.
            for (AppContract.QuizQuestion q : questions)
                writeStrings(fw, String.valueOf(q.getSeqNum()));
            writeStrings(fw).append(NEWLINE);

            //Write choice sequence numbers
            writeStrings(fw, "CHOICE NUM");
            for (AppContract.QuizQuestion q : questions) {
                AppContract.QuizChoice choice = selectedChoices.get(q.getId());
                writeStrings(fw, String.valueOf(choice.getSeqNum()));

            }
            writeStrings(fw).append(NEWLINE);

            //Write the correctness of the choices
            writeStrings(fw, "CHOICE CORRECT");
            for (AppContract.QuizQuestion q : questions) {
                AppContract.QuizChoice choice = selectedChoices.get(q.getId());
                // Any positive score counts as correct: a score of 2 writes "1", while 0 or a
                // negative score writes "0".
                writeStrings(fw, choice.getScore() > 0 ? "1" : "0");
            }
            writeStrings(fw).append(NEWLINE).append(NEWLINE);

            //Write question text
            writeStrings(fw, "QUESTION TEXT");
            for (AppContract.QuizQuestion q : questions)
                writeStrings(fw, q.getText());
            writeStrings(fw).append(NEWLINE);

            //Write choice text
            writeStrings(fw, "CHOICE TEXT");
            for (AppContract.QuizQuestion q : questions) {
                AppContract.QuizChoice choice = selectedChoices.get(q.getId());
                writeStrings(fw, choice.getText());
            }
            writeStrings(fw).append(NEWLINE);

            //Write choice score
            writeStrings(fw, "CHOICE SCORE");
            for (AppContract.QuizQuestion q : questions) {
                AppContract.QuizChoice choice = selectedChoices.get(q.getId());
                writeStrings(fw, String.valueOf(choice.getScore()));
            }
            writeStrings(fw).append(NEWLINE).append(NEWLINE);

            //Write question IDs
            writeStrings(fw, "QUESTION ID");
            for (AppContract.QuizQuestion q : questions)
                writeStrings(fw, String.valueOf(q.getId()));
            writeStrings(fw).append(NEWLINE);

            //Write choice IDs
            writeStrings(fw, "CHOICE ID");
            for (AppContract.QuizQuestion q : questions) {
                AppContract.QuizChoice choice = selectedChoices.get(q.getId());
                writeStrings(fw, String.valueOf(choice.getId()));
            }
            writeStrings(fw).append(NEWLINE);

            fw.flush();
            fw.close();
            return true;
        } catch (IOException e) {
            // On an I/O error the writer is closed, the partial file removed and the method returns
            // false.
            Log.e(TAG, "Error writing to file: " + resultsFile.getAbsolutePath(), e);
            resultsFile.delete();
        }
        return false;
    }

}
