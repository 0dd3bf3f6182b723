/*
 * Shows a swipeable gallery of images passed in the launching intent, with a row of dots marking
 * the current page. loadImages turns the "imgs" JSON array into Uris, builds one dot per Uri and
 * wraps each Uri in a map for PhotoPagerAdapter. It then opens the pager at the "position" extra,
 * and onPageSelected moves the gray highlight as the user swipes.
 */
package cn.com.teltator.livesdk.activity.renyuan;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ParentActivity;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.renyuan.DensityUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagesShowActivity extends ParentActivity implements ViewPager.OnPageChangeListener {


    ViewPager viewPager;
    LinearLayout dotsContainer;

    @Override
    protected Object getContentLayout() {
        return ResourceIds.LayoutRes.activity_imgsshow;
    }

    @Override
    protected void initViews(View convertView) {
        setupViews();
    }

    protected void setupViews() {
        ((TextView) findView(ResourceIds.IdRes.title)).setText("照片查看");
        findView(ResourceIds.IdRes.setting).setVisibility(View.GONE);
        initTitleBar();
        loadImages();
    }

    private void loadImages() {
        dotsContainer = findView(ResourceIds.IdRes.activity_imgshow_dots_contain);
        viewPager = findView(ResourceIds.IdRes.activity_imgshow_viewpager);
        Type type = new TypeToken<List<String>>() {}.getType();
        ArrayList<Uri> urls = new ArrayList<>();
        ArrayList<String> imgs = GsonUtil.fromJson(getIntent().getStringExtra("imgs"), type);
        // With type "path" the entries are mixed sources: "temp" entries are dropped, entries
        // starting with "http" are parsed as is, entries starting with "/images/" are appended to
        // API_FILE_URL after a slash, and anything else is read as a local file path. Any other
        // type parses every entry directly, so three entries with one "temp" give three pages here
        // but two under "path".
        if ("path".equals(getIntent().getStringExtra("type"))) {
            for (String s : imgs) {
                if (!s.equals("temp")) {
                    if (s.startsWith("http")) {
                        urls.add(Uri.parse(s));
                    }else if (s.startsWith("/images/")) {
                        urls.add(Uri.parse(BuildConfig.API_FILE_URL + "/" + s));
                    }else {
                        urls.add(Uri.fromFile(new File(s)));
                    }
                }
            }
        } else {
            for (String s : imgs) {
                urls.add(Uri.parse(s));
            }
        }

        // Dots come from the filtered list, so the dot count always equals the page count.
        updateDots(urls);


        int position = getIntent().getIntExtra("position", 0);
        images = buildPageData(urls);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(images, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position, false);
        viewPager.setOnPageChangeListener(this);
        highlightDot(position);
    }

    private List<Map<String,Object>> images;
    /**
     * 更新点的个数
     *
     */
    private void updateDots(ArrayList<Uri> urls) {
        // Old dots are cleared first so repeated calls do not stack rows. A single image makes the
        // row INVISIBLE, which keeps its space in the layout, while zero or several images leave
        // it VISIBLE.
        dotsContainer.removeAllViews();
        if (urls.size() == 1) {
            dotsContainer.setVisibility(View.INVISIBLE);
        }else {
            dotsContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < urls.size(); i++){
            View dotView = new View(this);
            dotView.setBackgroundResource(ResourceIds.DrawableRes.ic_dot_white);
            dotsContainer.addView(dotView);
            // The params are read after addView because the container assigns LinearLayout params
            // only when the child is added; each dot becomes a 10dp square with a 12dp left
            // margin.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) dotView.getLayoutParams();
            linearLayoutParams.height = linearLayoutParams.width = DensityUtils.dp2px(this, 10.0F);
            linearLayoutParams.leftMargin = DensityUtils.dp2px(this, 12.0F);
            dotView.setLayoutParams(linearLayoutParams);
        }

    }

    private void highlightDot(int dot) {
        // The selected index gets gray and every other dot is reset to white; an index outside the
        // row leaves all dots white.
        for (int i = 0; i < dotsContainer.getChildCount(); i++) {
            View view = dotsContainer.getChildAt(i);
            if (dot == i)
                view.setBackgroundResource(ResourceIds.DrawableRes.ic_dot_gray);
            else
                view.setBackgroundResource(ResourceIds.DrawableRes.ic_dot_white);
        }
    }

    public List<Map<String, Object>> buildPageData(ArrayList<Uri> urls) {
        List<Map<String, Object>> data = new ArrayList<>();
        // A null or empty list yields an empty page list; otherwise each Uri gets its own map
        // under "url", the key PhotoPagerAdapter reads back.
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                Map<String, Object> mapData = new HashMap<>();
                mapData.put("url", urls.get(i));
                data.add(mapData);
            }
        }

        return data;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        highlightDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onClickReturn(View view) {
        finish();
    }
}
