/*
 * Screen for recording the outcome of a phone appointment on one order: it shows the order id,
 * lets the user call one of the order's contacts, pick a result from a two-item wheel, pick a
 * visit time and type a remark, then posts a state update to the server. The order and the
 * "peopleNo" extra arrive with the launching Intent in initView, which also builds the time picker
 * that the click handler later shows. A successful submit, or an OK result from TDActivity
 * (request 1002), both end the screen with RESULT_OK. The chosen result and time live only in the
 * text of their TextViews, and submitAppointment reads them back from there.
 */
package cn.com.teltator.livesdk.qly;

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

import cn.com.teltator.livesdk.R;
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
import cn.com.teltator.livesdk.zhjt.CommonPageResult;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DHYYActivity extends ParentActivity {


    /**
     * tvAppointResult and tvAppointTime hold the user's choices as their displayed text; submit
     * validation and the reply-code mapping compare against this text, so it must stay exactly one
     * of the wheel items or a formatted time.
     */
    TextView tvWorkOrderNo,tvAppointResult,tvAppointTime;
    EditText etRemark;

    /**
     * Read from the "data" extra in initView and dereferenced right away, so the screen requires
     * that extra; the dialog, submit and TDActivity launch all read from it.
     */
    OrderBean order;

    /**
     * Passed through unchanged to TDActivity and to the state-update request.
     */
    String peopleNo;

    /**
     * 拨打的电话号码
     */
    private String selectedPhone;

    /**
     * 时间选择器
     */
    private TimePickerView timePicker;

    @Override
    protected Object getLayout() {
        return R.layout.activity_d_h_y_y;
    }
    @Override
    protected void initView(View view) {
        // Pans the window instead of resizing it when the keyboard opens for the remark field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        order= (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo=getIntent().getStringExtra("peopleNo");
        tvWorkOrderNo = findView(R.id.tv_gdbh);
        tvAppointResult = findView(R.id.tv_yyjg);
        etRemark = findView(R.id.et_bz);

        tvAppointTime = findView(R.id.tv_yysj);
        // Shows the order id as the work order number; nothing else in this screen edits it.
        tvWorkOrderNo.setText(order.getId());

        // Run after the views are found, so the picker exists before the time row can be tapped.
        initTimePicker();
    }

    /**
     * Dispatches on view id with independent ifs; since a view has one id, at most one branch runs
     * per click.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.forum_toolbar_quit_Img_btn) { //返回
            finish();
        }
        if (id == R.id.tv_td) {


            // The 1002 request code must match the check in onActivityResult, which closes this
            // screen when TDActivity returns OK.
            Intent intent = new Intent(this, TDActivity.class);
            intent.putExtra("data", order);
            intent.putExtra("peopleNo",peopleNo);
            startActivityForResult(intent, 1002);
        }
        if (id == R.id.btn_bddh) { //拨打电话

            showContactDialog(this);

        }
        if (id == R.id.tr_yyjg) { //预约结果
            // Rebuilt on every tap; index 0 is the value that submit treats as the successful-call
            // case, so the item order matters.
            final List<String> items=new ArrayList<>();
            items.add("\u547c\u51fa\u7528\u6237\u6210\u529f");
            items.add("\u547c\u51fa\u7528\u6237\u4f46\u7535\u8bdd\u65e0\u6cd5\u63a5\u901a");
            DialogUtils.showWheelDialog(DHYYActivity.this, "\u8bf7\u9009\u62e9", new WheelView.WheelSelectListener() {
                @Override
                public void onClick(View view, int pos, String key, List<Integer> posList, List<String> wheelList) {
                    // pos indexes the local items list, so the TextView receives exactly one of
                    // the two item strings.
                    tvAppointResult.setText(items.get(pos));
                }
            }, items, tvAppointResult.getText().toString(), false, false, true);
        }
        if (id == R.id.btn_submit) { //提交

            // An empty result blocks submission before any request is made.
            if (StringUtils.isEmpty(tvAppointResult.getText().toString())) {
                showToast("\u8bf7\u5148\u9009\u62e9\u9884\u7ea6\u7ed3\u679c");
                return;
            }

            // A visit time is required only when the first wheel item is chosen; with the second
            // item, submission proceeds even if no time was picked.
            if(tvAppointResult.getText().toString().equals("\u547c\u51fa\u7528\u6237\u6210\u529f")) {
                if (StringUtils.isEmpty(tvAppointTime.getText().toString())) {
                    showToast("\u8bf7\u5148\u586b\u5199\u9884\u7ea6\u4e0a\u95e8\u65f6\u95f4");
                    return;
                }
            }

            submitAppointment();


        }
        if (id == R.id.tr_yysj) { //预约时间
            timePicker.show();
        }
    }
    /**
     * Maps the chosen result and the order state to a reply code: first wheel item with order
     * state "3" gives "4", first item with any other state gives "7", and the second item gives
     * "12". The progress dialog shown here is dismissed in onFinish, which runs on success and
     * failure alike.
     */
    private void submitAppointment(){

        ProgressDialogUtil.showProgress(this);

        String reply="";
        if(tvAppointResult.getText().equals("\u547c\u51fa\u7528\u6237\u6210\u529f")){
            if(order.getOrderState().equals("3")){
                reply="4";
            }else {
                reply="7";
            }
        }else {
            reply="12";
        }
        // The remark sent is the result text, a colon, then the typed remark; the time gets ":00"
        // appended, so a picked 09:30 is sent as 09:30:00, and with no time picked the value is
        // just ":00".
        ApiProvider.getApi().updateQlyOrderState(BuildConfig.API_QLY_URL,peopleNo,order.getId(),reply,tvAppointResult.getText().toString()+":"+etRemark.getText().toString(),
                tvAppointTime.getText().toString()+":00").callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponse((String) o);
            }
            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            // Only code 200 marks the caller's result OK, shows a toast and closes the screen; any
            // other code leaves the screen open without a message. super.onSuccess runs in both
            // cases.
            protected void handleResponse(String result) {
                CommonPageResult rr= GsonUtil.fromJson(result,CommonPageResult.class);
                if(rr.getCode()==200){
                    setResult(RESULT_OK);
                    showToast("\u63d0\u4ea4\u6210\u529f");
                    finish();
                }

                super.onSuccess(result);
            }
            @Override
            protected void onFailure(Exception e) {
                // Network or parse failures show a failure toast and keep the screen open so the
                // user can retry.
                super.onFailure(e);
                showToast("\u63d0\u4ea4\u5931\u8d25");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes TDActivity's OK result up to this screen's caller, the same result a successful
        // submit produces.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Builds a one-off dialog with two contact rows. The first row shows the main contact and the
     * second shows the related phone, and the second row is hidden when that phone is empty. Names
     * appear as their first character followed by "**:" and the masked phone, so a name starting
     * with "Z" shows as "Z**:" plus the masked number. Tapping a row sets selectedPhone, and the
     * dial button uses whichever was chosen last.
     */
    public void showContactDialog(final Context context) {
        LayoutInflater mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLiInflater.inflate(R.layout.dialog_create_dh_select, null);
        RelativeLayout rlRadio1 = view.findViewById(R.id.rl_radio1);
        RelativeLayout rlRadio2 = view.findViewById(R.id.rl_radio2);
        final LinearLayout llRadio1 = view.findViewById(R.id.ll_radio1);
        final LinearLayout llRadio2 = view.findViewById(R.id.ll_radio2);
        TextView tvUser1 = view.findViewById(R.id.tv_user1);
        TextView tvUser2 = view.findViewById(R.id.tv_user2);

        tvUser1.setText(order.getMastercustomerContact().substring(0,1)+"**:"+ PhoneUtil.maskPhone( order.getMastercustomerContactPhone()));
        if(StringUtils.isNotEmpty(order.getRelaPhone())){
            tvUser2.setText( order.getContactName().substring(0,1)+"**:"+ PhoneUtil.maskPhone( order.getRelaPhone()));
        }else {
            rlRadio2.setVisibility(View.GONE);
        }

        // Defaults to the main contact, so pressing dial without tapping a row calls that number.
        selectedPhone=order.getMastercustomerContactPhone();

        rlRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one row's inner layout is visible at a time, marking which number
                // selectedPhone currently holds.
                llRadio1.setVisibility(View.VISIBLE);
                llRadio2.setVisibility(View.GONE);
                selectedPhone=order.getMastercustomerContactPhone();
            }
        });
        rlRadio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llRadio1.setVisibility(View.GONE);
                llRadio2.setVisibility(View.VISIBLE);
                selectedPhone=order.getRelaPhone();
            }
        });

        final Button cancelButton = view.findViewById(R.id.cancel);
        final Button otherButton = view.findViewById(R.id.other);
        // Each call creates a new Dialog; the listeners below capture this instance to dismiss it.
        final Dialog dialog = new Dialog(context, R.style.mdialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        otherButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //用intent启动拨打电话
                Uri uri=Uri.parse("tel:"+selectedPhone);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is required.
                Intent intent= new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                dialog.dismiss();
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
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
    /**
     * Starts the picker at the current moment. The type flags show year, month, day, hour and
     * minute and hide seconds, which matches the minute precision of formatDate. isDialog(true)
     * makes the picker run as a dialog; the block below then docks it full-width at the bottom
     * with a slide animation.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvAppointTime.setText(formatDate(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setDate(selectedDate).setType(new boolean[]{true,true,true,true,true,false})
                .isDialog(true).build();
        // getDialog is only available in dialog mode, hence the null checks before changing its
        // layout and window.
        Dialog dialog = timePicker.getDialog();
        if (dialog!=null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);   //改成Bottom,底部显示
            }
        }
    }
    /**
     * Uses the device's default locale and time zone; the minute-precision result is what
     * submitAppointment extends with seconds.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
