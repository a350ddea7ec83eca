/*
 * Decides whether a parsed reply succeeded: only result code 1 counts. Null, -1 and 0 fail, with
 * -1 and 0 logged, and any other code fails without a log.
 */
package com.garsavel.treehole.net;

import com.common.util.log.core.ErrorLogger;

public class ResponseProcessor {

    private static final String TAG = "DataProcesser";

    public static <T> boolean isSuccessful(JsonResponse<T> response) {
        boolean isSuccess = false;
        if (response != null) {
            switch (response.getRc()) {
                case -1:
                    ErrorLogger.log(TAG, "未知错误");
                    break;
                case 0:
                    ErrorLogger.log(TAG, "错误：" + response.getError());
                    break;
                case 1:
                    isSuccess = true;
            }
        }
        return isSuccess;
    }

}
