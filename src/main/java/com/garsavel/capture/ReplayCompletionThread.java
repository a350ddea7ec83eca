/*
 * Runs the replay controller's listener on a new thread, apart from the bridge thread that
 * reported the final completion.
 */
package com.garsavel.capture;

class ReplayCompletionThread extends Thread {
    final ReplayController controller;

    ReplayCompletionThread(ReplayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.listener.onReplayFinished();
    }
}
