/*
 * Handles a live-post detail reply by parsing one detail and filing it under its live thread in
 * owner's caches. It then saves all threads through postCache and passes the detail to
 * successCallback. Afterwards detailCache holds the details of only the thread just answered,
 * while detailCacheByTopic holds one map per thread keyed by getFirstPostId. Server failures
 * forward rc and error; any exception, such as a null along the getLivePost chain, becomes code
 * -2.
 */
package com.garsavel.treehole.account;

import java.util.HashMap;

import com.garsavel.treehole.entity.LivePostDetail;
import com.garsavel.treehole.entity.LivePostParam;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class LivePostDetailHandler implements HttpConnection.SuccessCallback {
  final MessageProvider owner;
  final MessageProvider.ResultListener errorCallback;
  final MessageProvider.DetailListener successCallback;

  LivePostDetailHandler(
      final MessageProvider owner,
      final MessageProvider.ResultListener errorCallback,
      final MessageProvider.DetailListener successCallback) {
    this.owner = owner;
    this.errorCallback = errorCallback;
    this.successCallback = successCallback;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onSuccess(final String response) {
    try {
      com.b.a.a.a.c.a("MessageProvider", response);

      JsonResponse<LivePostDetail> jsonResponse = (JsonResponse<LivePostDetail>)
          owner.jsonSerializer.fromJson(response, new LivePostDetailType().getType());

      if (!ResponseProcessor.isSuccessful(jsonResponse)) {
        if (errorCallback != null)
          errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
      } else {
        final LivePostDetail data = jsonResponse.getData();
        // The thread key and the slot index both come from the parsed detail's own live
        // parameters.
        LivePostParam livePostParam = data.getLivePost()
            .getIndividuation().getLiveParam();
        // Merge the new detail into the cached details of the same live thread, keyed by its index.
        synchronized (this) {
          if (owner.detailCacheByTopic.containsKey(livePostParam.getFirstPostId())) {
            owner.detailCache.clear();
            owner.detailCache.putAll(owner.detailCacheByTopic.get(livePostParam.getFirstPostId()));
            // put replaces any earlier detail at the same index: stored {0: A, 1: B} plus a new
            // detail C at index 1 gives {0: A, 1: C}.
            owner.detailCache.put(livePostParam.getIndex(), data);
          } else {
            // This is the first detail for this thread, so detailCache starts with just this one
            // entry.
            owner.detailCache.clear();
            owner.detailCache.put(livePostParam.getIndex(), data);
          }
          // A copy of detailCache is stored under the thread key, so a later clear() leaves this
          // stored entry intact.
          owner.detailCacheByTopic.put(livePostParam.getFirstPostId(), new HashMap<>(owner.detailCache));
          owner.postCache.saveLiveDetails(owner.detailCacheByTopic);
        }
        if (successCallback != null) {
          successCallback.onDetail(data);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (errorCallback != null) {
        errorCallback.onError(-2, "The result is null");
      }
    }
  }
}
