/*
 * Parses an HTML string into styled text, using the legacy parsing mode on API 24 and up and the
 * single-argument call on older versions.
 */
package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class TextHelper {
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
