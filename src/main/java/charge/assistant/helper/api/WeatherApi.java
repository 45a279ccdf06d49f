package charge.assistant.helper.api;

import charge.assistant.helper.entity.XmWeatherModel;

import j.b;
import j.q.f_2;
import j.q.t;

/**
 * Every argument is a String, so callers must format coordinates and the day count themselves
 * before calling.
 */
public interface WeatherApi {

    @f_2("/wtr-v3/weather/all")
    b<XmWeatherModel> getWeather(@t("latitude") String latitude,
                                 @t("longitude") String longitude,
                                 @t("locationKey") String locationKey,
                                 @t("days") String day,
                                 @t("appKey") String appKey,
                                 @t("sign") String sign,
                                 @t("isGlobal") String isGlobal,
                                 @t("locale") String locale);
}
