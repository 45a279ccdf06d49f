/*
 * Android application class that installs MultiDex when the base context is attached, then in
 * onCreate stores itself in a static singleton and starts LitePal, QMUI swipe-back tracking,
 * AppInitializer and the Umeng pre-init. The path getters build directory strings under the
 * internal data folder or public shared storage, pass each to FileUtil.checkDir and report that
 * result to the log or stdout. Methods that read the singleton need onCreate to have run first.
 */
package charge.assistant.helper;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;

import charge.assistant.helper.ad.AdConfig;
import charge.assistant.helper.weather.AppInitializer;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtil;
import com.umeng.commonsdk.UMConfigure;

import f.n.a.j.b.c_2;

import org.litepal.LitePal;
import jzfd.tppdfzhv.kbdwry.R;

public class App extends Application {

    /**
     * Null until onCreate runs; getInstance returns whatever is stored here.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Joins all arguments with no separator into one debug line under tag Q_TAG; null or empty
     * varargs log an empty message.
     */
    private void logDebug(String... strings) {
        StringBuilder builder = new StringBuilder();
        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                builder.append(string);
            }
        }
        Log.d("Q_TAG", builder.toString());
    }

    public String getPptCachePath() {
        // Uses the stored instance, so a call before onCreate throws NullPointerException; for
        // package "a.b" the result is "/data/data/a.b/cache/ppt".
        String path = "/data/data/" + instance.getPackageName() + "/cache/ppt";
        // The checkDir result is only logged; the path is returned whatever it reports.
        logDebug("getCacheTempPath(): ", path, FileUtil.checkDir(path));
        return path;
    }

    public String getTempCachePath() {
        String path = "/data/data/" + instance.getPackageName() + "/cache/temp";
        logDebug("getCacheTempPath(): ", path, FileUtil.checkDir(path));
        return path;
    }

    public String getDatabasesPath() {
        // Takes the parent of the external cache directory, so the result sits beside "cache"
        // inside the app's external data folder; getExternalCacheDir() can return null when shared
        // storage is unavailable, and this line then throws.
        return getExternalCacheDir().getParent() + "/databases";
    }

    public String getDocumentsPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/cache/pdf";
        logDebug("getDocumentsPath(): ", path, FileUtil.checkDir(path));
        return path;
    }

    public String getPicturesPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        // The checkDir result goes to stdout rather than the Q_TAG log, and the path is returned
        // regardless.
        System.out.println(FileUtil.checkDir(path));
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded by the initializers below.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers run, so any of them that reaches App.getInstance() gets
        // this object instead of null.
        instance = this;
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        AppInitializer.init(this);
        // 初始化Umeng sdk
        UMConfigure.preInit(this, AdConfig.umengAppKey, getString(jzfd.tppdfzhv.kbdwry.R.string.channel));
        c_2.a = this;
    }
}
