/*
 * Shows picture paths or URLs in a grid of item_xccl_pic cells, loading each with Glide and
 * showing a placeholder until the image arrives. Taps on the image and on the delete icon are
 * forwarded, with that cell's string, to an optional OnPicActionListener. setNewData also keeps a
 * separate copy of the list in picList.
 */
package cn.com.teltator.livesdk.znaf;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Written only by setNewData, so data added through other adapter calls is not reflected here.
     */
    List<String> picList = new ArrayList<>();

    OnPicActionListener listener;
    Context context;

    public interface OnPicActionListener {

        void onImageClick(String pic);

        void onDeleteClick(String pic);
    }

    public void setOnPicActionListener(OnPicActionListener listener) {
        this.listener = listener;
    }

    public PicGridAdapter(Context context) {
        super(R.layout.item_xccl_pic);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String pic) {

        // The delete icon appears only for strings StringUtil.isValid accepts. Other entries keep
        // their cell but have no delete icon.
        if (StringUtil.isValid(pic)) {
            helper.setVisible(R.id.item_grid_del, true);
        } else {
            helper.setVisible(R.id.item_grid_del, false);
        }
        ImageView imageView = helper.getView(R.id.item_grid_image);
        Glide.with(context).load(pic).placeholder(R.mipmap.ic_photo).into(imageView);
        helper.setOnClickListener(R.id.item_grid_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onDeleteClick(pic);
                }
            }
        });
        helper.setOnClickListener(R.id.item_grid_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(pic);
                }
            }
        });
    }

    @Override
    public void setNewData(@Nullable List<String> data) {
        super.setNewData(data);
        picList.clear();
        // A null list leaves picList empty instead of failing.
        if (data != null) {
            picList.addAll(data);
        }
    }


}
