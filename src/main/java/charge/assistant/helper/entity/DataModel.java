/*
 * Immutable wallpaper entry: all three strings are set once in the constructor and only read
 * afterwards, so a changed wallpaper needs a new object.
 */
package charge.assistant.helper.entity;

/**
 * One wallpaper: its title, the image shown in the grid and the picture opened in the preview.
 */
public class DataModel {

    private final String title;
    private final String img;
    private final String path;

    public DataModel(String title, String img, String path) {
        this.title = title;
        this.img = img;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPath() {
        return path;
    }
}
