/*
 * Because the type argument sits in this subclass's generic superclass, it survives erasure, so
 * Gson can parse a response into the full nested type.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;

import java.util.LinkedList;

/**
 * Captures JsonResponse<LinkedList<Post>> for the marrow-posts page.
 */
class MarrowPostsType extends TypeToken<JsonResponse<LinkedList<Post>>> {

	final MarrowPostsHandler handler;
	/**
	 * The TypeToken constructor reads the captured type from the generic superclass of this
	 * subclass.
	 */
	MarrowPostsType(MarrowPostsHandler handler) {
		this.handler = handler;
	}
}
