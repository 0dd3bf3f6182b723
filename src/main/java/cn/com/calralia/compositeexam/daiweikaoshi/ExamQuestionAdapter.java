/*
 * Binds QuestionItem rows into item_exam layouts and reports input through OptionListener. Rows of
 * kind "0" are tappable options whose content shows as text, or as a Glide-loaded image when it
 * starts with "/images/"; tapping the row or its button calls onItemClick. Any other kind makes
 * the row an editable text field whose changes go to onBlankTextChanged. Each bind resets
 * visibility, selection, listeners and the text watcher, because row views are reused.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.calralia.compositeExam.R;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionAdapter extends BaseQuickAdapter<QuestionItem, BaseViewHolder> {

    private Context context;

    /**
     * Receives both option taps and text edits; each callback is skipped while this is null.
     */
    private OptionListener listener;

    public ExamQuestionAdapter(Context context, OptionListener listener) {
        super(R.layout.item_exam);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionItem item) {
        // Positions 0 to 6 each get their own background. Position 7 and beyond keep the one they have.
        int bgid = -1;
        // getLayoutPosition gives the row's index at layout time, so row 2 gets bg_c_d.
        switch (helper.getLayoutPosition()) {
            case 0:
                bgid = R.drawable.bg_a_d;
                break;
            case 1:
                bgid = R.drawable.bg_b_d;
                break;
            case 2:
                bgid = R.drawable.bg_c_d;
                break;
            case 3:
                bgid = R.drawable.bg_d_d;
                break;
            case 4:
                bgid = R.drawable.bg_e_d;
                break;
            case 5:
                bgid = R.drawable.bg_f_d;
                break;
            case 6:
                bgid = R.drawable.bg_g_d;
                break;
        }
        if (bgid != -1) {
            helper.setBackgroundRes(R.id.btn, bgid);
        }
        // Cleared first so a reused view does not keep the selected state of the item it showed
        // before.
        helper.getView(R.id.btn).setSelected(false);
        if (item.isSelected()) {
            helper.getView(R.id.btn).setSelected(true);
        }

        // Hidden by default and shown again only for image content, so a reused row never shows a
        // stale image.
        helper.setVisible(R.id.iv, false);
        // getKind() must be non-null; any value other than "0" takes the text-entry branch.
        if(item.getKind().equals("0")){
            helper.getView(R.id.btn).setEnabled(true);
            helper.setVisible(R.id.tv_content, true);
            helper.setVisible(R.id.tv_nr, false);
            helper.setVisible(R.id.split, false);
            helper.setText(R.id.tv_content, item.getContent());
            // The whole row and the button report the same position through the same callback.
            helper.setOnClickListener(R.id.ll_xz, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(helper.getPosition());
                    }
                }
            });

            helper.setOnClickListener(R.id.btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(helper.getPosition());
                    }
                }
            });

            //  /images/ 开头则是图片
            if(item.getContent().startsWith("/images/")){
                helper.setVisible(R.id.tv_content, false);
                helper.setVisible(R.id.iv, true);
                // 加载图片
                Glide.with(context).load("http://203.0.113.10:8004/get/"+"/"+item.getContent()).into((ImageView) helper.getView(R.id.iv));

                // 点击图片 查看大图
                helper.setOnClickListener(R.id.iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ImagesShowActivity with the single path as a JSON array under
                        // "imgs" and "type" set to "path".
                        Intent intent = new Intent(context, ImagesShowActivity.class);
                        List<String> imgs = new ArrayList<String>();
                        imgs.add(item.getContent()) ;
                        intent.putExtra("imgs", GsonUtil.toJson(imgs));
                        intent.putExtra("type", "path");
                        context.startActivity(intent);
                    }
                });

            }

        }else{
            // The button is disabled and both click listeners are removed, so a reused option row
            // stops reporting taps.
            helper.getView(R.id.btn).setEnabled(false);
            helper.setVisible(R.id.tv_nr, true);
            helper.setVisible(R.id.tv_content, false);
            helper.setVisible(R.id.split, true);
            helper.setOnClickListener(R.id.ll_xz, null);
            helper.setOnClickListener(R.id.btn, null);
            EditText editText = helper.getView(R.id.tv_nr);
            editText.setBackground(null);
            // The watcher from an earlier bind is kept in the view's tag under R.id.tv_nr;
            // removing it before setText stops the new content from being reported against the
            // previous row's position.
            Object oldWatcher = editText.getTag(R.id.tv_nr);
            if (oldWatcher instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            editText.setText(item.getContent());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null) {
                        listener.onBlankTextChanged(helper.getPosition(), s.toString());
                    }
                }
            };
            // Added after setText, so filling in the stored content does not itself trigger
            // onBlankTextChanged; only later edits do.
            editText.addTextChangedListener(watcher);
            // Stored so the next bind of this view can remove it.
            editText.setTag(R.id.tv_nr, watcher);
        }
    }

    public interface OptionListener {
        void onItemClick(int position);

        void onBlankTextChanged(int position, String text);
    }
}
