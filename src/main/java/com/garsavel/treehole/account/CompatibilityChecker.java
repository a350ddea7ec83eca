/*
 * Runs a one-step migration of local data, keyed on a version number stored in preferences.
 * checkCompatibility reads the stored version, picks a branch, and each branch writes
 * CURRENT_VERSION back, so later calls take the up-to-date branch. Most paths report success
 * directly. The path for an old install with a signed-in user leaves success to
 * localStore.fetchUserInfo.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garsavel.treehole.InitActivity;
import com.garsavel.treehole.config.PostCache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 版本兼容
 */
public class CompatibilityChecker {
	static final String VERSION_KEY = "user_version_number";
	private static final int CURRENT_VERSION = 3;
	private static final long DELAY_MS = 700L;
	String TAG = "CompatibilityProvider";
	@com.g.di.Inject
	AccountManager localStore;
	@com.g.di.Inject
	PostCache syncHelper;
	@com.g.di.Inject
	NoticeProvider migrator;
	public static boolean noLocalData = false;
	@com.g.di.Inject
	Context context;
	com.g.b.ACache cache;
	
	public void checkCompatibility(Context context, AccountManager.SuccessCallback success, AccountManager.ErrorCallback error) {
		try {
			ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
			int ver = getStoredVersion();
			// The cache comes from the context passed in, while version reads and writes use the
			// injected context field.
			cache = com.g.b.ACache.get(context);
			String userId = localStore.getUserId();
			if (TextUtils.isEmpty(userId)) {
				// This is only ever set to true, and nothing in this class resets it.
				noLocalData = true;
			}
			// A version-0 install that has a user has its file cache cleared after a short delay,
			// and user info is fetched. Success comes from that fetch, not from here.
			if (ver < 1 && !TextUtils.isEmpty(userId)) {
				//用戶同步
				scheduler.schedule(new ClearCacheTask(this), DELAY_MS, TimeUnit.MILLISECONDS);
				saveVersion();
				localStore.fetchUserInfo(success, error);
				return;
			} else if (ver < 2) {
				Log.d(TAG, "LOCAL DATA VERSION "+ver+ " BELOW 2");
				migrator.clearPrefs();
				saveVersion();
			} else if (ver < 3) {
				migrator.clearPrefs();
				saveVersion();
			} else {
				saveVersion();
				// Only installs already at version 3 set InitActivity.alreadyInitialized.
				InitActivity.alreadyInitialized = true;
			}
		}catch(Exception e) {
			error.onError(0, "COMP FAIL");
			Log.e(TAG, "COMP FAIL", e);
		}
		
		success.onSuccess();
		Log.d(TAG, "COMP CHECK FINISH");
		
	}
	
	public int getStoredVersion() {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// The preferences file is named by TAG; a missing key reads as 0, which is what a fresh
		// install gets.
		return prefs.getInt(VERSION_KEY, 0);
	}
	
	public void saveVersion() {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(VERSION_KEY, CURRENT_VERSION);
		ed.commit();
	}
}
