package com.torletec.callme.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.torletec.callme.business.DeviceInfoHelper;
import com.torletec.callme.engine.SmartSmsEngine;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogHelper {
	 
	
	/**
	 * Resolved once, when the class loads.
	 */
	private final static String LOGPATH = Environment.getExternalStorageDirectory() + "/callmeSDK/"; 
	private final static int MAX_LENGTH = 2048;
	private final static boolean INTERNAL_FLAG = false;
	 
	private LogHelper() {
	 
	}
	 
	/**
	 * The debug is displayed in Android logcat by sending a message to the
	 * Android logger: debug mode.
	 * 
	 * @param tag
	 *            The tag to display right before the message in the logcat
	 * @param message
	 *            The the message to display
	 */
	public static void d(String tag, String message) {
		// Nothing is written unless the engine reports debug mode.
		if (SmartSmsEngine.getInstance().isDebugable()) {
			dByNoLengthLimit(tag, message);
		}
	}
	
	/**
	 * 无长度限制的输出
	 * 
	 * @param tag
	 * @param msg
	 */
	private static void dByNoLengthLimit(String tag, String msg) {
		// For "", splitNum is 0, so this is the only output.
		if (TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
			return;
		}
		int msgLength = msg.length();
		// Logcat truncates long entries, so the message goes out in 2048-character chunks tagged
		// "tag---i". E.g. 5000 characters -> 3 chunks of 2048, 2048 and 904.
		int splitNum = (int) Math.ceil(msgLength / (MAX_LENGTH * 1f));
		int splitStart = 0;
		int splitEnd = MAX_LENGTH;
		for (int i = 0; i < splitNum; i++) {
			if (msgLength <= splitEnd) {
				Log.d(tag + "---" + i, msg.substring(splitStart, msgLength));
				break;
			} else {
				Log.d(tag + "---" + i, msg.substring(splitStart, splitEnd));
				splitStart = splitEnd;
				splitEnd += MAX_LENGTH;
			}
		}
	}

	/**
	 * The error is displayed in Android logcat by sending a message to the
	 * Android logger: error mode.
	 * 
	 * @param tag
	 *            The tag to display right before the message in the logcat
	 * @param message
	 *            The the message to display
	 */
	 
	public static void e(String tag, String message) {
		if (SmartSmsEngine.getInstance().isDebugable()) {
			Log.e(tag, message);
		}
	}
	
	/**
	 * The error is displayed in Android logcat by sending a message to the
	 * Android logger: error mode.
	 * 
	 * @param tag
	 *            The tag to display right before the message in the logcat
	 * @param message
	 *            The the message to display
	 */
	 
	public static void e(String tag, String message, Throwable e) {
		if (SmartSmsEngine.getInstance().isDebugable()) {
			Log.e(tag, message, e);
		}
	}
	 
	/**
	 * Gets the line number where the method is called.
	 * 
	 * @return The line number where the method is called.
	 */
	private static int getLineNumber() {
	 
		// Index 5 assumes a fixed call depth from the logging entry point. Adding or removing a
		// wrapper shifts the reported line.
		return Thread.currentThread().getStackTrace()[5].getLineNumber();
	}
	 
	/**
	 * Gets the current time.
	 * 
	 * @return The time as a String.
	 */
	private static String getCurrentTime() {
		return DateUtils.millis2String(System.currentTimeMillis());
	}
	 
	/** 
	 * 输出日志到文件
	 * @param tag 
	 * @param content
	 */
	public synchronized static void logToSDCard(String tag, String content) {  
		
		//以当天日期作为日志文件名称
		String fileName = new SimpleDateFormat("yyyy-MM-dd").format(new Date()); 
		// Synchronized, so create, append and prune of the daily file do not interleave. One file
		// per day, named yyyy-MM-dd.txt. eraseLogFile depends on this name format.
		String filePath = LOGPATH + fileName + ".txt";
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        String dateStr = format.format(new Date());
          
		StringBuilder logBuilder = new StringBuilder();
        String newLine = "\n";
		logBuilder.append(DeviceInfoHelper.getInstance().getManufacturer() + DeviceInfoHelper.getInstance().getModel())
		.append("   android" + DeviceInfoHelper.getInstance().getReleaseVersion()).append("   ")
		.append(dateStr).append("   ").append(tag).append(newLine)
		.append(content).append(newLine).append(newLine);
		File logFile = new File(filePath);
		File parentFile = logFile.getParentFile();
		// Proceeds only if the directory exists or was just created.
		if(!(parentFile.exists() || parentFile.mkdirs())) {
			e("CALLME_SDK", parentFile.getAbsolutePath() + " created failed!");
			return;
		}
		boolean fileCreatedOk = true;
		if (!logFile.exists()) { // 文件不存在，创建文件
			fileCreatedOk = false;
			try {
				fileCreatedOk = logFile.createNewFile();
			} catch (IOException e) {
				e("CALLME_SDK", e.getMessage());
			}
		}
		if(!fileCreatedOk) {
			e("CALLME_SDK", "Log file created failed! :" + logFile.getAbsolutePath());
			return;
		}
		FileHelper.appendToFile(logBuilder.toString(), logFile);
		// Each write prunes files older than two days.
		eraseLogFile(2);  
    }

	public static void eraseLogFile(int days) {
		try {
			File dirFile = new File(LOGPATH);
			if (!dirFile.exists()) {
				return;
			}
			Calendar calendar = Calendar.getInstance();
			// The cutoff is now minus days, compared with midnight of each file's date. With days
			// = 2, only today's and yesterday's files are kept.
			calendar.add(Calendar.DAY_OF_YEAR, 0 - days);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			File[] files = dirFile.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				String fileName = file.getName();
				// Drops a 4-character extension such as ".txt". A name that does not then parse as
				// yyyy-MM-dd throws ParseException, which ends the loop for the remaining files.
				fileName = fileName.substring(0, fileName.length() - 4);
				long fileTime = format.parse(fileName).getTime();
				if (fileTime < calendar.getTimeInMillis() && !file.delete()) {
					internalE("CALLME_SDK",
							"Delete log file failed:" + file.getAbsolutePath());
				}
			}
		} catch (ParseException e) {
			e("CALLME_SDK", e.getMessage());
		}
	}

	/**
	 * Empty body: messages passed to internalE or internalD produce no output.
	 */
	public static void internalE(String tag, String message) {
	}
	
	public static void internalD(String tag, String message) {
	}
	
	public static String getCurrentTimeStr() { 
		// The result has no year, only month, day and time.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
	    return formatter.format(System.currentTimeMillis());
	}
	
	
}
