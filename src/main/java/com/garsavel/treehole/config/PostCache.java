/*
 * Serializes posts, sections, topics, live post details, read indexes and realtime recommendations
 * to JSON with Gson and stores them as strings in an ACache under fixed keys. Topic posts use a
 * key with the topic id appended. Every public method reaches ensureStore, directly or through
 * saveList, getList or getRealtimeRecommend, so the store is opened lazily once. getList and
 * getTopics turn parse errors into null, while the other getters let Gson exceptions through. The
 * realtime recommend list grows by appending, and removeReadRealtime prunes posts recorded in the
 * read map.
 */
package com.garsavel.treehole.config;

import android.content.Context;

import com.garsavel.treehole.entity.LivePostDetail;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 这个类负责保存帖子到本地的json格式以及取出
 * 
 */
public class PostCache {

	private static final String TAG = "PostRepository";

	/**
	 * Key strings are the on-disk names, so changing one makes earlier cached data unreachable.
	 */
	private static final String LIVE_POST_DETAIL_KEY = "live_post_detil";

	private static final String LIVE_POST_READ_INDEX_KEY = "live_post_read_index";

	private static final String SECTION_KEY = "section";

	private static final String REALTIME_RECOMMEND_KEY = "realtime_recommend";

	private static final String REALTIME_READ_RECOMMEND_KEY = "realtime_read_recommend";

	private static final String POPULAR_KEY = "popular";

	private static final String TOPIC_KEY = "topic";
	private static final String TOPIC_POST_KEY = "topic_post";
	private static final String HISTORY_KEY = "history";

	private static final String MARROW_KEY = "marrow";

	@com.g.di.Inject
	Context context;

	boolean initialized = false;
	com.g.b.ACache store;

	/**
	 * ACache.get runs only on the first call; the Context must already be injected.
	 */
	void ensureStore() {
		if (!initialized) {
			this.store = com.g.b.ACache.get(context);
			initialized = true;
		}
	}

	com.google.gson.Gson jsonParser = new com.google.gson.Gson();

	/**
	 * Opens the store through ensureStore if needed, then clears it.
	 */
	public void clearCache() {
		ensureStore();
		this.store.clear();
	}

	public void saveSection(Map<String, List<Post>> sections) {
		ensureStore();
		String json = jsonParser.toJson(sections);
		store.put(SECTION_KEY, json);
	}
	
	public void saveLiveDetails(Map<String, Map<Integer, LivePostDetail>> json) {
		ensureStore();
		String content = jsonParser.toJson(json);
		store.put(LIVE_POST_DETAIL_KEY, content);
	}
	
	public Map<String, Map<Integer, LivePostDetail>> getLiveDetails() {
		ensureStore();
		String content = store.getAsString(LIVE_POST_DETAIL_KEY);
		Map<String, Map<Integer, LivePostDetail>> details = jsonParser.fromJson(content, new LiveDetailTypeToken(this).getType());
		return details;
	}
	
	public Map<String, Integer> getLiveReadIndex() {
		ensureStore();
		String content = store.getAsString(LIVE_POST_READ_INDEX_KEY);
	    Map<String, Integer> details = jsonParser.fromJson(content, new ReadIndexTypeToken(this).getType());
	    return details;
	}
	
	public void saveLiveReadIndex(Map<String, Integer> json) {
		ensureStore();
		String content = jsonParser.toJson(json);
		store.put(LIVE_POST_READ_INDEX_KEY, content);
	}
	
	/**
	 * Appends to the stored list unless forceClear is set. For example, stored [A,B] plus posts
	 * [C] saves [A,B,C], while forceClear saves posts exactly as given and replaces the stored
	 * list.
	 */
	public void saveRealtimeRecommend(List<Post> posts, boolean forceClear) {
		ensureStore();
		// Without forceClear, a null or empty batch does nothing, so the existing list is not
		// overwritten.
		if (!forceClear && (posts == null || posts.size() == 0)) {
			return;
		}
		List<Post> originList = getRealtimeRecommend();
		String json;
		// When nothing is stored yet, originList is null and posts alone are saved.
		if (originList != null && !forceClear) {
			originList.addAll(posts);
			json = jsonParser.toJson(originList);
		} else {
			json = jsonParser.toJson(posts);
		}
		store.put(REALTIME_RECOMMEND_KEY, json);
	}
	
	public Map<String, Post> getRealtimeReadRecommend() {
		ensureStore();
		String recommend = store.getAsString(REALTIME_READ_RECOMMEND_KEY);
		Map<String, Post> recommends = jsonParser.fromJson(recommend, new ReadRecommendTypeToken(this).getType());
        return recommends;
	}
	
	public void markRealtimeRead(Post post) {
		ensureStore();
		// Read-modify-write of the whole map; a null result, which Gson returns for a null string,
		// starts a new map.
		Map<String,Post> map = getRealtimeReadRecommend();
		if (map == null) {
			map = new HashMap<String,Post>();
		}
		// Keyed by post id, so marking the same post twice leaves one entry holding the latest
		// copy.
		map.put(post.getPostId(), post);
		String json = jsonParser.toJson(map);
		store.put(REALTIME_READ_RECOMMEND_KEY, json);
	}
	
	/**
	 * Opens the store through ensureStore if needed, then removes the read map.
	 */
	public void clearRealtimeRead() {
		ensureStore();
		store.remove(REALTIME_READ_RECOMMEND_KEY);
	}
	
	/**
	 * Example: stored recommend [A,B,C] with read map {B} saves [A,C]. forceClear makes the pruned
	 * list replace the stored one instead of being appended to it.
	 */
	public void removeReadRealtime() {
		List<Post> recommend = getRealtimeRecommend();
		Map<String,Post> map = getRealtimeReadRecommend();
		// If there is nothing to compare, it returns early and leaves the cache unchanged.
		if (map == null || map.size() == 0 || recommend == null || recommend.size() == 0) {
			return;
		}
		// Removing through the Iterator avoids a ConcurrentModificationException during the scan.
		Iterator<Post> posts = recommend.iterator();
		while (posts.hasNext()) {
			if (map.get(posts.next().getPostId()) != null) {
				posts.remove();
			}
		}
		saveRealtimeRecommend(recommend, true);
	}
	
	public void clearRealtimeRecommend() {
		ensureStore();
		store.remove(REALTIME_RECOMMEND_KEY);
	}
	
	public void saveMarrow(List<Post> posts) {
		saveList(posts, MARROW_KEY);
	}
	
	public List<Post> getRealtimeRecommend() {
		ensureStore();
		String json = store.getAsString(REALTIME_RECOMMEND_KEY);
		List<Post> posts = jsonParser.fromJson(json,
				new RecommendListTypeToken(this).getType());
		return posts;
	}

	public Map<String, List<Post>> getSection() {
		ensureStore();
		String json = store.getAsString(SECTION_KEY);
		Map<String, List<Post>> sections = jsonParser.fromJson(json,
				new SectionTypeToken(this).getType());
		return sections;
	}
	
	public List<Post> getMarrow() {
		return getList(MARROW_KEY);
	}

	public void savePopular(List<Post> posts) {
		saveList(posts, POPULAR_KEY);
	}

	public List<Post> getPopular() {
		return getList(POPULAR_KEY);
	}

	public void saveTopicPost(List<Post> posts, String topicId) {
		// The topic id is appended directly, giving one cache entry per topic.
		saveList(posts, TOPIC_POST_KEY + topicId);
	}
	
	public List<Post> getTopicPost(String topicId) {
		return getList(TOPIC_POST_KEY + topicId);
	}

	public void saveHistory(List<Post> posts) {
		saveList(posts, HISTORY_KEY);
	}

	public List<Post> getHistory() {
		return getList(HISTORY_KEY);

	}

	public void saveTopics(List<Topic> topics) {
		ensureStore();
		String json = jsonParser.toJson(topics);
		store.put(TOPIC_KEY, json);
	}

	public List<Topic> getTopics() {
		ensureStore();
		String json = store.getAsString(TOPIC_KEY);
		List<Topic> topics = null;
		// A corrupt or unparsable entry is logged and returned as null, like a missing one.
		try {
			topics = jsonParser.fromJson(json, new TopicListTypeToken(this).getType());
		} catch (Exception ex) {
			ex.printStackTrace();
			topics = null;
		}
		return topics;
	}

	private void saveList(List<Post> topics, String key) {
		ensureStore();
		String json = jsonParser.toJson(topics);
		store.put(key, json);
	}

	private List<Post> getList(String key) {
		ensureStore();
		String json = store.getAsString(key);
		List<Post> posts = null;
		try {
			// Parsed as a LinkedList of Post and returned through the List type; parse failures
			// give null.
			posts = jsonParser.fromJson(json, new PostListTypeToken(this).getType());
		} catch (Exception ex) {
			ex.printStackTrace();
			posts = null;
		}
		return posts;
	}

}

/**
 * Captures the nested generic type, so Gson builds Integer keys and LivePostDetail values instead
 * of plain maps.
 */
class LiveDetailTypeToken extends
		com.google.gson.reflect.TypeToken<Map<String, Map<Integer, LivePostDetail>>> {
	final PostCache outer;

	LiveDetailTypeToken(PostCache repo) {
		super();
		this.outer = repo;
	}
}

class ReadIndexTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Integer>> {
	final PostCache outer;

	ReadIndexTypeToken(PostCache repo) {
		super();
		this.outer = repo;
	}
}

class ReadRecommendTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Post>> {
	final PostCache outer;

	ReadRecommendTypeToken(PostCache repo) {
		super();
		this.outer = repo;
	}
}

class RecommendListTypeToken extends com.google.gson.reflect.TypeToken<List<Post>> {

	final PostCache outer;

	RecommendListTypeToken(PostCache repo) {
		super();
		this.outer = repo;
	}
}

class SectionTypeToken extends com.google.gson.reflect.TypeToken<Map<String, List<Post>>> {

	final PostCache outer;

	SectionTypeToken(PostCache repo) {
		super();
		this.outer = repo;
	}
}

class TopicListTypeToken extends com.google.gson.reflect.TypeToken<LinkedList<Topic>> {
	final PostCache outer;

	TopicListTypeToken(PostCache repo) {
		super();
		outer = repo;
	}
}

class PostListTypeToken extends com.google.gson.reflect.TypeToken<LinkedList<Post>> {
	final PostCache outer;

	PostListTypeToken(PostCache repo) {
		super();
		outer = repo;
	}
}
