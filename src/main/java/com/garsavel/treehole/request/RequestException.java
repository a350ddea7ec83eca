package com.garsavel.treehole.request;

import com.garsavel.treehole.net.JsonResponse;

/**
 * 网络请求异常对象
 */
public class RequestException extends Exception {


    /**
     * 申明网络请求返回的状态码
     */
    private int httpStatus = -1;


    /**
     * 网络请求返回的内部异常数字
     */
    private int rc = -1;


    /**
     * 构造方法
     * 使用接口返回的错误信息与内部异常代码
     *
     * @param jsonResponse JsonResponse
     */
    public RequestException( JsonResponse<?> jsonResponse ) {
        // Both the message and rc come from the response; httpStatus stays at -1 because no HTTP
        // status is known at this point.
        super( jsonResponse.getError() );
        this.rc = jsonResponse.getRc();
    }


    /**
     * 构造方法
     * 该异常对象没有状态码与内部异常代码
     *
     * @param message 异常信息
     */
    public RequestException( String message ) {
        super( message );
    }


    /**
     * 构造方法
     * 包装其他异常, 没有状态码与内部异常代码
     *
     * @param cause Throwable 异常原因
     */
    public RequestException( Throwable cause ) {
        // The message is an empty string rather than the cause's message, and rc and httpStatus
        // are both -1.
        this( -1, -1, "", cause );
    }


    /**
     * 构造方法
     * 有网络请求的话, 除非请求不通, 否则有网络请求就能获得状态码
     *
     * @param httpStatus 请求返回的状态码
     * @param message    异常信息
     * @param cause      Throwable 异常原因
     */
    public RequestException( int httpStatus, String message, Throwable cause ) {
        // rc is -1 here, so getRc() can only be used to tell a server-reported error apart from a
        // transport failure.
        this( -1, httpStatus, message, cause );
    }


    /**
     * 构造方法
     *
     * @param rc         内部异常代码
     * @param httpStatus 请求返回的状态码
     * @param message    异常信息
     * @param cause      Throwable 异常原因
     */
    public RequestException( int rc, int httpStatus, String message, Throwable cause ) {
        super( message, cause );
        // -1 in either field means the value was not available.
        this.rc = rc;
        this.httpStatus = httpStatus;
    }


    /**
     * 获取 HTTP 请求返回的状态码
     *
     * @return Http Status
     */
    public int getHttpStatus() {
        return httpStatus;
    }


    /**
     * 获取内部异常代码
     *
     * @return RC
     */
    public int getRc() {
        return this.rc;
    }


    /**
     * 对象转字符串
     *
     * @return String
     */
    @Override
    public String toString() {
        // A toString() that is overridden also replaces the default class-name prefix in logs.
        return "HTTP 返回码: " + this.httpStatus + ", RC: " + this.rc + ", ErrorMsg: " + this.getMessage();
    }

}
