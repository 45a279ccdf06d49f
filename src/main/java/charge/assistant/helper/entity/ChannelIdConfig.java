package charge.assistant.helper.entity;

import charge.assistant.helper.App;

import h.n;
import h.s.z;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

public final class ChannelIdConfig {

    private static final HashMap<String, Integer> values;

    public static final ChannelIdConfig INSTANCE;

    private ChannelIdConfig() {
    }

    /**
     * Returns null when the channel string resource has no entry in values. The result is a boxed
     * Integer, so unboxing it directly can throw.
     */
    public static final Integer getValue() {
        return values.get(App.getContext().getString(R.string.channel));
    }

    static {
        INSTANCE = new ChannelIdConfig();
        values = z.e(n.a("huawei", 8), n.a("vivo", 9), n.a("xiaomi", 11), n.a("oppo", 12), n.a("tecent", 13), n.a("wandoujia", 14), n.a("three", 15), n.a("baidu", 16), n.a("meizu", 17));
    }
}
