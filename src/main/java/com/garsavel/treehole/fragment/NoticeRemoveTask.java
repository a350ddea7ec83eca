/*
 * Runnable that removes the notice at a fixed index from the fragment's list and from the notice
 * service, then redraws the list.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.entity.Notice;

class NoticeRemoveTask implements Runnable {

    final NoticeFragment fragment;
    final int position;

    NoticeRemoveTask(NoticeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The index is read when the task runs, not when it is made; a null entry only triggers
        // the redraw.
        Notice notice = fragment.noticeItems.get(position);
        if (notice != null) {
            fragment.noticeItems.remove(notice);
            fragment.getNoticeService().removeNotice(notice, null, null);
        }
        fragment.refreshView();
    }
}
