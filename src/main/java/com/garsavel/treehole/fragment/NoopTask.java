/*
 * Runnable whose run does nothing; it only holds a NoticeFragment reference.
 */
package com.garsavel.treehole.fragment;

class NoopTask implements Runnable{

    final NoticeFragment fragment;

    NoopTask(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
