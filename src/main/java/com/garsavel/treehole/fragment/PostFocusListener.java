/*
 * Handles focus on the compose box: gaining focus shows the keyboard, logs an analytics event and
 * requests the send-message guide. Losing focus hides the keyboard, and both cases notify the
 * host.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PostFocusListener implements View.OnFocusChangeListener {
	final AbstractPostFragment fragment;

	PostFocusListener(AbstractPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.showKeyboard();
			MobclickAgent.onEvent(fragment.context, "click_treehole_post_event");

			fragment.guideManager.showSendMessageGuide(new GuideViewCallback(
					this));
		} else {
			fragment.hideKeyboard();
		}
		fragment.listener.onInputFocused();
	}
}
