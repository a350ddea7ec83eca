/*
 * Task that reports the serialize screen's first post id through the series DAO. The success and
 * failure callbacks receive this runnable and reach the activity through it.
 */
package com.garsavel.treehole;

class SerializeReportRunnable implements Runnable {
    final SerializeActivity activity;

    SerializeReportRunnable(SerializeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String id = activity.firstPostId;
        activity.seriesDao.report(id,
                new ReportSuccessListener(this),
                new ReportFailureListener(this));
    }
}
