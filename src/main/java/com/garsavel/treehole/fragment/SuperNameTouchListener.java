/*
 * Touch handler on the super-name share icon. While canChange is true, it logs an analytics event
 * for every touch event it receives (down, move and up alike) and opens the new-name dialog on
 * finger-up.
 */
package com.garsavel.treehole.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SuperNameTouchListener implements View.OnTouchListener{
	final SuperNameFragment owner;
	
	SuperNameTouchListener(SuperNameFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (owner.canChange) {
			MobclickAgent.onEvent(owner.getActivity(), "CHANGE_SUPER_NAME");
			// 已经激活手势，且可以换名
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				owner.showNewNameDialog();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			}
		}
		// Always returns true and so consumes the event, even when canChange is false. The view's
		// own click handling never sees these touches.
		return true;
	}
}
