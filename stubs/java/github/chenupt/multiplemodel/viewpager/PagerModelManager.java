/*
 * Stand-in for PagerModelManager of the multiplemodel library (github.chenupt.multiplemodel),
 * which no Maven registry serves: the fragments of a ViewPager with their titles, in order.
 */
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PagerModelManager {

    final List<Fragment> fragments = new ArrayList<Fragment>();
    final List<CharSequence> titles = new ArrayList<CharSequence>();

    public PagerModelManager addFragment(Fragment fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        return this;
    }
}
