/*
 * Lets a field worker register a recycled device and shows the outcome on screen. initViews binds
 * the four inputs and the result label, and it reads peopleNo from the launching intent. submit
 * checks that the serial code is filled in and packs the trimmed fields plus peopleNo into an
 * ordered map. It sends that map as JSON through addEquRecycleData and turns on the progress
 * dialog before the request. The anonymous HttpCallback writes the outcome to resultText and
 * clears the form after a code of 0. The dialog is closed only in onFinish.
 */
package cn.com.teltator.livesdk.activity.huanji;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.LoginRequestResult;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备回收：装维人员（peopleNo）登记回收的设备，表单内容以 info（JSON）提交
 */
public class MainActivity extends ParentActivity {

    EditText equType;//设备类型
    EditText equCode;//设备串码
    EditText account;//用户账号
    EditText remark;//备注
    TextView resultText;//提交结果

    /**
     * initViews replaces this default with getStringExtra, which returns null when the intent has
     * no "peopleNo" extra. In that case null is both shown and submitted.
     */
    String peopleNo = "";

    @Override
    protected Object getLayout() {
        return ResourceIds.LayoutRes.activity_equ_recycle;
    }

    @Override
    protected void initViews(View rootView) {
        equType = findView(ResourceIds.IdRes.et_equ_type);
        equCode = findView(ResourceIds.IdRes.et_equ_code);
        account = findView(ResourceIds.IdRes.et_account);
        remark = findView(ResourceIds.IdRes.et_remark);
        resultText = findView(ResourceIds.IdRes.tv_result);
        peopleNo = getIntent().getStringExtra("peopleNo");
        ((TextView) findView(ResourceIds.IdRes.tv_people_no)).setText(peopleNo);
    }

    /**
     * The two checks are separate ifs, but each view has one id, so at most one branch runs.
     * Clicks on any other view do nothing.
     */
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == ResourceIds.IdRes.btn_submit) {
            submit();
        }
        if (resId == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }
    }

    /**
     * 设备串码必填；提交后在页面上显示结果，成功时清空表单以便登记下一台
     */
    private void submit() {
        // The value is trimmed before the check, so input made only of spaces counts as empty. The
        // other three fields are optional and may be sent as empty strings.
        if (StringUtil.isEmpty(equCode.getText().toString().trim())) {
            showToast("请输入设备串码");
            return;
        }
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put: peopleNo, equType, equCode, account, remark.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("peopleNo", peopleNo);
        info.put("equType", equType.getText().toString().trim());
        info.put("equCode", equCode.getText().toString().trim());
        info.put("account", account.getText().toString().trim());
        info.put("remark", remark.getText().toString().trim());
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().addEquRecycleData(BuildConfig.API_BASE_URL, GsonUtil.toJson(info)).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object s) {
                // An unparseable or empty response gives null and falls into the failure branch,
                // the same as any non-zero code.
                LoginRequestResult result = GsonUtil.fromJson((String) s, new TypeToken<LoginRequestResult<String>>() {
                }.getType());
                if (result != null && result.getCode() == 0) {
                    // The code is read before the fields are cleared. If the clearing ran first,
                    // the message would show an empty code.
                    resultText.setText("提交成功：" + equCode.getText().toString().trim());
                    equType.setText("");
                    equCode.setText("");
                    account.setText("");
                    remark.setText("");
                } else {
                    resultText.setText("提交失败，请重试");
                }
                super.onSuccess(s);
            }

            @Override
            protected void onFailure(Exception e) {
                resultText.setText("提交失败，请重试");
                super.onFailure(e);
            }

            @Override
            protected void onTimeout(Exception e) {
                resultText.setText("提交失败，请重试");
                super.onTimeout(e);
            }

            @Override
            protected void onFinish() {
                // The dialog is closed here and not in each outcome handler, so success, failure
                // and timeout share one dismissal.
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }
        });
    }
}
