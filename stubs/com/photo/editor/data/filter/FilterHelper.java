// Stand-in for the photo editor library's filter helper (com.photo.editor.data.filter.FilterHelper):
// the icon and the display name of each filter (placeholder icons in the app's mipmaps).
package com.photo.editor.data.filter;

import com.photo.editor.model.filter.type.FilterType;

import jzfd.tppdfzhv.kbdwry.R;

public class FilterHelper {

    public static int getFilterIcon(FilterType type) {
        switch (type) {
            case WHITECAT: return R.mipmap.ic_filter_whitecat;
            case BLACKCAT: return R.mipmap.ic_filter_blackcat;
            case WARM: return R.mipmap.ic_filter_warm;
            case COOL: return R.mipmap.ic_filter_cool;
            case ANTIQUE: return R.mipmap.ic_filter_antique;
            case ROMANCE: return R.mipmap.ic_filter_romance;
            case EMERALD: return R.mipmap.ic_filter_emerald;
            case LATTE: return R.mipmap.ic_filter_latte;
            default: return R.mipmap.ic_filter_none;
        }
    }

    public static CharSequence getFilterName(FilterType type) {
        switch (type) {
            case WHITECAT: return "白猫";
            case BLACKCAT: return "黑猫";
            case WARM: return "温暖";
            case COOL: return "冷艳";
            case ANTIQUE: return "复古";
            case ROMANCE: return "浪漫";
            case EMERALD: return "翡翠";
            case LATTE: return "拿铁";
            default: return "原图";
        }
    }
}
