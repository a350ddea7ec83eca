package com.garsavel.treehole;

import com.common.util.log.core.ErrorLogger;

/**
 * Writes one log line tagged "CommentActivity" saying "WeChat callback" when run; run does not
 * read the activity it holds.
 */
class WeixinCallbackTask implements Runnable {
    
    final CommentActivity activity;

    WeixinCallbackTask(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public void run() {
        ErrorLogger.log("CommentActivity", "微信回调");
    }
    
}
