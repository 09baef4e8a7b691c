/*
 * Stand-in for ModelPagerAdapter of the multiplemodel library (github.chenupt.multiplemodel),
 * which no Maven registry serves: pages the fragments of a PagerModelManager, titled by it.
 */
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ModelPagerAdapter extends FragmentPagerAdapter {

    private final PagerModelManager mManager;

    public ModelPagerAdapter(FragmentManager fm, PagerModelManager manager) {
        super(fm);
        mManager = manager;
    }

    @Override
    public Fragment getItem(int position) {
        return mManager.fragments.get(position);
    }

    @Override
    public int getCount() {
        return mManager.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mManager.titles.get(position);
    }
}
