package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

/**
 * Reports a transport failure of the hot topics' first-page request as code -3 with a fixed
 * message; the raw error string is dropped.
 */
class HotTopicsFirstPageFailureCallback implements HttpConnection.ErrorCallback{
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;

  HotTopicsFirstPageFailureCallback(
      final MessageProvider owner,
      final MessageProvider.ErrorListener errorCallback) {
    this.owner = owner;
    this.errorCallback = errorCallback;
  }

  @Override
  public void onError(final String error) {
    if (errorCallback != null) {
      // -3 marks a transport failure, apart from -2 for a reply that fails to process; with no
      // listener, nothing is reported.
      errorCallback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
    }
  }
}
