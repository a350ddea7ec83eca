/*
 * Notice list limited to system notices, built like the interactive one. loadFirstPage filters
 * noticeItems, removes duplicates, selects the system notices and moves them to the end of the
 * list, catching and printing any exception. clearPageData takes the pending notices and runs a
 * SysNoticeLoader on a background thread. setUserVisibleHint reports page start and end to Umeng
 * analytics.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.NoticeProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SysNoticeFragment extends NoticeFragment {
    public static final String TAG2 = "SysNoticeFrag";

    @Override
    public void loadFirstPage() {
        try {
            getNoticeService().filterNotices(noticeItems, NoticeProvider.NoticeType.TYPE_SYSTEM);
            // Duplicates are removed before selection, a step the interactive fragment does not
            // take.
            dedupeNotices(noticeItems);
            selectNotice(NoticeProvider.NoticeType.TYPE_SYSTEM);
            com.b.a.a.a.c.a("noticesize:",""+notices.size());
            noticeItems.removeAll(notices);
            // Calling removeAll then addAll leaves each selected notice once, after the other
            // items.
            noticeItems.addAll(notices);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clearPageData(){
        getNoticeService().takePendingNotices(
                noticeItems, NoticeProvider.NoticeType.TYPE_SYSTEM);
        final List buffer = new LinkedList();
        // A fresh single-thread pool is created on every call, shut down once its task is queued.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        // The loader fills the buffer and appends to notices from the executor's thread after this
        // method returns.
        executor.execute(new SysNoticeLoader(this, buffer));
        executor.shutdown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "SYSTEM_PAGE_EVENT");
            MobclickAgent.onPageStart("SYSTEM_NOTICE_PAGE");
        } else {
            MobclickAgent.onPageEnd("SYSTEM_NOTICE_PAGE");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
