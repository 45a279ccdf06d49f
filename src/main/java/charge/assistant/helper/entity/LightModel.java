/*
 * Describes a selectable icon set as three resource ids (small, checked and large) and builds two
 * lists of them by looking up resources by generated name at run time. Both list builders format
 * the loop index with %02d, so index 3 gives the suffix 03. Both also depend on App.getInstance()
 * being ready.
 */
package charge.assistant.helper.entity;

import charge.assistant.helper.App;

import java.util.ArrayList;
import java.util.Arrays;

public final class LightModel {

    public static final Companion Companion = new Companion();

    private final int icon;

    private final int checkIcon;

    private final int bigIcon;

    public LightModel(int icon, int checkIcon,int bigIcon) {
        this.icon = icon;
        this.checkIcon = checkIcon;
        this.bigIcon = bigIcon;
    }

    public final int getBigIcon() {
        return this.bigIcon;
    }

    public final int getCheckIcon() {
        return this.checkIcon;
    }

    public final int getIcon() {
        return this.icon;
    }

    /**
     * The static forwarders let Java callers skip the Companion instance.
     */
    public static final ArrayList<LightModel> getFrameModel() {
        return Companion.getFrameModel();
    }

    public static final ArrayList<LightModel> getLightModel() {
        return Companion.getLightModel();
    }

    public static final class Companion {

        /**
         * Returns 24 entries, for indices 1 to 25 with 14 skipped. When a resource does not exist,
         * getIdentifier returns 0, and that 0 is stored rather than filtered out.
         */
        public final ArrayList<LightModel> getFrameModel() {
            ArrayList<LightModel> list = new ArrayList<>();
            int temp = 1;
            for (int i = temp; i <= 25; ++i) {
                if (i == 14) {
                    continue;
                }

                int id = App.getInstance().getResources().getIdentifier(String.format("wxxkxiao%02d", Arrays.copyOf(new Object[]{i}, 1)), "mipmap", App.getInstance().getPackageName());
                int checkId = App.getInstance().getResources().getIdentifier(String.format("xzxkxiao%02d", Arrays.copyOf(new Object[]{i}, 1)), "mipmap", App.getInstance().getPackageName());
                // For frames, the large asset is looked up under the raw resource type, not
                // mipmap.
                int bigId = App.getInstance().getResources().getIdentifier(String.format("xkda%02d", Arrays.copyOf(new Object[]{i}, 1)), "raw", App.getInstance().getPackageName());
                list.add(new LightModel(id, checkId, bigId));
            }
            return list;
        }

        /**
         * Returns 17 entries. The checked id uses the small icon's name plus _1, so index 5 looks
         * up gsxiao05 and gsxiao05_1.
         */
        public final ArrayList<LightModel> getLightModel() {
            ArrayList<LightModel> list = new ArrayList<LightModel>();
            int temp = 1;
            for (int i = temp; i <= 17; ++i) {
                int id = App.getInstance().getResources().getIdentifier(String.format("gsxiao%02d", Arrays.copyOf(new Object[]{i}, 1)), "mipmap", App.getInstance().getPackageName());
                int checkId = App.getInstance().getResources().getIdentifier(String.format("gsxiao%02d", Arrays.copyOf(new Object[]{i}, 1)) + "_1", "mipmap", App.getInstance().getPackageName());
                int bigId = App.getInstance().getResources().getIdentifier(String.format("gsda%02d", Arrays.copyOf(new Object[]{i}, 1)), "mipmap", App.getInstance().getPackageName());
                list.add(new LightModel(id, checkId,bigId));
            }
            return list;
        }

        private Companion() {
        }

    }

}
