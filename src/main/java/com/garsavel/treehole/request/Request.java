/*
 * Describes one HTTP call and turns it into an Apache HttpUriRequest for NetHelper.execute.
 * RequestBuilder collects the URL, the method (GET unless changed), headers, form parameters and
 * an optional raw body. build() passes these to the constructor. The constructor then appends the
 * authentication and client headers, whose values it reads from the account, server-time and
 * update services. When sending, buildRequest dispatches on the method. buildGet puts the
 * parameters in the query string. buildPost sends either the raw body or the parameters as a form.
 */
package com.garsavel.treehole.request;

import android.text.TextUtils;

import com.g.di.DiManager;
import com.treehole.share.Md5Util;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.ServerTimeManager;
import com.garsavel.treehole.account.UpdateProvider;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求对象
 */
public class Request {


    public static final String TAG = "Request";


    /**
     * 请求方式: POST
     */
    public static final int METHOD_POST = 0;


    /**
     * 请求方式: GET
     */
    public static final int METHOD_GET = 1;


    /**
     * 请求的 TOKEN 参数名
     */
    public static final String TOKEN_KEY = "requestToken";


    /**
     * 请求的时间戳参数名
     */
    public static final String TIMESTAMP_KEY = "timeStamp";


    /**
     * 用户 ID 参数名
     */
    public static final String USER_ID_KEY = "userId";


    /**
     * 编码配置
     */
    public static final String ENCODING = "UTF-8";


    /**
     * 请求方式的名字
     */
    public static final String[] METHOD_NAMES = new String[]{
            "POST", "GET",
    };


    /**
     * 请求地址
     */
    private String url;


    /**
     * 请求方式
     */
    private int method;


    /**
     * 请求头列表
     */
    private List<Header> headers;


    /**
     * 请求参数列表
     */
    private List<NameValuePair> params;


    /**
     * 请求正文, 不为空时 POST 请求使用它代替请求参数
     */
    private String body;


    /**
     * Request 构建器
     */
    public static class RequestBuilder {


        /**
         * 请求地址
         */
        private String url;


        /**
         * 请求方式
         */
        private int method;


        /**
         * 请求头列表
         */
        private List<Header> headers;


        /**
         * 请求参数列表
         */
        private List<NameValuePair> params;


        /**
         * 请求正文, 不为空时 POST 请求使用它代替请求参数
         */
        private String body;


        /**
         * 构造方法
         *
         * @param url 请求地址
         */
        public RequestBuilder( String url ) {
            // TextUtils.isEmpty is true for both null and "", so neither can become the request
            // address.
            if ( TextUtils.isEmpty( url ) ) {
                throw new IllegalArgumentException(
                        "URL 为空"
                );
            }

            this.url = url;

            // Defaults: GET, empty header and parameter lists, and a null body. A builder with no
            // further calls therefore produces a GET that sends only the common headers.
            this.method = METHOD_GET;
            this.headers = new ArrayList<Header>();
            this.params = new ArrayList<NameValuePair>();
            this.body = null;
        }


        /**
         * 设置请求方式
         *
         * @param method 请求方式
         * @return RequestBuilder
         */
        public RequestBuilder setMethod( int method ) {
            // Only 0 and 1 are accepted. This keeps buildRequest's switch and the METHOD_NAMES
            // lookup in toString within their cases.
            if ( method != METHOD_POST && method != METHOD_GET ) {
                throw new IllegalArgumentException(
                        "无效的请求方法： " + method
                );
            }

            this.method = method;
            return this;
        }


        /**
         * 添加请求头
         *
         * @param key   请求头键
         * @param value 请求头值, 如果为空则缺省为空字符串
         * @return RequestBuilder
         */
        public RequestBuilder addHeader( String key, String value ) {
            if ( TextUtils.isEmpty( key ) ) {
                throw new IllegalArgumentException(
                        "请求头键为空"
                );
            }

            // A null value is replaced with "", so every header carries a non-null value. Headers
            // are appended, not replaced, so adding the same key twice sends both.
            if ( value == null ) {
                value = "";
            }

            this.headers.add( new BasicHeader( key, value ) );

            return this;
        }


        /**
         * 添加 URL 请求参数
         *
         * @param name  请求参数名
         * @param value 请求参数值, 如果为空则缺省为空字符串
         * @return RequestBuilder
         */
        public RequestBuilder addParam( String name, String value ) {
            if ( TextUtils.isEmpty( name ) ) {
                throw new IllegalArgumentException(
                        "请求参数为空"
                );
            }

            if ( value == null ) {
                value = "";
            }

            // Names may repeat. For example, addParam("a","1").addParam("a","2") is encoded as
            // a=1&a=2.
            this.params.add( new BasicNameValuePair( name, value ) );
            return this;
        }


        /**
         * 设置 Json 请求正文
         *
         * @param json Json 请求正文
         * @return RequestBuilder
         */
        public RequestBuilder setJsonBody( String json ) {
            // The Content-Type header goes into the same list as other headers. setBody then does
            // the empty check and stores the text.
            this.addHeader( "Content-Type", "application/json" );
            return this.setBody( json );
        }


        /**
         * 设置请求正文
         *
         * @param body 请求正文
         * @return RequestBuilder
         */
        public RequestBuilder setBody( String body ) {
            // Null and empty bodies are both rejected, so a non-null body always has at least one
            // character. buildPost relies on a non-null body to decide to send raw text instead of
            // form parameters.
            if ( TextUtils.isEmpty( body ) ) {
                throw new IllegalArgumentException(
                        "Json 字符串为空"
                );
            }

            this.body = body;
            return this;
        }


        /**
         * 构建 Request 请求
         *
         * @return Request 请求
         */
        public Request build() {
            // The builder's own lists are handed over without copying. The Request and the builder
            // then share them, and the constructor adds its common headers to the builder's header
            // list.
            return new Request( url, method, headers, params, body );
        }

    }


    /**
     * 构造方法
     */
    protected Request(
            String url,
            int method,
            List<Header> headers,
            List<NameValuePair> params,
            String body ) {

        this.url = url;
        this.method = method;

        this.headers = headers;
        this.params = params;
        this.body = body;

        // Running this in the constructor means every Request, from the builder or a subclass,
        // carries the common headers after the caller's own.
        this.initCommonHeaders();
    }


    /**
     * 添加通用的请求头
     */
    protected void initCommonHeaders() {
        // The three services are looked up on every construction, so the values reflect the
        // account and clock at build time, not at send time.
        DiManager diManager = DiManager.get();

        AccountManager accountManager = diManager.get( AccountManager.class );
        ServerTimeManager serverTimeManager = diManager.get( ServerTimeManager.class );
        UpdateProvider updateProvider = diManager.get( UpdateProvider.class );

        long serverTime = serverTimeManager.getServerTime();
        // The account token is joined to the server time before hashing. For example, token abc
        // and time 1000 give md5 of "abc1000". The same serverTime is sent in the timeStamp
        // header, so the two always match.
        String token = Md5Util.md5( accountManager.getToken() + serverTime );
        String userId = accountManager.getUserId();
        int version = updateProvider.getVersionCode();

        this.headers.add( new BasicHeader( TOKEN_KEY, token ) );
        this.headers.add( new BasicHeader( TIMESTAMP_KEY, Long.toString( serverTime ) ) );
        this.headers.add( new BasicHeader( USER_ID_KEY, userId ) );

        // The version code is sent as a decimal string under V, and O always carries "0".
        this.headers.add( new BasicHeader( "V", Integer.toString( version ) ) );
        this.headers.add( new BasicHeader( "O", "0" ) );
    }


    /**
     * 根据请求对象, 建立请求
     *
     * @return HttpUriRequest 创建后的新对象
     */
    HttpUriRequest buildRequest() {

        HttpUriRequest httpUriRequest = null;

        // There is no default branch, so any method other than 0 or 1 returns null. The builder
        // only allows those two.
        switch ( method ) {
            case METHOD_POST:
                httpUriRequest = buildPost();
                break;
            case METHOD_GET:
                httpUriRequest = buildGet();
                break;
        }

        return httpUriRequest;
    }


    /**
     * 构造 HTTP GET 请求的网络对象
     *
     * @return HttpGet
     */
    protected HttpGet buildGet() {
        // Names and values are percent-encoded in UTF-8 and joined with &. The ? is appended even
        // with no parameters, so a URL ending in /topic/all becomes /topic/all?.
        String paramString = URLEncodedUtils.format( params, ENCODING );

        String getUrl = url + '?' + paramString;

        HttpGet httpGet = new HttpGet( getUrl );
        for ( Header header : headers ) {
            httpGet.addHeader( header );
        }

        return httpGet;
    }


    /**
     * 构造 HTTP POST 请求的网络对象
     *
     * @return HttpPost
     */
    protected HttpPost buildPost() {
        HttpPost httpPost = new HttpPost( url );

        // A body takes precedence. When one is set, the parameter list is ignored for POST.
        if ( body != null ) {
            try {
                StringEntity stringEntity = new StringEntity( body, ENCODING );
                httpPost.setEntity( stringEntity );
            } catch ( UnsupportedEncodingException exception ) {
                // UTF-8 is a charset every Java platform must support. On this exception the
                // entity stays unset, and the POST is built without a body.
                exception.printStackTrace();
            }
        } else {
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity( params, ENCODING );
                httpPost.setEntity( entity );
            } catch ( UnsupportedEncodingException exception ) {
                exception.printStackTrace();
            }
        }

        // Headers are added after the entity, in list order: caller headers first, then the common
        // ones.
        for ( Header header : headers ) {
            httpPost.addHeader( header );
        }

        return httpPost;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append( "Request{" );

        // METHOD_NAMES is indexed by the method value, so 0 prints POST and 1 prints GET.
        builder
                .append(
                        method < METHOD_NAMES.length
                                ? METHOD_NAMES[ method ]
                                : "Unknown Method: " + method
                ).append( ' ' )
                .append( url ).append( ", " );

        // The body is not included, but the header list, including requestToken, is printed in
        // full.
        builder
                .append( "Headers: " ).append( headers ).append( ", " );

        builder
                .append( "Params: " ).append( params );

        builder.append( '}' );

        return builder.toString();
    }

}
