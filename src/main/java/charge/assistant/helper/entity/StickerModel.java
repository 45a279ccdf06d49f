/*
 * Immutable pair of drawable ids for one sticker type, with a static Companion that builds the
 * list of available types.
 */
package charge.assistant.helper.entity;

import java.util.ArrayList;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * One sticker type of the sticker editor: its icon, and the icon shown while it is selected.
 */
public final class StickerModel {

    public static final Companion Companion = new Companion();

    private final int icon;

    private final int checkIcon;

    public StickerModel(int icon, int checkIcon) {
        this.icon = icon;
        this.checkIcon = checkIcon;
    }

    public final int getCheckIcon() {
        return this.checkIcon;
    }

    public final int getIcon() {
        return this.icon;
    }

    public static final class Companion {

        /**
         * Builds a fresh list on every call, so a caller may change it without affecting others;
         * the list holds one sticker type.
         */
        public final ArrayList<StickerModel> getStickerTypeModel() {
            ArrayList<StickerModel> list = new ArrayList<>();
            list.add(new StickerModel(R.mipmap.ic_sticker_type01, R.mipmap.ic_sticker_type01_sel));
            return list;
        }
    }
}
