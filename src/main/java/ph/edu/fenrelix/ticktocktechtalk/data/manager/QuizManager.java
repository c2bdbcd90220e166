/*
 * Reads quiz data through the resolver: a quiz row by id through an id-appended URI, and a quiz's
 * total score from a separate total-score URI. Each read returns null or 0 when nothing comes
 * back.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class QuizManager {

    public static AppContract.Quiz find(ContentResolver cr, int quizId) {
        Cursor cursor = cr.query(
                ContentUris.withAppendedId(AppContentProvider.QUIZ_URI, quizId),
                null,
                null,
                null,
                null
        );
        AppContract.Quiz quiz = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                quiz = new AppContract.Quiz(cursor);
            }
            cursor.close();
        }

        return quiz;
    }

    /**
     * The quiz id travels only as a selection argument, with a null selection string, for the
     * total-score URI to bind. The score is read from the TOTAL_SCORE column of the first row, or
     * stays 0 when there is no row.
     */
    public static int getTotalScore(ContentResolver cr, int quizId) {
        Cursor cursor = cr.query(
                AppContentProvider.QUIZ_TOTAL_SCORE_URI,
                null,
                null,
                AppContentProvider.intToStringArray(quizId),
                null
        );

        int totalScore = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                totalScore = cursor.getInt(cursor.getColumnIndex("TOTAL_SCORE"));
            }
            cursor.close();
        }
        return totalScore;
    }
}
