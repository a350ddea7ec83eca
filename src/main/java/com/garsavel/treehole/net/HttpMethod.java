/*
 * String constants for the request methods that the connection classes compare against.
 */
package com.garsavel.treehole.net;

/**
 * 网络请求方法
 */
public class HttpMethod {

    public static final String GET = "GET";
    public static final String POST = "POST";

}
