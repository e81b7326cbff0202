package com.seldafen.mobileapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and password helpers. The countdowns (TimeTextView.setTimes) take
 * {days, hours, minutes, seconds}.
 */
public class Util {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** The date the given number of hours after start. */
	public static Date calculateEndDate(Date start, int hours) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		cal.add(Calendar.HOUR_OF_DAY, hours);
		return cal.getTime();
	}

	/** 1 if d1 is after d2, -1 if before, 0 if the same instant. */
	public static int compareDate(Date d1, Date d2) {
		return Integer.signum(d1.compareTo(d2));
	}

	/** Countdown from start to end (both "yyyy-MM-dd HH:mm:ss"); all zero once end has passed. */
	public static long[] spaceMonth(String start, String end) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
		return split(Math.max(0, df.parse(end).getTime() - df.parse(start).getTime()));
	}

	/** The distance between two times ("yyyy-MM-dd HH:mm:ss"), whichever comes first. */
	public static long[] getDistanceTimes(String str1, String str2) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
		return split(Math.abs(df.parse(str1).getTime() - df.parse(str2).getTime()));
	}

	private static long[] split(long millis) {
		long sec = millis / 1000;
		return new long[] { sec / 86400, sec / 3600 % 24, sec / 60 % 60, sec % 60 };
	}

	/** Password strength by the kinds of character used (digits, letters, others): 弱, 中 or 强. */
	public static String checkPassword(String password) {
		int digit = 0, letter = 0, other = 0;
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c >= '0' && c <= '9') {
				digit = 1;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letter = 1;
			} else {
				other = 1;
			}
		}
		int kinds = digit + letter + other;
		return kinds <= 1 ? "弱" : kinds == 2 ? "中" : "强";
	}
}
