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
        fragment.noticeItems.remove(toRemove);
        // Removes the notice from the list, then every notice of the same post.
        fragment.removeNoticesByPost(toRemove);
        fragment.refreshView();
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
