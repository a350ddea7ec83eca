/*
 * A Runnable that swaps the post tab's icon: the tab's first child, an ImageView, gets the
 * holder's state icon, and the second child is hidden. Any failure, such as a child of another
 * type, is logged and printed instead of thrown.
 */
package com.garsavel.treehole.fragment;

import android.view.View;
import android.widget.ImageView;

import com.common.util.log.core.ErrorLogger;

class TabIconUpdater implements Runnable {
	final TabhostFragment.IconStateHolder tabHolder;
	TabIconUpdater(TabhostFragment.IconStateHolder holder) {
		tabHolder = holder;
	}
	@Override
	public void run() {
		try {
			ImageView item = (ImageView) tabHolder.outer.postTab.getChildAt(0);
			ImageView state = (ImageView) tabHolder.outer.postTab
					.getChildAt(1);
			state.setVisibility(View.GONE);
			item.setImageDrawable(tabHolder.stateIcon);
		} catch (Exception e) {
			ErrorLogger.logError("TabhostFragment",
					e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
