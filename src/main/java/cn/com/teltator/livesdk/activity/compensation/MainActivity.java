/*
 * Shows one person's monthly pay breakdown and lets them confirm it or raise an objection.
 * initView reads the person number from the intent, defaults to the current year and month, and
 * starts loadCompensation. That method clears the screen and fetches the record. The result
 * decides whether the objection row and submit button stay usable. The month picker replaces the
 * shared year and month strings and reloads. A successful submit reloads too, so the screen always
 * reflects what the server last returned.
 */
package cn.com.teltator.livesdk.activity.compensation;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.RequestResult;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.renyuan.WheelView;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends ParentActivity {
    /**
     * Each TextView from here to result shows one Compensation value, filled in loadCompensation
     * from the getter of the same name.
     */
    TextView orderNumRemove;
    TextView orderNumOtt;
    TextView orderNumNew;//智能组网新装量
    TextView orderInstallTotal;
    TextView maintainCityNum;//城市维护量
    TextView maintainCityCost;//城市维护费定价
    TextView maintainCountryNum;//农村维护单量
    TextView maintainCountryCost;//农村维护费定价

    TextView maintainTotalCost;//维护费
    TextView specialProjectCost;//专项作战工资奖金
    TextView marketingCost;//营销奖金
    TextView bonus;//奖金
    TextView subsidy; //补贴
    TextView facilityPersonage;//社保个人缴纳
    TextView facilityCompany; //社保单位缴纳
    TextView insurancePersonage;//保险个人缴纳
    TextView insuranceCompany;//保险企业缴纳
    TextView withhold;//考核扣款
    TextView withholdRemark;//扣款原因 文字


    TextView supposedTotal;//应发合计
    TextView practicalTotal;//实发合计

    TextView result;//复核结果


    /**
     * Shows the stored result remark for an answered record, and otherwise holds the user's note,
     * which submitDispute sends and requires when the objection code is "2".
     */
    EditText remark;
    /**
     * Visible only while a loaded record is still open for an answer; hidden when there is no
     * record or its status is "是".
     */
    ImageView statusIcon;


    /**
     * Shows the selected period as yyyy-MM; tapping it (id setting) opens the month picker.
     */
    TextView monthLabel;
    /**
     * Taken from the intent extra "peopleNo" and sent with every load; it never changes
     * afterwards.
     */
    String peopleNo = "";
    /**
     * year and month are the query keys for loadCompensation; initView builds them by appending to
     * these empty strings, and the picker overwrites them.
     */
    String year = "";
    String month = "";
    /**
     * Latest loaded record, or null when the server returned none; it gates the objection wheel
     * and supplies the id sent on submit.
     */
    Compensation compensation;
    String disputeCode = "";//1 无异议, 2 有异议

    @Override
    protected Object getLayout() {
        return ResourceIds.LayoutRes.activity_compensation;
    }

    @Override
    protected void initView(View view) {
        orderNumRemove = findView(ResourceIds.IdRes.tv_kdzyjgdl);
        orderNumOtt = findView(ResourceIds.IdRes.tv_imsdjz);
        orderNumNew = findView(ResourceIds.IdRes.tv_znzwxzl);
        orderInstallTotal = findView(ResourceIds.IdRes.tv_zjjgz);
        maintainCityNum = findView(ResourceIds.IdRes.tv_cswhl);
        maintainCityCost = findView(ResourceIds.IdRes.tv_cswfdj);
        maintainCountryNum = findView(ResourceIds.IdRes.tv_ncwhl);
        maintainCountryCost = findView(ResourceIds.IdRes.tv_ncwhfdj);
        maintainTotalCost = findView(ResourceIds.IdRes.tv_zwhf);
        specialProjectCost = findView(ResourceIds.IdRes.tv_zxzzgzcj);
        marketingCost = findView(ResourceIds.IdRes.tv_yxcj);
        bonus = findView(ResourceIds.IdRes.tv_jj);
        subsidy = findView(ResourceIds.IdRes.tv_bt);
        facilityPersonage = findView(ResourceIds.IdRes.tv_sbgrjn);
        facilityCompany = findView(ResourceIds.IdRes.tv_sbdwjn);
        insurancePersonage = findView(ResourceIds.IdRes.tv_bxgrj);
        insuranceCompany = findView(ResourceIds.IdRes.tv_bxqyj);
        withhold = findView(ResourceIds.IdRes.tv_khkk);
        withholdRemark = findView(ResourceIds.IdRes.tv_kkyy);
        supposedTotal = findView(ResourceIds.IdRes.tv_yfhj);
        practicalTotal = findView(ResourceIds.IdRes.tv_sfhj);
        result = findView(ResourceIds.IdRes.tv_sfyyy);
        remark = findView(ResourceIds.IdRes.tv_remark);
        statusIcon = findView(ResourceIds.IdRes.iv_sfyyy);
        monthLabel = findView(ResourceIds.IdRes.setting);
        peopleNo = getIntent().getStringExtra("peopleNo");
        Calendar calendar = Calendar.getInstance();
        // year starts empty, so appending the calendar year yields just its digits.
        year += calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March is 2 + 1, sent as "03" like the picker path sets it.
        month += String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        // Same yyyy-MM form the picker writes, so the label looks alike whichever path set it.
        monthLabel.setText(year + "-" + month);
        loadCompensation();
        // pvTime is assigned here synchronously, so it exists before any tap on the label can call
        // show().
        initTimePicker();
    }

    /**
     * Blanks every field and the objection choice before requesting, so values from a previously
     * shown month never sit on screen while the new request runs; the progress dialog shown below
     * is closed in onFinish whatever the outcome.
     */
    private void loadCompensation() {
        orderNumRemove.setText("");
        orderNumOtt.setText("");
        orderNumNew.setText("");
        orderInstallTotal.setText("");
        maintainCityNum.setText("");
        maintainCityCost.setText("");
        maintainCountryNum.setText("");
        maintainCountryCost.setText("");
        maintainTotalCost.setText("");
        specialProjectCost.setText("");
        marketingCost.setText("");
        bonus.setText("");
        subsidy.setText("");
        facilityPersonage.setText("");
        facilityCompany.setText("");
        insurancePersonage.setText("");
        insuranceCompany.setText("");
        withhold.setText("");
        withholdRemark.setText("");
        supposedTotal.setText("");
        practicalTotal.setText("");
        result.setText("");
        remark.setText("");
        // Dropping the choice stops a selection made for an earlier month from being submitted
        // against the next record.
        disputeCode = "";
        ProgressDialogUtil.showProgress(this);
        // The record is looked up by person number, year and month; for a March query, month is
        // "03".
        ApiProvider.getApi().selectCompensationDetail(BuildConfig.API_BASE_URL, peopleNo, year, month).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object s) {
                // This local result shadows the result TextView field, which is why the field is
                // reached as MainActivity.this.result in this callback.
                final String result = (String) s;
                // The anonymous TypeToken keeps the generic argument, so Gson builds a
                // Compensation inside the RequestResult wrapper instead of a plain map.
                RequestResult<Compensation> resultInfo = GsonUtil.fromJson(result, new TypeToken<RequestResult<Compensation>>() {
                }.getType());
                compensation = resultInfo.getValue();
                // A null value means no record for this period: fields stay blank and both the
                // submit button and status icon are hidden, so nothing can be submitted.
                if (compensation == null) {
                    showToast("没有该时间段的薪酬信息");
                    orderNumRemove.setText("");
                    orderNumOtt.setText("");
                    orderNumNew.setText("");
                    orderInstallTotal.setText("");
                    maintainCityNum.setText("");
                    maintainCityCost.setText("");
                    maintainCountryNum.setText("");
                    maintainCountryCost.setText("");
                    maintainTotalCost.setText("");
                    specialProjectCost.setText("");
                    marketingCost.setText("");
                    bonus.setText("");
                    subsidy.setText("");
                    facilityPersonage.setText("");
                    facilityCompany.setText("");
                    insurancePersonage.setText("");
                    insuranceCompany.setText("");
                    withhold.setText("");
                    withholdRemark.setText("");
                    supposedTotal.setText("");
                    practicalTotal.setText("");
                    MainActivity.this.result.setText("");
                    remark.setText("");
                    findView(ResourceIds.IdRes.btn_submit).setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                    orderNumRemove.setText("" + compensation.getOrderNumRemove());
                    orderNumOtt.setText("" + compensation.getOrderNumOtt());
                    orderNumNew.setText("" + compensation.getOrderNumNew());
                    orderInstallTotal.setText("" + compensation.getOrderInstallTotal());
                    maintainCityNum.setText("" + compensation.getMaintainCityNum());
                    maintainCityCost.setText("" + compensation.getMaintainCityCost());
                    maintainCountryNum.setText("" + compensation.getMaintainCountryNum());
                    maintainCountryCost.setText("" + compensation.getMaintainCountryCost());
                    maintainTotalCost.setText("" + compensation.getMaintainTotalCost());
                    specialProjectCost.setText("" + compensation.getSpecialProjectCost());
                    marketingCost.setText("" + compensation.getMarketingCost());
                    bonus.setText("" + compensation.getBonus());
                    subsidy.setText("" + compensation.getSubsidy());
                    facilityPersonage.setText("" + compensation.getFacilityPersonage());
                    facilityCompany.setText("" + compensation.getFacilityCompany());
                    insurancePersonage.setText("" + compensation.getInsurancePersonage());
                    insuranceCompany.setText("" + compensation.getInsuranceCompany());
                    withhold.setText("" + compensation.getWithhold());
                    withholdRemark.setText(compensation.getWithholdRemark());
                    supposedTotal.setText("" + compensation.getSupposedTotal());
                    practicalTotal.setText("" + compensation.getPracticalTotal());
                    // Submit is shown by default for a loaded record and hidden again just below
                    // when the record is already answered.
                    findView(ResourceIds.IdRes.btn_submit).setVisibility(View.VISIBLE);
                    // Status "是" is treated as answered: the stored result and remark are shown
                    // read-only, and submit and icon are hidden.
                    if (compensation.getStatus().equals("是")) {
                        MainActivity.this.result.setText(compensation.getResult());
                        remark.setText(compensation.getResultMark());
                        findView(ResourceIds.IdRes.btn_submit).setVisibility(View.GONE);
                        statusIcon.setVisibility(View.GONE);
                    }
                }
                super.onSuccess(result);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            @Override
            protected void onFailure(Exception e) {
                // A failed load closes the whole screen instead of leaving it blank; the timeout
                // path does the same.
                showToast("数据获取失败");
                super.onFailure(e);
                finish();
            }

            @Override
            protected void onTimeout(Exception e) {
                super.onTimeout(e);
                showToast("数据获取失败");
                finish();
            }
        });
    }

    /**
     * Dispatches taps by view id; the checks are separate ifs, but each compares against a
     * different id, so one tap runs one branch.
     */
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == ResourceIds.IdRes.btn_submit) {
            submitDispute();
        }
        if (resId == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }
        if (resId == ResourceIds.IdRes.setting) {
            pvTime.show();
        }
        if (resId == ResourceIds.IdRes.tr_sfyyy) {
            // The choice is locked when there is no record or it is already answered, matching the
            // hidden submit button.
            if (compensation == null || compensation.getStatus().equals("是")) return;
            List<String> codes = new ArrayList<>();
            codes.add("无异议");
            codes.add("有异议");
            DialogUtils.showWheelDialog(getContext(), "请选择", new WheelView.WheelSelectListener() {
                @Override
                public void onClick(View view, int index, String value, List<Integer> selectedIndex, List<String> selectedTxt) {
                    MainActivity.this.result.setText(value);
                    // The wheel index is zero-based, so picking the second entry (index 1) stores
                    // "2".
                    disputeCode = "" + (index + 1);
                }
            }, codes, result.getText().toString(), false, false, true);
        }
    }

    private Context getContext() {
        return this;
    }

    /**
     * Validation runs in order: no choice gives one message; choice "2" with an empty remark gives
     * another; otherwise the record id, code and remark are sent, and the remark is sent even with
     * code "1".
     */
    private void submitDispute() {
        if (StringUtil.isEmpty(disputeCode)) {
            showToast("请选择是否有异议");
        } else if (disputeCode.equals("2") && StringUtil.isEmpty(remark.getText().toString())) {
            showToast("请添加备注");
        } else {
            // Only reachable with a non-empty choice, which the wheel sets only while compensation
            // is non-null.
            ProgressDialogUtil.showProgress(this);
            ApiProvider.getApi().updateCompensationResult(BuildConfig.API_BASE_URL, compensation.getId(), disputeCode, remark.getText().toString()).callback(new HttpCallback() {
                @Override
                protected void onSuccess(Object s) {
                    final String result = (String) s;
                    showToast("提交成功");
                    // Reloading pulls the server's new state; if the record now has status "是",
                    // the button hides and the wheel locks. The reload also clears the sent
                    // choice.
                    loadCompensation();
                    super.onSuccess(result);
                }

                @Override
                protected void onFailure(Exception e) {
                    // Unlike a failed load, a failed submit keeps the screen and the current
                    // choice and remark, so the user can press submit again.
                    showToast("提交失败，请重试");
                    super.onFailure(e);
                }

                @Override
                protected void onTimeout(Exception e) {
                    showToast("提交失败，请重试");
                    super.onTimeout(e);
                }

                @Override
                protected void onFinish() {
                    ProgressDialogUtil.dismissProgress();
                    super.onFinish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TimePickerView pvTime;

    /**
     * Builds the month picker once; its type array enables only the year and month wheels, and it
     * is shown as a dialog.
     */
    private void initTimePicker() {// 弹出日期时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The yyyy-MM pattern zero-pads the month, so a March date gives a month part of
                // "03", the same form initView sends; splitting on "-" yields year then month.
                String dateString = new SimpleDateFormat("yyyy-MM").format(date);
                String[] m = dateString.split("-");
                MainActivity.this.year = m[0];
                MainActivity.this.month = m[1];
                MainActivity.this.monthLabel.setText(dateString);
                // Year and month are replaced before the reload, so the request uses the picked
                // period.
                loadCompensation();
                Log.i("pvTime", "onTimeSelect");
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build();

        // Dialog styling applies only when the picker hands back a dialog; a null result skips it.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Full width, wrapped height and bottom gravity, with zero side margins, make the
            // picker content span the screen edge to edge at the bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // The window is also anchored to the bottom, slides in with the picker animation,
                // and dims the screen behind it at 0.3.
                dialogWindow.setWindowAnimations(ResourceIds.Style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }
}
