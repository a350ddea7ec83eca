/*
 * Loads the Notice list once per instance, keeps it in memory and mirrors it as JSON in an ACache
 * store under KEY_RESPONSE. On the first call of consumeSharedFlag for this preferences file, the
 * list is parsed from a NoticeJsonResponse supplied by NoticeProvider; after that it comes from
 * the cached JSON. Every load path ends with a non-null list that is written back to the cache.
 * getNotices hands out that same list object, so callers can edit it and then call saveNotices to
 * persist the changes.
 */
package com.garsavel.treehole.config;

import android.content.Context;
import android.text.TextUtils;

import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.entity.Notice;
import com.garsavel.treehole.net.NoticeJsonResponse;

import java.util.LinkedList;
import java.util.List;

public class NoticeRepository {
	
	private static final String TAG = "NoticeRepository";

	@com.g.di.Inject
	NoticeProvider provider;
	@com.g.di.Inject
	Context context;
	
	com.g.b.ACache store;
	List<Notice> notices;
	com.google.gson.Gson jsonParser = new com.google.gson.Gson();
	
	private static final String KEY_RESPONSE = "key_response";

	boolean initialized = false;

	private static final String KEY_IS_SHARED = "KEY_IS_SHARED";

	/**
	 * Synchronized, and initialized is set only after loading, so concurrent first calls cannot
	 * both build the list.
	 */
	synchronized void initNotices() {
		if (initialized)
			return;

		/**
		 * 检查上次加载的数据
		 */
		com.b.a.a.a.c.a(TAG, "NoticeProvider enter init");
		this.store = com.g.b.ACache.get(context);
		try {
			// consumeSharedFlag also clears its flag, so the provider branch runs at most once
			// until that preferences file is reset.
			if (consumeSharedFlag()) {
				String json = provider.getNoticeContent();
				if (TextUtils.isEmpty(json)) {
					notices = new LinkedList<Notice>();
				} else {
					NoticeJsonResponse response = jsonParser.fromJson(json, new NoticeResponseTypeToken(this).getType());
					// A null response leaves notices null, and the next check replaces it with an
					// empty list.
					if (response != null)
						notices = response.getNoticeData();
					if (notices == null) {
						notices = new LinkedList<Notice>();
					}
				}
			} else {
				String json = store.getAsString(KEY_RESPONSE);
				// Gson returns null for a null JSON string, which the following check turns into
				// an empty list.
				notices = jsonParser.fromJson(json, new NoticeListTypeToken(this).getType());
				if (notices == null) {
					notices = new LinkedList<Notice>();
				}
			}
		} catch (Exception e) {
			com.b.a.a.a.c.b(TAG, "获取缓存的提醒消息失败", e);
			notices = new LinkedList<Notice>();
		} finally {
			// Runs even after an exception, so notices is never null once loading ends.
			if (notices == null) {
				notices = new LinkedList<Notice>();
			}
			// A separate try lets a cache write failure be logged without stopping initialized
			// from being set.
			try {
				String json = jsonParser.toJson(notices);
				store.put(KEY_RESPONSE, json);
			} catch (Throwable e) {
				com.b.a.a.a.c.b(TAG, "wtf", e);
			}
		}
		initialized = true;
	}


	public List<Notice> getNotices() {
		com.b.a.a.a.c.a(TAG, "Get notice");
		initNotices();
		return notices;
	}

	public synchronized void saveNotices() {
		com.b.a.a.a.c.a(TAG, "Save notice");
		initNotices();
		String json = jsonParser.toJson(notices);
		store.put(KEY_RESPONSE, json);
	}
	
	/**
	 * Returns true only while the stored flag is still true, and commits false at the same time,
	 * so later calls return false.
	 */
	public synchronized boolean consumeSharedFlag() {
		boolean result = true;
		if (context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
				.getBoolean(KEY_IS_SHARED, true)) {
			result = true;
			context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
					.putBoolean(KEY_IS_SHARED, false).commit();
		} else {
			result = false;
		}
		return result;
	}

}

/**
 * A subclass of TypeToken, so Gson can read the full generic type through getType.
 */
class NoticeResponseTypeToken extends com.google.gson.reflect.TypeToken<NoticeJsonResponse> {
	final NoticeRepository outer;

	NoticeResponseTypeToken(NoticeRepository repo) {
		super();
		this.outer = repo;
	}
}

class NoticeListTypeToken extends com.google.gson.reflect.TypeToken<List<Notice>> {

	final NoticeRepository outer;

	NoticeListTypeToken(NoticeRepository repo) {
		super();
		this.outer = repo;
	}
}
