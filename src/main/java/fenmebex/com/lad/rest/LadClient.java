package fenmebex.com.lad.rest;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One shared OkHttp client. call() runs the request in the background and reports to the
 * callback on OkHttp's thread.
 */
public class LadClient {
    private static LadClient instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized LadClient getInstance() {
        if (instance == null) {
            instance = new LadClient();
        }
        return instance;
    }

    public void call(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
}
