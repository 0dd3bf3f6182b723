/*
 * Supplies ViewPager pages for a list of single-entry maps, each page showing the image at that
 * entry's "url" value in a PhotoView loaded by Glide. Each page's root view is also its key
 * object, which is why isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package cn.com.teltator.livesdk.activity.renyuan;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.teltator.livesdk.ResourceIds;

import com.bm.library.PhotoView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class PhotoPagerAdapter extends PagerAdapter {

    List<Map<String,Object>> items;

    Context context;

    public PhotoPagerAdapter(List<Map<String,Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is held by reference.
        return items.size();
    }

    @Override
    //    判断View是否为当前的ViewPager对象
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * 销毁图片
     * 移除当前位置的object(图片)
     * */
    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        // A null key object is skipped, so nothing is removed from the container.
        if (o != null){
            container.removeView((View) o);
        }
    }

    @TargetApi(21)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
//        创建View
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(ResourceIds.LayoutRes.activity_imagesshow_viewpage_item,null);
        PhotoView photoView = linearLayout.findViewById(ResourceIds.IdRes.photoview);
        photoView.enable();
        // The "url" value is turned into a string and parsed again, so both Uri and String values
        // load.
        Glide.with(container.getContext()).load(Uri.parse(items.get(position).get("url")+"")).into(photoView);
        container.addView(linearLayout,0);
        return linearLayout;
    }


}
