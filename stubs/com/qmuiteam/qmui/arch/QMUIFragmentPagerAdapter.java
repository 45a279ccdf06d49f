// Stand-in for QMUI arch's QMUIFragmentPagerAdapter (com.qmuiteam:arch, not served): a
// FragmentPagerAdapter whose pages come from createFragment(position).
package com.qmuiteam.qmui.arch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class QMUIFragmentPagerAdapter extends FragmentPagerAdapter {

    public QMUIFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public abstract QMUIFragment createFragment(int position);
}
