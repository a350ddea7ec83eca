/*
 * Shows one list page per board in a ViewPager with tabs. onCreateView loads the boards for the
 * current school alias, builds a CategoryListFragment for each one, and then wires up the pager,
 * the tab indicator and the page-change listener. The fragments list and currentPosition are
 * shared with the pager adapter and TabPageChangeListener. The scroll, reload and refresh methods
 * use them to reach the page on screen.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.R;
import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.entity.Board;
import com.g.di.DiManager;
import com.dalvilia.tracking.PageTracker;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/***
 * 版块列表页
 ***/
public class SectionFragment extends Fragment {
	private static final String TAG = "SectionViewPagerFragment";

	ViewPager viewPager;
	TabPageIndicator tabIndicator;
	ViewGroup tabContainer;

	// Sub fragment which is used to show real data
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	// The current selected tab position, initially set to 0
	int currentPosition = 0;

	/**
	 * The page count reported to the pager, set from fragments.size() whenever the fragments are
	 * built.
	 */
	int fragmentCount = 1;
	DiManager serviceLocator;
	SyncProvider repository;
	AccountManager boardService;

	// List of Board object
	List<Board> boards;
	int pageIndex;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Reports the page start when the fragment is shown and the page end when it is hidden, both
	 * under the same page name.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		
		if (isVisible) {
			PageTracker.onPageStart("\u5b9e\u65f6\u9875");
		} else {
			PageTracker.onPageEnd("\u5b9e\u65f6\u9875");
		}
	}

	/**
	 * Falls back to 0 before initViews has set the pager.
	 */
	public int getCurrentItem() {
		return viewPager != null ? viewPager.getCurrentItem() : 0;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_section, container, false);

		// initData must run first, because initViews reads boards and the pager adapter reads
		// fragments.
		initData(savedInstanceState);
		initViews(v);

		return v;
	}

	/**
	 * Uses currentPosition, which TabPageChangeListener updates on every page change.
	 */
	public Fragment getCurrentFragment() {
		return fragments.get(currentPosition);
	}

	/***
	 * 初始化各版块对应的列表fragment
	 ***/

	void initData(Bundle savedInstanceState) {
		// Get repository from service locator
		this.serviceLocator = DiManager.get();
		this.repository = serviceLocator.get(SyncProvider.class);
		this.boardService = serviceLocator.get(AccountManager.class);

		// List of boards and corresponding sub-fragments
		// When no boards are found, initialize a default page
		this.boards = repository.getBoards(boardService.getSchoolAliasOrDefault());

		// With no boards, a single default board with category 0 is used, so the pager always has
		// at least one page.
		if (this.boards == null || this.boards.size() == 0) {
			this.boards = new ArrayList<Board>();
			this.boards.add(new Board(getString(R.string.all), 0));
		}

		// Fragments already held when there is saved state are kept, and fragmentCount stays as it
		// was.
		if (savedInstanceState != null && fragments != null
				&& fragments.size() > 0) {
			ErrorLogger.log("LISTFRAGMENT", "USE OLD FRAGMENTS");
		} else {
			// Otherwise the list is rebuilt with one fragment per board: three boards give
			// fragments 0 to 2 and a fragmentCount of 3.
			fragments.clear();
			for (int i = 0; i < this.boards.size(); i++) {
 
				CategoryListFragment tempFrag = 
						CategoryListFragment.newInstance(boards.get(i).getCategory(), boards.get(i).getName());
				tempFrag.setCategory(this.boards.get(i).getCategory(),
						this.boards.get(i).getName());
				fragments.add(i, tempFrag);
			}
			fragmentCount = fragments.size();
		}
	}

	public List<Fragment> getFragments(){
		return fragments;
	}
	/**
	 * Initialize pages
	 * 
	 * */
	void initViews(View v) {

		// Initiate view pager
		viewPager = (ViewPager) v.findViewById(R.id.section_pager);

		// Adapter
		viewPager.setAdapter(new SectionPagerAdapter(getChildFragmentManager()));

		tabIndicator = (TabPageIndicator) v.findViewById(R.id.tab);
		tabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
		// The indicator takes its tabs from the pager, so the adapter has to be set first.
		tabIndicator.setViewPager(viewPager);

		// The first child of tabIndicator is the container for tabs
		tabContainer = (ViewGroup) tabIndicator.getChildAt(0);

		// Add simple listener
		tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));

		// 更新底部工具栏图标
		if (getActivity() instanceof TreeholeActivity) {
			TreeholeActivity activity = (TreeholeActivity) getActivity();
			// Only on the TAB_NEW tab are the bottom buttons set, for the board at
			// currentPosition.
			if (activity.getCurrentTab() == TabhostFragment.TabType.TAB_NEW) {
				activity.getBottomFragment().updateButtons(
						boards.get(currentPosition));
			}
		}

		// 当板块为空或只有一个就不显示版块标签
		if (boards.size() < 2) {
			tabIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * A FragmentPagerAdapter over the prebuilt fragments list, with board names as tab titles.
	 */
	class SectionPagerAdapter extends FragmentPagerAdapter {

		public SectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The FragmentManager can return a fragment it already holds instead of calling getItem.
		 * Storing that fragment in fragments keeps scrollToTop and the reload methods aimed at the
		 * instance on screen. A failed set is logged.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			CategoryListFragment fragment = (CategoryListFragment) super.instantiateItem(container,
					position);
			if (fragment != null) {
				try {
					fragments.set(position, fragment);
				} catch (Exception e) {
					ErrorLogger.logError(TAG,
							"FRAGMENT POINTER UPDATE FAIL", e);
				}
			}

			return fragment;
		}

		@Override
		public Fragment getItem(int index) {
				return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragmentCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions beyond the boards list get an empty title.
			return position < boards.size() ? boards.get(position).name : "";
		}
	}

	public List<Board> getBoards() {
		return boards;
	}
	/**
	 * Casts the current page to BaseListFragment2, so every page must be one.
	 */
	public void scrollToTop() {
		ErrorLogger.log(TAG, "SCROLL TO TOP, FRAGMENT SIZE "+fragments.size()+" POS " + currentPosition);
		((BaseListFragment2) fragments.get(currentPosition)).scrollToTop();
	}

	/**
	 * Calls reloadList, the same as reloadCurrent.
	 */
	public void loadMoreCurrent() {
		((BaseListFragment2) fragments.get(currentPosition)).reloadList();
	}
	
	/**
	 * Unlike the other methods, this one uses the pager's current item and prints any failure
	 * instead of throwing it.
	 */
	public void refreshCurrent() {
		try {
			((BaseListFragment2) fragments.get(getCurrentItem())).refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reloadCurrent() {
		((BaseListFragment2) fragments.get(currentPosition)).reloadList();
	}

	/**
	 * Used by TabPageChangeListener to mark the selected tab.
	 */
	public void setTabBold(TextView tv, boolean isBold) {
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(isBold);
	}
}
