/*
 * Lets the user pick a reason for the order passed in the intent and submit it, with optional
 * typed text, as a ZhjtTd request. initView shows the order id and starts loadReasons, which fills
 * reasons. showReasonPicker turns that list into a two-level picker and stores the chosen entry in
 * selectedReason. Submitting requires selectedReason; a response code of 200 sets RESULT_OK and
 * closes the screen. Both network calls show a progress dialog that their onFinish dismisses.
 */
package cn.com.teltator.livesdk.zhjt;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TDActivity extends ParentActivity {

    EditText reasonEdit;
    TextView orderNoView;
    TextView reasonView;
    /**
     * Null until a loadReasons response arrives; while it is null, showReasonPicker starts another
     * load instead of opening.
     */
    List<ZhjtTdReason> reasons;
    OrderBean order;
    String peopleNo;
    /**
     * Set only by a picker selection; btn_submit refuses to submit while it is null.
     */
    ZhjtTdReason selectedReason;

    @Override
    protected Object getLayout() {
        return R.layout.activity_t_d;
    }

    @Override
    protected void initView(View mRoot) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Expects the launching intent to carry an OrderBean under "data"; its id is shown below
        // and sent with the submission.
        order = (OrderBean)getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");
        reasonEdit = findView(R.id.et_bz);
        orderNoView = findView(R.id.tv_gdbh);
        orderNoView.setText(order.getId());
        reasonView = findView(R.id.tv_tdyy);
        loadReasons();
        findView(R.id.tr_tdyy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReasonPicker();
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.forum_toolbar_quit_Img_btn) {
            finish();
        }
        if(id == R.id.tv_td) {
            // Starts another instance of this same activity for the same order and peopleNo, with
            // request code 1002.
            Intent intent = new Intent(this, TDActivity.class);
            intent.putExtra("data", order);
            intent.putExtra("peopleNo", peopleNo);
            startActivityForResult(intent, 1002);
        }
        if (id == R.id.btn_submit) {
            if(selectedReason == null) {
                showToast("请选择退单原因");
                return;
            }
            submitReturn();
        }
    }

    private void loadReasons() {
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().getOrderTdReason(BuildConfig.API_ZHJT_URL).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
            }

            // The parsed data is cast to a ZhjtTdReason list and replaces reasons, so a repeated
            // load discards the earlier list.
            protected void handleResponse(String result) {
                super.onSuccess(result);
                CommonResult msg = GsonUtil.fromJson(result, new TypeToken<CommonResult<List<ZhjtTdReason>>>(){}.getType());
                reasons = (List<ZhjtTdReason>) msg.getData();
            }
        });
    }

    private void submitReturn() {
        ProgressDialogUtil.showProgress(this);
        ZhjtTd td = new ZhjtTd();
        td.setCOMPLETE_MAN(peopleNo);
        td.setORDER_NO(order.getId());
        // All three codes come from the same selected entry.
        td.setRETURN_CODE(selectedReason.getReturnCode());
        td.setReturn_reason_code(selectedReason.getReturnReasonCode());
        td.setTD_CODE(selectedReason.getCode());
        td.setRETURN_CONTENT(reasonEdit.getText().toString());
        ApiProvider.getApi().zhjtTdOrder(BuildConfig.API_ZHJT_URL, td).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleResponse((String) result);
            }

            protected void handleResponse(String result) {
                CommonPageResult msg = GsonUtil.fromJson(result, CommonPageResult.class);
                // Only a 200 code sets RESULT_OK and closes the screen; any other code leaves it
                // open.
                if(msg.getCode() == 200) {
                    setResult(RESULT_OK);
                    showToast("提交成功");
                    finish();
                }
                super.onSuccess(result);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            // Adds a toast to the base handling; the screen stays open, so the user can submit
            // again.
            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
                showToast("提交失败");
            }
        });
    }

    private void showReasonPicker() {
        //选项1
        List<String> options1Items = new ArrayList<>();
        // Without loaded reasons no picker is shown; the tap starts a fresh load, and the user
        // must tap again once it completes.
        if(reasons == null) {
            loadReasons();
            return;
        }
        // Distinct reason strings, in first-seen order, form the first column; for example,
        // entries (A,x), (A,y), (B,z) give [A, B].
        for(ZhjtTdReason reason : reasons) {
            if(!options1Items.contains(reason.getReason())) {
                options1Items.add(reason.getReason());
            }
        }
        //选项2
        List<List<String>> options2Items = new ArrayList<>();
        // Each first-column reason gets the details of every entry with that reason, at the same
        // index: [[x, y], [z]] for the example above.
        for(String reason : options1Items) {
            List<String> detailItems = new ArrayList<>();
            for(ZhjtTdReason detail : reasons) {
                if(reason.equals(detail.getReason())) {
                    detailItems.add(detail.getDetail());
                }
            }
            options2Items.add(detailItems);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Both indices are checked before use; choosing (0,1) in the example shows "A-y".
                if(options1 > -1 && options2 > -1) {
                    String reason = options1Items.get(options1);
                    String detail = options2Items.get(options1).get(options2);
                    reasonView.setText(reason + "-" + detail);

                    // Finds the entry matching both strings; the loop does not stop at a match, so
                    // if several entries match, the last one becomes selectedReason.
                    for(ZhjtTdReason o : reasons) {
                        if(o.getReason().equals(reason) && o.getDetail().equals(detail)) {
                            selectedReason = o;
                        }
                    }
                }
            }
        }).build();

        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }
}
