/*
 * Binds each ExamOption row. The letter badge background is chosen by row position, so positions 0
 * to 5 show A to F, and the badge's selected state comes from the item. The row shows either the
 * text or, for text starting with "/images/", an image from the file server that opens a viewer
 * when tapped. Taps on the row or the badge pass the position to the listener; ExamActivity then
 * updates selection flags and calls notifyDataSetChanged, which re-binds the rows.
 */
package cn.com.teltator.livesdk.activity.kaoshi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ExamOptionAdapter extends BaseQuickAdapter<ExamOption, BaseViewHolder> {

	public interface OnOptionClickListener {
		void onOptionClick(int position);
	}

	private Context context;
	private OnOptionClickListener listener;

	public ExamOptionAdapter(Context context, OnOptionClickListener listener) {
		super(ResourceIds.LayoutRes.item_exam);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void convert(final BaseViewHolder helper, final ExamOption item) {
		// Visibility is reset on every bind, because a recycled row may have been showing an
		// image.
		helper.setVisible(ResourceIds.IdRes.tv_content, true);
		helper.setVisible(ResourceIds.IdRes.iv, false);

		// Rows past position 5 keep -1; ExamActivity builds at most six options.
		int id = -1;
		switch (helper.getLayoutPosition()) {

		case 0:
			id = ResourceIds.DrawableRes2.bg_a_d;
			break;

		case 1:
			id = ResourceIds.DrawableRes2.bg_b_d;
			break;

		case 2:
			id = ResourceIds.DrawableRes2.bg_c_d;
			break;

		case 3:
			id = ResourceIds.DrawableRes2.bg_d_d;
			break;

		case 4:
			id = ResourceIds.DrawableRes2.bg_e_d;
			break;

		case 5:
			id = ResourceIds.DrawableRes2.bg_f_d;
			break;

		default:
			break;
		}
		helper.setBackgroundRes(ResourceIds.IdRes.btn, id);
		// Cleared first, because a recycled view would otherwise keep the previous row's selected
		// state.
		helper.getView(ResourceIds.IdRes.btn).setSelected(false);
		if (item.isSelected()) {
			helper.getView(ResourceIds.IdRes.btn).setSelected(true);
		}

		helper.setText(ResourceIds.IdRes.tv_content, item.getText());

		helper.setOnClickListener(ResourceIds.IdRes.ll_xz, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read at click time, not captured at bind time, so it matches
					// the row's current place in the list.
					listener.onOptionClick(helper.getPosition());
				}
			}
		});

		helper.setOnClickListener(ResourceIds.IdRes.btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOptionClick(helper.getPosition());
				}
			}
		});

		if (item.getText().startsWith("/images/")) {
			helper.setVisible(ResourceIds.IdRes.tv_content, false);
			helper.setVisible(ResourceIds.IdRes.iv, true);

			Glide.with(context)
					.load(BuildConfig.API_FILE_URL + "/" + item.getText())
					.into((ImageView) helper.getView(ResourceIds.IdRes.iv));

			helper.setOnClickListener(ResourceIds.IdRes.iv, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ImagesShowActivity.class);
					List<String> images = new ArrayList<String>();
					images.add(item.getText());

					intent.putExtra("imgs", GsonUtil.toJson(images));
					intent.putExtra("type", "path");
					context.startActivity(intent);
				}
			});

		}
	}
}
