/*
 * Stand-in for the Treehole app's backend server (not served by any registry, and not reachable
 * here): a small HTTP server on the JDK's com.sun.net.httpserver that answers, under the context
 * /treehole, every endpoint the app calls (net/ApiUrls, request/ApiUrls), from state kept in memory
 * (StubState). Answers use the app's envelope {"rc":1,"error":"","data":...}; rc other than 1
 * carries an error text, rc 401 means a token the server does not know. Test scope only.
 */
package com.garsavel.treehole.stub;

import com.garsavel.treehole.stub.StubState.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String CONTEXT = "/treehole";

    static final Gson GSON = new Gson();

    /** One endpoint: returns the value that goes into "data", or throws ApiError. */
    interface Handler {
        Object handle(Call call);
    }

    static final int AUTH_NONE = 0;      // register: never checks the token
    static final int AUTH_OPTIONAL = 1;  // checks the token when a user id is sent
    static final int AUTH_REQUIRED = 2;  // needs a known user with a valid token

    static final class Route {
        final Handler handler;
        final int auth;

        Route(Handler handler, int auth) {
            this.handler = handler;
            this.auth = auth;
        }
    }

    /** An answer with rc other than 1. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int rc;

        ApiError(int rc, String message) {
            super(message);
            this.rc = rc;
        }
    }

    /** The parameters (query and form body merged), headers and caller of one request. */
    static final class Call {
        final Map<String, String> params;
        final Map<String, String> headers;
        User user;

        Call(Map<String, String> params, Map<String, String> headers) {
            this.params = params;
            this.headers = headers;
        }

        String str(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        String req(String name) {
            String value = str(name);
            if (value.isEmpty()) {
                throw new ApiError(101, "缺少参数" + name);
            }
            return value;
        }

        int num(String name, int fallback) {
            String value = str(name);
            if (value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(101, "参数" + name + "不是数字");
            }
        }

        Double coord(String name) {
            String value = str(name);
            if (value.isEmpty()) {
                return null;
            }
            try {
                return Double.valueOf(value);
            } catch (NumberFormatException e) {
                throw new ApiError(101, "参数" + name + "不是坐标");
            }
        }

        JsonElement json(String name) {
            try {
                return JsonParser.parseString(req(name));
            } catch (JsonParseException e) {
                throw new ApiError(101, "参数" + name + "不是JSON");
            }
        }

        User user() {
            if (user == null) {
                throw new ApiError(401, "请先登录");
            }
            return user;
        }
    }

    private final StubState state = new StubState();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer server;
    private ExecutorService executor;

    private StubServer() {
        UserApi.addRoutes(routes, state);
        SystemApi.addRoutes(routes, state);
        PostApi.addRoutes(routes, state);
        CommentApi.addRoutes(routes, state);
        TopicApi.addRoutes(routes, state);
        NoticeApi.addRoutes(routes, state);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.listen(port);
        return stub;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext(CONTEXT, this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Answers again after stop(), on the same port and with the same state: a connection back. */
    public void restart() throws IOException {
        listen(port());
    }

    /** Publishes a release, so /update/check offers it to older versions. */
    public void publishRelease(int versionCode, boolean force, String url, String text) {
        synchronized (state) {
            state.release = new StubState.Release(versionCode, force, url, text);
        }
    }

    /** Posts a system notice to every user of the school, as the operators would. */
    public void postSystemNotice(String school, String message) {
        synchronized (state) {
            state.notifySchool(school, message);
        }
    }

    /** Sets a user's score, as long use of the app would have earned it. */
    public void setScore(String userId, int score) {
        synchronized (state) {
            state.users.get(userId).score = score;
        }
    }

    /** The push client id the user last sent (POST /user/updateCid); "" when none, null for no such user. */
    public String clientIdOf(String userId) {
        synchronized (state) {
            User user = state.users.get(userId);
            return user == null ? null : user.clientId;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println(stub.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "{\"rc\":404,\"error\":\"没有这个接口\",\"data\":null}");
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Map<String, String> headers = new HashMap<String, String>();
            for (String name : new String[]{"userId", "requestToken", "timeStamp"}) {
                String value = exchange.getRequestHeaders().getFirst(name);
                headers.put(name, value == null ? "" : value.trim());
            }
            Call call = new Call(params, headers);
            String body;
            synchronized (state) {
                try {
                    authenticate(call, route.auth);
                    body = envelope(1, "", route.handler.handle(call));
                } catch (ApiError e) {
                    body = envelope(e.rc, e.getMessage(), null);
                } catch (IllegalStateException | UnsupportedOperationException | ClassCastException e) {
                    // a JSON parameter of the wrong shape
                    body = envelope(101, "参数格式不对", null);
                }
            }
            send(exchange, 200, body);
        } catch (RuntimeException e) {
            send(exchange, 500, envelope(-1, String.valueOf(e), null));
        }
    }

    /** The caller is the userId header (or, without it, the userId parameter), signed md5(token + timeStamp). */
    private void authenticate(Call call, int auth) {
        if (auth == AUTH_NONE) {
            return;
        }
        String userId = call.headers.get("userId");
        if (userId.isEmpty()) {
            userId = call.str("userId");
        }
        if (!userId.isEmpty()) {
            User user = state.users.get(userId);
            if (user == null) {
                throw new ApiError(401, "登录已失效");
            }
            String expected = StubState.md5(user.token + call.headers.get("timeStamp"));
            if (!expected.equalsIgnoreCase(call.headers.get("requestToken"))) {
                throw new ApiError(401, "token无效");
            }
            if (user.validTime < System.currentTimeMillis()) {
                throw new ApiError(401, "token已过期");
            }
            call.user = user;
        }
        if (auth == AUTH_REQUIRED) {
            call.user();
        }
    }

    static String envelope(int rc, String error, Object data) {
        return "{\"rc\":" + rc + ",\"error\":" + GSON.toJson(error) + ",\"data\":"
                + (data == null ? "null" : GSON.toJson(data)) + "}";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }
}
