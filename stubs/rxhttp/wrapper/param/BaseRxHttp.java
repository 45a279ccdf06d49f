// Stand-in for RxHttp (com.github.liujingxing.rxhttp, not served): runs the request with OkHttp on
// an io thread and parses the JSON body with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRxHttp {
    /**
     * One fixed client here, whereas RxHttp uses the client the app installs through
     * RxHttpPlugins.init.
     */
    static final OkHttpClient client = new OkHttpClient();

    protected abstract Request buildRequest();

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(buildRequest()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                return new Gson().fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
