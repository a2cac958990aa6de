/*
 * Static, stateless helpers that convert epoch milliseconds or seconds to Chinese-labelled date
 * and duration text, and minute-second values to and from clock text.
 */
package com.torsarex.myapplication.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	/**
	 * 将时间戳转换为时间
	 */
	public static String longToData(Long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date dt = new Date(time);
		String sDateTime = sdf.format(dt);
		return sDateTime;
	}

	public static Date stringToDate(String time) {
		Date date = null;
		// Expects year, month and day separated by commas; text that fails to parse yields null
		// after the stack trace prints.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy,MM,dd");
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String longToGeshi(long data) {// 格式化
		StringBuffer sb = new StringBuffer();
		// Truncates to whole seconds, so inputs under 1000 ms give the fixed zero text; e.g.
		// 90,000,000 ms becomes 25 hours, printed as 1天1小时.
		long zong_miao = data / 1000;
		if (zong_miao == 0) {
			return sb.append("00天00小时").toString();
		}
		long miao = zong_miao % 60;
		long zong_min = zong_miao / 60;
		long min = zong_min % 60;
		long zong_hour = zong_min / 60;
		long hour = zong_hour % 24;
		long zong_day = zong_hour / 24;
		return sb.append(zong_day + "天" + hour + "小时").toString();
	}

	public static String intToString(int time) {
		StringBuffer sb = new StringBuffer();
		// For 125 this gives 02:05; minutes never wrap into hours, so 6000 gives 100:00.
		int miao = time % 60;
		int min = time / 60;
		if (min < 10) {
			sb.append("0" + min + ":");
		} else {
			sb.append(min + ":");
		}
		if (miao < 10) {
			sb.append("0" + miao);
		} else {
			sb.append(miao);
		}
		return sb.toString();
	}

	public static int geshihua(int min, int miao) {

		return min * 60 + miao;
	}

	public static String intToGeshi(long time) {
		Calendar calendar = Calendar.getInstance();
		DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		// time is in seconds and is scaled to milliseconds as a long.
		calendar.setTimeInMillis(1000 * time);
		return formatter.format(calendar.getTime());
	}

	public static String getShijiancha(long time) {
		Calendar calendar = Calendar.getInstance();
		long date = calendar.getTimeInMillis();
		// Milliseconds from now until a time given in seconds; 129,600,000 gives day 1, hour 12,
		// and past times give negative parts.
		long val = 1000 * time - date;
		int day = (int) (val / (24 * 3600 * 1000));
		int hour = (int) (val % (24 * 3600 * 1000) / (3600 * 1000));
		return day + "天" + hour + "小时";
	}
}
