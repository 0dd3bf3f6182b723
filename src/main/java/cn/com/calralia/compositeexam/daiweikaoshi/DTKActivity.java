/*
 * Shows an answer sheet for an exam. The question list and the answers arrive as JSON in the
 * pageItems and results intent extras, and each question becomes a numbered button in one of six
 * sections keyed by the type codes AW001 to AW006. bindChoiceTabs marks a button as answered from
 * a single answer value, bindFillTabs from a list of text entries, and a section with no questions
 * is hidden. Tapping a button posts its ButtonItem on the default EventBus and closes the screen;
 * confirming submit posts an EmptyPlaceholder and closes it. Both parsed collections must be set
 * before any bind call, because each bind method iterates over them.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.commonutils.DialogUtils;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.utils.AutoWrapTabView;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.util.StringUtil;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DTKActivity extends ParentActivity {


    @BindView(R.id.ll_dxt)
    LinearLayout ll_dxt;
    @BindView(R.id.ll_duoxt)
    LinearLayout ll_duoxt;
    @BindView(R.id.ll_pdt)
    LinearLayout ll_pdt;
    @BindView(R.id.ll_tkt)
    LinearLayout ll_tkt;
    @BindView(R.id.ll_jdt)
    LinearLayout ll_jdt;
    @BindView(R.id.ll_alt)
    LinearLayout ll_alt;

    @BindView(R.id.awtv_dxt)
    AutoWrapTabView awtv_dxt;
    @BindView(R.id.awtv_duoxt)
    AutoWrapTabView awtv_duoxt;
    @BindView(R.id.awtv_pdt)
    AutoWrapTabView awtv_pdt;
    @BindView(R.id.awtv_tkt)
    AutoWrapTabView awtv_tkt;
    @BindView(R.id.awtv_jdt)
    AutoWrapTabView awtv_jdt;
    @BindView(R.id.awtv_alt)
    AutoWrapTabView awtv_alt;
    /**
     * Questions in server order; the button numbers within each section follow this order.
     */
    List<DwExamQuestionBank> questionBanks;
    /**
     * Answers keyed by the question id as a string. Each value is whatever Gson produced for
     * Map<String, Object>, such as a Double, a String or a list.
     */
    Map<String, Object> answerMap;

    @Override
    protected Object getLayout() {
        return R.layout.activity_dtk;
    }

    @Override
    protected void initView(View view) {

        Type entityType = new TypeToken<List<DwExamQuestionBank>>() {
        }.getType();

        Type entityMap = new TypeToken<Map<String, Object>>() {
        }.getType();

        questionBanks = GsonUtil.fromJson(getIntent().getStringExtra("pageItems"), entityType);
        answerMap = GsonUtil.fromJson(getIntent().getStringExtra("results"), entityMap);
        bindChoiceTabs("AW001", ll_dxt, awtv_dxt);
        bindChoiceTabs("AW002", ll_duoxt, awtv_duoxt);
        bindChoiceTabs("AW003", ll_pdt, awtv_pdt);
        bindFillTabs("AW004", ll_tkt, awtv_tkt);
        bindFillTabs("AW005", ll_jdt, awtv_jdt);
        bindFillTabs("AW006", ll_alt, awtv_alt);

    }

    /**
     * Builds one section for a type whose answer is a list of texts. A button is marked only if
     * its question id has an entry and every text in that entry is non-empty.
     */
    private void bindFillTabs(String business, LinearLayout layout, AutoWrapTabView awtv) {
        int x = 0;
        List<ButtonItem> list = new ArrayList<>();
        int index = 0;
        for (DwExamQuestionBank dwExamQuestionBank : questionBanks) {
            if (dwExamQuestionBank.getType().equals(business)) {
                ButtonItem item = new ButtonItem();
                x++;
                item.setValue("" + dwExamQuestionBank.getId());
                item.setSelected(false);
                if (answerMap.containsKey("" + dwExamQuestionBank.getId())) {
                    // answered only when every blank has text
                    ArrayList<String> answerList = ((ArrayList<String>) answerMap.get("" + dwExamQuestionBank.getId()));
                    // Example: ["a", "b"] sets true twice and stays true. ["a", ""] sets true,
                    // then false, then breaks. An empty list never enters the loop, so the button
                    // stays false.
                    for (String aText : answerList) {
                        if (StringUtil.isEmpty(aText)) {
                            item.setSelected(false);
                            break;
                        }
                        item.setSelected(true);
                    }
                }
                list.add(item);
                // The label is the 1-based position within this section, so the third matching
                // question shows "3" whatever its place in questionBanks.
                item.setText("" + (++index));

            }
        }
        if (x > 0) {
            ButtonGridAdapter adapter = new ButtonGridAdapter(list, this);
            adapter.setListener(new ButtonGridAdapter.OnButtonClickListener() {
                @Override
                public void onButtonClick(View view, int whichTab, ButtonItem item) {
                    // The posted item carries the question id as its value, so a subscriber can
                    // tell which question was tapped before this screen closes.
                    EventBus.getDefault().post(item);
                    DTKActivity.this.finish();
                }
            });
            awtv.setAdapter(adapter);
        }

        // x equals the number of matching questions. With none, the whole section container is
        // hidden and no adapter is set.
        if (x == 0) {
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * Same structure as bindFillTabs, but the answer is judged from the string form of a single
     * map value. Example: a stored 2 reads as "2.0" and marks the button, while a stored -1 reads
     * as "-1.0" and does not.
     */
    private void bindChoiceTabs(String business, LinearLayout layout, AutoWrapTabView awtv) {
        int x = 0;
        List<ButtonItem> list = new ArrayList<>();
        int index = 0;
        for (DwExamQuestionBank dwExamQuestionBank : questionBanks) {
            if (dwExamQuestionBank.getType().equals(business)) {
                ButtonItem item = new ButtonItem();
                x++;
                item.setValue("" + dwExamQuestionBank.getId());
                item.setSelected(false);
                // Gson reads JSON numbers in a Map<String, Object> as Double, so a stored -1
                // appears as "-1.0". That value, an empty multiple-choice list, empty text and a
                // missing key all count as unanswered.
                if (answerMap.containsKey("" + dwExamQuestionBank.getId())
                        && StringUtil.isNotEmpty(answerMap.get("" + dwExamQuestionBank.getId()).toString())
                        && !answerMap.get("" + dwExamQuestionBank.getId()).toString().equals("-1.0")
                        && !answerMap.get("" + dwExamQuestionBank.getId()).toString().equals("[]")) {
                    item.setSelected(true);
                }

                list.add(item);
                item.setText("" + (++index));

            }
        }
        if (x > 0) {
            ButtonGridAdapter adapter = new ButtonGridAdapter(list, this);
            adapter.setListener(new ButtonGridAdapter.OnButtonClickListener() {
                @Override
                public void onButtonClick(View view, int whichTab, ButtonItem item) {
                    EventBus.getDefault().post(item);
                    DTKActivity.this.finish();
                }
            });
            awtv.setAdapter(adapter);
        }

        if (x == 0) {
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the toolbar back button and the submit button; any other id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            case R.id.btn_submit:

                // Submitting takes two steps. The confirm dialog's OK listener posts an
                // EmptyPlaceholder event and closes this screen. Its cancel listener does nothing,
                // and the dialog closes itself.
                DialogUtils.showSelectDialog(this, "提示",
                        "提交后不能修改，是否提交？", Gravity.LEFT, "确定", "取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new EmptyPlaceholder());
                                DTKActivity.this.finish();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });
                break;
            default:
                break;
        }

    }
}
