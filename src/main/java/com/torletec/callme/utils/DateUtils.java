/*
 * Turns loosely written date strings into fixed yyyy-MM-dd or yyyy-MM-dd HH:mm:ss forms, checks
 * date strings, builds an hour-long range from a time string, and formats or classifies
 * millisecond times. getRangeTime relies on formatNormalDate to produce the long form before
 * parsing, and formatDate relies on getYearFromRange to widen two-digit years. Each
 * SimpleDateFormat is built inside the method that uses it, with the default locale, so no
 * formatter is shared between calls or threads; all results follow the device's default time zone.
 */
package com.torletec.callme.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateUtils {
	/** Tag for logging messages. */
	private static final String TAG = DateUtils.class.getSimpleName();
	private static final String SPACE_STRING = " ";
	private static final String SHORT_DATE_FORMAT = "yyyy-MM-dd";
	private static final String LONG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Maps '.', '/', '年', '月' to '-', drops '日', and zero-pads month and day. A two-digit year is
	 * widened via getYearFromRange, e.g. "13.7.5" -> "<century>13-07-05". The input needs two
	 * separators: input with only one, or with none of '.', '/', '-', '年', returns "".
	 */
	public static String formatDate(String o_date) {
		if (null == o_date) {
			return "";
		}
		String d_date = "";

		if (o_date.contains(".") || o_date.contains("/")
				|| o_date.contains("-") || o_date.contains("年")) {
			d_date = o_date.replaceAll("\\.", "-");
			d_date = d_date.replaceAll("/", "-");
			d_date = d_date.replaceAll("年", "-");
			d_date = d_date.replaceAll("月", "-");
			d_date = d_date.replaceAll("日", "");

			int firstP = d_date.indexOf("-");
			int lastP = d_date.indexOf("-", firstP + 1);
			if (lastP < 0) {
				return "";
			}

			String year = d_date.substring(0, firstP);
			String month = d_date.substring(firstP + 1, lastP);
			// day keeps everything after the second '-', so extra separators stay in it, e.g.
			// "2013-7-5-1" gives day "5-1".
			String day = d_date.substring(lastP + 1, d_date.length());

			if (year.length() == 2) {
				year = getYearFromRange(year);
			}
			if (month.length() == 1) {
				month = "0" + month;
			}
			if (day.length() == 1) {
				day = "0" + day;
			}
			d_date = year + "-" + month + "-" + day;
		}
		return d_date;
	}

	/**
	 * 判断给定字符串是否是日期型字符串。 日期型字符串为：yyyy-MM-dd形式，例如2007-03-17
	 * 
	 * @param s
	 *            需要判断的字符串
	 * @return 是返回true 不是返回false
	 */
	public static boolean isDate(String s) {

		// Exactly ten characters are required, so an unpadded form such as "2013-7-5" is rejected
		// before parsing.
		if (null == s || s.length() != 10) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE_FORMAT,
					Locale.getDefault());
			// Strict parsing rejects values such as month 13 or February 30 instead of rolling
			// them into the next month.
			format.setLenient(false);
			format.parse(s);
			return isDateInRange(s);
		} catch (Exception e) {
			return false;
		}
	}
	
	private static boolean isDateInRange(String s) {
		int tempYear = Integer.parseInt(s.substring(0, 4));
		long now = System.currentTimeMillis();
		int currentYear = Integer.parseInt(new SimpleDateFormat(SHORT_DATE_FORMAT,
				Locale.getDefault()).format(now).substring(0, 4));
		// With current year Y, years from Y-99 to Y+99 pass; Y+100 and above fail here, and Y-100
		// and below fail the next test.
		if (tempYear >= currentYear + 100) {
			return false;
		}
		if (tempYear <= currentYear + 100 && tempYear > currentYear - 100) {
			return true;
		}
		return false;
	}

	/**
	 * 根据time 获取time点首位的时间毫秒数
	 * 
	 * @param time
	 *            形如: 2013-07-01 12:00
	 * @return
	 */
	public static Map<String, Long> getRangeTime(String time) {
		Map<String, Long> rangeTime = new HashMap<String, Long>();

		String targetDate = formatNormalDate(time);

		// null means no three-part date was found; a time that then fails to parse leaves the
		// returned map empty instead.
		if (targetDate == null || targetDate.length() == 0) {
			return null;
		}

		// 取小时跨度
		SimpleDateFormat sdf = new SimpleDateFormat(LONG_DATE_FORMAT,
				Locale.getDefault());
		try {
			Date convertedDate = sdf.parse(targetDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(convertedDate);
			long startTime = calendar.getTimeInMillis();
			int curHour = calendar.get(Calendar.HOUR_OF_DAY);
			// Adds one hour, so 12:00:00 gives an end of 13:00:00; at hour 23 the hour is left as
			// it is, so start and end are equal, and HOUR_OF_DAY never reports 24.
			if (curHour != 23 && curHour != 24) {
				calendar.set(Calendar.HOUR_OF_DAY, curHour + 1);
			}
			long endTime = calendar.getTimeInMillis();

			rangeTime.put("startTime", startTime);
			rangeTime.put("endTime", endTime);
		} catch (ParseException e) {
			LogHelper.internalE(TAG, e.getMessage());
		}
		return rangeTime;
	}
	
	/**
	 * Formats in the default time zone as yyyy-MM-dd HH:mm:ss; LogHelper uses it for the current
	 * time.
	 */
	public static String millis2String(long milliSecond) {
		return new SimpleDateFormat(LONG_DATE_FORMAT, Locale.getDefault()).format(new Date(
				milliSecond));
	}

	/**
	 * 检测年月日字符串的有效性，可能出现形如：2013.7/5型的日期，胡乱分隔。
	 * 
	 * @param timeStr
	 * @return
	 */
	private static String formatNormalDate(String timeStr) {
		String date = "";
		String time = "";
		String y = "";
		String m = "";
		String d = "";
		// A leading "date:" tag is removed, then the text before the first space is taken as the
		// date.
		if (timeStr.startsWith("date:")) {
			timeStr = timeStr.substring(5);
		}
		date = timeStr.split(SPACE_STRING)[0];
		// Only one separator kind is replaced, tested in the order '/', '年', '.', so "2013.7/5"
		// becomes "2013.7-5", splits into two parts and ends in null.
		if (date.contains("/")) {
			date = date.replaceAll("/", "-");
		} else if (date.contains("年")) {
			date = date.replace("年", "-").replace("月", "-").replace("日", "");
		} else if (date.contains(".")) {
			date = date.replaceAll("\\.", "-");
		} 
		// A time is used only when the trimmed string is longer than ten characters and contains a
		// space; it is the second space-separated token.
		if (timeStr.trim().length() > 10 && timeStr.contains(SPACE_STRING)) {
			time = timeStr.split(SPACE_STRING)[1];
		}
		// 做月份和日期的格式化处理
		if (date.contains("-")) {
			String[] dayArray = date.split("-");
			if (dayArray.length == 3) {
				y = dayArray[0];
				m = dayArray[1];
				d = dayArray[2];
				if (m.length() == 1)
					m = "0" + m;
				if (d.length() == 1)
					d = "0" + d;

				date = y + "-" + m + "-" + d;
				if (time.length() == 0) {
					// 如果没有时间，默认为早晨8点
					time = "08:00:00";
					return date + SPACE_STRING + time;
				} else {
					// 做点的处理，标准的是 08:00:00
					String hour = "";
					String minute = "";
					String second = "";

					// Missing minutes or seconds become "00", e.g. "9" gives "9:00:00" and "12:30"
					// gives "12:30:00"; the hour is not zero-padded.
					String[] timeArray = time.split(":");
					hour = timeArray[0];
					if (timeArray.length == 1) {
						minute = "00";
						second = "00";
					} else if (timeArray.length == 2) {
						minute = timeArray[1];
						second = "00";
					} else {
						minute = timeArray[1];
						second = timeArray[2];
					}
					time = hour + ":" + minute + ":" + second;
					return date + SPACE_STRING + time;
				}
			}
		}
		return null;
	}

	/**
	 * 根据消息里面的两位的年份，获取当前年的四位的年份
	 * 
	 * @param lastTwoYear
	 * @return 2012
	 */
	public static String getYearFromRange(String lastTwoYear) {
		// Only the year before the first '-' and its first two digits are used, so the other
		// pattern fields have no effect; a non-digit lastTwoYear makes Integer.valueOf throw
		// NumberFormatException.
		String currentDate = new SimpleDateFormat("yyyy-MM-ss HH:mm:ss",
				Locale.getDefault()).format(System.currentTimeMillis());
		String currentYear = currentDate.split("-")[0];
		// The window [Y-50, Y+50) spans exactly 100 years, so among the candidate centuries at
		// most one value of a two-digit year falls inside it.
		int beginYear = Integer.valueOf(currentYear) - 50;
		int endYear = Integer.valueOf(currentYear) + 50;
		String tempYear = currentDate.substring(0, 2) + lastTwoYear;
		int retYear = Integer.valueOf(tempYear);
		// Tries 18xx, 19xx, 20xx and 21xx in turn, and keeps the first one from 50 years before
		// to less than 50 years after the current year. If none fits, the 21xx value is returned.
		for (int startYear = 18; startYear < 22; startYear++) {
			retYear = Integer.valueOf(String.valueOf(startYear)
					+ lastTwoYear);
			if ((retYear >= beginYear) && (retYear < endYear)) {
				break;
			}
		}
		return String.valueOf(retYear);
	}

	/**
	 * 根据时间戳判断是否是今天的时间
	 * 
	 * @param when
	 * @return
	 */
	public static boolean isToday(long when) {
		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));

		Calendar targetDay = Calendar.getInstance();
		targetDay.setTime(new Date(when));

		boolean result = false;
		// Today means the same calendar year and the same day of the year in the default time
		// zone, so the same month and day in another year gives false.
		if (targetDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			int dayOfYearDiff = targetDay.get(Calendar.DAY_OF_YEAR)
					- today.get(Calendar.DAY_OF_YEAR);
			if (dayOfYearDiff == 0) {
				result = true;
			}
		}
		return result;
	}

}
