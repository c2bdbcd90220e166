/*
 * Converts between Date objects and strings and reports the current date and time as text.
 * dateToString and stringToDate share one month/day/year formatter, while each of the today and
 * now methods builds a new formatter with its own pattern on every call.
 */
package ph.edu.fenrelix.ticktocktechtalk.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil
{
	private static final Locale LOCALE = Locale.ENGLISH;
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
	private final static String TAG = DateUtil.class.getName();
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * "HH" is the 0 to 23 hour, so midnight prints as 00.
	 */
	public static final String TIME_FORMAT = "HH.mm.ss";
	public static final String TIME_FORMAT_READABLE = "HH:mm:ss";

	// Compare 2 dates and return the difference in days
	public static long getDifferenceInDays(Date startDate, Date endDate)
	{
		// Diff in millis
		long diffMillis = endDate.getTime() - startDate.getTime();

		// TimeUnit.convert truncates toward zero, so a 36-hour gap gives 1, and an end before the
		// start gives a negative count.
		return TimeUnit.DAYS.convert(diffMillis, TimeUnit.MILLISECONDS);
	}

	public static String dateToString(Date date)
	{
		return simpleDateFormat.format(date);
	}

	public static Date stringToDate(String date_string)
	{
		try
		{
			return simpleDateFormat.parse(date_string);
		} catch (ParseException e)
		{
			Log.e(TAG, "Failed to parse date: " + date_string);
		}

		// A string the formatter cannot parse is logged and yields null, so callers must check the
		// result.
		return null;
	}

	public static String getDateToday()
	{
		return new SimpleDateFormat(DateUtil.DATE_FORMAT, LOCALE).format(new GregorianCalendar().getTime());

	}

	public static String getTimeNow()
	{
		return new SimpleDateFormat(DateUtil.TIME_FORMAT_READABLE, LOCALE).format(new GregorianCalendar().getTime());

	}

	public static String getDateTimeNow()
	{
		// The date and the time are read from two separate calendar instances and joined with a
		// single space.
		return getDateToday() + " " + getTimeNow();
	}
}
