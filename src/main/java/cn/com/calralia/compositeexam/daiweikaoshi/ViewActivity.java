/*
 * Shows one exam passed in as JSON and, depending on its status string, which buttons are offered.
 * initView parses the exam and fills in its text fields. For statuses other than "0", "1" and "9"
 * it also fetches the user's record for the exam. When that record arrives, updateButtons picks
 * the buttons from the status and the record. onClick then signs the user up, starts the exam in
 * ExamActivity, or shows a notice. Sign-up finishes this screen after a successful response.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.ApiFactory;
import cn.com.calralia.compositeexam.api.bean.ExamPublish;
import cn.com.calralia.compositeexam.api.bean.ExamSummary;
import cn.com.calralia.compositeexam.api.bean.RequestResult;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.utils.TimeUtil;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;

import java.util.Date;

import cn.com.teltator.livesdk.network.http.HttpCallback;

public class ViewActivity extends ParentActivity {

    @BindView(R.id.tv_bmkssj)
    TextView tv_bmkssj;
    @BindView(R.id.tv_bmjssj)
    TextView tv_bmjssj;
    @BindView(R.id.tv_kskssj)
    TextView tv_kskssj;
    @BindView(R.id.tv_ksjssj)
    TextView tv_ksjssj;
    @BindView(R.id.tv_kssc)
    TextView tv_kssc;
    @BindView(R.id.tv_kssm)
    TextView tv_kssm;
    @BindView(R.id.tv_ksbt)
    TextView tv_ksbt;
    @BindView(R.id.tv_value)
    TextView tv_value;

    @BindView(R.id.btn_hd)
    Button btn_hd;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.view2)
    LinearLayout view2;
    @BindView(R.id.view3)
    LinearLayout view3;
    @BindView(R.id.view4)
    LinearLayout view4;

    /**
     * Parsed from the "examEntity" extra written by ExamListActivity.
     */
    ExamPublish exam;
    /**
     * Null until loadExamResult succeeds; startExam passes it on.
     */
    ExamSummary examUser;

    @Override
    protected Object getLayout() {
        return R.layout.activity_view;
    }

    @Override
    protected void initView(View mRootView) {

        exam = GsonUtil.fromJson(getIntent().getStringExtra("examEntity"), ExamPublish.class);

        String status = exam.getStatus();

        // For statuses "0", "1" and "9" no record is fetched, so updateButtons never runs and
        // neither button is set visible here.
        if (!status.equals("0") && !status.equals("1") && !status.equals("9"))
        {
            loadExamResult();
        }

        // Status "7" swaps the detail sections, showing view4 in place of view2 and view3.
        if (exam.getStatus().equals("7"))
        {
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.VISIBLE);
        }

        // This runs before the asynchronous record request returns, so the exam details appear
        // first and the buttons later.
        bindExamInfo();
    }

    private void bindExamInfo() {

        tv_ksbt.setText(exam.getName());

        // The times are millisecond values wrapped in Date and formatted with the shared date-time
        // pattern.
        tv_bmkssj.setText(TimeUtil.format2(new Date(exam.getSignupstarttime()), TimeUtil.dateTimePattern));
        tv_bmjssj.setText(TimeUtil.format2(new Date(exam.getSignupendtime()), TimeUtil.dateTimePattern));

        tv_kskssj.setText(TimeUtil.format2(new Date(exam.getStarttime()), TimeUtil.dateTimePattern));
        tv_ksjssj.setText(TimeUtil.format2(new Date(exam.getEndtime()), TimeUtil.dateTimePattern));

        // The duration is shown with the suffix 分 appended.
        tv_kssc.setText(exam.getDuration()+"分");

        tv_kssm.setText(exam.getRemark());
    }

    private void loadExamResult () {

        // The progress dialog is closed in onFinish rather than in onSuccess.
        ProgressDialogUtil.showProgress(this);

        ApiFactory.examApi().getExamUser(AppPrefs.getInstance().getSession().getUserid(), exam.getId()).
                callback(new HttpCallback() {

            @Override
            protected void onSuccess(Object t) {
                handleResult((String) t);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            protected void handleResult(String s) {

                RequestResult<ExamSummary> requestResult = GsonUtil.fromJson(
                        s, new TypeToken<RequestResult<ExamSummary>>() {
                        }.getType());

                examUser = requestResult.getResult();

                // The score (count plus 分) is shown only when the record's value is "1".
                if (examUser.getValue().equals("1"))
                {
                    tv_value.setText(examUser.getCount()+"分");
                }

                updateButtons(examUser);

                super.onSuccess(s);
            }
        });
    }

    private void updateButtons(ExamSummary examUser)
    {
        // An empty code in the user record means not signed up. Only statuses "2" and "5" can make
        // btn_hd visible, and those are the two statuses onClick acts on for it. Other statuses,
        // such as "7", set no button.
        switch (exam.getStatus()) {
            case "2": //报名
                if (StringUtils.isEmpty(examUser.getCode())) {
                    btn_hd.setVisibility(View.VISIBLE);
                    btn_hd.setText("报名");
                } else {
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setText("已报名");
                }
                break;
            case "3":
                btn_submit.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(examUser.getCode())) {
                    btn_submit.setText("未报名");
                } else {
                    btn_submit.setText("已报名");
                }
                break;
            case "4":
                btn_submit.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(examUser.getCode())) {
                    btn_submit.setText("未报名");
                } else {
                    btn_submit.setText("已报名");
                }
                break;
            case "5":
                if (StringUtils.isEmpty(examUser.getCode())) {
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setText("未报名");
                } else {
                    // For status "5", a signed-up user whose value is "1" sees 已考试 (exam taken).
                    // Otherwise the user gets 开始考试 (start exam) on btn_hd.
                    if (examUser.getValue().equals("1")) {
                        btn_submit.setVisibility(View.VISIBLE);
                        btn_submit.setText("已考试");
                    } else {
                        btn_hd.setVisibility(View.VISIBLE);
                        btn_hd.setText("开始考试");
                    }
                }
                break;
            case "6":
                btn_submit.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(examUser.getCode())) {
                    btn_submit.setText("未报名");
                } else {
                    btn_submit.setText("成绩查询");
                }
                break;
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            case R.id.btn_hd:
                // A status of "2" signs up and "5" starts the exam; for any other status the click
                // does nothing.
                if (exam.getStatus().equals("2")) {
                    signUp();
                } else if (exam.getStatus().equals("5")) {
                    startExam();
                } else {
                    onNoAction();
                }
                break;
            case R.id.btn_submit:
                // btn_submit reacts only for status "6", with a notice that the score is not yet
                // published.
                if (exam.getStatus().equals("6")) {
                    showToast("成绩未公布");
                }
                break;
            default:
                break;
        }
    }

    private void onNoAction() {

    }

    /**
     * btn_hd shows 开始考试 only after the record has loaded, so examUser is set by the time this
     * runs.
     */
    private void startExam()
    {
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("examEntity", GsonUtil.toJson(exam));
        intent.putExtra("examUser", GsonUtil.toJson(examUser));
        startActivity(intent);
        // This screen is closed so that going back from ExamActivity does not return here.
        finish();
    }

    private void signUp() {

        ExamSummary exambmUser = new ExamSummary();

        ProgressDialogUtil.showProgress(this);

        // The request carries the user id in label and the exam id in note.
        exambmUser.setLabel(AppPrefs.getInstance().getSession().getUserid());
        exambmUser.setNote(exam.getId());

        ApiFactory.examApi().updateExamUser(exambmUser).
                callback(new HttpCallback() {

                    @Override
                    protected void onSuccess(Object t) {
                        handleResult((String) t);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    protected void handleResult(String s) {

                        showToast("报名成功");
                        // Closing returns to ExamListActivity, whose onResume reloads the list
                        // from page 1.
                        finish();
                        super.onSuccess(s);
                    }
                });
    }
}
