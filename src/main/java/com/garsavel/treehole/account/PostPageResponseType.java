package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;

import java.util.LinkedList;

/**
 * Captures JsonResponse<LinkedList<Post>> for the followed-posts page.
 */
class PostPageResponseType extends TypeToken<JsonResponse<LinkedList<Post>>> {

	final PostPageResponseHandler handler;
	PostPageResponseType(PostPageResponseHandler handler) {
		this.handler = handler;
	}
}
