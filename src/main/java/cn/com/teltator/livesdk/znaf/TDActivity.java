/*
 * Lets the user send back an order with a chosen reason and a written remark. initView reads the
 * order and people number from the intent, shows the order id and starts loading the reason list.
 * Tapping the reason row builds a two-level picker from that list and stores the chosen entry in
 * selectedReason. The submit button checks that a reason and a remark are present before
 * submitReturn posts them. A reply with code 200 sets RESULT_OK and closes the screen.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.ZhjtTdReason;
import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import cn.com.teltator.livesdk.zhjt.CommonResult;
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
import cn.com.teltator.livesdk.util.StringUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TDActivity extends ParentActivity {

    TextView orderIdView;
    TextView reasonView;
    EditText remarkEdit;

    /**
     * Comes from the required "data" extra. initView calls getId on it at once, so the screen
     * cannot start without it.
     */
    OrderBean order;

    String peopleNo;
    /**
     * Null until the reason request succeeds. showReasonPicker treats null as "not loaded yet" and
     * requests the list again instead of opening.
     */
    List<ZhjtTdReason> reasons;
    /**
     * Set only by a picker choice; the submit path refuses to run while it is null.
     */
    ZhjtTdReason selectedReason;

    @Override
    protected Object getLayout() {
        return R.layout.activity_t_d;
    }

    @Override
    protected void initView(View view) {
        // Pans the window rather than resizing it when the keyboard opens for the remark.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        order = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");

        remarkEdit = findView(R.id.et_bz);
        orderIdView = findView(R.id.tv_gdbh);
        orderIdView.setText(order.getId());
        reasonView = findView(R.id.tv_tdyy);

        loadReasons();

        findView(R.id.tr_tdyy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonPicker();
            }
        });
    }

    private void loadReasons() {
        // The dialog opened here is closed in onFinish of the same callback.
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().getJtaTdReason(BuildConfig.API_JTAF_URL).
                callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object t) {
                        handleReasons((String) t);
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



                    // Calls the base onSuccess first, then parses the JSON into a result whose
                    // data is the reason list, and stores that list for the picker.
                    protected void handleReasons(String json) {
                        super.onSuccess(json);
                        CommonResult<List<ZhjtTdReason>> result = GsonUtil.fromJson(json, new TypeToken<CommonResult<List<ZhjtTdReason>>>() {
                        }.getType());
                        reasons = result.getData();
                    }
                });
    }


    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.forum_toolbar_quit_Img_btn) {
            finish();
        }
        if (id == R.id.tv_td) {
            // Opens another instance of this screen with the same order and people number, under
            // request code 1002.
            Intent intent = new Intent(this, TDActivity.class);
            intent.putExtra("data", order);
            intent.putExtra("peopleNo", peopleNo);
            startActivityForResult(intent, 1002);
        }
        if (id == R.id.btn_submit) {
            // The reason is checked before the remark, so only one toast shows at a time.
            // submitReturn is reached only after both checks, so it always sees a non-null
            // selectedReason.
            if (selectedReason == null){
                showToast("请选择退单原因");
                return;
            }
            if (StringUtil.isEmpty(remarkEdit.getText().toString())) {
                showToast("请填写退单说明");
                return;
            }
            submitReturn();
        }
    }

    private void submitReturn() {
        ProgressDialogUtil.showProgress(this);

        // This local variable shadows the order field, which is why the order id is read through
        // this.order.
        ZhjtTd order = new ZhjtTd();
        order.setCOMPLETE_MAN(peopleNo);
        order.setEOMS_NO(this.order.getId());
        // The return code, return reason code and code all come from the selected reason; the
        // remark text is sent as the content.
        order.setRETURN_CODE(selectedReason.getReturnCode());
        order.setReturn_reason_code(selectedReason.getReturnReasonCode());

        order.setTD_CODE(selectedReason.getCode());
        order.setRETURN_CONTENT(remarkEdit.getText().toString());

        ApiProvider.getApi().jtaTdOrder(BuildConfig.API_JTAF_URL, order)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object t) {
                        handleSubmit((String) t);
                    }

                    protected void handleSubmit(String data) {
                        // The reply is read as a page result only for its code, and 200 means
                        // accepted. setResult comes before finish so the launching screen receives
                        // RESULT_OK.
                        CommonPageResult result = GsonUtil.fromJson(data, CommonPageResult.class);
                        if (result.getCode() == 200) {
                            setResult(RESULT_OK);
                            showToast("提交成功");
                            finish();
                        } else {
                            showToast("提交失败");
                        }
                        super.onSuccess(data);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                        // Shows the same failure toast as a non-200 reply.
                        showToast("提交失败");
                    }
                });

    }

    /**
     * Builds the picker's two columns from the flat reason list. Distinct reason names keep the
     * order in which they first appear, and each name gets every detail carrying that name,
     * duplicates included. Example: the entries (A,x), (B,y) and (A,z) give names [A,B] and
     * details [[x,z],[y]].
     */
    private void showReasonPicker() {
        if (reasons == null) {
            loadReasons();
            return;
        }
        List<String> reasonNames = new ArrayList<>();
        for (ZhjtTdReason reason : reasons) {
            if (!reasonNames.contains(reason.getReason())) {
                reasonNames.add(reason.getReason());
            }
        }

        List<List<String>> detailLists = new ArrayList<>();
        for (String name : reasonNames) {
            List<String> details = new ArrayList<>();
            for (ZhjtTdReason reason : reasons) {
                if (name.equals(reason.getReason())) {
                    details.add(reason.getDetail());
                }
            }
            detailLists.add(details);
        }

        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // In that example, picking column indices 0 and 1 shows "A-z". The loop then finds
                // the entry with that name and detail; if several entries match, the last one in
                // the list is kept.
                if (options1 > -1 && options2 > -1) {
                    String reasonName = reasonNames.get(options1);
                    String detailName = detailLists.get(options1).get(options2);
                    reasonView.setText(reasonName + "-" + detailName);

                    for (ZhjtTdReason reason : reasons) {
                        if (reason.getReason().equals(reasonName) && reason.getDetail().equals(detailName)) {
                            selectedReason = reason;
                        }
                    }
                }
            }
        }).build();
        picker.setPicker(reasonNames, detailLists);
        picker.show();
    }

}
