/*
 * Waiting screen shown before an exam passed in the "data" extra. If the server time captured with
 * the exam is already past the start, the start button shows at once. Otherwise a Timer fires each
 * second and posts to a main-thread Handler, which counts down and reveals the button at zero. The
 * screen also fetches the exam's positions, registers the user, runs location updates while it is
 * resumed and keeps the latest location point. Pressing start checks the end time against an
 * estimated server time, asks the server to validate the user, and on success opens ExamActivity.
 */
package cn.com.calralia.compositeexam.jcwh;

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
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamPublish;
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

    @BindView(R.id.tv_djs) TextView djs;
    @BindView(R.id.btn_hd) Button kaoshi;
    @BindView(R.id.tv_1) TextView textView1;
    @BindView(R.id.tv_2) TextView textView2;

    UserInfo user;
    String carId;

    /**
     * Exam received from the list screen. Later it is sent on to ExamActivity as JSON.
     */
    DwExamPublish entity;

    /**
     * countdown holds the milliseconds left until the start. serverTimeOffset is server time minus device time
     * at load, so serverTimeOffset plus the device clock approximates server time.
     */
    long countdown = 0;
    long serverTimeOffset = 0;

    /**
     * Created only on the countdown path, so it stays null when the exam has already started.
     */
    Timer timer;
    /**
     * Filled asynchronously by loadExamPositions.
     */
    List<Object> positions;


    @Override
    protected Object getLayout() {
        return R.layout.activity_wait;
    }

    @Override
    protected void initView(View view) {
        user = AppPrefs.getInstance().getSession();
        carId = AppPrefs.getInstance().getCarId();

        entity = (DwExamPublish) getIntent().getSerializableExtra("data");

        // When the two times are equal, the else branch runs with a countdown of 0. The first tick
        // takes it to -1000 and reveals the button after one second.
        if(entity.getNowDate() > entity.getStarttime()) {
            serverTimeOffset = entity.getNowDate() - new Date().getTime();
            kaoshi.setVisibility(View.VISIBLE);
            djs.setVisibility(View.GONE);
        } else {
            // For example, a start of 1,065,000 ms and a server time of 1,005,000 ms give 60,000
            // ms, which is 60 ticks.
            countdown = entity.getStarttime() - entity.getNowDate();
            // For example, a server time of 1,005,000 ms read when the device clock shows
            // 1,000,000 ms gives serverTimeOffset = 5000.
            serverTimeOffset = entity.getNowDate() - new Date().getTime();

            startCountdown();
        }

        // The duration is shown in minutes, and getRemark is shown as the paper's score.
        textView1.setText("          1.本考试时长共计" + entity.getDuration() + "分钟，时间到了，自动交卷。");
        textView2.setText("          2.试卷分值为" + entity.getRemark() + "分。");

        loadExamPositions(entity.getId());

        registerUser();
    }

    @Override
    protected void onResume() {
        LocationAllweysService.startLocation(this);
        super.onResume();
    }

    /**
     * Created during construction on the main thread, so its messages run there and may touch
     * views. Each message subtracts a fixed 1000 ms rather than measuring the time that has
     * actually passed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            countdown -= 1000;
            if(countdown <= 0){
                kaoshi.setVisibility(View.VISIBLE);
                djs.setVisibility(View.GONE);

                // Stops further ticks once the button is revealed.
                timer.cancel();
            } else {
                String time = TimeUtil.formatDuration((int) countdown);
                djs.setText("考试倒计时：" + time);

                super.handleMessage(msg);
            }
        }
    };

    public void loadExamPositions(String id) {
        ApiFactory.jcwhExamApi().getPublishExamData(entity.getId())
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object entity) {
                        handleResponse((String) entity);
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

                    protected void handleResponse(String entity) {
                        RequestStrResult<ExamPublishData> result = GsonUtil.fromJson(entity, new TypeToken<RequestStrResult<ExamPublishData>>() {
                        }.getType());
                        // Keeps the position list from the response's result object.
                        positions = result.getResult().getExamPositionList();
                        super.onSuccess(entity);
                    }
                });
    }

    public void startCountdown() {
        // TimerTask runs on the Timer's background thread, so it only posts an empty message for
        // the handler to process. The first tick comes after 1000 ms, then one every 1000 ms.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    Message message = new Message();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        timer.schedule(task, 1000, 1000);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            case R.id.btn_hd:
                // The device clock plus serverTimeOffset gives the estimated server time. For
                // example, an offset of 5000 and a device time of 2,000,000 give 2,005,000 ms,
                // which is then compared with the end time. Reaching the end time exactly also
                // counts as ended.
                if((serverTimeOffset + new Date().getTime()) >= entity.getEndtime()) {
                    showToast("该考试已结束");
                    return;
                }
                // The progress dialog is dismissed in onFinish.
                ProgressDialogUtil.showProgress(this);
                ApiFactory.dwExamApi().validateUserExam(entity.getId(), user.getCardno())
                        .callback(new HttpCallback() {
                            @Override
                            protected void onSuccess(Object entity) {
                                handleResponse((String) entity);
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

                            protected void handleResponse(String entity) {
                                RequestStrResult<String> result = GsonUtil.fromJson(entity, new TypeToken<RequestStrResult<String>>() {
                                }.getType());
                                // A status of "-1" means the user has already taken this exam. Any
                                // other status lets the exam open.
                                if (result.getStatus().equals("-1")) {
                                    showToast("您已考试");
                                } else {
                                    openExamActivity();
                                    super.onSuccess(entity);
                                }
                            }
                        });
                break;

        }
    }

    DPoint lastPoint;

    /**
     * Receives location points on the main thread and keeps only the most recent one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventData(DPoint point) {
        lastPoint = point;
    }

    private void openExamActivity() {
        Intent intent = new Intent(WaitActivity.this, ExamActivity.class);
        intent.putExtra("examEntity", GsonUtil.toJson(entity));
        startActivity(intent);
        // Finishing means returning from the exam does not land back on this waiting screen.
        finish();
    }

    @Override
    protected void onPause() {
        // Paired with startLocation in onResume, so location updates run only while this screen is
        // in the foreground.
        LocationAllweysService.stopLocation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer is null when the exam had already started at load.
        if (timer != null) {
            timer.cancel();
        }
        // Drops any tick messages still queued, so none reach the views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends the session user's card number, name, organisation and region to the server, with a
     * fixed business label and status "0". The request is not tracked: nothing is done on success,
     * and failure only goes to the base handler.
     */
    void registerUser() {
        DwUser dwUser = new DwUser();
        dwUser.setBusiness("代维");
        dwUser.setCardno(user.getCardno());
        dwUser.setName(user.getUsername());
        dwUser.setOrgid(user.getOrgid());
        dwUser.setOrgname(user.getOrgname());
        dwUser.setRegionid(user.getRegionid());
        dwUser.setRegionname(user.getRegionname());
        dwUser.setStatus("0");

        ApiFactory.jcwhExamApi().addUser(dwUser)
                .callback(new HttpCallback<String>() {
                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                    }
                });

    }
}
