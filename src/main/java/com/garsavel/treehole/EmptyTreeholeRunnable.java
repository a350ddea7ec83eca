/*
 * Runnable that holds the treehole activity; its run method does nothing.
 */
package com.garsavel.treehole;

class EmptyTreeholeRunnable implements Runnable {
    final TreeholeActivity activity;

    EmptyTreeholeRunnable(TreeholeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
