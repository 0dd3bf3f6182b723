/*
 * Renders the answer rows of one question from ExamItem objects and reports user actions through
 * QuestionActionListener. Type "0" rows are choice options: tapping the row or its letter button
 * reports the row position. Content starting with "/images/" is shown as an image loaded with
 * Glide, and tapping it opens ImagesShowActivity. Any other type is a blank whose EditText reports
 * each edit with its position. Rows are recycled, so each bind first resets selection, image
 * visibility, click handlers and the text watcher left by the previous item.
 */
package cn.com.calralia.compositeexam.rlzyexam;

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

public class ExamQuestionAdapter extends BaseQuickAdapter<ExamItem, BaseViewHolder> {
    private QuestionActionListener listener;
    private Context context;


    public ExamQuestionAdapter(Context context, QuestionActionListener listener) {
        super(R.layout.item_exam);
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ExamItem item) {
        // Positions 0 to 5 each get their own drawable. Position 6 and above keep the one they have.
        switch (helper.getLayoutPosition()) {
            case 0:
                helper.setBackgroundRes(R.id.btn, R.drawable.bg_a_d);
                break;
            case 1:
                helper.setBackgroundRes(R.id.btn, R.drawable.bg_b_d);
                break;
            case 2:
                helper.setBackgroundRes(R.id.btn, R.drawable.bg_c_d);
                break;
            case 3:
                helper.setBackgroundRes(R.id.btn, R.drawable.bg_d_d);
                break;
            case 4:
                helper.setBackgroundRes(R.id.btn, R.drawable.bg_e_d);
                break;
            case 5:
                helper.setBackgroundRes(R.id.btn, R.drawable.bg_f_d);
                break;
            default:
                break;
        }
        // Reset first so a recycled button does not keep the previous item's selected state.
        helper.getView(R.id.btn).setSelected(false);
        if (item.getSelected()) {
            helper.getView(R.id.btn).setSelected(true);
        }
        // Hidden by default and shown again only for image content.
        helper.setVisible(R.id.iv, false);
        // type must be non-null, since equals is called on it.
        if (item.getType().equals("0")) {
            helper.getView(R.id.btn).setEnabled(true);
            helper.setVisible(R.id.tv_content, true);
            helper.setVisible(R.id.tv_nr, false);
            helper.setVisible(R.id.split, false);
            helper.setText(R.id.tv_content, item.getContent());
            helper.setOnClickListener(R.id.ll_xz, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getPosition is read at click time, so the index follows the row's
                        // current place.
                        listener.onItemClick(helper.getPosition());
                    }
                }
            });
            helper.setOnClickListener(R.id.btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(helper.getPosition());
                    }
                }
            });
            // content must be non-null here. The image path is appended to a fixed server base
            // URL, and the text view is hidden in favor of the image.
            if (item.getContent().startsWith("/images/")) {
                helper.setVisible(R.id.tv_content, false);
                helper.setVisible(R.id.iv, true);
                Glide.with(context).load("http://203.0.113.1:8004/get//" + item.getContent()).into((ImageView) helper.getView(R.id.iv));
                helper.setOnClickListener(R.id.iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ImagesShowActivity.class);
                        List<String> list = new ArrayList<>();
                        list.add(item.getContent());
                        // The viewer receives a JSON array holding just this one path, tagged with
                        // type "path".
                        intent.putExtra("imgs", GsonUtil.toJson(list));
                        intent.putExtra("type", "path");
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // Blanks are not selectable: the button is disabled and click handlers from an earlier
            // choice binding are removed.
            helper.getView(R.id.btn).setEnabled(false);
            helper.setVisible(R.id.tv_nr, true);
            helper.setVisible(R.id.tv_content, false);
            helper.setVisible(R.id.split, true);
            helper.setOnClickListener(R.id.ll_xz, null);
            helper.setOnClickListener(R.id.btn, null);
            EditText tv_nr = helper.getView(R.id.tv_nr);
            // The previous binding's watcher is kept in the view tag under R.id.tv_nr. Removing it
            // before setText keeps the new text from being reported against the old position and
            // stops watchers from piling up on a recycled field.
            Object oldWatcher = tv_nr.getTag(R.id.tv_nr);
            if (oldWatcher instanceof TextWatcher) {
                tv_nr.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            tv_nr.setBackground(null);
            // Text is set before the new watcher is attached, so binding itself does not fire
            // onBlankTextChanged.
            tv_nr.setText(item.getContent());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (listener != null) {
                        // Each edit sends the whole current text; typing "ab" sends "a" and then
                        // "ab".
                        listener.onBlankTextChanged(helper.getPosition(), editable.toString());
                    }
                }
            };
            tv_nr.addTextChangedListener(watcher);
            tv_nr.setTag(R.id.tv_nr, watcher);
        }

    }

    /**
     * onItemClick gets the position of the tapped option, and onBlankTextChanged gets a blank's
     * position and full text after each change.
     */
    public interface QuestionActionListener {
        void onItemClick(int questionPosition);

        void onBlankTextChanged(int position, String str);
    }
}
