/*
 * Marks one-time messages as read as they scroll into view. For list type 0, each scroll walks the
 * visible rows and passes the id of every type-4 post to the one-time message store.
 */
package com.garsavel.treehole.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.widget.XListView;

class VisiblePostListener implements XListView.OnXScrollListener {
	final BaseListFragment2 fragment;
	VisiblePostListener(BaseListFragment2 listFragment) {
		fragment = listFragment;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(fragment.getListType()==0){
			int first = fragment.listView.getFirstVisiblePosition();
			int last = fragment.listView.getLastVisiblePosition();
			// Leave out the last item when it is not fully shown
			if (fragment.listView.getChildAt(last - first) == null || fragment.listView.getChildAt(last - first).getBottom() > fragment.listView.getHeight()) {
		        // Trimming needs more than one visible row: with first 3 and last 7, and row 7 cut
		        // off, rows 3 to 6 are checked. A single visible row is always kept.
		        if (last > first) {
		        	last--;
		        }
		    }
			for (int i = first; i <= last; i++) {
				Object obj = fragment.listView.getItemAtPosition(i);
				if (obj instanceof Post) {
					Post post = (Post) obj;
					if (post.getPostType() == 4) {
						fragment.oneTimeMessageStore.markRead(post.getPostId());
					}
				}
			}
		}
	}

	@Override
	public void onViewAttached(View view) {
		
	}

}
