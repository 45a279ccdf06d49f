// Stand-in for RxHttp (com.github.liujingxing.rxhttp, not served): a relative url is resolved
// against the default domain, as RxHttp does with its @DefaultDomain.
package rxhttp.wrapper.param;

public abstract class RxHttp extends BaseRxHttp {
    private static String defaultDomain = "";

    public static void setDefaultDomain(String domain) {
        defaultDomain = domain;
    }

    static String resolve(String url) {
        return url.startsWith("http") ? url : defaultDomain + url;
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        // This formats even when no arguments are given, whereas RxHttp formats only when some are
        // given.
        return new RxHttpFormParam(resolve(String.format(url, formatArgs)));
    }
}
