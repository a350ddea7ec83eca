/*
 * Background task that copies noticeItems into the buffer, drops entries already in notices, and
 * appends to notices each remaining entry the notice service reports as not stored. It runs on the
 * executor's thread and changes the fragment's lists from there.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.entity.Notice;

import java.util.List;

class SysNoticeLoader implements Runnable {
    final SysNoticeFragment owner;
    final List buffer;

    SysNoticeLoader(SysNoticeFragment owner, List buffer) {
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
