/*
 * Fallback error listener that only logs the failed request's exception under NetHelper's tag.
 */
package com.garsavel.treehole.request;

import com.b.a.a.a.c;

/**
 * 缺省的错误监听回调
 */
class DefaultErrorListener implements NetHelper.ErrorListener {
    @Override
    public void onError( RequestException exception ) {
        c.e( NetHelper.TAG, "网络请求出现异常", exception );
    }
}
