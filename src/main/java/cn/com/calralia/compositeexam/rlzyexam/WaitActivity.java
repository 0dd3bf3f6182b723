/*
 * Shows the waiting screen before an exam. initView reads the exam from the intent and computes
 * the offset between server and device clocks. It then either shows the start button at once or
 * runs a one-second countdown to the start time, and also loads exam position data and sends the
 * user's details to the server. Pressing the start button checks the end time against the
 * corrected clock and asks the server about this card number. On approval it opens ExamActivity
 * and closes this screen. The timer thread only posts messages, and countdownHandler updates views
 * on the main thread.
 */
package cn.com.calralia.compositeexam.rlzyexam;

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

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import cn.com.teltator.livesdk.network.http.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitActivity extends ParentActivity {


    @BindView(R.id.tv_djs)
    TextView djs;

    /**
     * Milliseconds left until the start, lowered by 1000 per tick.
     */
    long remainingMillis = 0;
    /**
     * Server time minus device time when the screen opened. Adding the current device time to it
     * estimates server time.
     */
    long timeOffset = 0;
    Timer countdownTimer;
    /**
     * Created with the activity on the main thread, so its messages run there and may touch views.
     * For example, with 3500 ms left the first three ticks show 2500, 1500 and 500. The fourth
     * reaches -500, which shows the button, hides the countdown and cancels the timer.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            remainingMillis -= 1000;
            if(remainingMillis <= 0){
                kaoshi.setVisibility(View.VISIBLE);
                djs.setVisibility(View.GONE);
                countdownTimer.cancel();
            }else{
                String remainingTimeStr = TimeUtil.formatDuration((int) remainingMillis);
                djs.setText("考试倒计时：" + remainingTimeStr);
                super.handleMessage(msg);
            }
        }
    };
    List<Object> examPositions;
    DPoint location;
    UserInfo userInfo;
    String sessionToken;
    DwExamPublish examPublish;

    @Override
    protected Object getLayout() {
        return R.layout.activity_wait;
    }

    @BindView(R.id.btn_hd)
    Button kaoshi;

    @BindView(R.id.tv_1)
    TextView textView1;
    @BindView(R.id.tv_2)
    TextView textView2;

    /**
     * 初始化视图
     */
    @Override
    protected void initView(View view) {
        // The intent must carry the exam under "data", since a null value fails at the first
        // getter. A start time equal to server time takes the countdown path with 0 ms left, so
        // the first tick shows the button.
        userInfo = AppPrefs.getInstance().getSession();
        sessionToken = AppPrefs.getInstance().getCarId();

        examPublish = (DwExamPublish) getIntent().getSerializableExtra("data");
        if (examPublish.getNowDate() > examPublish.getStarttime()) {
            // Example: server time 1,000,000 and device time 990,000 give an offset of 10,000, so
            // a later device time of 995,000 reads as server time 1,005,000.
            timeOffset = examPublish.getNowDate() - (new Date().getTime());
            kaoshi.setVisibility(View.VISIBLE);
            djs.setVisibility(View.GONE);
        } else {
            remainingMillis = examPublish.getStarttime() - examPublish.getNowDate();
            timeOffset = examPublish.getNowDate() - (new Date().getTime());
            startCountdown();
        }
        textView1.setText("          1.本考试时长共计" + examPublish.getDuration() + "分钟，时间到了，自动交卷。");
        textView2.setText("          2.试卷分值为" + examPublish.getRemark() + "分。");


        loadExamPositions(examPublish.getId());
        submitUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void loadExamPositions(String examId) {
        // Stores the exam position list in examPositions. A failure only shows a toast.
        ApiFactory.rlzyExamApi().getPublishExamData(examPublish.getId()).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object res) {
                parseResult((String) res);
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

            protected void parseResult(String json) {
                Type typeOfT = new TypeToken<RequestStrResult<ExamPublishData>>() {
                }.getType();
                // The response wraps ExamPublishData in RequestStrResult, and only its position
                // list is kept.
                RequestStrResult<ExamPublishData> result = GsonUtil.fromJson(json, typeOfT);
                examPositions = result.getResult().getExamPositionList();
                super.onSuccess(json);
            }
        });
    }

    public void startCountdown() {
        countdownTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    countdownHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick comes after one second and then one each second on the Timer's own
        // thread. The work is handed to countdownHandler.
        countdownTimer.schedule(timerTask, 1000, 1000);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            case R.id.btn_hd:
                // The end time is compared with estimated server time, so the device clock alone
                // does not decide it. The server check runs only before the end.
                if (timeOffset + (new Date().getTime()) >= examPublish.getEndtime()) {
                    showToast("该考试已结束");
                } else {
                    ProgressDialogUtil.showProgress(WaitActivity.this);
                    ApiFactory.rlzyExamApi().validateUserExam(examPublish.getId(), userInfo.getCardno()).callback(new HttpCallback() {
                        @Override
                        protected void onSuccess(Object res) {
                            parseResult((String) res);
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

                        protected void parseResult(String json) {
                            Type typeOfT = new TypeToken<RequestStrResult<String>>() {
                            }.getType();
                            RequestStrResult<String> result = GsonUtil.fromJson(json, typeOfT);
                            // Status "-1" only shows a toast, and any other status opens the exam
                            // screen.
                            if (result.getStatus().equals("-1")) {
                                showToast("您已考试");
                            } else {
                                startExam();
                                super.onSuccess(json);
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
     * Receives location points posted through EventBus on the main thread and keeps the latest
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventData(DPoint dPoint) {
        this.location = dPoint;
    }

    /**
     * @Description: 开始考试
     */
    private void startExam() {
        // The exam is passed as JSON under "examEntity". This screen then finishes, so back
        // navigation skips it.
        Intent intent = new Intent(WaitActivity.this, ExamActivity.class);
        intent.putExtra("examEntity", GsonUtil.toJson(examPublish));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        // Location updates stop whenever the screen leaves the foreground.
        LocationAllweysService.stopLocation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued messages keeps a pending tick from touching
        // views after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Sends the session user's details with a fixed business value and status "0", so userInfo
     * must be set. The result is ignored apart from default failure handling.
     */
    void submitUserInfo(){
        DwUser dwUser = new DwUser();
        dwUser.setBusiness("人力资源");
        dwUser.setCardno(userInfo.getCardno());
        dwUser.setName(userInfo.getUsername());
        dwUser.setOrgid(userInfo.getOrgid());
        dwUser.setOrgname(userInfo.getOrgname());
        dwUser.setRegionid(userInfo.getRegionid());
        dwUser.setRegionname(userInfo.getRegionname());
        dwUser.setStatus("0");
        ApiFactory.rlzyExamApi()
                .addUser(dwUser)
                .callback(new HttpCallback<String>(){
                    @Override
                    protected void onFailure(Exception ex) {
                        super.onFailure(ex);
                    }
                });
    }

}
