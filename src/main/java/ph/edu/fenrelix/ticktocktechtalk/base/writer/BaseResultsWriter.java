/*
 * Base for writers that store quiz results under a folder path built from the project root, the
 * quiz storage folder name and the content type's name. Subclasses emit quoted, comma-terminated
 * fields.
 */
package ph.edu.fenrelix.ticktocktechtalk.base.writer;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

public abstract class BaseResultsWriter {
  protected static final String NEWLINE = System.getProperty("line.separator");

  protected Context context;
  protected String storagePath;

  public BaseResultsWriter(Context context, AppContract.Content content) {
    this.context = context;
    storagePath = FileUtils.makeFolderPath(FileUtils.getProjectRootPath(context), context.getString(R.string.quiz_storage_folder_name), AppContract.Content.ContentType.getName(content.getType()));
  }

  protected FileWriter writeStrings(FileWriter writer, String... values) throws IOException {
    for (String value : values) {
      // Each value becomes one quoted field plus a comma, so values a and b give "a","b", with a
      // trailing comma.
      writer.append(String.format("\"%s\",", value));
    }
    return writer;
  }
}
