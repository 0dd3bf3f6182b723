/*
 * Shows a grid of numbered buttons for each question type, built from two JSON intent extras, and
 * marks the questions that already have an answer. initView parses the question list and the
 * id-keyed result map, then calls one of two setup methods for each of six type codes. The first
 * three types read a result as a single value; the last three read it as a list of strings.
 * Tapping a button posts that ButtonItem on the default EventBus and closes the screen, and
 * confirming the submit dialog posts an EmptyPlaceholder instead. Both setup methods read
 * questionBanks and answerResults, so initView must parse both before calling them.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.commonutils.DialogUtils;
import cn.com.calralia.compositeexam.daiweikaoshi.ButtonGridAdapter;
import cn.com.calralia.compositeexam.daiweikaoshi.ButtonItem;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamQuestionBank;
import cn.com.calralia.compositeexam.daiweikaoshi.EmptyPlaceholder;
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
     * Parsed from the "pageItems" extra and scanned in full once per type code. Section order
     * follows the six calls in initView, and button order within a section follows list order.
     */
    List<DwExamQuestionBank> questionBanks;
    /**
     * Keyed by question id as a string. With Object as the value type, Gson gives Double for
     * numbers, String for text and ArrayList for arrays, and the two setup methods depend on those
     * shapes.
     */
    Map<String, Object> answerResults;

    @Override
    protected Object getLayout() {
        return R.layout.activity_dtk;
    }

    @Override
    protected void initView(View view) {
        // TypeToken keeps the generic parameters, so Gson builds a typed List and Map rather than
        // raw structures.
        Type questionBankType = new TypeToken<List<DwExamQuestionBank>>() {
        }.getType();
        Type answerResultsType = new TypeToken<Map<String, Object>>() {
        }.getType();
        questionBanks = GsonUtil.fromJson(getIntent().getStringExtra("pageItems"), questionBankType);
        answerResults = GsonUtil.fromJson(getIntent().getStringExtra("results"), answerResultsType);
        // Each call filters the same list by one type code and fills its own layout and tab view;
        // a section with no matching questions is hidden.
        setupValueCheckTabs("AW001", ll_dxt, awtv_dxt);
        setupValueCheckTabs("AW002", ll_duoxt, awtv_duoxt);
        setupValueCheckTabs("AW003", ll_pdt, awtv_pdt);
        setupBlankCheckTabs("AW004", ll_tkt, awtv_tkt);
        setupBlankCheckTabs("AW005", ll_jdt, awtv_jdt);
        setupBlankCheckTabs("AW006", ll_alt, awtv_alt);
    }

    /**
     * Builds one button per question of this type whose result is a list of strings. A button is
     * selected only when its id maps to a list with at least one entry and no entry in that list
     * is empty.
     */
    private void setupBlankCheckTabs(String type, LinearLayout ll, AutoWrapTabView awtv) {
        int i = 0;
        List<ButtonItem> items = new ArrayList<ButtonItem>();
        for (DwExamQuestionBank questionBank : questionBanks) {
            if (questionBank.getType().equals(type)) {
                ButtonItem buttonItem = new ButtonItem();
                buttonItem.setValue(questionBank.getId() + "");
                //是否已选中
                buttonItem.setSelected(false);
                // Example: ["a","b"] ends selected. ["a",""] is set true on the first entry, then
                // reset to false on the empty one, and the loop stops. An empty list never enters
                // the loop and stays unselected.
                if (answerResults.containsKey(questionBank.getId() + "")) {
                    ArrayList<String> answers = (ArrayList<String>) answerResults.get(questionBank.getId() + "");
                    for (String answer : answers) {
                        if (StringUtil.isEmpty(answer)) {
                            buttonItem.setSelected(false);
                            break;
                        }
                        buttonItem.setSelected(true);
                    }
                }
                items.add(buttonItem);
                // The text is the 1-based position within this type only, so every section starts
                // at 1. The value keeps the question id for whoever receives the posted item.
                buttonItem.setText((i + 1) + "");
                i++;
            }
        }
        // With no matches no adapter is attached, and the whole section is set to GONE below.
        if (i > 0) {
            ButtonGridAdapter buttonGrid4Adapter = new ButtonGridAdapter(items, this);
            buttonGrid4Adapter.setListener(new ButtonGridAdapter.OnButtonClickListener() {
                @Override
                public void onButtonClick(View view, int position, ButtonItem item) {
                    // The tapped item itself is the event payload. A non-sticky post reaches only
                    // subscribers registered at that moment, and this screen finishes right after.
                    EventBus.getDefault().post(item);
                    finish();
                }
            });
            awtv.setAdapter(buttonGrid4Adapter);
        }
        if (i == 0) {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same flow as setupBlankCheckTabs, but judges the result by its toString text. A
     * number, string or list therefore counts as answered unless it matches one of the empty cases
     * below.
     */
    private void setupValueCheckTabs(String type, LinearLayout ll, AutoWrapTabView awtv) {
        int i = 0;
        List<ButtonItem> items = new ArrayList<ButtonItem>();
        for (DwExamQuestionBank questionBank : questionBanks) {
            if (questionBank.getType().equals(type)) {
                ButtonItem buttonItem = new ButtonItem();
                buttonItem.setValue(questionBank.getId() + "");
                //是否已选中
                buttonItem.setSelected(false);
                if (answerResults.containsKey(questionBank.getId() + "")) {
                    // The stored value is compared as text. Besides an empty string, only an exact
                    // "-1.0" or an empty multiple-choice list "[]" leaves the button unselected, so
                    // -1 in another textual form would count as answered.
                    if (StringUtil.isNotEmpty(answerResults.get(questionBank.getId() + "").toString())) {
                        if (!answerResults.get(questionBank.getId() + "").toString().equals("-1.0")
                                && !answerResults.get(questionBank.getId() + "").toString().equals("[]")) {
                            buttonItem.setSelected(true);
                        }
                    }
                }
                items.add(buttonItem);
                buttonItem.setText((i + 1) + "");
                i++;
            }
        }
        if (i > 0) {
            ButtonGridAdapter buttonGrid4Adapter = new ButtonGridAdapter(items, this);
            buttonGrid4Adapter.setListener(new ButtonGridAdapter.OnButtonClickListener() {
                @Override
                public void onButtonClick(View view, int position, ButtonItem item) {
                    EventBus.getDefault().post(item);
                    finish();
                }
            });
            awtv.setAdapter(buttonGrid4Adapter);
        }
        if (i == 0) {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the close and submit buttons by view id; any other id falls through with no action.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            case R.id.btn_submit:
                // Submission happens only on the positive button, which posts an EmptyPlaceholder
                // as the signal and closes the screen. The negative listener adds no behaviour of
                // its own.
                DialogUtils.showSelectDialog(this, "提示", "提交后不能修改，是否提交？", 3, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new EmptyPlaceholder());
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
        }
    }
}
