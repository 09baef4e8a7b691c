/*
 * Formats the current time, a given Date or a millisecond value into fixed patterns, and turns a
 * "yyyy-MM-dd HH:mm:ss" string into a relative Chinese phrase. Each method builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls or threads.
 */
package com.brinevik.android.help;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化帮助类
 */
public class DateUtil {

	private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMAT_LONG_NO_LINE = "yyyyMMddHHmmss";
	private static final String FORMAT_SHORT = "yyyy-MM-dd";
	private static final String FORMAT_TIME = "HH:mm";

	/**
	 * 当前时间（24小时制），yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringToday24H() {
		return new SimpleDateFormat(FORMAT_LONG).format(new Date());
	}

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowDateToStrLong() {
		return dateToStrLong(new Date());
	}

	/**
	 * 当前日期，yyyy-MM-dd
	 */
	public static String getNowDateToStrShort() {
		return new SimpleDateFormat(FORMAT_SHORT).format(new Date());
	}

	/**
	 * 当前时刻，HH:mm（阅读器状态栏的时钟）
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat(FORMAT_TIME).format(new Date());
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String dateToStrLong(Date date) {
		return new SimpleDateFormat(FORMAT_LONG).format(date);
	}

	/**
	 * 不带分隔符：yyyyMMddHHmmss
	 */
	public static String dateToStrLongNoLine(Date date) {
		return new SimpleDateFormat(FORMAT_LONG_NO_LINE).format(date);
	}

	/**
	 * 毫秒时间转 yyyy-MM-dd HH:mm:ss
	 */
	public static String longDateToStrLong(long date) {
		return dateToStrLong(new Date(date));
	}

	/**
	 * 把 yyyy-MM-dd HH:mm:ss 转成距今的描述：刚刚、N分钟前、N小时前、N天前；
	 * 超过30天或无法解析时返回原文。
	 */
	public static String getTimeInterval(String time) {
		// An empty or null input gives an empty string, not the input, so callers can show the
		// result directly.
		if (time == null || time.length() == 0) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat(FORMAT_LONG).parse(time);
		} catch (ParseException e) {
			// Unparseable text comes back unchanged, as it does for times older than 30 days.
			return time;
		}
		// Whole seconds since the parsed time; a time in the future gives a negative value and so
		// falls into the first branch.
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			return (diff / 60) + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return (diff / (60 * 60)) + "小时前";
		} else if (diff < 30L * 24 * 60 * 60) {
			return (diff / (24 * 60 * 60)) + "天前";
		}
		return time;
	}
}
