/*
 * Mutable bean that the weather page fills through its setters, one object per list entry. Fields
 * left unset stay null or 0, so an hourly entry has no title, background or low/high.
 * Temperatures, times and the low/high are kept as strings exactly as given, with no parsing here.
 */
package charge.assistant.helper.entity;

/**
 * One entry of the weather page: the "NOW" entry carries title, background and today's low/high,
 * the hourly entries only temperature, icon and time.
 */
public class WeatherModel {

    private String temperature;
    private int icon;
    private int bg;
    private String title;
    private String time;
    private String from;
    private String to;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    /**
     * from and to hold today's low and high, copied as given.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
