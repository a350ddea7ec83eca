/*
 * Carries one asynchronous request from NetHelper.sendAsync onto its thread pool. On a pool thread
 * it calls NetHelper.execute, then reports the outcome to whichever callback matches it. Callbacks
 * therefore run on the pool thread, not the main thread.
 */
package com.garsavel.treehole.request;

import com.b.a.a.a.c;
import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.net.JsonResponse;

/**
 * 请求任务
 */
class RequestTask<T> implements Runnable {


    /**
     * 网络请求帮助者
     */
    final NetHelper netHelper;


    /**
     * 网络请求
     */
    final Request request;


    /**
     * 期望返回数据的类型
     */
    final TypeToken<JsonResponse<T>> dataType;


    /**
     * 请求返回的数据回调
     */
    final NetHelper.DataCallback<T> dataCallback;


    /**
     * 错误的回调
     */
    final NetHelper.ErrorListener errorCallback;


    /**
     * 构造方法
     */
    RequestTask( NetHelper netHelper,
                 Request request,
                 TypeToken<JsonResponse<T>> dataTypeToken,
                 NetHelper.DataCallback<T> dataCallback,
                 NetHelper.ErrorListener errorCallback ) {

        this.netHelper = netHelper;
        this.request = request;
        this.dataType = dataTypeToken;
        this.dataCallback = dataCallback;
        this.errorCallback = errorCallback;
    }


    /**
     * 执行网络请求, 并回调对应的回调函数
     */
    @Override
    public void run() {
        //noinspection TryWithIdenticalCatches
        try {
            // This runs from NetHelper's executor, so execute's refusal of the main thread does
            // not trigger here.
            JsonResponse<T> response = netHelper.execute(request, dataType);

            if ( dataCallback != null ) {
                // rc is passed through unchecked. Any response that execute returns, including
                // codes other than 1, reaches dataCallback, and the caller must test rc itself.
                dataCallback.onResult(
                        response.getRc(),
                        response.getError(),
                        response.getData()
                );
            }
        } catch ( RequestException exception ) {
            // Intercepted codes, HTTP, IO and JSON failures all arrive here as RequestException.
            if ( errorCallback != null ) {
                errorCallback.onError(exception);
            }
        } catch ( Throwable exception ) {
            // Anything else, including an exception thrown by dataCallback itself, is only logged,
            // and no further callback fires.
            c.e( NetHelper.TAG, "执行网络请求时出错", exception );
        }
    }

}
