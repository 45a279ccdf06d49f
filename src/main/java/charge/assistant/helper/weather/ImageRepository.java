/*
 * Builds wallpaper lists by reading a tab-separated asset line by line and keeping the rows of one
 * category. The image and picture fields are turned into asset URIs for loaders.
 */
package charge.assistant.helper.weather;

import charge.assistant.helper.App;
import charge.assistant.helper.entity.DataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallpapers listed in assets/wallpapers.txt, one a line: category, title, image and picture,
 * separated by tabs; image and picture name files under assets.
 */
public class ImageRepository {

    /**
     * The standard URI prefix under which Android serves files from the assets folder.
     */
    private static final String ASSET_URI = "file:///android_asset/";

    public static List<DataModel> getWallpapersByCategory(String category) {
        List<DataModel> list = new ArrayList<>();
        // The asset is read again on every call. On an I/O error, the rows read so far are
        // returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(App.getInstance().getAssets().open("wallpapers.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                // Rows without exactly four fields are skipped. Since split drops trailing empty
                // strings, a row whose last field is empty also has too few fields.
                if (fields.length == 4 && fields[0].equals(category)) {
                    list.add(new DataModel(fields[1], ASSET_URI + fields[2], ASSET_URI + fields[3]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<DataModel> getHotWallpapers() {
        // Hot wallpapers are simply the rows whose category is this fixed name.
        return getWallpapersByCategory("人气");
    }
}
