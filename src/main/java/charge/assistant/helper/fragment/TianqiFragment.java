/*
 * Shows current and hourly weather for a chosen city. initView restores province, city and city
 * code from preferences, falling back to the field defaults, and then starts a Retrofit fetch.
 * parseWeather refills the shared weatherList: index 0 holds current conditions and the following
 * entries hold hourly forecasts. updateViews then writes that list into the header text views and
 * the horizontal list's adapter. A tap on the title or the refresh button first shows an
 * interstitial ad and remembers the tapped view; onAdFinished then opens the city picker or
 * fetches again. setLoading disables both controls while a fetch is running.
 */
package charge.assistant.helper.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdFragment;
import charge.assistant.helper.adapter.WeatherAdapter;
import charge.assistant.helper.api.WeatherApi;
import charge.assistant.helper.entity.WeatherModel;
import charge.assistant.helper.entity.XmWeatherModel;
import charge.assistant.helper.weather.CityCodeUtils;
import charge.assistant.helper.weather.PrefsHelper;
import charge.assistant.helper.weather.WeatherResources;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import jzfd.tppdfzhv.kbdwry.R;

public final class TianqiFragment extends AdFragment {

    /**
     * Built over weatherList itself, so refilling that list in place and calling
     * notifyDataSetChanged updates the row.
     */
    private WeatherAdapter adapter;
    
    /**
     * Goes into the location parameter of each request; it is replaced only when CityCodeUtils
     * resolves the chosen city.
     */
    private String cityNum = "101010100";
    
    /**
     * Created in initView, so saveCityAndRefresh depends on initView having run first.
     */
    private PrefsHelper prefs;
    
    private String province = "北京";
    
    private String city = "北京";
    
    /**
     * Index 0 holds current conditions and later indices hold hourly forecasts in order;
     * parseWeather clears and refills it.
     */
    private LinkedList<WeatherModel> weatherList;

    // The control tapped last; acted on in onAdFinished
    private View lastView;

    /**
     * Maps a boxed view id to its View; created on first lookup and emptied in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_util;
    }

    @Override
    protected void initView() {
        // Formatted once, when the view is built, from the device clock.
        String format = new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis());
        TextView tvDate = (TextView) findViewCache(ViewIds.tv_date);
        tvDate.setText(format);
        ((TextView) findViewCache(ViewIds.tv_main1_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The action is deferred: onAdFinished reads lastView to decide what this tap
                // does.
                lastView = view;
                showInterstitialAd();
            }
        });
        ((QMUIAlphaImageButton) findViewCache(ViewIds.ib_main1_refresh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                lastView = view;
                showInterstitialAd();
            }
        });
        FragmentActivity activity = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) findViewCache(ViewIds.recycler_main1);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Created once per view and passed to the adapter; later fetches clear and refill it
        // rather than replace it, so the adapter keeps the same reference.
        weatherList = new LinkedList();
        LinkedList<WeatherModel> linkedList = weatherList;
        adapter = new WeatherAdapter(linkedList);
        RecyclerView recyclerView2 = (RecyclerView) findViewCache(ViewIds.recycler_main1);
        WeatherAdapter weatherAdapter = adapter;
        recyclerView2.setAdapter(weatherAdapter);
        FragmentActivity activity2 = getActivity();
        PrefsHelper prefsHelper = new PrefsHelper(activity2, "weather_radar");
        prefs = prefsHelper;
        // The keys match those written by saveCityAndRefresh; a missing key keeps the current
        // field value.
        province = prefs.getValue("weather_province", province);
        cityNum = prefs.getValue("weather_city_num", cityNum);
        city = prefs.getValue("weather_city", city);
        fetchWeather();
        showAdInView((FrameLayout) findViewCache(ViewIds.ad_container));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((TextView) findViewCache(ViewIds.tv_main1_title)).post(new Runnable() {
            @Override
            public final void run() {
                if (lastView != null) {
                    View view = lastView;
                    // Compares against the cached view instances, which belong to the current
                    // hierarchy because the cache is emptied on view destruction.
                    if (view.equals((TextView) findViewCache(ViewIds.tv_main1_title))) {
                        showCityPicker();
                    } else if (view.equals((QMUIAlphaImageButton) findViewCache(ViewIds.ib_main1_refresh))) {
                        // setLoading(false) starts the loading state: the progress bar shows and
                        // both controls are disabled until the fetch ends.
                        setLoading(false);
                        fetchWeather();
                    }
                }
            }
        });
    }

    /**
     * Looks up a code for the selected city name; on a hit it saves all three values and starts a
     * new fetch.
     */
    private final void saveCityAndRefresh() {
        // Values are saved only when the city maps to a code. Otherwise the old cityNum stays and
        // a short toast is shown.
        String cityCode = CityCodeUtils.getCityCode(city);
        if (!TextUtils.isEmpty(cityCode)) {
            cityNum = cityCode;
            PrefsHelper prefsHelper = prefs;
            prefsHelper.setValue("weather_province", province);
            PrefsHelper prefsHelper2 = prefs;
            prefsHelper2.setValue("weather_city_num", cityNum);
            PrefsHelper prefsHelper3 = prefs;
            prefsHelper3.setValue("weather_city", city);
            setLoading(false);
            fetchWeather();
            return;
        }
        Toast.makeText(getActivity(), "暂不支持该城市", Toast.LENGTH_SHORT).show();
    }

    /**
     * With true, the fetch is over: both controls are enabled at once and the progress bar is
     * hidden 500 ms later. With false, the bar is shown and the controls are disabled.
     */
    private final void setLoading(final boolean isCompleted) {
        if (isCompleted) {
            TextView tvTitle = (TextView) findViewCache(ViewIds.tv_main1_title);
            tvTitle.setEnabled(true);
            QMUIAlphaImageButton ibRe = (QMUIAlphaImageButton) findViewCache(ViewIds.ib_main1_refresh);
            ibRe.setEnabled(true);
            ((ProgressBar) findViewCache(ViewIds.progress_main1)).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ProgressBar progressMain = (ProgressBar) findViewCache(ViewIds.progress_main1);
                    progressMain.setVisibility(View.GONE);
                }
            }, 500);
            return;
        }
        ProgressBar progress = (ProgressBar) findViewCache(ViewIds.progress_main1);
        progress.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewCache(ViewIds.tv_main1_title);
        tvTitle.setEnabled(false);
        QMUIAlphaImageButton ibRe = (QMUIAlphaImageButton) findViewCache(ViewIds.ib_main1_refresh);
        ibRe.setEnabled(false);
    }

    private final void fetchWeather() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // A "weather.baseUrl" system property overrides the host; without it the built-in default
        // is used.
        builder.baseUrl(System.getProperty("weather.baseUrl", "https://weatherapi.market.xiaomi.com"));
        builder.addConverterFactory(GsonConverterFactory.create());
        // A new Retrofit instance and API proxy is built on every fetch.
        WeatherApi api = builder.build().create(WeatherApi.class);
        // Location is sent as "weathercn:" plus the city code. Retrofit runs these callbacks on
        // the main thread, so views can be touched directly; an answer that comes after the view
        // is gone is dropped.
        api.getWeather("0", "0", "weathercn:" + cityNum, "1", "APP_KEY_PLACEHOLDER", "SIGN_PLACEHOLDER", "false", "zh_cn").enqueue(new Callback<XmWeatherModel>() {
            @Override
            public void onFailure(Call<XmWeatherModel> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "天气查询错误！", Toast.LENGTH_LONG).show();
                setLoading(true);
            }

            @Override
            public void onResponse(Call<XmWeatherModel> call, Response<XmWeatherModel> response) {
                if (getView() == null) {
                    return;
                }
                // A non-2xx status only toasts and re-enables the controls; on success, the end of
                // the loading state is left to parseWeather or updateViews.
                if (response.isSuccessful()) {
                    parseWeather(response.body());
                } else {
                    Toast.makeText(getActivity(), "天气查询失败！", Toast.LENGTH_LONG).show();
                    setLoading(true);
                }
            }
        });
    }

    private final void parseWeather(XmWeatherModel xmWeatherModel) {
        // The pattern parses an ISO-style timestamp with a colon-separated offset; re-applying "H"
        // yields the hour 0 to 23 with no padding.
        String pattern = "yyyy-MM-dd'T'HH:mm:ssXXX";
        String hourPattern = "H";
        // A null body leaves the list and views unchanged, and the controls usable again.
        if (xmWeatherModel == null) {
            setLoading(true);
            return;
        }
        int i = 0;
        LinkedList<WeatherModel> linkedList = weatherList;
        linkedList.clear();
        WeatherModel weatherModel = new WeatherModel();
        // The current entry takes temperature, icon, background and text from the current weather
        // code, and its range from the first daily forecast entry.
        XmWeatherModel.CurrentModel current = xmWeatherModel.getCurrent();
        XmWeatherModel.CurrentModel.TemperatureModel temperature = current.getTemperature();
        weatherModel.setTemperature(temperature.getValue());
        weatherModel.setIcon(WeatherResources.getWeatherIconRes(current.getWeather()));
        weatherModel.setBg(WeatherResources.getBackgroundRes(current.getWeather()));
        weatherModel.setTitle(WeatherResources.getWeatherText(current.getWeather()));
        weatherModel.setTime("NOW");
        XmWeatherModel.ForecastDailyModel forecastDaily = xmWeatherModel.getForecastDaily();
        XmWeatherModel.ForecastDailyModel.TemperatureModel temperature2 = forecastDaily.getTemperature();
        XmWeatherModel.ForecastDailyModel.TemperatureModel.ValueModel dailyValue = temperature2.getValue().get(0);
        // The unit suffix is added here, so the header shows the string just as it is stored.
        weatherModel.setFrom(dailyValue.getFrom() + " ℃");
        XmWeatherModel.ForecastDailyModel forecastDaily2 = xmWeatherModel.getForecastDaily();
        XmWeatherModel.ForecastDailyModel.TemperatureModel temperature3 = forecastDaily2.getTemperature();
        XmWeatherModel.ForecastDailyModel.TemperatureModel.ValueModel dailyValue2 = temperature3.getValue().get(0);
        weatherModel.setTo(dailyValue2.getTo() + " ℃");
        LinkedList<WeatherModel> linkedList2 = weatherList;
        linkedList2.addFirst(weatherModel);
        // Stays 0 if parsing throws, so the hourly labels then count from 00:00.
        int time = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            XmWeatherModel.ForecastHourlyModel forecastHourly = xmWeatherModel.getForecastHourly();
            XmWeatherModel.ForecastHourlyModel.TemperatureModel temperature4 = forecastHourly.getTemperature();
            Date parse = simpleDateFormat.parse(temperature4.getPubTime());
            if (parse != null) {
                simpleDateFormat.applyPattern(hourPattern);
                // SimpleDateFormat formats in the device's default time zone, so the hour is local
                // to the device and not to the timestamp's offset.
                String format = simpleDateFormat.format(parse);
                time = Integer.parseInt(format);
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmWeatherModel.ForecastHourlyModel forecastHourly2 = xmWeatherModel.getForecastHourly();
        XmWeatherModel.ForecastHourlyModel.TemperatureModel temperature5 = forecastHourly2.getTemperature();
        ArrayList<String> value = temperature5.getValue();
        XmWeatherModel.ForecastHourlyModel forecastHourly3 = xmWeatherModel.getForecastHourly();
        XmWeatherModel.ForecastHourlyModel.WeatherModel weather = forecastHourly3.getWeather();
        ArrayList<String> value2 = weather.getValue();
        // Loops over the hourly temperatures and reads the weather list at the same index, so that
        // list must be at least as long.
        int size = value.size();
        while (i < size) {
            WeatherModel weatherModel2 = new WeatherModel();
            weatherModel2.setTemperature(value.get(i));
            weatherModel2.setIcon(WeatherResources.getWeatherIconRes(value2.get(i)));
            // Hour of day, wrapping past midnight
            int hour = time + i;
            // One wrap is applied: publish hour 22 with i = 3 gives 25, which becomes 1.
            if (hour >= 24) {
                hour -= 24;
            }
            // Pads single digits: hour 1 becomes "01:00" and hour 15 stays "15:00".
            weatherModel2.setTime(hour < 10 ? "0" + hour + ":00" : hour + ":00");
            LinkedList<WeatherModel> linkedList3 = weatherList;
            linkedList3.addLast(weatherModel2);
            i++;
        }
        // updateViews finishes the loading state by calling setLoading(true).
        updateViews();
    }

    private final void showCityPicker() {
        AddressPicker picker = new AddressPicker(requireActivity());
        picker.setAddressMode(1);
        picker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public final void onAddressPicked(ProvinceEntity provinceItem, CityEntity cityItem, CountyEntity areaItem) {
                String provinceName = provinceItem.getName();
                // A null province name is stored as an empty string.
                province = provinceName == null ? "" : provinceName;
                // Without a city, no lookup is made; a failure tip is posted to the
                // current-temperature view.
                if (cityItem != null) {
                    String cityName = cityItem.getName();
                    city = cityName != null ? cityName : "";
                    saveCityAndRefresh();
                    return;
                }
                ((TextView) findViewCache(ViewIds.tv_main1_1)).post(new Runnable() {
                    @Override
                    public final void run() {
                        showFailTip(findViewCache(ViewIds.tv_main1_1), "暂不支持该地区天气查询！");
                    }
                });
            }
        });
        picker.show();
    }

    /**
     * Fills the header from the first list entry; parseWeather adds that entry with addFirst
     * before it calls here, so getFirst has an item.
     */
    private final void updateViews() {
        TextView tvTitle = (TextView) findViewCache(ViewIds.tv_main1_title);
        tvTitle.setText(city);
        TextView tvNow = (TextView) findViewCache(ViewIds.tv_main1_1);
        LinkedList linkedList = weatherList;
        Object first = linkedList.getFirst();
        tvNow.setText(((WeatherModel) first).getTemperature());
        TextView tv_main1_2 = (TextView) findViewCache(ViewIds.tv_main1_2);
        LinkedList linkedList2 = weatherList;
        Object first2 = linkedList2.getFirst();
        tv_main1_2.setText(((WeatherModel) first2).getTitle());
        TextView tv_main1_3 = (TextView) findViewCache(ViewIds.tv_main1_3);
        LinkedList linkedList3 = weatherList;
        Object first3 = linkedList3.getFirst();
        tv_main1_3.setText(((WeatherModel) first3).getFrom());
        TextView tv_main1_4 = (TextView) findViewCache(ViewIds.tv_main1_4);
        LinkedList linkedList4 = weatherList;
        Object first4 = linkedList4.getFirst();
        tv_main1_4.setText(((WeatherModel) first4).getTo());
        WeatherAdapter weatherAdapter = adapter;
        weatherAdapter.notifyDataSetChanged();
        ((RecyclerView) findViewCache(ViewIds.recycler_main1)).scrollToPosition(0);
        setLoading(true);
    }

    /**
     * Drops cached views so that lookups after the view is recreated search the new hierarchy.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view for the id, otherwise searches getView() and caches the result;
     * before a view exists it returns null and caches nothing.
     */
    public View findViewCache(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
