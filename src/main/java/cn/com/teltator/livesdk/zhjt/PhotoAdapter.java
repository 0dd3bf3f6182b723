/*
 * Binds a list of image paths to grid cells in a RecyclerView, where an empty path stands for an
 * add-photo cell. Each cell's image and delete button report the bound path to the single
 * OnPhotoListener, which decides what changes. The adapter changes nothing itself and only shows
 * what setData gives it.
 */
package cn.com.teltator.livesdk.zhjt;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.teltator.livesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片列表：空路径("")为添加按钮，其余为本地照片，可点击查看或删除
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    public interface OnPhotoListener {
        void onItemClick(String path);

        void onItemDelete(String path);
    }

    private final Context context;
    /**
     * Keeps the caller's list itself, not a copy, so edits made to it elsewhere show only after
     * notifyDataSetChanged or another setData.
     */
    private List<String> data = new ArrayList<>();
    private OnPhotoListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnPhotoListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        // notifyDataSetChanged rebinds every cell, since the whole list may differ.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_xccl_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Cells are recycled, so both listeners are reattached on each bind and capture this
        // binding's path.
        final String path = data.get(position);
        // Paths must be non-null; "" marks the add cell, which hides the delete button.
        if (path.isEmpty()) {
            holder.image.setImageResource(R.mipmap.ic_photo);
            holder.delete.setVisibility(View.GONE);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of each dimension, a sixteenth of the pixels;
            // e.g. 4000x3000 becomes 1000x750. An undecodable file gives null and leaves the image
            // blank.
            options.inSampleSize = 4;
            holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            holder.delete.setVisibility(View.VISIBLE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add cell reports here too, with "" as the path, so the listener tells adding
                // from viewing by the empty string.
                if (listener != null) {
                    listener.onItemClick(path);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the two child views so findViewById runs once per created cell, not on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        View delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_grid_image);
            delete = itemView.findViewById(R.id.item_grid_del);
        }
    }
}
