package com.garsavel.treehole;

import android.content.Intent;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.PostOverview;

/**
 * Receives page-change events and reacts only to page 1.
 */
class PostCommentCallback implements MessageProvider.PageListener {
	
	final TreeholeActivity activity;
	final Intent intent;
	
	PostCommentCallback(TreeholeActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	/**
	 * Pages other than 1 are ignored.
	 */
	@Override
	public void onPage(int page) {
		if (page == 1) {
        	// The overview's post becomes the current post first, so the comment screen finds it
        	// in the repository.
        	PostOverview postOverview = activity.postRepository.getPostOverview();
        	activity.postRepository.setCurrentPost(postOverview.getPost());
     		Intent sendIntent = new Intent(activity.getApplicationContext(), CommentActivity.class);
     		// Commenting is allowed only when the operate code is exactly 1; 0, 2 or any other
     		// value disables it.
     		sendIntent.putExtra("allow_comment", postOverview.getOperate() == 1);
     		// The original intent travels along so the comment screen can act on how this flow
     		// began.
     		sendIntent.putExtra("init_intent", intent);
     		activity.startActivity(sendIntent);
         }
	}
}
