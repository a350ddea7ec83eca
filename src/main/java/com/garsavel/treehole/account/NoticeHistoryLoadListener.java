/*
 * Parses a history notice response with the provider's Gson, appends its notices to the provider's
 * pending list, updates the minimum notice id from that list and signals the history callback. A
 * response that parses but is not successful according to ResponseProcessor calls neither
 * callback. Any exception during handling, including null data, is printed and reported as onError
 * with code 0.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Notice;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.NoticeJsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

// 历史消息加载成功：加入通知队列并更新，调用回调HistoryCallback
class NoticeHistoryLoadListener implements HttpConnection.SuccessCallback {
    final NoticeProvider.HistoryCallback successCallback;
    final NoticeProvider.ErrorCallback errorCallback;
    final NoticeProvider provider;

    NoticeHistoryLoadListener(NoticeProvider provider, NoticeProvider.HistoryCallback successListener, NoticeProvider.ErrorCallback errorListener) {
        this.provider = provider;
        this.successCallback = successListener;
        this.errorCallback = errorListener;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            // The TypeToken subclass keeps the generic type JsonResponse<NoticeJsonResponse>,
            // which a plain class literal would lose to erasure.
            JsonResponse<NoticeJsonResponse> response = (JsonResponse) this.provider.gson.fromJson(responseBody, new NoticeHistoryToken(this).getType());
            if (ResponseProcessor.isSuccessful(response)) {
                NoticeJsonResponse noticeJson = (NoticeJsonResponse) response.getData();
                // Null or empty notice data adds nothing, but the minimum id is still updated and
                // success is still reported.
                if (!(noticeJson.getNoticeData() == null || noticeJson.getNoticeData().isEmpty())) {
                    LinkedList<Notice> historyNotices = noticeJson.getNoticeData();
                    this.provider.pendingNotices.addAll(historyNotices);
                }
                // Runs over the whole pending list, not only the batch just added.
                this.provider.updateMinNoticeId(this.provider.pendingNotices);
                this.successCallback.onHistoryLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCallback.onError(0, "get history notice err");
        }
    }
}
