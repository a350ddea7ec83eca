package com.garsavel.treehole;

/**
 * Cancel of the report dialog: nothing is reported and the dialog just closes.
 */
class ReportCancelListener implements Runnable {
    final CommentActivity activity;

    ReportCancelListener(CommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing runs on cancel, so no report is sent.
     */
    @Override
    public void run() {
    }
}
