/*
 * Lets the user send back an order received in the data extra by picking a reason from a
 * two-column picker and adding free text. Reasons are fetched with getQlyTdReason into the reasons
 * list. showReasonPicker groups them by reason text in the first column and detail text in the
 * second, and the chosen pair sets selectedReason. Submit builds a ZhjtTd from peopleNo, the order
 * id, selectedReason's codes and the typed content, and sends it with tdOrder. On code 200 it sets
 * RESULT_OK and closes the screen.
 */
package cn.com.teltator.livesdk.qly;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import cn.com.teltator.livesdk.zhjt.CommonResult;
import cn.com.teltator.livesdk.zhjt.ZhjtTdReason;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TDActivity extends ParentActivity {

    /**
     * Null until the reason request succeeds; both the picker columns and the lookup of the chosen
     * entry read this list.
     */
    List<ZhjtTdReason> reasons;
    TextView reasonText;
    TextView orderNoText;
    EditText contentEdit;
    OrderBean order;
    String peopleNo;
    /**
     * Null until a picker choice matches an entry; submitting is refused while it is null.
     */
    ZhjtTdReason selectedReason;


    @Override
    protected Object getLayout() {

        return ResourceIds.LayoutRes.activity_t_d;
    }

    @Override
    protected void initView(View v) {

        // Pans the window instead of resizing it when the keyboard opens over the text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        order = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");

        contentEdit = findView(ResourceIds.IdRes.et_bz);


        orderNoText = findView(ResourceIds.IdRes.tv_gdbh);
        orderNoText.setText(order.getId());

        reasonText = findView(ResourceIds.IdRes.tv_tdyy);


        // Asynchronous. reasons stays null until the response arrives, and showReasonPicker
        // requests it again while it is null.
        loadReasons();

        findView(ResourceIds.IdRes.tr_tdyy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showReasonPicker();

            }
        });

    }

    private void loadReasons() {
        // The dialog is dismissed in onFinish, which closes it whether the request succeeds or
        // fails.
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi()
                .getQlyTdReason(BuildConfig.API_QLY_URL)
                .callback(new HttpCallback() {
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

                    protected void handleResponse(String json) {
                        super.onSuccess(json);
                        CommonResult result = GsonUtil.fromJson(json, new TypeToken<CommonResult<List<ZhjtTdReason>>>() {
                        }.getType());
                        // Kept as returned, without grouping; showReasonPicker builds the picker
                        // columns from it each time it opens.
                        reasons = (List<ZhjtTdReason>) result.getData();

                    }
                });
    }


    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }


        if (id == ResourceIds.IdRes.tv_td) {
            // 退单
            Intent intent = new Intent(this, TDActivity.class);
            // Passes the same order and peopleNo on to a new TDActivity, with request code 1002.
            intent.putExtra("data", order);
            intent.putExtra("peopleNo", peopleNo);
            startActivityForResult(intent,1002);
        }

        if (id == ResourceIds.IdRes.btn_submit) {
            // Without a chosen reason a toast is shown and nothing is sent, because submitReturn
            // reads selectedReason's codes.
            if (selectedReason == null) {
                showToast("请选择退单原因");
                return;
            }
            submitReturn();
        }
    }

    private void submitReturn() {
        ProgressDialogUtil.showProgress(this);
        ZhjtTd td = new ZhjtTd();
        td.setCOMPLETE_MAN(peopleNo);
        td.setORDER_NO(order.getId());
        td.setRETURN_CODE(selectedReason.getReturnCode());
        td.setReturn_reason_code(selectedReason.getReturnReasonCode());
        td.setTD_CODE(selectedReason.getCode());
        td.setRETURN_CONTENT(contentEdit.getText().toString());
        ApiProvider.getApi()
                .tdOrder(BuildConfig.API_QLY_URL,td)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    protected void handleResponse(String json) {
                        CommonPageResult result = GsonUtil.fromJson(json,CommonPageResult.class);
                        // Only code 200 sets RESULT_OK and closes the screen; any other code
                        // leaves the screen open with the form as filled in.
                        if (result.getCode() == 200) {
                            setResult(RESULT_OK);
                            showToast("提交成功");
                            finish();
                        }
                        super.onSuccess(json);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        // A failed request shows a toast and keeps the screen open so the user can
                        // submit again.
                        super.onFailure(e);
                        showToast("提交失败");
                    }
                });
    }


    private void showReasonPicker() {
        // If the list has not arrived yet, requests it again and returns without a picker; the
        // user has to tap again once it has loaded.
        if (reasons == null) {
            loadReasons();
            return;
        }
        // Distinct reason texts, in first-seen order, form the first column.
        final List<String> reasonList = new ArrayList<>();
        for (ZhjtTdReason reason : reasons) {
            if (!reasonList.contains(reason.getReason())) {
                reasonList.add(reason.getReason());
            }
        }
        // detailList.get(i) holds the details of reasonList.get(i) in list order. Example: entries
        // A/x, A/y, B/z give reasonList [A, B] and detailList [[x, y], [z]].
        final List<List<String>> detailList = new ArrayList<>();
        for (String reason : reasonList) {
            List<String> details = new ArrayList<>();
            for (ZhjtTdReason tdReason : reasons) {
                if (reason.equals(tdReason.getReason())) {
                    details.add(tdReason.getDetail());
                }
            }

            detailList.add(details);

        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picking (0, 1) in that example shows "A-y". The loop has no break, so if several
                // entries share both texts, the last one becomes selectedReason.
                if (options1 > -1 && option2 > -1) {
                    String reason = reasonList.get(options1);
                    String detail = detailList.get(options1).get(option2);
                    reasonText.setText(reason + "-" + detail);

                    for (ZhjtTdReason tdReason : reasons) {
                        if (tdReason.getReason().equals(reason) && tdReason.getDetail().equals(detail)) {
                            selectedReason = tdReason;
                        }

                    }
                }
            }
        }).build();

        pvOptions.setPicker(reasonList, detailList);
        pvOptions.show();
    }
}
