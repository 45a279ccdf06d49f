/*
 * Maps the build's channel string resource to a numeric id, using a fixed table filled once in the
 * static initializer.
 */
package charge.assistant.helper.entity;

import charge.assistant.helper.App;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

public final class ChannelIdConfig {

    private static final HashMap<String, Integer> values;

    public static final ChannelIdConfig INSTANCE;

    private ChannelIdConfig() {
    }

    /**
     * Returns null when the channel string is not in the table, so callers must check the result
     * before unboxing it.
     */
    public static final Integer getValue() {
        return values.get(App.getInstance().getString(R.string.channel));
    }

    static {
        INSTANCE = new ChannelIdConfig();
        values = MapsKt.hashMapOf(TuplesKt.to("huawei", 8), TuplesKt.to("vivo", 9), TuplesKt.to("xiaomi", 11), TuplesKt.to("oppo", 12), TuplesKt.to("tecent", 13), TuplesKt.to("wandoujia", 14), TuplesKt.to("three", 15), TuplesKt.to("baidu", 16), TuplesKt.to("meizu", 17));
    }
}
