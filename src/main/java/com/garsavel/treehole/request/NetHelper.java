package com.garsavel.treehole.request;

import android.os.Looper;

import com.b.a.a.a.c;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.net.JsonResponse;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络请求辅助对象
 * 负责实际的网络请求
 */
public class NetHelper {


    public static final String TAG = "NetHelper";


    /**
     * Http 请求的端口
     */
    public static final int HTTP_PORT = 80;


    /**
     * Https 请求的端口
     */
    public static final int HTTPS_PORT = 443;


    /**
     * HTTP 请求客户端
     */
    private HttpClient httpClient;


    /**
     * JSON 解析器
     */
    private Gson gson;


    /**
     * [可选]请求响应监听器
     * 返回码需要截取时触发的回调
     */
    private ResponseListener responseListener;


    /**
     * 请求响应监听器
     */
    public interface ResponseListener {


        /**
         * 返回码需要截取时触发的回调函数
         *
         * @param response 请求返回的数据
         */
        public void onResponse( JsonResponse<?> response );

    }


    /**
     * 请求回调函数
     */
    public interface DataCallback<T> {


        /**
         * 请求返回数据时触发的回调
         *
         * @param rc   内部异常代码
         * @param info 返回的请求相关的信息
         * @param data 返回的请求数据
         */
        public void onResult( int rc, String info, T data );

    }


    /**
     * 请求异常对象监听器
     */
    public interface ErrorListener {


        /**
         * 请求异常时触发的回调函数
         *
         * @param exception 请求异常对象
         */
        public void onError( RequestException exception );

    }


    /**
     * 可截取的异常代码
     * 接口返回码为该值时, 会触发 responseListener 回调并抛出请求异常
     */
    private final List<Integer> interceptCodes;


    /**
     * 线程池
     */
    private ExecutorService executor;


    /**
     * 构造方法
     * 实例化 JSON 解析器, 初始化 Http 请求客户端与线程池
     */
    public NetHelper() {
        // This list must exist before 401 is added below. It is never changed after the
        // constructor returns, so reading it from pool threads needs no locking.
        interceptCodes = new ArrayList<Integer>();
        gson = new Gson();

        initHttpClient();

        // When the server answers with rc 401, execute() calls responseListener and then throws
        // instead of returning the response.
        interceptCodes.add( 401 );

        int availableProcessors = Runtime.getRuntime().availableProcessors();

        // There is one worker per processor, for example 4 threads on a 4-core device. Any further
        // sendAsync calls wait in the queue until a worker is free.
        executor = Executors.newFixedThreadPool( availableProcessors );
    }


    /**
     * 设置请求响应监听器
     *
     * @param responseListener ResponseListener
     */
    public void setResponseListener( ResponseListener responseListener ) {
        this.responseListener = responseListener;
    }


    /**
     * 异步发送网络请求
     *
     * @param request  请求
     * @param dataType 预期返回参数
     * @param callback 网络请求回调
     * @param <T>      数据类型
     */
    public <T> void sendAsync(
            final Request request,
            final TypeToken<JsonResponse<T>> dataType,
            DataCallback<T> callback
    ) {
        // If no error listener is given, failures are only logged through DefaultErrorListener.
        sendAsync(request, dataType, callback, new DefaultErrorListener());
    }


    /**
     * 异步发送网络请求
     *
     * @param request       请求
     * @param dataType      预期返回参数
     * @param dataCallback  数据回调函数
     * @param errorCallback 错误回调函数
     * @param <T>           数据类型
     */
    public <T> void sendAsync(
            final Request request,
            final TypeToken<JsonResponse<T>> dataType,
            DataCallback<T> dataCallback,
            ErrorListener errorCallback
    ) {
        // The task runs on a pool thread, so the callbacks are also called on that thread and not
        // on the main thread.
        executor.submit(
                new RequestTask<T>( this, request, dataType, dataCallback, errorCallback )
        );
    }


    /**
     * 发送请求 ( 同步发送网络请求 )
     *
     * @param request  Request
     * @param dataType 因为使用 java 泛型会被擦除, 所以通过 dataType 将类型传递进来
     * @param <T>      返回值的 data 对应的类型
     * @return JsonResponse<T> 返回值
     * @throws RequestException 请求错误信息
     */
    public <T> JsonResponse<T> execute(
            Request request,
            TypeToken<JsonResponse<T>> dataType
    ) throws RequestException {

        // A network call on the main thread would block the UI, so this fails fast with an
        // unchecked exception.
        if ( Thread.currentThread() == Looper.getMainLooper().getThread() ) {
            throw new RuntimeException( "请不要在主线程调用本方法" );
        }

        //noinspection TryWithIdenticalCatches
        try {
            c.a( TAG, request.toString() );

            // 执行网络请求
            ResponseHandler<String> rawResponse = new BasicResponseHandler();
            HttpUriRequest uriRequest = request.buildRequest();
            // BasicResponseHandler throws HttpResponseException for any status of 300 or above.
            // That exception is caught below and keeps its status code.
            String rawResult = httpClient.execute( uriRequest, rawResponse );

            c.a( TAG, "返回的数据: " + rawResult );

            // 解析返回结果
            JsonResponse<T> jsonResponse = (JsonResponse<T>) gson.fromJson( rawResult, dataType.getType() );

            c.a( TAG, "RC: " + jsonResponse.getRc() );

            // 检查是否需要触发异常状态处理
            if ( interceptCodes.contains( jsonResponse.getRc() ) ) {
                c.b( TAG, "" );

                if ( responseListener != null ) {
                    responseListener.onResponse( jsonResponse );
                }

                throw new RequestException( jsonResponse );
            }

            // 返回 JsonResponse 数据
            return jsonResponse;
        } catch ( HttpResponseException exception ) {
            throw new RequestException(
                    exception.getStatusCode(), "网络请求失败", exception
            );
        } catch ( IOException exception ) {
            throw new RequestException( -1, "IO 错误", exception );
        } catch ( JsonSyntaxException exception ) {
            throw new RequestException( -1, "JSON 格式错误", exception );
        } catch ( NullPointerException exception ) {
            // If initHttpClient failed, httpClient is null and the call fails here. A null parse
            // result lands here as well.
            throw new RequestException( -1, "NP问题", exception );
        }
    }


    /**
     * 初始化 Http 请求客户端
     */
    protected void initHttpClient() {
        try {
            // TLS sockets are registered for this scheme on port 443, and plain sockets for "http"
            // on port 80.
            final String scheme = "https";

            KeyStore trustStore = KeyStore.getInstance( KeyStore.getDefaultType() );
            // Loading with null creates an empty store. Certificates are actually checked by the
            // socket factory's system-default SSLContext.
            trustStore.load( null, null );

            SSLSocketFactory sslFactory = new TlsSocketFactory( trustStore );
            sslFactory.setHostnameVerifier( SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER );

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(
                    new Scheme( "http", PlainSocketFactory.getSocketFactory(), HTTP_PORT )
            );
            registry.register(
                    new Scheme( scheme, sslFactory, HTTPS_PORT )
            );

            // The connect timeout is 10 000 ms. The same value is used as the socket read timeout,
            // so a stalled response cannot hold a pool thread indefinitely.
            final int connectionTimeout = 10 * 1000;
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout( params, connectionTimeout );
            HttpConnectionParams.setSoTimeout( params, connectionTimeout );

            // A thread-safe connection manager is needed because several pool threads share this
            // one client.
            ClientConnectionManager manager =
                    new ThreadSafeClientConnManager( params, registry );

            this.httpClient =
                    new DefaultHttpClient( manager, params );
        } catch ( Exception exception ) {
            // The exception is only logged, so httpClient stays null and every later execute()
            // fails.
            c.b( TAG, "初始化 HttpClient 出现异常", exception );
        }
    }


    /**
     * 请求是否执行成功
     *
     * @param response 请求结果
     * @return boolean 是否执行正确
     */
    public boolean isSuccess( JsonResponse<?> response ) {
        // Only rc 1 counts as success; a null response is a failure.
        return response != null && response.getRc() == 1;
    }


    /**
     * 基于 TLS 的 SSL Socket 工厂, 使用系统默认的证书校验
     */
    static class TlsSocketFactory extends SSLSocketFactory {
        /**
         * This field is initialized before the constructor body runs, so it is ready when init()
         * is called.
         */
        SSLContext sslContext = SSLContext.getInstance( "TLS" );


        /**
         * 构造方法
         *
         * @param truststore KeyStore
         * @throws NoSuchAlgorithmException   java.security.NoSuchAlgorithmException
         * @throws KeyManagementException      java.security.KeyManagementException
         * @throws KeyStoreException          java.security.KeyStoreException
         * @throws UnrecoverableKeyException java.security.UnrecoverableKeyException
         */
        public TlsSocketFactory( KeyStore truststore )
                throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {

            super( truststore );

            // Passing null managers selects the platform default key and trust managers.
            sslContext.init( null, null, null );
        }


        /**
         * 创建 Socket
         *
         * @param socket     Socket
         * @param host       主机名
         * @param port       端口号
         * @param autoClose  是否自动关闭
         * @return Socket
         * @throws IOException java.io.IOException
         */
        @Override
        public Socket createSocket( Socket socket, String host, int port, boolean autoClose )
                throws IOException {

            javax.net.ssl.SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            Socket sslSocket = socketFactory.createSocket( socket, host, port, autoClose );
            // Every socket is checked against the hostname before it is returned; a mismatch
            // throws an IOException.
            getHostnameVerifier().verify( host, (SSLSocket) sslSocket );

            return sslSocket;
        }


        /**
         * 创建 SOCKET
         *
         * @return SOCKET
         * @throws IOException java.io.IOException
         */
        @Override
        public Socket createSocket() throws IOException {

            javax.net.ssl.SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            // This unconnected socket gets no hostname check here.
            return socketFactory.createSocket();
        }

    }

}
