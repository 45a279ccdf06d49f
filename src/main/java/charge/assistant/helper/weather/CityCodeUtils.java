/*
 * Maps a city name to its weather code by loading a key=value asset into a Properties table and
 * looking the name up as a key.
 */
package charge.assistant.helper.weather;

import charge.assistant.helper.App;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Looks up the weather code of a city by its name in assets/city_code.txt ("name=code" lines).
 */
public class CityCodeUtils {

    /**
     * Returns null for a city the file does not list.
     */
    public static String getCityCode(String cityName) {
        // Nothing is cached, so every lookup opens and parses the whole asset again.
        Properties codes = new Properties();
        try (Reader reader = new InputStreamReader(App.getInstance().getAssets().open("city_code.txt"), "UTF-8")) {
            codes.load(reader);
        } catch (IOException e) {
            // If the asset cannot be read, the table stays empty or partly filled, and unlisted
            // names come back as null.
            e.printStackTrace();
        }
        return codes.getProperty(cityName);
    }
}
