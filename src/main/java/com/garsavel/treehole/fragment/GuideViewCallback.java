/*
 * Receives a guide view from GuideManager and adds it to the guide_container view of the
 * fragment's host activity, which must contain that view.
 */
package com.garsavel.treehole.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.garsavel.treehole.R;
import com.garsavel.treehole.account.GuideManager;

class GuideViewCallback implements GuideManager.GuideViewConsumer {
	final PostFocusListener focusListener;

	GuideViewCallback(PostFocusListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public void accept(View v) {
		ViewGroup guideContainer = (ViewGroup) focusListener.fragment
				.getActivity().findViewById(R.id.guide_container);
		guideContainer.addView(v);
	}
}
