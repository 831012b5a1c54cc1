/*
 * Supplies a four-page pager where each page is a RingtoneListFragment told its position and
 * titled from the array passed in. instantiateItem records the tag of each fragment the base class
 * creates or reattaches. getCachedFragment uses that tag to fetch the live fragment from the same
 * FragmentManager, and returns null for a page not yet instantiated.
 */
package com.zalmenix.osxfreeringtone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalmenix.osxfreeringtone.fragment.RingtoneListFragment;

import java.util.HashMap;
import java.util.Map;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    CharSequence[] titles;
    private FragmentManager fragmentManager;

    private Map<Integer, String> fragmentTags = new HashMap<>();


    public CategoryPagerAdapter(FragmentManager fm, CharSequence[] titles) {
        super(fm);
        fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment ft = (Fragment)super.instantiateItem(container, position);
        if (ft instanceof Fragment) {
            fragmentTags.put(position, ft.getTag());
        }
        return ft;
    }

    public Fragment getCachedFragment(int pos){
        String name = fragmentTags.get(pos);
        if(name != null) {
            return fragmentManager.findFragmentByTag(name);
        }
        return null;
    }


    @Override
    public int getItemPosition(Object object){
        // Reporting every page as gone makes the pager rebuild each page on notifyDataSetChanged.
        return POSITION_NONE;
    }
    @Override
    public int getCount() {
        // titles needs at least four entries, because getPageTitle indexes it directly.
        return 4;
    }

    @Override
    public Fragment getItem(int i) {
        RingtoneListFragment ringtoneListFragment = new RingtoneListFragment();
        ringtoneListFragment.setPageIndex(i);
        return ringtoneListFragment;
    }
}
