/*
 * Shows exam questions as numbered tiles grouped into six sections by question type code, marking
 * each tile by whether the results map holds an answer for it. initView parses the question list
 * and the id-to-answer map from two JSON Intent extras, then builds every section; both must be
 * parsed first because the builders read them. Tapping a tile posts its ChoiceItem on the default
 * EventBus and closes the screen. Confirming submission instead posts an EmptyPlaceholder and
 * closes, so the listener tells the two outcomes apart only by event type.
 */
package cn.com.calralia.compositeexam.rlzyexam;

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
     * Questions in the order received; that order sets tile numbering within each section.
     */
    List<DwExamQuestionBank> questionBanks;

    /**
     * Answers keyed by question id as a string; because the value type is Object, Gson yields
     * Double for numbers, String for text and a list for arrays.
     */
    Map<String, Object> results;

    @Override
    protected Object getLayout() {
        return R.layout.activity_dtk;
    }

    @Override
    protected void initView(View savedInstanceState) {

        // The TypeTokens keep the generic types, so Gson builds a typed list of DwExamQuestionBank
        // and a String-keyed map rather than raw structures.
        Type pageItems = new TypeToken<List<DwExamQuestionBank>>() {
        }.getType();
        Type result = new TypeToken<Map<String, Object>>() {
        }.getType();
        questionBanks = GsonUtil.fromJson(getIntent().getStringExtra("pageItems"), pageItems);
        results = GsonUtil.fromJson(getIntent().getStringExtra("results"), result);

        // The first three codes are judged by the answer's string form, the last three by each
        // element of a list answer.
        setupSingleTabs("AW001", ll_dxt, awtv_dxt);
        setupSingleTabs("AW002", ll_duoxt, awtv_duoxt);
        setupSingleTabs("AW003", ll_pdt, awtv_pdt);

        setupMultiTabs("AW004", ll_tkt, awtv_tkt);
        setupMultiTabs("AW005", ll_jdt, awtv_jdt);
        setupMultiTabs("AW006", ll_alt, awtv_alt);
    }

    /**
     * 构建答题卡：答案为列表，其中任一项为空则视为未答
     */
    private void setupMultiTabs(String type, LinearLayout ll, AutoWrapTabView tab) {

        List<ChoiceItem> choiceItems = new ArrayList<>();
        int i = 0;
        for (DwExamQuestionBank bank : questionBanks) {
            if (bank.getType().equals(type)) {
                ChoiceItem choiceItem = new ChoiceItem();
                choiceItem.setKey(bank.getId() + "");
                choiceItem.setSelected(false);

                if (results.containsKey(bank.getId() + "")) {

                    // The stored value must be a list of strings. An empty list never enters the
                    // loop and stays unanswered; ["a","b"] ends selected, while ["a",""] is
                    // selected by the first entry and then reset, stopping at the empty one.
                    ArrayList<String> answers = (ArrayList<String>) results.get(bank.getId() + "");
                    for (String str : answers) {
                        if (StringUtil.isEmpty(str)) {
                            choiceItem.setSelected(false);
                            break;
                        } else {
                            choiceItem.setSelected(true);
                        }
                    }

                }

                choiceItems.add(choiceItem);
                // The label is the 1-based position within this section; setting it after the add
                // still works because the list holds the same object.
                choiceItem.setText((i + 1) + "");
                i++;
            }
        }

        // An adapter is attached only when the section has tiles; otherwise its container is
        // hidden so no empty section is shown.
        if (i > 0) {
            ChoiceAdapter adapter = new ChoiceAdapter(choiceItems, this);
            adapter.setOnItemClickListener(new ChoiceAdapter.ChoiceClickListener() {
                @Override
                public void onItemClick(View itemView, int position, ChoiceItem choiceItem) {
                    // The posted ChoiceItem carries the question id as its key and the section
                    // number as its text.
                    EventBus.getDefault().post(choiceItem);
                    DTKActivity.this.finish();
                }
            });
            tab.setAdapter(adapter);
        }

        if (i == 0) {
            ll.setVisibility(View.GONE);
        }

    }

    /**
     * 构建答题卡：答案非空且不为 -1.0 视为已答
     */
    private void setupSingleTabs(String type, LinearLayout ll, AutoWrapTabView tab) {

        List<ChoiceItem> choiceItems = new ArrayList<>();
        int i = 0;
        // i counts only matching questions, so numbering restarts per section: for types AW001,
        // AW004, AW001 in that order, the AW001 section shows 1 and 2 and the AW004 section shows
        // 1.
        for (DwExamQuestionBank bank : questionBanks) {
            if (bank.getType().equals(type)) {
                ChoiceItem choiceItem = new ChoiceItem();
                choiceItem.setKey(bank.getId() + "");
                choiceItem.setSelected(false);
                // A Double 2.0 becomes "2.0" and counts as answered; an empty string does not.
                if (results.containsKey(bank.getId() + "")) {
                    // Gson reads untyped JSON numbers as Double, so a stored -1 arrives here as
                    // the string "-1.0". Comparing against "-1" would never match. An empty
                    // multiple-choice list is unanswered too.
                    if (StringUtil.isNotEmpty(results.get(bank.getId() + "").toString())
                            && !results.get(bank.getId() + "").toString().equals("-1.0")
                            && !results.get(bank.getId() + "").toString().equals("[]")) {
                        choiceItem.setSelected(true);
                    }
                }
                choiceItems.add(choiceItem);
                choiceItem.setText((i + 1) + "");
                i++;
            }
        }

        if (i > 0) {
            ChoiceAdapter adapter = new ChoiceAdapter(choiceItems, this);
            adapter.setOnItemClickListener(new ChoiceAdapter.ChoiceClickListener() {
                @Override
                public void onItemClick(View itemView, int position, ChoiceItem choiceItem) {
                    EventBus.getDefault().post(choiceItem);
                    DTKActivity.this.finish();
                }
            });
            tab.setAdapter(adapter);
        }

        if (i == 0) {
            ll.setVisibility(View.GONE);
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The confirm handler posts the submit event and closes; the cancel handler does
                // nothing itself.
                DialogUtils.showSelectDialog(this, "提示", "提交后不能修改，是否提交？", 3, "确定", "取消", new View.OnClickListener() {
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
            // Quitting closes without posting any event, so the listener gets neither a tile nor a
            // submit.
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
        }
    }

}
