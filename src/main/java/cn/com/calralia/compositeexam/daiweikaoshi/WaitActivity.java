/*
 * Shows a waiting screen before an exam and lets the user enter once it has begun. initView reads
 * the DwExamPublish passed as "data" and computes the server-to-device clock gap. It then either
 * shows the start button at once or runs a countdown, in which a Timer posts to countdownHandler
 * each second until zero. It also fetches the exam's position list and reports the user to the
 * server. Tapping start checks the end time against corrected device time, asks the server whether
 * this user may sit the exam, then opens ExamActivity.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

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

    /**
     * Read from the intent in initView and used by every later step, so the extra must be present.
     */
    DwExamPublish exam;


    @BindView(R.id.tv_djs)
    TextView djs;

    @BindView(R.id.btn_hd)
    Button kaoshi;

    @BindView(R.id.tv_1)
    TextView textView1;

    @BindView(R.id.tv_2)
    TextView textView2;

    Timer timer;

    /**
     * Milliseconds until the exam starts, lowered by 1000 on each countdown tick.
     */
    long remainingMillis = 0;

    // difference between the server clock and the device clock
    long serverTimeOffset = 0;

    UserInfo userInfo;
    String userId;




    @Override
    protected Object getLayout() {
        return R.layout.activity_wait;
    }

    @Override
    protected void initView(View view) {


        userInfo = AppPrefs.getInstance().getSession();
        userId = AppPrefs.getInstance().getCarId();

        exam = (DwExamPublish)getIntent().getSerializableExtra("data");

        // Positive when the server is ahead: a server time of 1005000 against a device time of
        // 1000000 gives 5000, so device time plus this offset approximates server time in onClick.
        serverTimeOffset = exam.getNowDate() - new Date().getTime();

        // The check is strictly greater: when server time equals the start time, the countdown
        // starts at 0, and the first tick one second later takes it to -1000 and shows the button.
        if(exam.getNowDate() > exam.getStarttime()){
            kaoshi.setVisibility(View.VISIBLE);
            djs.setVisibility(View.GONE);
        }else{
            // For example, a start 90000 ms ahead takes 90 ticks to reach 0 and show the button.
            remainingMillis = exam.getStarttime() - exam.getNowDate();
            startCountdown();
        }



        textView1.setText("          1.本考试时长共计"  + exam.getDuration()
                + "分钟，时间到了，自动交卷。");
        textView2.setText("          2.试卷分值为" + exam.getRemark() + "分。");

        loadExamPositions(exam.getId());
        reportUserStatus();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    List<Object> positionList;
    DPoint location;

    /**
     * Stores the exam's position list in positionList, or shows a toast on failure.
     */
    public void loadExamPositions(String examId) {
        ApiFactory.dwExamApi().getPublishExamData(exam.getId()).callback(new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                onResult(data);
            }

            @Override
            protected void onFailure(Exception e) {

                showToast("数据获取错误，请联系管理员");
                super.onFailure(e);

            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            protected void onResult(String data) {
                RequestStrResult<ExamPublishData> result = GsonUtil.fromJson(data, new TypeToken<RequestStrResult<ExamPublishData>>() {
                }.getType());
                positionList = result.getResult().getExamPositionList();
                super.onSuccess(data);
            }
        });

    }

    /**
     * The Timer runs on its own thread, so it only posts messages; the view changes happen in
     * countdownHandler on the main thread.
     */
    public void startCountdown() {

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    countdownHandler.sendMessage(new Message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The first tick comes after one second, then one per second.
        timer.schedule(timerTask, 1000, 1000);
    }

    Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each tick subtracts a fixed 1000 ms rather than measuring the time that has actually
            // passed.
            remainingMillis = remainingMillis - 1000;
            if (remainingMillis <= 0) {
                kaoshi.setVisibility(View.VISIBLE);
                djs.setVisibility(View.GONE);
                // Cancelling stops further ticks once the button is shown.
                timer.cancel();
            }else {
                String ds = TimeUtil.formatDuration((int)remainingMillis);
                djs.setText("考试倒计时："+ds);
                super.handleMessage(msg);
            }

        }
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            case R.id.btn_hd:
                // Compares corrected device time with the end time; at or past the end, the user
                // only gets a toast and no request is sent.
                if(new Date().getTime()+serverTimeOffset >= exam.getEndtime()){
                    showToast("该考试已结束");
                }else{
                    ProgressDialogUtil.showProgress(this);
                    ApiFactory.jcwhExamApi().validateUserExam(exam.getId(),userInfo.getCardno()).callback(new HttpCallback<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            onResult(data);
                        }

                        @Override
                        protected void onFailure(Exception e) {
                            showToast("数据获取错误，请联系管理员");
                            super.onFailure(e);
                        }

                        @Override
                        protected void onFinish() {
                            ProgressDialogUtil.dismissProgress();
                            super.onFinish();
                        }

                        protected void onResult(String data) {
                            RequestStrResult<String> result = GsonUtil.fromJson(data, new TypeToken<RequestStrResult<String>>() {
                            }.getType());
                            // Status "-1" shows a toast and keeps the user here; any other status
                            // starts the exam. getStatus() must be non-null.
                            if(result.getStatus().equals("-1")){
                                showToast("您已考试");
                            }else{
                                startExam();
                                super.onSuccess(data);
                            }

                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread and keeps only the latest location received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventData(DPoint loc) {
        location = loc;
    }

    /**
     * The exam goes to ExamActivity as JSON under "examEntity"; finishing removes this screen from
     * the back stack.
     */
    private void startExam() {
        Intent intent = new Intent(WaitActivity.this, ExamActivity.class);
        intent.putExtra("examEntity",GsonUtil.toJson(exam));
        startActivity(intent);
        finish();
    }


    @Override
    protected void onPause() {
        // Stops the location service each time the activity leaves the foreground.
        LocationAllweysService.stopLocation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // timer stays null when the exam had already started at init, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        // Drops any tick still queued, so the handler does not touch views after destroy.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Sends the session user's card number, name, organization and region to addUser with a fixed
     * business label and status "0"; the response is not read here.
     */
    void reportUserStatus(){
        DwUser user = new DwUser();
        user.setBusiness("代维");
        user.setCardno(userInfo.getCardno());
        user.setName(userInfo.getUsername());

        user.setOrgid(userInfo.getOrgid());
        user.setOrgname(userInfo.getOrgname());

        user.setRegionid(userInfo.getRegionid());
        user.setRegionname(userInfo.getRegionname());
        user.setStatus("0");
        ApiFactory.dwExamApi().addUser(user).callback(new HttpCallback<String>() {
            @Override
            protected void onFailure(Exception e) {

                super.onFailure(e);
            }
        });
    }
}
