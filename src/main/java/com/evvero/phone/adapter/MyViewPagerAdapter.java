/*
 * Serves a fixed list of prebuilt views as ViewPager pages, using each view itself as its page
 * key, which is why isViewFromObject only checks identity.
 */
package com.evvero.phone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public MyViewPagerAdapter(List<View> pageList) {
        pages = pageList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inserted at index 0 of the container.
        container.addView(pages.get(position),0);
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
