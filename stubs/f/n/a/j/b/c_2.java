// Stand-in for the photo-effects library com.zero.magicshow (not served; the app calls it under
// its shrunk name f.n.a.j.b.c_2): the static application context, set by App.onCreate; nothing
// in this build reads it.
package f.n.a.j.b;

import android.content.Context;

public class c_2 {
    public static Context a;
}
