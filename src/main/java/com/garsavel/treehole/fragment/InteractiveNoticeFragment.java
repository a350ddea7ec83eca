/*
 * Notice list limited to interactive notices. loadFirstPage filters noticeItems to that type,
 * fills notices through selectNotice and moves those entries to the end of noticeItems.
 * clearPageData takes the pending notices and starts an InteractiveNoticeLoader on a background
 * thread. setUserVisibleHint reports page start and end to Umeng analytics as the tab is shown or
 * hidden.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.NoticeProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InteractiveNoticeFragment extends NoticeFragment{
    @Override
    public void loadFirstPage(){
        getNoticeService().filterNotices(noticeItems, NoticeProvider.NoticeType.TYPE_INTERACTIVE);
        selectNotice(NoticeProvider.NoticeType.TYPE_INTERACTIVE);
        // Calling removeAll then addAll keeps one copy of each selected notice and places them
        // after the other items.
        noticeItems.removeAll(notices);
        noticeItems.addAll(notices);
    }

    @Override
    public void clearPageData(){
        getNoticeService().takePendingNotices(
                noticeItems, NoticeProvider.NoticeType.TYPE_INTERACTIVE);
        // Raw list handed to the loader, which fills it on the executor's thread after this method
        // returns.
        final List buffer = new LinkedList();
        // Each call makes a new single-thread pool, shut down once its task is queued.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new InteractiveNoticeLoader(this, buffer));
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "INTER_PAGE_EVENT");
            MobclickAgent.onPageStart("INTERACTIVE_NOTICE_PAGE");

        } else {
            MobclickAgent.onPageEnd("INTERACTIVE_NOTICE_PAGE");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
