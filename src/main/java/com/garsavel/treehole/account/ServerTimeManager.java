/*
 * Estimates server time as the local clock plus an offset stored in SharedPreferences, which
 * defaults to 0 when none is saved. syncTime hands a ServerParamsTask to a single-thread executor,
 * so repeated calls run one after another, off the calling thread.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.util.log.core.ErrorLogger;
import com.google.gson.Gson;
import com.g.di.Inject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerTimeManager {
	private static final String KEY_TIME_DIFF = "key_time_diff";

	private static final String TAG = "TimeProvider";

	@Inject
	SyncProvider syncProvider;

	@Inject
	AccountManager accountManager;

	@Inject
	Context context;

	@Inject
	MapAuthProvider authProvider;

	@Inject
	ScoreProvider scoreHolder;

	Gson gson = new Gson();

	ExecutorService executor = Executors.newSingleThreadExecutor();

	static long lastSyncTime;

	public void syncTime() {
		ErrorLogger.log(TAG, "INIT TIME");
		executor.execute(new ServerParamsTask(this));
	}

	public long getServerTime() {
		// For a stored offset of 3000 ms and a local clock of 1,000,000 ms, this returns
		// 1,003,000.
		return System.currentTimeMillis() + getTimeDiff();
	}

	SharedPreferences getPrefs() {
		return context.getSharedPreferences(TAG, 0);
	}

	public void saveTimeDiff(long timeDiff) {
		getPrefs().edit().putLong(KEY_TIME_DIFF, timeDiff).commit();
	}

	public long getTimeDiff() {
		return getPrefs().getLong(KEY_TIME_DIFF, 0);
	}

	public void clearTimeDiff() {
		getPrefs().edit().clear().commit();
	}

}
