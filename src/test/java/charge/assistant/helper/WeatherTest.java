/*
 * Runs the weather fragment against a local WeatherServer. It checks the shown forecast, the
 * hourly strip, city picking through two list dialogs, the saved preferences, and how failures and
 * late answers are handled. The server's base URL goes in the weather.baseUrl system property and
 * the default time zone is pinned; setUp sets both for each test and tearDown undoes them, while
 * the VM name is faked once for the whole class. Every test must call open, because tearDown
 * destroys host. waitFor polls until the replies have been posted to and run on the main looper.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.adapter.WeatherAdapter;
import charge.assistant.helper.fragment.TianqiFragment;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Holds the real VM name so that jvm() can put it back after the class.
     */
    private static String vmName;
    private WeatherServer server;
    private TimeZone timeZone;
    private View root;
    private ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void dalvik() {
        // Retrofit calls back on the main thread only on a "Dalvik" VM, as on a device
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void jvm() {
        System.setProperty("java.vm.name", vmName);
    }

    @Before
    public void setUp() throws Exception {
        server = new WeatherServer().start(0);
        System.setProperty("weather.baseUrl", server.baseUrl());
        timeZone = TimeZone.getDefault();
        // A fixed zone keeps the hourly labels the same on every machine; the previous default is
        // saved first and restored in tearDown.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy(); // the fragment leaves the event bus
        server.stop();
        System.clearProperty("weather.baseUrl");
        TimeZone.setDefault(timeZone);
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        TianqiFragment fragment = new TianqiFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about ten seconds, and unlike a bare loop fails the test
        // if the condition is still false at the end.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void pick(int province, int city) {
        // Tapping the title opens the province list, and choosing a province opens a second list
        // of its cities; a negative city index stops after the province.
        root.findViewById(ViewIds.tv_main1_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(province);
        shadowOf(Looper.getMainLooper()).idle();
        if (city >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(city);
        }
    }

    private static SharedPreferences prefs() {
        // The fragment's preferences file, with mode 0 meaning private; tests read the saved city
        // code and province here and seed them before open.
        return RuntimeEnvironment.getApplication().getSharedPreferences("weather_radar", 0);
    }

    @Test
    public void showsForecastThenPicksAnotherCity() throws Exception {
        open();
        // "3" in this field marks that the first answer, for the default city, has been shown.
        waitFor(() -> text(ViewIds.tv_main1_1).equals("3"));
        assertEquals("北京", text(ViewIds.tv_main1_title));
        assertEquals("晴", text(ViewIds.tv_main1_2));
        assertEquals("-5 ℃", text(ViewIds.tv_main1_3));
        assertEquals("6 ℃", text(ViewIds.tv_main1_4));
        RecyclerView strip = root.findViewById(ViewIds.recycler_main1);
        assertEquals(25, strip.getAdapter().getItemCount());
        // The progress indicator is hidden after a delay, so the looper is run 500 ms ahead before
        // checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, root.findViewById(ViewIds.progress_main1).getVisibility());

        pick(3, 0); // 浙江省 -> 杭州市
        waitFor(() -> text(ViewIds.tv_main1_1).equals("8"));
        assertEquals("杭州市", text(ViewIds.tv_main1_title));
        assertEquals("小雨", text(ViewIds.tv_main1_2));
        // The chosen city's code and province are both saved; a saved code is what open uses for
        // its first query, as the unknown-code test shows.
        assertEquals("101210101", prefs().getString("weather_city_num", null));
        assertEquals("浙江省", prefs().getString("weather_province", null));
    }

    @Test
    public void hourlyStripWrapsPastMidnight() throws Exception {
        open();
        waitFor(() -> text(ViewIds.tv_main1_1).equals("3"));
        WeatherAdapter adapter = (WeatherAdapter) ((RecyclerView) root.findViewById(ViewIds.recycler_main1)).getAdapter();
        // The first entry is the current hour, labelled NOW; the later hours run 22:00 and 23:00
        // and then wrap to 00:00 rather than 24:00.
        assertEquals("NOW", adapter.getItem(0).getTime());
        assertEquals("22:00", adapter.getItem(1).getTime());
        assertEquals("23:00", adapter.getItem(2).getTime());
        assertEquals("00:00", adapter.getItem(3).getTime());
        assertEquals("01:00", adapter.getItem(4).getTime());
    }

    @Test
    public void cityWithoutCodeIsNotSaved() throws Exception {
        open();
        waitFor(() -> text(ViewIds.tv_main1_1).equals("3"));
        pick(5, 2); // 海南省 -> 三沙市
        // A city with no code is refused with a toast, nothing is saved, and the title keeps the
        // previous city.
        assertEquals("暂不支持该城市", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("weather_city_num"));
        assertEquals("北京", text(ViewIds.tv_main1_title));
    }

    @Test
    public void unknownCityCodeIsAFailedQuery() throws Exception {
        // Seeded before open so the very first query asks for this code; the server's failure
        // answer gives the "failed" toast, which differs from the "error" toast for no connection.
        prefs().edit().putString("weather_city_num", "101999999").commit();
        open();
        waitFor(() -> "天气查询失败！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, root.findViewById(ViewIds.progress_main1).getVisibility());
        assertTrue(root.findViewById(ViewIds.ib_main1_refresh).isEnabled());
    }

    @Test
    public void answerAfterLeavingIsDropped() throws Exception {
        open();
        FragmentManager fragments = host.get().getSupportFragmentManager();
        // The fragment is removed before its first answer can be handled; after 500 ms and a
        // looper pass, no toast may have appeared.
        fragments.beginTransaction().remove(fragments.getFragments().get(0)).commitNow();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsErrorAndReenablesControls() throws Exception {
        // Stopped before open, so the request cannot connect at all; the spinner shows at first,
        // and the title control is enabled again after the error.
        server.stop();
        open();
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.progress_main1).getVisibility());
        waitFor(() -> "天气查询错误！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, root.findViewById(ViewIds.progress_main1).getVisibility());
        assertTrue(root.findViewById(ViewIds.tv_main1_title).isEnabled());
    }
}
