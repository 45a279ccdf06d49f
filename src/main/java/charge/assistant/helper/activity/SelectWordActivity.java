/*
 * Shows local documents in a tabbed pager with six pages: All, Word, Excel, PPT, PDF and TXT. Each
 * page is a WordFragment given a category code and the docType read from the "Type" extra. The
 * pager is built only once storage access is granted. Otherwise an empty view explains the
 * situation and offers a button that requests permission and builds the pager on success. The
 * static starter supplies the "Type" extra that initView requires.
 */
package charge.assistant.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.fragment.WordFragment;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quexin.pickmedialib.util.PermissionUtils;

import lib.permissions.core.Permissions;

import java.util.HashMap;
import java.util.Objects;

import jzfd.tppdfzhv.kbdwry.R;

public final class SelectWordActivity extends AdActivity {

    /**
     * Read once from the intent in initView and passed unchanged to every page's fragment.
     */
    private String docType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_select;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("文档选择");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onBackPressed();
            }
        });
        String stringExtra = getIntent().getStringExtra("Type");
        // A missing "Type" extra throws here, so the activity has to be opened with that extra, as
        // SelectWordStarter does.
        Objects.requireNonNull(stringExtra);
        docType = stringExtra;
        // Either permission is enough to list files; the return skips setting up the permission
        // prompt.
        if (Permissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") || Permissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            setupPager();
            return;
        }

        ((QMUIEmptyView) findCachedView(ViewIds.empty_view)).show(false, "未授予访问存储权限，无法访问本地文档", "", "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only a grant is handled; if the request is refused, the empty view and its
                // button stay in place.
                PermissionUtils.requestPermissions(SelectWordActivity.this, "读取手机文件", new PermissionUtils.Callback() {
                    @Override
                    public final void onGranted() {
                        setupPager();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    private void setupPager() {
        ((QMUIEmptyView) findCachedView(ViewIds.empty_view)).hide();
        QMUIFragmentPagerAdapter adapter = new QMUIFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Positions 0 to 4 have fixed titles, and 5 or higher falls through to TXT. This
                // must stay in step with createFragment below.
                return position != 0
                        ? (position != 1
                        ? (position != 2
                        ? (position != 3
                        ? (position != 4
                        ? "TXT"
                        : "PDF")
                        : "PPT")
                        : "Excel")
                        : "Word")
                        : "全部";
            }

            @Override
            public int getCount() {
                // Six pages means positions 0 to 5, and the final fall-through branches in both
                // methods above serve position 5.
                return 6;
            }

            @Override
            public QMUIFragment createFragment(int position) {
                // Fragment codes by position are 0→0, 1→3, 2→4, 3→5, 4→6 and 5 or higher→7. Every
                // page gets the same docType.
                return position != 0
                        ? (position != 1
                        ? (position != 2
                        ? (position != 3
                        ? (position != 4
                        ? new WordFragment(7, docType)
                        : new WordFragment(6, docType))
                        : new WordFragment(5, docType))
                        : new WordFragment(4, docType))
                        : new WordFragment(3, docType))
                        : new WordFragment(0, docType);
            }
        };
        ViewPager page = (ViewPager) findCachedView(ViewIds.page);
        // The tab segment below takes its tab labels from this adapter's getPageTitle.
        page.setAdapter(adapter);
        ((QMUITabSegment) findCachedView(ViewIds.tab_segment)).setupWithViewPager((ViewPager) findCachedView(ViewIds.page));
    }

    private HashMap viewCache;

    /**
     * Returns the view for an id, calling findViewById only when the map holds no view for it and
     * storing the result for later calls.
     */
    public View findCachedView(int viewId) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public static final class SelectWordStarter {
        /**
         * A null context starts nothing.
         */
        public final void start(Context context, String type) {
            if (context != null) {
                Intent intent = new Intent(context, SelectWordActivity.class);
                intent.putExtra("Type", type);
                context.startActivity(intent);
            }
        }

        private SelectWordStarter() {
        }
    }

    public static final SelectWordStarter starter = new SelectWordStarter();

}
