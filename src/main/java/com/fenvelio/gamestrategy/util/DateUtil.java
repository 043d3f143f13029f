/*
 * Turns a millisecond timestamp into a display string whose form depends on how far it lies from
 * the current day.
 */
package com.fenvelio.gamestrategy.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。
 */
public class DateUtil {

	/**
	 * 消息、评论的时间：今天显示“HH:mm”，昨天显示“昨天 HH:mm”，今年显示“MM-dd HH:mm”，更早显示“yyyy-MM-dd”。
	 */
	public static String formatConversationDate(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Date date = new Date(time);
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Yesterday is checked first using a copy of now shifted back one day, so on January 1 a
		// time on December 31 still shows as "昨天" rather than with a full date.
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
		// Same year here, so the day-of-year difference is 0 only for today; any other day this
		// year gets "MM-dd HH:mm".
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (days == 0) {
			return hm;
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
	}
}
