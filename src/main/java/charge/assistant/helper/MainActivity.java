/*
 * Main screen that hosts three fragments in a pager with swiping turned off and switches pages
 * only through the qib2, qib3 and qib4 image buttons, which also swap their icons. initView sets
 * up the pager first, then the ads: unless ads are closed, a banner goes into bannerView, preceded
 * by an interstitial in mode 2. View fields are filled by ButterKnife.bind after super.onCreate.
 * The page order in the fragments list fixes the indexes that onClick passes to setCurrentItem.
 */
package charge.assistant.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.ad.AdConfig;
import charge.assistant.helper.ad.AdLoader;
import charge.assistant.helper.base.BaseFragment;
import charge.assistant.helper.fragment.SetFragment;
import charge.assistant.helper.fragment.Tab1Fragment;
import charge.assistant.helper.fragment.Tab2Fragment;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class MainActivity extends AdActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.qib1)
    ImageView qib1;
    @BindView(R.id.qib2)
    ImageView qib2;
    @BindView(R.id.qib3)
    ImageView qib3;
    @BindView(R.id.qib4)
    ImageView qib4;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    /**
     * Page order is Tab2Fragment (0), Tab1Fragment (1), SetFragment (2); onClick relies on these
     * indexes.
     */
    private ArrayList<BaseFragment> fragments;

    public MainActivity() {
        new HashMap<>();
    }

    /**
     * Serves fragments straight from the list it is given, which here is the activity's fragments
     * field, so the adapter and the activity share the same list.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> pages;

        public PagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

    }

    /**
     * All three buttons are reset to their normal icons before the chosen one gets its selected
     * icon, so only one looks selected; qib1 is never changed.
     */
    private void selectTab(ImageView qib, int res) {
        qib2.setImageResource(R.mipmap.tab1_nor);
        qib3.setImageResource(R.mipmap.tab2_nor);
        qib4.setImageResource(R.mipmap.tab3_nor);
        qib.setImageResource(res);
    }

    private void initViewPager() {

        fragments = new ArrayList<>();
        fragments.add(new Tab2Fragment());
        fragments.add(new Tab1Fragment());
        fragments.add(new SetFragment());

        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, pages change only through setCurrentItem calls such as those in
        // onClick.
        viewPager.setSwipeable(false);
        // The false argument tells the tab segment not to take tab titles from the adapter, which
        // defines no page titles.
        tabSegment.setupWithViewPager(viewPager, false);

    }

    private void initBanner() {
        // With ads disabled, neither the interstitial nor the banner is shown. Mode 2 also shows
        // an interstitial through AdLoader before the banner.
        if (AdConfig.adClosed) return;
        if (AdConfig.adMode == 2) {
            AdLoader adLoader = AdLoader.getInstance();
            adLoader.setActivity(this);
            adLoader.showInterstitial();
        }
        showAdInView(bannerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initViewPager();
        initBanner();
    }

    @OnClick({R.id.qib2, R.id.qib3, R.id.qib4})
    public void onClick(View view) {
        // The buttons do not map to pages in layout order: qib2 opens page 0 (Tab2Fragment), qib3
        // opens page 2 (SetFragment) with the tab2_sel icon, and qib4 opens page 1 (Tab1Fragment)
        // with the tab3_sel icon; the false argument skips the scroll animation.
        switch (view.getId()) {
            case R.id.qib2:
                viewPager.setCurrentItem(0, false);
                selectTab(qib2, R.mipmap.tab1_sel);
                break;
            case R.id.qib3:
                viewPager.setCurrentItem(2, false);
                selectTab(qib3, R.mipmap.tab2_sel);
                break;
            case R.id.qib4:
                viewPager.setCurrentItem(1, false);
                selectTab(qib4, R.mipmap.tab3_sel);
                break;
        }
    }
}
