/*
 * Gives RxHttp the default domain its requests are sent to, chosen once at start-up from a system
 * property or from ApiConfig.baseUrl.
 */
package charge.assistant.helper.weather;

import android.app.Application;

import charge.assistant.helper.entity.ApiConfig;

import rxhttp.wrapper.param.RxHttp;

/**
 * App-wide setup run from App.onCreate.
 */
public class AppInitializer {

    public static void init(Application application) {
        // The config server: the system property api.baseUrl points the requests elsewhere.
        RxHttp.setDefaultDomain(System.getProperty("api.baseUrl", ApiConfig.baseUrl));
    }
}
