/*
 * Shows one exam's details, passed in as JSON under "examEntity", and offers sign-up or exam entry
 * depending on the exam's status string and the user's record. initView parses the exam, fills the
 * text fields, and for statuses other than "0", "1" and "9" starts loadScore. loadScore fetches
 * the user's ExamSummary, stores it in examUser, shows the score and then calls updateButtonState,
 * which reveals btn_hd or btn_submit. Clicks on btn_hd either sign up under status "2" or open
 * ExamActivity under status "5". Both end by finishing this activity, sign-up only after a
 * successful reply.
 */
package cn.com.calralia.compositeexam.rlzyexam;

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


    /**
     * Parsed from the intent in initView; every later method reads its status or id.
     */
    ExamPublish exam;

    /**
     * Null until loadScore succeeds; startExam forwards it to ExamActivity.
     */
    ExamSummary examUser;


    @BindView(R.id.btn_hd)
    Button btn_hd;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tv_ksbt)
    TextView tv_ksbt; // 考试标题

    @BindView(R.id.tv_bmkssj)
    TextView tv_bmkssj; // 报名开始时间
    @BindView(R.id.tv_bmjssj)
    TextView tv_bmjssj;  //报名结束时间

    @BindView(R.id.tv_kskssj)
    TextView tv_kskssj; // 考试开始时间
    @BindView(R.id.tv_ksjssj)
    TextView tv_ksjssj;  //考试结束时间

    @BindView(R.id.tv_kssc)
    TextView tv_kssc; // 考试时长
    @BindView(R.id.tv_kssm)
    TextView tv_kssm;  //考试说明

    @BindView(R.id.tv_value)
    TextView tv_value;  // 考试分数


    @BindView(R.id.view2)
    LinearLayout view2;

    @BindView(R.id.view3)
    LinearLayout view3;

    @BindView(R.id.view4)
    LinearLayout view4;


    @Override
    protected Object getLayout() {
        return R.layout.activity_view;
    }

    @Override
    protected void initView(View interceptView) {




        // ExamListActivity writes this extra from a DwExamPublish; Gson matches fields by name, so
        // only names shared with ExamPublish are filled.
        exam = GsonUtil.fromJson(getIntent().getStringExtra("examEntity"), ExamPublish.class);

        String status = exam.getStatus();

        // Statuses "0", "1" and "9" never load the user record, so no score appears and
        // updateButtonState never runs.
        if (!status.equals("0")
                &&!status.equals("1")
                &&!status.equals("9")) {

            loadScore();
        }

        // Status "7" still loads the record above, but updateButtonState has no case for it, so it
        // shows no button.
        if(exam.getStatus().equals("7")){
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.VISIBLE);
        }


        showExamInfo();
    }


    private void showExamInfo() {

        tv_ksbt.setText(exam.getName());
        // Each timestamp is unboxed into new Date(long), so all four values must be present in the
        // parsed exam.
        tv_bmkssj.setText(TimeUtil.format2(new Date(exam.getSignupstarttime()) , TimeUtil.dateTimePattern));
        tv_bmjssj.setText(TimeUtil.format2(new Date(exam.getSignupendtime()) , TimeUtil.dateTimePattern));
        tv_kskssj.setText(TimeUtil.format2(new Date(exam.getStarttime()) , TimeUtil.dateTimePattern));
        tv_ksjssj.setText(TimeUtil.format2(new Date(exam.getEndtime()) , TimeUtil.dateTimePattern));
        // Appends a unit label to the duration number.
        tv_kssc.setText(exam.getDuration()+"分");
        tv_kssm.setText(exam.getRemark());
    }

    private void loadScore() {
        // The dialog is dismissed in the callback's onFinish.
        ProgressDialogUtil.showProgress(this);


        ApiFactory.rlzyExamApi().getExamUser( AppPrefs.getInstance().getSession().getUserid(),exam.getId())
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object object) {
                        handleResult((String) object);
                    }
                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    protected void handleResult(String result) {
                        RequestResult requestResult = GsonUtil.fromJson(
                                result, new TypeToken<RequestResult<ExamSummary>>() {
                                }.getType());
                        // examUser is set before updateButtonState runs, so whenever btn_hd is
                        // offered under status "5", startExam has a record to forward.
                        ExamSummary examSummary = (ExamSummary)requestResult.getResult();
                        examUser = examSummary;

                        // The same value test decides, under status "5", between a finished label
                        // and the start button.
                        if(examSummary.getValue().equals("1")){
                            tv_value.setText (examSummary.getCount()+"分");
                        }

                        updateButtonState(examSummary);

                        super.onSuccess(result);
                    }
                });
    }

    private void updateButtonState(ExamSummary examSummary) {
        // Only statuses "2" to "6" reveal a button, and in every case an empty code from the user
        // record selects the not-registered branch.
        switch (exam.getStatus()) {
            // Status "2" is the only case that offers sign-up, through btn_hd, which onClick maps
            // to signUp.
            case "2":

                // 马上报名
                if (StringUtils.isEmpty(examSummary.getCode())) {
                    btn_hd.setVisibility(View.VISIBLE);
                    btn_hd.setText("报名");
                }else {
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setText("已报名");
                }

                break;
            case "3":

                btn_submit.setVisibility(View.VISIBLE);

                if (StringUtils.isEmpty(examSummary.getCode())) {
                    btn_submit.setText("未报名");
                } else {
                    btn_submit.setText("已报名");
                }

                break;

            case "4":

                btn_submit.setVisibility(View.VISIBLE);

                if (StringUtils.isEmpty(examSummary.getCode())) {
                    btn_submit.setText("未报名");
                } else {
                    btn_submit.setText("已报名");
                }
                break;
            // Status "5" offers btn_hd for starting the exam only to a registered user whose value
            // is not "1".
            case "5":
                if (StringUtils.isEmpty(examSummary.getCode())) {
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setText("未报名");
                } else {
                    if(examSummary.getValue().equals("1")){

                        // 已考试
                        btn_submit.setVisibility(View.VISIBLE);
                        btn_submit.setText("已考试");
                    }else {

                        // 未考试
                        btn_hd.setVisibility(View.VISIBLE);
                        btn_hd.setText("开始考试");
                    }
                }
                break;
            // Under this status a click on btn_submit is answered by a toast in onClick rather
            // than by opening results.
            case "6":


                btn_submit.setVisibility(View.VISIBLE);

                if (!StringUtils.isEmpty(examSummary.getCode())) {
                    btn_submit.setText("成绩查询");
                }else {
                    btn_submit.setText("未报名");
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

                // updateButtonState only reveals btn_hd under status "2" or "5"; any other status
                // falls through to onDefaultAction.
                if (exam.getStatus().equals("2")) { // 报名
                    signUp();
                } else if (exam.getStatus().equals("5")) { // 开始考试
                    startExam();
                } else {
                    onDefaultAction();
                }
                break;

            case R.id.btn_submit:

                // Clicks on btn_submit under any other status do nothing.
                if(exam.getStatus().equals("6")){
                    showToast("成绩未公布");
                }

                break;
        }
    }


    private void onDefaultAction() {
    }

    private void startExam() {
        // The activity finishes right after launching, so going back from ExamActivity skips this
        // screen.
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("examEntity", GsonUtil.toJson(exam));
        intent.putExtra("examUser", GsonUtil.toJson(examUser));
        startActivity(intent);
        finish();
    }


    private void signUp() {


        // The request carries the user id in label and the exam id in note.
        ExamSummary examSummary1 = new ExamSummary();
        ProgressDialogUtil.showProgress(this);

        examSummary1.setLabel(AppPrefs.getInstance().getSession().getUserid());
        examSummary1.setNote(exam.getId());

        ApiFactory.rlzyExamApi().updateExamUser( examSummary1
               )

                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object object) {
                        handleResult((String) object);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    protected void handleResult(String result) {

                        // The reply body is not inspected, so any success callback counts as a
                        // completed sign-up; closing returns to ExamListActivity, which reloads in
                        // onResume.
                        showToast("报名成功");
                        finish();
                        super.onSuccess(result);
                    }
                });

    }
}
