/*
 * Background task that copies noticeItems into the buffer and drops entries already in notices. It
 * then appends to notices each remaining entry that the notice service reports as not stored,
 * touching the fragment's lists from the executor's thread.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.entity.Notice;

import java.util.List;

class InteractiveNoticeLoader implements Runnable {
    final InteractiveNoticeFragment owner;
    final List buffer;

    InteractiveNoticeLoader(InteractiveNoticeFragment owner, List buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public void run(){
        buffer.addAll(owner.noticeItems);
        buffer.removeAll(owner.notices);

        for(int i=0; i< buffer.size(); i++){
            if (owner.getNoticeService().isNotStored((Notice) buffer.get(i)))
                owner.notices.add((Notice) buffer.get(i));
        }
    }
}
