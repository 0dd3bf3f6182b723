/*
 * Waiting screen for one exam received as the "data" extra: it counts down to the start time, then
 * shows a button that asks the server whether the user may sit the exam and opens ExamActivity.
 * Times are judged by server time: nowDate from the record sets both the countdown and timeOffset,
 * the difference between the server and device clocks. A Timer sends a message each second to
 * countdownHandler, which updates the views on the main thread. While the screen is visible a
 * location service runs and DPoint events update location; on open, the exam's position data is
 * fetched and the user is registered.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.ApiFactory;
import cn.com.calralia.compositeexam.api.bean.DwUser;
import cn.com.calralia.compositeexam.api.bean.RequestStrResult;
import cn.com.calralia.compositeexam.daiweikaoshi.ExamPublishData;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.serivce.LocationAllweysService;
import cn.com.calralia.compositeexam.utils.TimeUtil;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.amap.api.location.DPoint;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import cn.com.teltator.livesdk.network.http.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitActivity extends ParentActivity {

    UserInfo user;
    String sessionId;
    TtExamPublish exam;
    @BindView(R.id.tv_djs)
    TextView djs;
    Timer countdownTimer;
    List<Object> positions;
    DPoint location;
    @BindView(R.id.btn_hd)
    Button kaoshi;
    @BindView(R.id.tv_1)
    TextView textView1;
    @BindView(R.id.tv_2)
    TextView textView2;
    /**
     * Milliseconds left until the start, decreased by 1000 on each tick.
     */
    long countdownMillis=0; // 倒计时
    /**
     * Server time minus device time when the screen opened; a server clock 50,000 ms ahead gives
     * +50,000, so this offset plus device time estimates server time.
     */
    long timeOffset=0;
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //每隔1000 msend一个消息
            countdownMillis = countdownMillis - 1000;
            // Example: with 2,500 ms left, the next two ticks give 1,500 and then 500, and the
            // third tick reaches -500, which shows the button, hides the countdown and stops the
            // timer.
            if (countdownMillis <= 0) {
                kaoshi.setVisibility(View.VISIBLE);
                djs.setVisibility(View.GONE);
                countdownTimer.cancel();
            } else {
                String timeStr=TimeUtil.formatDuration((int)countdownMillis);
                djs.setText("考试倒计时："+timeStr);
                super.handleMessage(msg);
            }
        }
    };
    @Override
    protected Object getLayout() {
        return R.layout.activity_wait;
    }

    @Override
    protected void initView(View view) {
        user=AppPrefs.getInstance().getSession();
        sessionId=AppPrefs.getInstance().getCarId();
        exam = (TtExamPublish) getIntent().getSerializableExtra("data");
        // When nowDate equals starttime the countdown path runs with 0 ms, so the button appears
        // on the first tick one second later.
        if (exam.getNowDate()>exam.getStarttime()){
            timeOffset=exam.getNowDate()-new Date().getTime();
            kaoshi.setVisibility(View.VISIBLE);
            djs.setVisibility(View.GONE);
        }else{
            countdownMillis=exam.getStarttime()-exam.getNowDate();
            timeOffset=exam.getNowDate()-new Date().getTime();
            startCountdown();
        }
        textView1.setText("          1.本考试时长共计"+exam.getDuration()+"分钟，时间到了，自动交卷。");
        textView2.setText("          2.试卷分值为"+exam.getRemark()+"分。");
        // Both requests start at once and do not wait for the countdown.
        loadExamPositions(exam.getId());
        registerUser();
    }

    @Override
    protected void onResume() {
        // Location runs only while the screen is in the foreground and is stopped again in
        // onPause.
        LocationAllweysService.startLocation(this);
        super.onResume();
    }

    public void loadExamPositions(String examId){
        ApiFactory.ttExamApi().getPublishExamData(exam.getId()).callback(new HttpCallback(){

            @Override
            protected void onSuccess(Object o) {
                handleResult((String)o);
            }

            @Override
            protected void onFailure(Exception ex) {
                showToast("数据获取错误，请联系管理员");
                super.onFailure(ex);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            protected void handleResult(String result){
                RequestStrResult<ExamPublishData> data= GsonUtil.fromJson(result,new TypeToken<RequestStrResult<ExamPublishData>>(){}.getType());
                positions= data.getResult().getExamPositionList();
                super.onSuccess(result);
            }
        });
    }

    public void startCountdown() {
        countdownTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    countdownHandler.sendMessage(new Message());// 在Timer线程中，实现不了UI操作，所以，交给handler实现
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick comes after one second and then one each second; the countdown counts
        // ticks rather than reading the clock.
        countdownTimer.schedule(task, 1000, 1000);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hd:
                // Uses the estimated server time, so a wrong device clock does not change the
                // result; at exactly endtime the exam already counts as over.
                if (timeOffset+new Date().getTime()>=exam.getEndtime()){
                    showToast("该考试已结束");
                    break;
                }
                ProgressDialogUtil.showProgress(this);
                ApiFactory.ttExamApi().validateUserExam(exam.getId(),user.getCardno()).callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResult((String)o);
                    }

                    @Override
                    protected void onFailure(Exception ex) {
                        showToast("数据获取错误，请联系管理员");
                        super.onFailure(ex);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    protected void handleResult(String result){
                        RequestStrResult<String> data= GsonUtil.fromJson(result,new TypeToken<RequestStrResult<String>>(){}.getType());
                        // Status "-1" means the server reports the exam as already taken; any
                        // other status opens the exam.
                        if (data.getStatus().equals("-1")){
                            showToast("您已考试");
                        }else{
                            startExamActivity();
                            super.onSuccess(result);
                        }

                    }
                });
                break;
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventData(DPoint point){
        this.location=point;
    }


    private void startExamActivity() {
        Intent intent = new Intent(this, ExamActivity.class);
        // The exam goes over as a JSON string under "examEntity", and this screen finishes so that
        // Back does not return to it.
        intent.putExtra("examEntity",GsonUtil.toJson(exam));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        LocationAllweysService.stopLocation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks and drops queued messages so the handler does not touch views after the
        // activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void registerUser(){
        DwUser user=new DwUser();
        // Builds the user record from the session with fixed business text and status "0" and
        // posts it; failures only reach the base callback.
        user.setBusiness("代维");
        user.setCardno(this.user.getCardno());
        user.setName(this.user.getUsername());
        user.setOrgid(this.user.getOrgid());
        user.setOrgname(this.user.getOrgname());
        user.setRegionid(this.user.getRegionid());
        user.setRegionname(this.user.getRegionname());
        user.setStatus("0");
        ApiFactory.ttExamApi().addUser(user).callback(new HttpCallback<String>(){

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
            }
        });
    }
}
