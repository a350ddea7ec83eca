/*
 * Shows the post guide from the bottom tab fragment when the first visible row is exactly 10. This
 * happens only while CompatibilityChecker reports no local data and GuideManager still has the
 * guide enabled; hidePostGuide turns that flag off. The other callbacks do nothing.
 */
package com.garsavel.treehole.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.CompatibilityChecker;
import com.garsavel.treehole.account.GuideManager;
import com.garsavel.treehole.widget.XListView;

class ListScrollListener implements XListView.OnXScrollListener{
    final BaseListFragment2 fragment;

    ListScrollListener(BaseListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The match is exact, so a fling that never rests with row 10 on top does not trigger it.
        if (firstVisibleItem == 10) {
            if (CompatibilityChecker.noLocalData) {
                GuideManager guideManager = fragment.injector.get(GuideManager.class);
                if (guideManager.isPostGuideEnabled()) {
                    ((TreeholeActivity)fragment.getActivity()).getBottomFragment().showPostGuide();
                }
            }
        }
    }
}
