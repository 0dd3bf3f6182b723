/*
 * Adapts a fixed list of prebuilt views to a ViewPager: each view is its own page key, so
 * instantiateItem adds the view at that position and returns it, isViewFromObject compares by
 * identity, and destroyItem removes it.
 */
package cn.com.teltator.livesdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SplashPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public SplashPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list yields no pages instead of failing.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

}
