/*
 * Runnable that scrolls the comment list to a comment position, placing that row the given pixel
 * offset from the top.
 */
package com.garsavel.treehole.fragment;

/**
 * 滚动到某一位置
 */
class ScrollToPositionTask implements Runnable {

  final CommentListFragment fragment;
  final int position;
  final int offset;

  ScrollToPositionTask(CommentListFragment fragment, int position, int offset) {
    this.fragment = fragment;
    this.position = position;
    this.offset = offset;
  }

  @Override public void run() {
    // 偏移位置需要算上热评
    fragment.listView.setSelectionFromTop(position + fragment.hotComments.size() + 1, offset);
  }
}
