/*
 * Stand-in for the HTTP client library that the app calls under the obfuscated package j.b.a.a.a:
 * a GET request that runs off the main thread on OkHttp and hands the answer, or the failure, to
 * its handler on the main thread.
 */
package j.b.a.a.a;

import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class b_3 {
    private static final OkHttpClient client = new OkHttpClient();

    public interface Handler {
        void onSuccess(String body);

        void onFailure(Throwable error);
    }

    private final HttpUrl url;

    private b_3(HttpUrl url) {
        this.url = url;
    }

    /** A GET of the url with params, if any, as its query. */
    public static b_3 a(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            params.forEach(builder::addQueryParameter);
        }
        return new b_3(builder.build());
    }

    public void o(Handler handler) {
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                main.post(() -> handler.onFailure(error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    String body = answer.body().string();
                    if (answer.isSuccessful()) {
                        main.post(() -> handler.onSuccess(body));
                    } else {
                        main.post(() -> handler.onFailure(new IOException("HTTP " + answer.code())));
                    }
                }
            }
        });
    }
}
