/*
 * Task that, when run, only calls the treehole activity's createShortcut.
 */
package com.garsavel.treehole;

class TreeholeRefreshRunnable implements Runnable {
    final TreeholeActivity activity;

    TreeholeRefreshRunnable(TreeholeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.createShortcut();
    }
}
