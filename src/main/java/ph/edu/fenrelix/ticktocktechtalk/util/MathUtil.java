/*
 * Formats value as a whole percent of perWhat, truncating, so 2 of 3 gives "66%".
 */
package ph.edu.fenrelix.ticktocktechtalk.util;

import java.util.Locale;

public class MathUtil
{
	private MathUtil()
	{
	}

	public static String getPercentInString(int value, int perWhat)
	{
		return String.format(Locale.getDefault(), "%d%%", (int) (((float) value / (float) perWhat) * 100));
	}
}
