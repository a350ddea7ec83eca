package com.garsavel.treehole.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garsavel.treehole.entity.Notice;

class NoticeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoticeFragment fragment;

    NoticeItemLongClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Offset by one for the header row, the same as the click listener.
        Notice toRemove = fragment.noticeItems.get(position - 1);
        // Removes every notice of the same post (list, storage and server), then the notice itself
        // from the list (a history notice, which removeNoticesByPost leaves in place).
        fragment.removeNoticesByPost(toRemove);
        fragment.noticeItems.remove(toRemove);
        fragment.refreshView();
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
