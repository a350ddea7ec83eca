/*
 * Runnable that holds the serialize activity; its run method does nothing.
 */
package com.garsavel.treehole;

class EmptySerializeRunnable implements Runnable {
    final SerializeActivity activity;

    EmptySerializeRunnable(SerializeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
