// Stand-in for RxHttp (com.github.liujingxing.rxhttp, not served): a POST with a form body.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        if (value != null) {
            form.add(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
