/*
 * Stand-in for cn.shumaguo's HTTP library (served by no registry): a small working replacement that
 * really POSTs the form with okhttp and hands the answer's body, or the failure, to the callback on
 * the main thread.
 */
package cn.shumaguo.net;

import android.os.Handler;
import android.os.Looper;

import cn.shumaguo.net.http.AjaxCallBack;
import cn.shumaguo.net.http.AjaxParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(String url, AjaxParams params, final AjaxCallBack callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entries()) {
            form.add(param.getKey(), param.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.onFailure(e, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                handler.post(() -> {
                    if (code == 200) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(null, "HTTP " + code);
                    }
                });
            }
        });
    }
}
