/*
 * Formatting helpers for calendar screens: a timestamp pattern, a weekday index, English ordinal
 * suffixes and a hours-and-minutes duration formatter built from string resources.
 */
package au.edu.drarinex.msa.ui;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import android.content.Context;

import au.edu.drarinex.msa.R;

public class CalendarFormats {

	/** Generic timestamp format. */
	public static org.joda.time.format.DateTimeFormatter timestampFormat =
		org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");

	/**
	 * Converts the date's day-of-week value into an index that wraps at 7.
	 * 
	 * @param day The date to calculate the weekday index of.
	 */
	public static int weekdayIndex(org.joda.time.DateTime day) {
		// Joda numbers days 1 (Monday) to 7 (Sunday), so % 7 turns Sunday into 0 and leaves Monday
		// to Saturday as 1 to 6.
		return day.getDayOfWeek() % 7;
	}

	public static String ordinalSuffix(int number) {
		int cardinal = number;
		// From 20 up only the last digit counts, so 21 gives "st" and 23 "rd"; 11, 12 and 13 stay
		// whole and fall to "th".
		cardinal = (cardinal >= 20) ? cardinal % 10 : cardinal;
		switch (cardinal) {
		case 1:  return "st";
		case 2:  return "nd";
		case 3:  return "rd";
		default: return "th";
		}
	}

	public static PeriodFormatter durationFormat(Context context) {
		return new PeriodFormatterBuilder().appendHours().
			appendSuffix(String.format(" %1$s", context.getString(R.string.entry_details_hour_suffix)),
			  String.format(" %1$s", context.getString(R.string.entry_details_hours_suffix))).
			appendSeparator(", ").appendMinutes().
			appendSuffix(String.format(" %1$s", context.getString(R.string.entry_details_minute_suffix)),
			  String.format(" %1$s", context.getString(R.string.entry_details_minutes_suffix))).toFormatter();
	}
}
