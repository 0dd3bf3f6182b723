/*
 * Lets the user pick the liveness action order, verification level, timeout, retry count and jump
 * count, then passes the choices back to the LivenessPrepareActivity that opened it. onCreate
 * inflates the layout, bindViews wires the buttons and outer layouts, and setupViews fills every
 * text view from the static fields or fixed defaults. The commit button reads the texts back, maps
 * labels to codes, saves them through PreferenceStore, calls sendOrderParams and dismisses. The
 * default button only rewrites the texts, and touching the outer layouts dismisses without
 * committing.
 */
package cn.com.teltator.livesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.activity.LivenessPrepareActivity;
import cn.com.teltator.livesdk.entry.UserInfo;
import cn.com.teltator.livesdk.order.OrderUtil;
import cn.com.teltator.livesdk.spiner.MultOrderSpinner;
import cn.com.teltator.livesdk.spiner.OptionPicker;
import cn.com.teltator.livesdk.preference.PreferenceStore;
import cn.com.teltator.livesdk.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing the action order, verification level, timeout, retry count and jump count
 * for LivenessPrepareActivity. The static fields outlive each dialog instance. Values set by
 * setParams or by a commit are shown again the next time a dialog is built.
 */
public class ParamsDialog extends Dialog {

    /**
     * The constructor casts the given Activity, so any other activity type fails there with
     * ClassCastException.
     */
    private LivenessPrepareActivity activity;
    private Button defaultButton;
    private Button commitButton;
    private LinearLayout leftLayout;
    private LinearLayout bottomLayout;
    private TextView verifyLevelView;
    private TextView timeoutView;
    private TextView retryView;
    private TextView jumpView;
    private MultOrderSpinner orderSpinner;
    /**
     * setupViews iterates this list, so setParams must run before the dialog is first shown.
     */
    private static List<Integer> orderList;
    /**
     * Level codes 2, 3 and 4 stand for the fluency, standard and strict labels; any other value is
     * shown as standard.
     */
    private static int degree;
    private static String timeoutParam;
    private static String retryParam;
    private static String jumpParam;
    private String[] timeoutOptions = null;
    private String[] retryOptions = null;
    private String[] jumpOptions = null;
    /**
     * Holds the last parsed timeout in seconds for this dialog instance and is what
     * sendOrderParams receives.
     */
    private int timeOutValue;

    private UserInfo userInfo = UserInfo.getUserInfo();
    private PreferenceStore paramStore = null;

    public ParamsDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = (LivenessPrepareActivity) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_liveness_params_select_new);
        paramStore = new PreferenceStore(activity);
        bindViews();
        setupViews();
    }

    /**
     * 验证级别控件
     */
    private int parseVerifyLevel() {
        // The local degree shadows the static field; the result only reaches the static field
        // through the commit handler.
        String level = getTrimmedText(verifyLevelView);
        int degree = 0;
        if (level != "") {
            Logger2.log("HistoryMasterActivity", "验证级别非空");
            String fluency_param = activity.getString(R.string.fluency_param);
            String standard_param = activity.getString(R.string.standard_param);
            String strict_param = activity.getString(R.string.strict_param);
            // Matching is by the localized label text, so a label that is not one of the three
            // resources gives 0.
            if (level.equals(fluency_param)) {
                degree = 2;
            } else if (level.equals(standard_param)) {
                degree = 3;
            } else if (level.equals(strict_param)) {
                degree = 4;
            }
        }
        return degree;
    }

    /**
     * 超时时间获取类型
     */
    private String getTimeoutText() {
        String timeout = getTrimmedText(timeoutView);
        return timeout;
    }

    /**
     * 重试参数获取
     */
    private String getRetryText() {
        String retry = getTrimmedText(retryView);
        return retry;
    }

    /**
     * 跳转次数参数获取
     */
    private String getJumpText() {
        String jump = getTrimmedText(jumpView);
        return jump;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Both buttons share one listener that dispatches on the view id.
        commitButton = findViewById(R.id.btn_commit_params);
        commitButton.setOnClickListener(clickListener);
        defaultButton = findViewById(R.id.btn_default_params);
        defaultButton.setOnClickListener(clickListener);

        leftLayout = findViewById(R.id.history_parent_left_layout);
        // The outer layouts share a touch listener that dismisses the dialog, so they act as a
        // tap-outside area.
        leftLayout.setOnTouchListener(touchListener);
        bottomLayout = findViewById(R.id.history_parent_bottom_layout);
        bottomLayout.setOnTouchListener(touchListener);
    }

    /**
     * 获取自定义策略参数
     */
    public static void setParams(List<Integer> doOrder, int intDegree, int timeoutParams) {
        // The list is stored by reference, not copied. retryParam and jumpParam are left as they
        // are.
        orderList = doOrder;
        degree = intDegree;
        // Adds the unit the dialog displays, so 20 becomes "20s"; the commit handler strips that
        // last character again.
        timeoutParam = timeoutParams + "s";
    }

    /**
     * 初始化控件以及赋值
     */
    private void setupViews() {
        orderSpinner = findViewById(R.id.select_order_group_tv);
        StringBuilder stringBuilder = new StringBuilder();
        // Each action code pairs with one order string resource, the reverse of the mapping in the
        // commit handler. Codes not listed add nothing, and if none match, the spinner text is
        // empty.
        for (Integer integer : orderList) {
            if (integer == 115) {
                stringBuilder.append(activity.getString(R.string.order_mouth)).append(",");
            } else if (integer == 116) {
                stringBuilder.append(activity.getString(R.string.order_blink)).append(",");
            } else if (integer == 113) {
                stringBuilder.append(activity.getString(R.string.order_sliped_left)).append(",");
            } else if (integer == 114) {
                stringBuilder.append(activity.getString(R.string.order_sliped_right)).append(",");
            } else if (integer == 112) {
                stringBuilder.append(activity.getString(R.string.order_sliped_up)).append(",");
            }else if (integer == 118) {
                stringBuilder.append(activity.getString(R.string.order_face)).append(",");
            }
        }
        // Each label is followed by a comma, so codes 115 and 116 give "label,label," and the last
        // character is cut off.
        if (stringBuilder.toString().endsWith(",")) {
            orderSpinner.setText(stringBuilder.subSequence(0, stringBuilder.length() - 1));
        } else {
            orderSpinner.setText(stringBuilder);
        }
        String[] order_array = activity.getResources().getStringArray(R.array.order_params_lists_arr);
        orderSpinner.setOptions(this, order_array, orderSpinner);

        String[] verifyLevelOptions = activity.getResources().getStringArray(R.array.verify_level_arr);
        verifyLevelView = findViewById(R.id.select_verify_level_tv);
        // Only 2, 3 and 4 have their own label; 1, 0 and negative values, or values of 5 and
        // above, all show standard.
        if (degree > 0 && degree < 5) {
            if (degree == 2) {
                verifyLevelView.setText(activity.getString(R.string.fluency_param));
            } else if (degree == 3) {
                verifyLevelView.setText(activity.getString(R.string.standard_param));
            } else if (degree == 4) {
                verifyLevelView.setText(activity.getString(R.string.strict_param));
            } else {
                verifyLevelView.setText(activity.getString(R.string.standard_param));
            }
        } else {
            verifyLevelView.setText(activity.getString(R.string.standard_param));
        }
        verifyLevelView.setOnClickListener(new OptionPicker(activity, verifyLevelView, verifyLevelOptions));

        timeoutOptions = activity.getResources().getStringArray(R.array.action_time_params_lists_arr);
        timeoutView = findViewById(R.id.select_order_timeout_tv);
        // The null checks show a fixed default until setParams or a commit has filled the static
        // field.
        if (timeoutParam != null) {
            timeoutView.setText(timeoutParam);
        } else {
            timeoutView.setText("20s");
        }
        timeoutView.setOnClickListener(new OptionPicker(activity, timeoutView, timeoutOptions));

        retryOptions = activity.getResources().getStringArray(R.array.action_retry_params_lists_arr);
        retryView = findViewById(R.id.select_retry_times_tv);
        if (retryParam != null) {
            retryView.setText(retryParam);
        } else {
            retryView.setText("3");
        }
        retryView.setOnClickListener(new OptionPicker(activity, retryView, retryOptions));

        jumpOptions = activity.getResources().getStringArray(R.array.action_jump_times_lists_arr);
        jumpView = findViewById(R.id.select_jump_times_tv);
        if (jumpParam != null) {
            jumpView.setText(jumpParam);
        } else {
            jumpView.setText("1");
        }
        jumpView.setOnClickListener(new OptionPicker(activity, jumpView, jumpOptions));
    }

    /**
     * 控件获取string值并且去空格
     */
    private String getTrimmedText(TextView tv) {
        // Trimming lets padded texts such as " 3 " still parse in the commit handler.
        String text = tv.getText().toString().trim();
        return text;
    }

    /**
     * 监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            // Only the release ends the dialog; a press does nothing.
            if (R.id.history_parent_left_layout == id) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                //屏蔽下层布局点击事件
            } else if (R.id.history_parent_bottom_layout == id) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
            }
            // Returning true consumes every touch on both layouts, including ACTION_DOWN, so the
            // views beneath never see it.
            return true;
        }
    };

    /**
     * 点击事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.btn_commit_params == id) {
                //提交具体策略
                //#######动作顺序########
                List<Integer> spinnerOptionParams = new ArrayList<Integer>();
                // The spinner's current selection comes from a static method on MultOrderSpinner,
                // not from orderSpinner itself.
                List<String> order = MultOrderSpinner.getSpinnerOptionParams();
                if (order != null && order.size() > 0) {
                    for (String ru : order) {
                        // Each label is compared with the localized resource string, and labels
                        // that match none are dropped.
                        if (ru.equals(activity.getString(R.string.order_mouth))) {
                            spinnerOptionParams.add(115);
                        } else if (ru.equals(activity.getString(R.string.order_blink))) {
                            spinnerOptionParams.add(116);
                        } else if (ru.equals(activity.getString(R.string.order_sliped_left))) {
                            spinnerOptionParams.add(113);
                        } else if (ru.equals(activity.getString(R.string.order_sliped_right))) {
                            spinnerOptionParams.add(114);
                        } else if (ru.equals(activity.getString(R.string.order_sliped_up))) {
                            spinnerOptionParams.add(112);
                        }  else if (ru.equals(activity.getString(R.string.order_face))) {
                            spinnerOptionParams.add(118);
                        }
                    }
                    // If every label was dropped, the list stays empty: nothing is saved and the
                    // empty list is still sent to the activity.
                    if (spinnerOptionParams != null && spinnerOptionParams.size() > 0) {
                        paramStore.saveOrder("orderParams", spinnerOptionParams);
                    }
                } else {
                    // With no selection, a fully random order is sent and the saved order is
                    // deleted, so the next start does not reuse the old one.
                    spinnerOptionParams = OrderUtil.fullRandomOrder();
                    paramStore.remove2("orderParams");
                }

                //#######验证级别########
                degree = parseVerifyLevel();
                // A level of 0 is not saved, but it still replaces the static degree and is passed
                // to sendOrderParams.
                if (degree > 0) {
                    paramStore.saveInt("degree", degree);
                }
                //#######超时时间########
                timeoutParam = getTimeoutText();
                if (!TextUtils.isEmpty(timeoutParam)) {
                    // Assumes the text ends in one unit character, so "20s" becomes "20" and then
                    // 20. When the text is empty, timeOutValue keeps its earlier value, which is 0
                    // on a fresh dialog. After this step the static timeoutParam still holds the
                    // text with its unit.
                    timeOutValue = Integer.valueOf(timeoutParam.substring(0, timeoutParam.length() - 1));
                    paramStore.saveInt("timeOut", timeOutValue);
                }
                //#######重试次数########
                retryParam = getRetryText();
                // The retry text must be a plain integer such as "3", or parseInt throws
                // NumberFormatException and the dialog stays open. The static field keeps the text
                // for the next dialog.
                int retryTimes = Integer.parseInt(retryParam);
                //#######跳转次数########
                jumpParam = getJumpText();
                // Same rule as retry: the jump text must parse as an integer before
                // sendOrderParams is reached.
                int jumpTimes = Integer.parseInt(jumpParam);
                //#######总结########
                activity.sendOrderParams(spinnerOptionParams,degree, timeOutValue);
                dismiss();
            } else if (R.id.btn_default_params == id) {
                //提交默认策略
                LivenessPrepareActivity.isDefaultOrder = true;
                // The order text comes from OrderUtil rather than from the static orderList, and
                // the static fields keep their values.
                StringBuilder builder = OrderUtil.describeOrder(activity);
                orderSpinner.setText(builder);
                verifyLevelView.setText(activity.getString(R.string.standard_param));
                timeoutView.setText("20s");
                retryView.setText("3");
                jumpView.setText("1");
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels the dialog only when it is cancelable; the dismiss that
        // follows closes it either way.
        super.onBackPressed();
        this.dismiss();
    }
}
