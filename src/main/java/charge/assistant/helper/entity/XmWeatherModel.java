/*
 * Gson fills these private fields by reflection, matching field names to the JSON keys, so
 * renaming a field breaks the mapping even though only getters exist. Any part missing from the
 * answer stays null, so readers must check each level. The several nested classes named
 * TemperatureModel are distinct types and must be referred to through their parent.
 */
package charge.assistant.helper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the weather server's /wtr-v3/weather/all answer, as read by Gson. Only the parts the
 * weather page reads are declared: current conditions, the daily low/high and the hourly strip.
 */
public class XmWeatherModel {

    private CurrentModel current;
    private ForecastDailyModel forecastDaily;
    private ForecastHourlyModel forecastHourly;

    public CurrentModel getCurrent() {
        return current;
    }

    public ForecastDailyModel getForecastDaily() {
        return forecastDaily;
    }

    public ForecastHourlyModel getForecastHourly() {
        return forecastHourly;
    }

    public static class CurrentModel {

        private TemperatureModel temperature;
        // Weather code, "0" to "35" or "53"
        private String weather;

        public TemperatureModel getTemperature() {
            return temperature;
        }

        public String getWeather() {
            // Kept as a string code, not a number; matching it to an icon is left to whoever reads
            // it.
            return weather;
        }

        public static class TemperatureModel {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }

    public static class ForecastDailyModel {

        private TemperatureModel temperature;

        public TemperatureModel getTemperature() {
            return temperature;
        }

        public static class TemperatureModel {

            // One entry per day, today first
            private List<ValueModel> value;

            /**
             * Today's low and high are the first entry's from and to.
             */
            public List<ValueModel> getValue() {
                return value;
            }

            public static class ValueModel {

                private String from;
                private String to;

                public String getFrom() {
                    return from;
                }

                public String getTo() {
                    return to;
                }
            }
        }
    }

    public static class ForecastHourlyModel {

        private TemperatureModel temperature;
        private WeatherModel weather;

        public TemperatureModel getTemperature() {
            return temperature;
        }

        public WeatherModel getWeather() {
            return weather;
        }

        public static class TemperatureModel {

            // Time of the first hourly value, e.g. "2026-12-15T22:00:00+08:00"
            private String pubTime;
            /**
             * Hourly temperatures as strings, one per hour from pubTime onward.
             */
            private ArrayList<String> value;

            public String getPubTime() {
                return pubTime;
            }

            public ArrayList<String> getValue() {
                return value;
            }
        }

        public static class WeatherModel {

            // Weather codes, in step with the hourly temperatures
            private ArrayList<String> value;

            /**
             * Index i here belongs to the same hour as index i of the hourly temperature values,
             * so both lists must be read with the same index.
             */
            public ArrayList<String> getValue() {
                return value;
            }
        }
    }
}
