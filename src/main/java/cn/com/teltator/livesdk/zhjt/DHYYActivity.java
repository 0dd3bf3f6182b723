/*
 * Shows a work order passed in through the intent and lets the user phone the order's contacts,
 * pick a call outcome and an appointment time, then submit them. initView reads the order and the
 * "peopleNo" extra, binds the views and builds the time picker once, and onClick routes each
 * button by view id. The outcome and the time are kept only as text in tvAppointResult and
 * tvAppointTime, and submitAppoint reads that text back to choose the new order state and build
 * the request. A successful submit, or a RESULT_OK from the hand-off screen, finishes this screen
 * with RESULT_OK so its caller can react.
 */
package cn.com.teltator.livesdk.zhjt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.renyuan.StringUtils;
import cn.com.teltator.livesdk.renyuan.WheelView;
import cn.com.teltator.livesdk.util.PhoneUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 电话预约显示界面
 **/
public class DHYYActivity extends ParentActivity {

    /**
     * Read from the "data" extra; its id labels the screen and is sent with each submit.
     */
    OrderBean order;

    TextView tvOrderNo;
    TextView tvAppointResult,tvAppointTime;
    EditText etRemark;

    /**
     * Passed through unchanged to the update request and to TDActivity.
     */
    String peopleNo;
    private TimePickerView timePicker;
    /**
     * Number the dial button uses; reset to the main contact's phone each time the phone dialog
     * opens and switched by the two rows.
     */
    private String selectedPhone;

    @Override
    protected Object getLayout() {
        return ResourceIds.LayoutRes.activity_d_h_y_y;
    }

    @Override
    protected void initView(View rootView) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The "data" extra must hold an OrderBean, because its id is read a few lines below.
        order = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");

        tvOrderNo = findView(ResourceIds.IdRes.tv_gdbh);
        tvAppointResult = findView(ResourceIds.IdRes.tv_yyjg);
        etRemark = findView(ResourceIds.IdRes.et_bz);
        tvAppointTime = findView(ResourceIds.IdRes.tv_yysj);

        tvOrderNo.setText(order.getId());

        // Built once here, so every tap on the time row reopens the same picker.
        initTimePicker();
    }

    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }

        // Request code 1002 is matched in onActivityResult to relay the hand-off result.
        if (viewId == ResourceIds.IdRes.tv_td) {
            Intent intent = new Intent(this, TDActivity.class);
            intent.putExtra("data", order);
            intent.putExtra("peopleNo", peopleNo);
            startActivityForResult(intent, 1002);
        }

        if (viewId == ResourceIds.IdRes.btn_bddh) { //拨打电话
            showPhoneDialog(DHYYActivity.this);
        }

        if (viewId == ResourceIds.IdRes.tr_yyjg) { //选择预约结果
            List<String> options = new ArrayList<>();
            options.add("呼出用户成功");
            options.add("呼出用户但电话无法接通");
            // The current text is passed in as the preselected value, and the callback writes back
            // the chosen label, so the label text itself becomes the outcome that submit checks.
            DialogUtils.showWheelDialog(DHYYActivity.this, "请选择", new WheelView.WheelSelectListener() {
                @Override
                public void onClick(View view, int position, String content, List<Integer> checked, List<String> list) {
                    tvAppointResult.setText(options.get(position));
                }
            }, options, tvAppointResult.getText().toString(), false, false, true);
        }

        if (viewId == ResourceIds.IdRes.btn_submit) {
            // The outcome is required. The time is required only for the first option, so the
            // second option may be submitted with an empty time.
            if(StringUtils.isEmpty(tvAppointResult.getText().toString())){
                showToast("请先选择预约结果");
                return;
            }
            if(tvAppointResult.getText().toString().equals("呼出用户成功")){
               if(StringUtils.isEmpty(tvAppointTime.getText().toString())){
                   showToast("请先填写预约上门时间");
                   return;
               }
            }
            submitAppoint();
        }

        if(viewId == ResourceIds.IdRes.tr_yysj){ //选择预约上门时间
            timePicker.show();
        }
    }

    //提交预约结果
    private void submitAppoint(){
        // Dismissed in onFinish.
        ProgressDialogUtil.showProgress(this);
        String orderState;
        // Worked cases: the first option with current state "3" sends "4". The first option with
        // any other state, e.g. "5", sends "7". Any other outcome sends "12".
        if(tvAppointResult.getText().equals("呼出用户成功")){
            orderState = order.getOrderState().equals("3") ? "4" : "7";
        }else{
            orderState = "12";
        }
        // The note joins the outcome label and the remark with a colon. For example, outcome "A"
        // and remark "B" give "A:B", and an empty remark gives "A:". The time is sent exactly as
        // shown and may be empty.
        ApiProvider.getApi().updateOrderState(BuildConfig.API_ZHJT_URL, peopleNo, order.getId(), orderState,
                tvAppointResult.getText().toString() + ":" + etRemark.getText().toString(),
                tvAppointTime.getText().toString())
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleSuccess((String) o);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        // Shows a generic failure toast after the base handling; the screen stays
                        // open for another try.
                        super.onFailure(e);
                        showToast("提交失败");
                    }

                    protected void handleSuccess(String data){
                        CommonPageResult result = GsonUtil.fromJson(data, CommonPageResult.class);
                        // Only code 200 closes the screen with RESULT_OK. Any other code leaves it
                        // open with no message.
                        if(result.getCode() == 200){
                            setResult(RESULT_OK);
                            showToast("提交成功");
                            finish();
                        }

                        super.onSuccess(data);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays a successful hand-off up to this screen's own caller and closes this screen too.
        if(requestCode == 1002 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
    //拨打电话对话框
    public void showPhoneDialog(Context context) {

        // Builds a fresh dialog on every call; no views are reused between opens.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.LayoutRes.dialog_create_dh_select, null);
        final RelativeLayout radio1 = view.findViewById(ResourceIds.IdRes.rl_radio1);
        final RelativeLayout radio2 = view.findViewById(ResourceIds.IdRes.rl_radio2);

        final LinearLayout content1 = view.findViewById(ResourceIds.IdRes.ll_radio1);
        final LinearLayout content2 = view.findViewById(ResourceIds.IdRes.ll_radio2);

        final TextView tvUser1 = view.findViewById(ResourceIds.IdRes.tv_user1);
        final TextView tvUser2 = view.findViewById(ResourceIds.IdRes.tv_user2);

        // The label shows the first character of the contact name, then "**:", then the masked
        // number, while the unmasked number is what gets dialed. The name must be non-empty for
        // substring(0,1).
        tvUser1.setText(order.getMastercustomerContact().substring(0,1) + "**:" + PhoneUtil.maskPhone(order.getMastercustomerContactPhone()));
        // With no related phone, the second row is hidden and the main contact is the only choice.
        if(StringUtils.isNotEmpty(order.getRelaPhone())){
            tvUser2.setText(order.getContactName().substring(0,1) + "**:" + PhoneUtil.maskPhone(order.getRelaPhone()));
        }else{
            radio2.setVisibility(View.GONE);
        }

        // Resets the choice to the main contact each time the dialog opens, whatever was picked
        // last time.
        selectedPhone = order.getMastercustomerContactPhone();

        radio1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content1.setVisibility(View.VISIBLE);
                content2.setVisibility(View.GONE);
                selectedPhone = order.getMastercustomerContactPhone();
            }
        });

        radio2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content1.setVisibility(View.GONE);
                content2.setVisibility(View.VISIBLE);
                selectedPhone = order.getRelaPhone();
            }
        });

        Button cancelBtn = view.findViewById(ResourceIds.IdRes.cancel);
        Button confirmBtn = view.findViewById(ResourceIds.IdRes.other);
        final Dialog dialog = new Dialog(context, ResourceIds.Style.mdialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Uri uri = Uri.parse("tel:" + selectedPhone);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        //初始化时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // tvAppointTime is the only place the chosen time is kept until submit reads it.
                tvAppointTime.setText(formatDate(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {

            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setDate(calendar).setType(new boolean[]{true, true, true, true, true, false}).isDialog(true).build();

        // If getDialog() gives no dialog, the full-width, bottom-anchored styling below is skipped.
        Dialog dialog = timePicker.getDialog();
        if (dialog != null) {
            // Full width with zero side margins and bottom gravity, so the picker sits as a sheet
            // along the bottom edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    //格式化时间
    private String formatDate(Date date) {
        // Gives minute precision on a 24-hour clock, matching the picker, which hides seconds. The
        // default locale and time zone are used.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}
