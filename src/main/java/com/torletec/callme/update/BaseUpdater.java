package com.torletec.callme.update;

import android.content.Context;

import com.torletec.callme.utils.FileHelper;

import java.io.File;

public abstract class BaseUpdater {
	
	// default save directory
	private String filesDirPath;
	private String updateDirPath;
	
	protected Context appContext;
	
	// constructor
	public BaseUpdater(Context context) {
		// A null context leaves appContext null. Otherwise the application context is kept when
		// one is returned, so the updater does not hold on to an activity.
		if (context != null) {
			Context appContext = context.getApplicationContext();
			if (appContext != null) {
				this.appContext = appContext;
			} else {
				this.appContext = context;
			}
		}
	}
	
	/**
	 * save the fetch date
	 * @param ms fetch time
	 * @return successful or not
	 */
	public abstract boolean saveUpdateTime(long ms);
	
	/**
	 * prepare directories for updating
	 */
	public void prepareDirs() {
		// Requires a non-null appContext. The parent files directory is ensured before its
		// "update" subdirectory.
		this.filesDirPath = appContext.getFilesDir().getAbsolutePath();
		this.updateDirPath = this.filesDirPath.concat(File.separator).concat("update");
		FileHelper.ensureDirByPath(this.filesDirPath);
		FileHelper.ensureDirByPath(this.updateDirPath);
	}
}
