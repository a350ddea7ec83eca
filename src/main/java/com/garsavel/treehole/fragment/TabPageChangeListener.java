/*
 * Keeps SectionFragment in step with the selected pager page. It bolds only the selected tab and,
 * when the activity is on TAB_NEW, updates the bottom toolbar for that page's board. It then
 * records the position in currentPosition, which the fragment's scroll and reload methods use.
 */
package com.garsavel.treehole.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garsavel.treehole.TreeholeActivity;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final SectionFragment fragment;
	TabPageChangeListener(SectionFragment sectionFragment) {
		fragment = sectionFragment;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Every tab is unbolded first so that only one ends up bold; tab child i is taken to match
		// page i.
		for (int i = 0; i < fragment.tabContainer.getChildCount(); i++) {
			View v = fragment.tabContainer.getChildAt(i);
			if (v instanceof TextView) {
				fragment.setTabBold((TextView) v, false);
			}
		}
		View v = fragment.tabContainer.getChildAt(position);
		if (v instanceof TextView) {
			fragment.setTabBold((TextView) v, true);
		}
		if (fragment.getActivity() instanceof TreeholeActivity) {
			TreeholeActivity activity = (TreeholeActivity) fragment.getActivity();
			if (activity.getCurrentTab() == TabhostFragment.TabType.TAB_NEW) {
				activity.getBottomFragment().updateButtons(
						fragment.boards.get(position));
			}
		}
		fragment.currentPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
