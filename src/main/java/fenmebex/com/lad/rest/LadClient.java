package fenmebex.com.lad.rest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client. call() runs the request in the background and reports to the
 * callback on OkHttp's thread. An IOException thrown by the callback's onResponse, such as a
 * failed body read, goes to its onFailure, which OkHttp itself would only log.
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

    public void call(Request request, final Callback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    callback.onFailure(call, e);
                }
            }
        });
    }
}
