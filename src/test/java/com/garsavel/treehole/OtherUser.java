package com.garsavel.treehole;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.treehole.share.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A second user of the backend stand-in, on another device, speaking the app's protocol over HTTP
 * (signed as the app signs: userId, timeStamp, requestToken = md5(token + timeStamp)).
 */
public class OtherUser {

    public final String id;
    final String token;

    /** Registers a device at the position the tests use (inside 东湖大学). */
    public OtherUser(String deviceId) throws Exception {
        JsonObject user = call(null, null, "/user/register", "deviceId", deviceId, "osType", "0",
                "latitude", "30.5400", "longitude", "114.3600").getAsJsonObject("data");
        id = user.get("id").getAsString();
        token = user.get("token").getAsString();
    }

    /** POSTs the form to the stand-in and returns the whole answer {rc, error, data}. */
    public JsonObject post(String path, String... form) throws Exception {
        return call(id, token, path, form);
    }

    static JsonObject call(String userId, String token, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // The form alternates name, value. An odd count throws at form[i + 1]. Only values are
        // URL-encoded, names go as given.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Every call asks AppDriver for the server, so no setup is needed before the first call.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppDriver.startServer().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Registration goes unsigned: with no userId, the signing headers are left out.
        if (userId != null) {
            // Milliseconds. The signature is md5(token + timeStamp), taken fresh on each call.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            connection.setRequestProperty("userId", userId);
            connection.setRequestProperty("timeStamp", timeStamp);
            connection.setRequestProperty("requestToken", Md5Util.md5(token + timeStamp));
        }
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // HttpURLConnection throws here on an HTTP error status, so a failed request throws
        // instead of returning.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // read gives -1 at the end of the stream. With a non-empty buffer it never gives 0, so the
        // loop reads it all.
        for (int n; (n = in.read(chunk)) > 0; ) {
            answer.write(chunk, 0, n);
        }
        in.close();
        // Returns the whole answer, not only its data. Callers pick data themselves.
        return new Gson().fromJson(answer.toString("UTF-8"), JsonObject.class);
    }
}
