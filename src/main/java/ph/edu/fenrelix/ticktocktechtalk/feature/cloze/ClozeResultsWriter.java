/*
 * Writes one cloze quiz result to a new text file under the inherited storage path. save builds
 * the file name from a string resource holding the activity id and title, and refuses to overwrite
 * an existing file. It then writes a header block (client, quiz, title, date, total score),
 * followed by rows that each start with a label and give one value per item, in the order of
 * items. Every row looks up choices in itemChoices by item id, except ITEM TEXT, which fetches
 * each item's correct choice through ClozeManager and the content resolver.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.writer.BaseResultsWriter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ClozeManager;
import ph.edu.fenrelix.ticktocktechtalk.util.DateUtil;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

/**
 * Relies on BaseResultsWriter for context, storagePath, NEWLINE and writeStrings; each row appends
 * its line breaks to the object that writeStrings returns.
 */
public class ClozeResultsWriter extends BaseResultsWriter {

    private static final String TAG = ClozeResultsWriter.class.getName();

    /**
     * Hands both arguments to BaseResultsWriter, and save reads context and storagePath from that
     * base.
     */
    public ClozeResultsWriter(Context context, AppContract.Content content) {
        super(context, content);
    }

    /**
     * Writes one results file per activity and returns true only after it is flushed and closed.
     * It returns false without writing when there is no storage path, when the file already
     * exists, or when an IOException is thrown (a partly written file is then removed). Every
     * item in items must have an entry in itemChoices keyed by its id, or the loops below throw a
     * NullPointerException.
     */
    public boolean save(
            long clientId,
            AppContract.ClozeActivity activity,
            ArrayList<AppContract.ClozeItem> items,
            SparseArray<AppContract.ClozeChoice> itemChoices) {

        if (storagePath == null) {
            Log.e(TAG, "Storage path is empty.");
            return false;
        }

        // The title is part of the name, so the same id with a different title gives a different
        // file, while a repeat save of the same activity stops at the exists check below.
        String filename = context.getString(
                R.string.quiz_results_filename_format,
                activity.getId(),
                activity.getTitle());
        filename = FileUtils.cleanPath(filename);

        File file = new File(storagePath, filename);

        if (file.exists()) {
            Log.d(TAG, "File already exists. NOT overwriting: " + file.toString());
            return false;
        }

        Log.d(TAG, "Results file will be stored in: " + file.toString());

        // try-with-resources closes the writer even when a write throws, and the catch then
        // deletes the incomplete file.
        try (FileWriter writer = new FileWriter(file)) {

            // File header
            writeStrings(writer, "CLIENT ID", String.valueOf(clientId))
                    .append(NEWLINE);
            writeStrings(writer, "QUIZ ID", String.valueOf(activity.getId()))
                    .append(NEWLINE);
            writeStrings(writer, "TITLE", activity.getTitle())
                    .append(NEWLINE);
            writeStrings(writer, "DATE", DateUtil.getDateTimeNow())
                    .append(NEWLINE);

            // Calculate total score
            int totalScore = 0;
            // Adds one point for each item whose chosen choice is correct; three items answered
            // correct, wrong, correct give a total of 2.
            for (AppContract.ClozeItem item : items) {
                AppContract.ClozeChoice choice = itemChoices.get(item.getId());
                totalScore += choice.isCorrect() ? 1 : 0;
            }
            writeStrings(writer, "TOTAL SCORE", String.valueOf(totalScore))
                    .append(NEWLINE);

            // writeStrings with no values, followed by NEWLINE, closes a row; here it separates
            // the header from the per-item rows.
            writeStrings(writer)
                    .append(NEWLINE);

            // Item numbers
            writeStrings(writer, "ITEM NUM");
            // Every per-item row walks items in the same order, so the Nth value of each row
            // belongs to the same item.
            for (AppContract.ClozeItem item : items) {
                writeStrings(writer, String.valueOf(item.getSeqNum()));
            }
            writeStrings(writer)
                    .append(NEWLINE);

            // Choice numbers
            writeStrings(writer, "CHOICE NUM");
            for (AppContract.ClozeItem item : items) {
                AppContract.ClozeChoice choice = itemChoices.get(item.getId());
                writeStrings(writer, String.valueOf(choice.getSeqNum()));
            }
            writeStrings(writer)
                    .append(NEWLINE);

            // Correct?
            writeStrings(writer, "CHOICE CORRECT?");
            for (AppContract.ClozeItem item : items) {
                AppContract.ClozeChoice choice = itemChoices.get(item.getId());
                writeStrings(writer, choice.isCorrect() ? "1" : "0");
            }
            writeStrings(writer)
                    .append(NEWLINE)
                    .append(NEWLINE);

            // Item text
            writeStrings(writer, "ITEM TEXT");
            for (AppContract.ClozeItem item : items) {
                // This row holds the text of each item's correct choice, fetched through
                // ClozeManager for every item rather than taken from itemChoices.
                AppContract.ClozeChoice choice = ClozeManager.getCorrectChoice(
                        context.getContentResolver(), item);
                writeStrings(writer, choice.getText());
            }
            writeStrings(writer)
                    .append(NEWLINE);

            // Choice text
            writeStrings(writer, "CHOICE TEXT");
            for (AppContract.ClozeItem item : items) {
                AppContract.ClozeChoice choice = itemChoices.get(item.getId());
                writeStrings(writer, choice.getText());
            }
            writeStrings(writer)
                    .append(NEWLINE);

            // Score
            writeStrings(writer, "CHOICE SCORE");
            // Writes the same 1 or 0 per item as the CHOICE CORRECT? row.
            for (AppContract.ClozeItem item : items) {
                AppContract.ClozeChoice choice = itemChoices.get(item.getId());
                writeStrings(writer, choice.isCorrect() ? "1" : "0");
            }
            writeStrings(writer)
                    .append(NEWLINE)
                    .append(NEWLINE);

            // Item ID
            writeStrings(writer, "ITEM ID");
            for (AppContract.ClozeItem item : items) {
                writeStrings(writer, String.valueOf(item.getId()));
            }
            writeStrings(writer)
                    .append(NEWLINE);

            // Choice ID
            writeStrings(writer, "CHOICE ID");
            for (AppContract.ClozeItem item : items) {
                AppContract.ClozeChoice choice = itemChoices.get(item.getId());
                writeStrings(writer, String.valueOf(choice.getId()));
            }
            writeStrings(writer)
                    .append(NEWLINE);

            writer.flush();
            writer.close();

            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error writing to file: " + file.getAbsolutePath(), e);
            // Removes the partly written file so that the exists check does not block a later
            // retry.
            file.delete();
            return false;
        }
    }
}
