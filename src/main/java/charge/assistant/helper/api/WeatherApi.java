/*
 * Declares a Retrofit GET endpoint that returns an XmWeatherModel. All eight arguments become
 * query parameters of /wtr-v3/weather/all and are typed as strings, so callers must format numbers
 * such as coordinates and the day count themselves.
 */
package charge.assistant.helper.api;

import charge.assistant.helper.entity.XmWeatherModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {

    @GET("/wtr-v3/weather/all")
    Call<XmWeatherModel> getWeather(@Query("latitude") String latitude,
                                 @Query("longitude") String longitude,
                                 @Query("locationKey") String locationKey,
                                 @Query("days") String days,
                                 @Query("appKey") String appKey,
                                 @Query("sign") String sign,
                                 @Query("isGlobal") String isGlobal,
                                 @Query("locale") String locale);
}
