/*
 * Pages through history: an argument of 0 resets the stored index and uses refresh listeners, and
 * any other argument loads the page after the stored one with the "more" listeners.
 */
package com.garsavel.treehole.fragment;

public class TreeholeHistoryFragment extends TreeholeBaseFragment {
	int pageIndex=0;

	@Override
	public void loadPage(int pageIndex) {
		showFooter(4);
		if(pageIndex==0){
			this.pageIndex=0;
			dataSource.loadHistory(this.pageIndex, new HistoryRefreshListener(this), new HistoryRefreshErrorListener(this));
		}
		else{
			dataSource.loadHistory(++this.pageIndex, new HistoryMoreListener(this), new HistoryMoreErrorListener(this));
		}
	}	
}
