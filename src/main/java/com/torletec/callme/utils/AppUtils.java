/*
 * Wraps PackageManager, ActivityManager and process calls: it checks whether a package is
 * installed, lists installed or launcher apps as card objects, starts other apps' activities,
 * hands an APK to the system installer, runs a shell package install, reads a channel id from
 * manifest meta-data and tells whether the current process is the main one. Every method that
 * starts an activity does so from the application context with FLAG_ACTIVITY_NEW_TASK, because
 * that context has no task of its own. gotoOtherAppAct with extras and openWebView call
 * isPackageInstalled first and return silently when the package is missing.
 */
package com.torletec.callme.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.torletec.callme.cache.CardActionInfo;
import com.torletec.callme.cache.CardBaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * app 工具类
 */
public class AppUtils {
	private static final String TAG = AppUtils.class.getSimpleName();
	/**
	 * Filter codes read by queryFilterAppInfo; any other value falls through the switch and yields
	 * an empty list.
	 */
	public static final int FILTER_ALL_APP = 0; // 所有app
	public static final int FILTER_SYSTEM_APP = 1; // 系统app
	public static final int FILTER_THIRD_APP = 2; //第三方app
	public static final int FILTER_SDCARD_APP = 3; //运行在SD卡上的app

	/**
	 * 查询某个app是否已安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		PackageManager manager = context.getApplicationContext()
				.getPackageManager();

		// Scans the full installed list and compares names case-insensitively, so "COM.A" matches
		// "com.a"; the cost grows with the number of installed packages.
		List<PackageInfo> pinfos = manager.getInstalledPackages(0);
		int infoNum = pinfos.size();
		for (int i = 0; i < infoNum; i++) {
			PackageInfo pInfo = pinfos.get(i);
			if (pInfo.packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 查询特定app信息列表
	 * 
	 * @param context
	 * @param filter
	 * @return
	 */
	public static List<CardBaseInfo> queryFilterAppInfo(Context context,
			int filter) {
		PackageManager manager = context.getApplicationContext()
				.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also returns packages removed with their data kept; sorting by
		// display label happens before filtering, so every result list keeps label order.
		List<ApplicationInfo> appinfos = manager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(appinfos,
				new ApplicationInfo.DisplayNameComparator(manager));

		List<CardBaseInfo> infos = new ArrayList<CardBaseInfo>();
		switch (filter) {
		case FILTER_ALL_APP:
			for (ApplicationInfo applicationInfo : appinfos) {
				infos.add(getAppInfo(applicationInfo, manager));
			}
			break;
		case FILTER_SYSTEM_APP:
			for (ApplicationInfo applicationInfo : appinfos) {
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					infos.add(getAppInfo(applicationInfo, manager));
				}
			}
			break;
		case FILTER_THIRD_APP:
			for (ApplicationInfo applicationInfo : appinfos) {
				// flags & FLAG_SYSTEM is either 0 or the positive flag value, so <= 0 here selects
				// exactly the non-system apps.
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					infos.add(getAppInfo(applicationInfo, manager));
				}
			}
			break;
		case FILTER_SDCARD_APP:
			for (ApplicationInfo applicationInfo : appinfos) {
				if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					infos.add(getAppInfo(applicationInfo, manager));
				}
			}
			break;
		}
		return infos;
	}

	/**
	 * Builds a card whose content is the app label, whose title is the package name and whose icon
	 * is the app icon.
	 */
	private static CardBaseInfo getAppInfo(ApplicationInfo info,
			PackageManager manager) {
		CardBaseInfo appInfo = new CardBaseInfo();
		appInfo.setCardContent((String) info.loadLabel(manager));
		appInfo.setCardIcon(info.loadIcon(manager));
		appInfo.setCardTitle(info.packageName);
		return appInfo;
	}

	/**
	 * 查询应用信息
	 * 
	 * @param context
	 * @return
	 */
	public static List<CardActionInfo> queryAppInfo(Context context) {
		PackageManager manager = context.getApplicationContext()
				.getPackageManager();
		// 获取手机内所有应用
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Only activities answering MAIN/LAUNCHER are returned, so an app with two launcher
		// activities yields two cards and an app with none yields no card.
		List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);

		// 按应用名排序
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));
		List<CardActionInfo> cardInfos = new ArrayList<CardActionInfo>();
		for (ResolveInfo resolveInfo : apps) {
			String activityName = resolveInfo.activityInfo.name;
			String pkgName = resolveInfo.activityInfo.packageName;
			String appLabel = (String) resolveInfo.loadLabel(manager);
			Drawable icon = resolveInfo.loadIcon(manager);

			// An explicit component intent opens that exact activity; the activity class name is
			// also stored as the card's action.
			Intent launchIntent = new Intent();
			launchIntent.setComponent(new ComponentName(pkgName, activityName));

			CardActionInfo cardInfo = new CardActionInfo();
			cardInfo.setCardContent(appLabel);
			cardInfo.setCardTitle(pkgName);
			cardInfo.setCardIcon(icon);
			cardInfo.setIntent(launchIntent);
			cardInfo.setAction(activityName);

			cardInfos.add(cardInfo);
		}
		return cardInfos;
	}

	/**
	 * 跳转到特定的app的特定页面,有附加值
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void gotoOtherAppAct(Context context, String packageName,
			String actName, String key, Serializable value) {
		Context ctx = context.getApplicationContext();
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		if (!isPackageInstalled(ctx, packageName)) {
			return;
		}
		// The package name given to this constructor is only a temporary action: setAction below
		// replaces it with ACTION_VIEW, and the explicit component decides the target.
		Intent intent = new Intent(packageName);
		intent.setComponent(new ComponentName(packageName, actName));
		// The extra is added only when the key is non-empty and the value non-null; otherwise the
		// activity starts without it.
		if (!TextUtils.isEmpty(key) && value != null) {
			intent.putExtra(key, value);
		}
		intent.setAction(Intent.ACTION_VIEW);
		// setFlags overwrites any earlier flags; EXCLUDE_FROM_RECENTS keeps the started task out
		// of the recent-apps list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		ctx.startActivity(intent);
	}

	/**
	 * 跳转到特定的app的主页面
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void gotoOtherAppAct(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		Context ctx = context.getApplicationContext();
		// Null when the package is missing or has no launcher entry, in which case nothing is
		// started.
		Intent launchIntent = ctx.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(launchIntent);
		}
	}

	/**
	 * 
	 * @param context
	 * @param packageName
	 * @param location
	 */
	public static void openWebView(Context context, String packageName,
			String location) {
		if (TextUtils.isEmpty(location) || TextUtils.isEmpty(packageName)) {
			return;
		}
		if (!isPackageInstalled(context, packageName)) {
			return;
		}
		// setPackage restricts resolution to that app's components, so the URI is opened there
		// rather than by whichever app would handle it by default.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(packageName);
		intent.setData(Uri.parse(location));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context appContext = context.getApplicationContext();
		appContext.startActivity(intent);
	}
	
	/**
	 * 获取版本号
	 * 
	 * @param version
	 * @return
	 */
	public static int getVersion(String version) {
		// Packs "a.b.c" as a*1000000 + b*1000 + c, e.g. "1.2.3" gives 1002003; null or a part
		// count other than three gives 0, and a non-numeric part throws NumberFormatException.
		if (version == null) {
			return 0;
		}
		int result = 0;
		String[] parts = version.split("\\.");
		if (parts.length != 3) {
			return 0;
		}
		int a = Integer.parseInt(parts[0]);
		int b = Integer.parseInt(parts[1]);
		int c = Integer.parseInt(parts[2]);
		result += c;
		result += b * 1000;
		result += a * 1000000;
		return result;
	}
	
	/**
	 * 安装
	 * @param context
	 * @param filePath 
	 */
	public static boolean install(Context context, String filePath) {
		if(TextUtils.isEmpty(filePath)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		// Requires a non-empty regular file; a true result means only that the installer activity
		// was started, not that the install succeeded.
		if(file.length() > 0 && file.exists() && file.isFile()) {
			intent.setDataAndType(Uri.parse("file://" + filePath),
			"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
			return true;
		}
		return false;
	}
	
	/**
	 * 需要ROOT
	 * @param filePath
	 */
	public static String quietInstall(String filePath) {
		// pm install -r reinstalls over an existing package; filePath is passed as its own
		// argument, so spaces in it need no quoting.
		String[] args = { "pm", "install", "-r", filePath };
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = processBuilder.start();
			errIs = process.getErrorStream();
			int read = -1;
			// Stderr is read to its end before stdout, so the result is stderr text, a newline,
			// then stdout text.
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			result = new String(data);
		} catch (Exception e) {
			// LogHelper.internalE has an empty body, so on failure the only sign is the returned
			// string staying empty.
			LogHelper.internalE(TAG, e.getMessage());
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				LogHelper.internalE(TAG, e.getMessage());
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}
	
	/**
	 * 获取渠道号
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context) {
		String channelId = null;
	    String pkgName = context.getPackageName();
	    PackageManager pm = context.getPackageManager();
	    try {
			// GET_META_DATA is needed for metaData to be filled; the result stays null when the
			// CALL_ME_CHANNEL entry is absent or not a string, or when the lookup throws.
			ApplicationInfo appInfo= pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			if(appInfo != null && appInfo.metaData != null) {
				channelId = appInfo.metaData.getString("CALL_ME_CHANNEL");
			}
		} catch (Exception e) {
			LogHelper.e("CALLME_SDK", TAG + "," + e.getMessage());
		}
		return channelId;
	}
	
	/**
	 * 检测是否属于主进程
	 * @param context
	 * @return
	 */
	public static boolean isCorrectProcess(Context context) {
		// True only when the current pid's process name equals the package name, ignoring case; a
		// process named like "pkg:remote", or a pid with no entry, gives false.
		String processName =  AppUtils.getAppName(context, android.os.Process.myPid());
		if(processName != null) {
			if(processName.equalsIgnoreCase(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	private static String getAppName(Context context,int pID) {
	    String processName = null;
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // getRunningAppProcesses can return null; the loop returns the first entry whose pid
	    // matches, else null.
	    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
	    if (processes != null) {
	      Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
	      PackageManager pm = context.getPackageManager();
	      while (iterator.hasNext()) {
	        ActivityManager.RunningAppProcessInfo info = iterator.next();
	        try {
	          if (info.pid == pID) {
	            processName = info.processName;
	            return processName;
	          }
	        } catch (Exception e) {
	        }
	      }
	    }
	    return processName;
	}
	  
}
