/*
 * Runs a timed exam screen that reads the exam and user summary from intent extras, fetches the
 * question list and a time value from the server, and then shows one question at a time in a
 * RecyclerView. Answers are kept in the answers map, keyed by the question id as a string. A
 * java.util.Timer posts one message per second to timerHandler, which counts remainingMillis down
 * and submits when it reaches zero. leaveCount rises on every onStart and is lowered before in-app
 * screens and on call-state changes, and more than three counted starts forces submission.
 * submitAnswers turns the map into ExamUserAnswer records and posts them, with the submitting flag
 * blocking a second request while one is pending.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.ApiFactory;
import cn.com.calralia.compositeexam.api.bean.ExamSummary;
import cn.com.calralia.compositeexam.api.bean.ExamUserAnswer;
import cn.com.calralia.compositeexam.api.bean.RequestResult;
import cn.com.calralia.compositeexam.commonutils.DialogUtils;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.daiweikaoshi.ButtonItem;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamQuestionBank;
import cn.com.calralia.compositeexam.daiweikaoshi.EmptyPlaceholder;
import cn.com.calralia.compositeexam.daiweikaoshi.ExamQuestionAdapter;
import cn.com.calralia.compositeexam.daiweikaoshi.QuestionItem;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.utils.CallStateListener;
import cn.com.calralia.compositeexam.utils.TimeUtil;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cn.com.teltator.livesdk.network.http.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamActivity extends ParentActivity implements ExamQuestionAdapter.OptionListener {
    /**
     * Exam definition parsed from the "examEntity" extra; its id, endtime and duration drive
     * question loading and the time limit.
     */
    TtExamPublish examPublish;
    /**
     * Questions in display order; currentIndex always indexes into this list, and submitAnswers
     * walks it in the same order.
     */
    List<DwExamQuestionBank> questionBanks = new ArrayList<>();

    @BindView(R.id.tv_lx)
    TextView tv_lx;
    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.tv_sysj)
    TextView tv_sysj;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ExamQuestionAdapter optionAdapter;
    int currentIndex = 0;
    /**
     * Rows for the current question, rebuilt by showQuestion and copied into the adapter;
     * onItemClick indexes it directly, so it must stay in step with the adapter data.
     */
    List<QuestionItem> options = new ArrayList<>();

    ExamSummary examUser;
    /**
     * The value type depends on the question type: an Integer option index (-1 for none) for AW001
     * and AW003, an ArrayList of index strings for AW002, and an ArrayList of typed texts for
     * other types.
     */
    Map<String, Object> answers = new HashMap<String, Object>();// 答题结果
    long remainingMillis = 0;// 剩余的毫秒数
    Timer examTimer;// 倒计时器
    /**
     * The first onStart makes this 1, so submission happens on the fourth start, which is the
     * third return to the screen that is not offset by a decrement.
     */
    int leaveCount = 0;// 离开的次数
    /**
     * Set when a submission starts and cleared only on failure or timeout, so the timer, the leave
     * limit, the buttons and the event cannot send a second request while one is pending.
     */
    boolean submitting;
    /**
     * Set in onDestroy so that a server-time response arriving after destruction does not start a
     * new timer.
     */
    boolean destroyed;
    TelephonyManager telephonyManager;

    /**
     * Created at field initialisation on the UI thread, so its messages run there and it may
     * update tv_sysj; each message stands for one elapsed second.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            remainingMillis -= 1000;
            // The toast fires on every tick inside the open window. For example, starting from
            // 304500 it shows at 304500, 303500, 302500, 301500 and 300500, which is five times;
            // on whole seconds it shows four times.
            if (remainingMillis > 300000 && remainingMillis < 305000) {
                showToast("还剩5分钟，时间到后自动提交，请抓紧答题");
            }
            // Return before formatting so the label never shows a negative time; the timer stops so
            // the exam is submitted once.
            if (remainingMillis <= 0) {
                examTimer.cancel();
                submitAnswers();
                return;
            }
            // The cast to int holds for remaining times up to about 24.8 days of milliseconds.
            String timeText = TimeUtil.formatDuration((int) remainingMillis);
            tv_sysj.setText("剩余：" + timeText);
            super.handleMessage(msg);
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_exam;
    }

    @Override
    protected void initView(View view) {
        // Both extras are JSON strings; initView relies on examPublish being set before
        // loadQuestions reads its id.
        examPublish = GsonUtil.fromJson(getIntent().getStringExtra("examEntity"), TtExamPublish.class);
        examUser = GsonUtil.fromJson(getIntent().getStringExtra("examUser"), ExamSummary.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        optionAdapter = new ExamQuestionAdapter(this, this);
        recyclerView.setAdapter(optionAdapter);
        // Both requests are asynchronous and may finish in either order, so the countdown can
        // start before any question is shown.
        loadQuestions();
        loadRemainingTime();
        initTelephony();
    }

    @Override
    protected void onStart() {
        // Each return to the foreground counts as a leave unless an in-app screen or a call
        // lowered the counter beforehand.
        leaveCount++;
        if (leaveCount > 3) {
            submitAnswers();
        }
        super.onStart();
    }

    /**
     * The first tick comes one second after scheduling and then one every second; the TimerTask
     * runs off the UI thread and only posts an empty Message for timerHandler to handle.
     */
    public void startTimer() {
        if (destroyed) {
            return;
        }
        examTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message;
                try {
                    message = new Message();
                    timerHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        examTimer.schedule(task, 1000, 1000);
    }


    private void loadRemainingTime() {
        // This callback does not override onFinish, so onFailure dismisses the progress dialog
        // itself before closing the screen.
        ApiFactory.examApi().getExamDate().callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object r) {
                handleResult((String) r);
            }

            @Override
            protected void onFailure(Exception e) {
                ProgressDialogUtil.dismissProgress();
                showToast("获取数据失败");
                finish();
                super.onFailure(e);
            }

            // This is a helper called from onSuccess, not an override; it calls super.onSuccess
            // only after the timer has been started.
            protected void handleResult(String r) {
                RequestResult<Long> reqResult = GsonUtil.fromJson(r, new TypeToken<RequestResult<Long>>() {
                }.getType());
                // The result is subtracted from endtime, so both must be millisecond values on the
                // same clock.
                remainingMillis = examPublish.getEndtime() - reqResult.getResult();
                // The remaining time is capped at the exam duration in minutes. For example, a
                // duration of 90 gives 5,400,000 ms, even if endtime is two hours away.
                if (remainingMillis > examPublish.getDuration() * 60 * 1000) {
                    remainingMillis = examPublish.getDuration() * 60 * 1000;
                }
                String timeText = TimeUtil.formatDuration((int) remainingMillis);
                tv_sysj.setText("剩余：" + timeText);
                startTimer();
                super.onSuccess(r);
            }
        });
    }

    /**
     * 加载题目
     */
    private void loadQuestions() {
        // The progress dialog shown here is dismissed in onFinish for both success and failure.
        ProgressDialogUtil.showProgress(this);
        ApiFactory.ttExamApi().getQuestionBank(examPublish.getId())
                .callback(new HttpCallback() {
                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onSuccess(Object r) {
                        handleResult((String) r);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        showToast("试卷加载失败");
                        finish();
                        super.onFailure(e);
                    }

                    protected void handleResult(String r) {
                        RequestResult<List<DwExamQuestionBank>> reqResult = GsonUtil.fromJson(r, new TypeToken<RequestResult<List<DwExamQuestionBank>>>() {
                        }.getType());
                        // An empty question list closes the screen, because showQuestion needs at
                        // least one item at currentIndex 0.
                        if (reqResult.getResult().isEmpty()) {
                            showToast("该考试试题错误，请联系管理员");
                            finish();
                        } else {
                            questionBanks.addAll(reqResult.getResult());
                            showQuestion();
                            super.onSuccess(r);
                        }

                    }
                });
    }

    /**
     * Handles the quit and submit buttons, which both ask for confirmation first, as well as
     * previous/next navigation and opening the answer sheet.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                DialogUtils.showSelectDialog(this, "警告", "是否要退出，退出后需要重新考试", 3, "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                break;
            case R.id.setting:
                DialogUtils.showSelectDialog(this, "提示", "提交后不能修改，是否提交？", 3, "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAnswers();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.ll_next:
                // Navigation stops at either end with a toast instead of moving currentIndex out
                // of range.
                if (currentIndex == questionBanks.size() - 1) {
                    showToast("已经是最后一题");
                } else {
                    currentIndex++;
                    showQuestion();
                }
                break;
            case R.id.ll_last:
                if (currentIndex == 0) {
                    showToast("已经是第一题");
                } else {
                    currentIndex--;
                    showQuestion();
                }
                break;
            case R.id.ll_dtk:
                // Lowered in advance so that the onStart on return from the answer sheet does not
                // count as leaving.
                leaveCount--;
                Intent it = new Intent(this, DTKActivity.class);
                // The whole question list and the current answers map travel as JSON strings; a
                // jump back to a question arrives through the ButtonItem event handler.
                it.putExtra("pageItems", GsonUtil.toJson(questionBanks));
                it.putExtra("results", GsonUtil.toJson(answers));
                startActivity(it);
                break;
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        // Any later trigger is ignored while a request is pending or after a success, because
        // success never clears the flag.
        if (submitting) {
            return;
        }
        submitting = true;
        ProgressDialogUtil.showProgress(this);
        String userId = AppPrefs.getInstance().getSession().getCardno();
        List data = new ArrayList();
        // Questions never shown have no map entry and are sent with an empty answer. Shown
        // questions always have an entry, because showQuestion stores a default on the first
        // visit.
        for (DwExamQuestionBank item : questionBanks) {
            if (!answers.containsKey(item.getId() + "")) {
                ExamUserAnswer answer = new ExamUserAnswer();
                answer.setUserid(userId);
                answer.setExamid(examPublish.getId());
                answer.setQuestionid(item.getId());
                answer.setAnswer("");
                answer.setType(item.getType());
                answer.setSort("1");
                data.add(answer);
                continue;
            }

            // Only this branch records the leave count in outnum.
            if (item.getType().equals("AW001")) {
                ExamUserAnswer answer = new ExamUserAnswer();
                answer.setOutnum(leaveCount);
                answer.setUserid(userId);
                answer.setQuestionid(item.getId());
                answer.setExamid(examPublish.getId());
                // The replace chain removes "-1" first, so the later "1"→"B" step cannot turn an
                // unanswered -1 into "-B".
                answer.setAnswer(answers.get(item.getId() + "") + "");

                // Option index maps to a letter, for example 2 becomes "C"; none (-1) is sent empty.
                answer.setAnswer(answer.getAnswer().replace("-1", "").replace("0", "A").replace("1", "B").replace("2", "C").replace("3", "D")
                        .replace("4", "E").replace("5", "F").replace("6", "G").replace("-", ""));

                answer.setType(item.getType());
                answer.setSort("1");
                data.add(answer);

            } else if (item.getType().equals("AW003")) {
                ExamUserAnswer answer = new ExamUserAnswer();
                answer.setUserid(userId);
                answer.setExamid(examPublish.getId());
                answer.setQuestionid(item.getId());
                answer.setAnswer(answers.get(item.getId() + "") + "");
                // Index 0 maps to "正确" and index 1 to "错误"; none (-1) is sent empty.
                answer.setAnswer(answer.getAnswer().replace("-1", "").replace("0", "正确").replace("1", "错误").replace("-", ""));
                answer.setType(item.getType());
                answer.setSort("1");
                data.add(answer);
            } else if (item.getType().equals("AW002")) {
                // Selected indices are joined without a separator and mapped to letters. For
                // example, ["2","0"] becomes "20" and then "CA" before formatAnswer is applied.
                String result = StringUtils.join((ArrayList<String>) answers.get(item.getId() + ""), "").replace("0", "A").replace("1", "B").replace("2", "C").replace("3", "D").replace("4", "E").replace("5", "F").replace("6", "G");
                result = StringUtils.formatAnswer(result);
                ExamUserAnswer answer = new ExamUserAnswer();
                answer.setUserid(userId);
                answer.setQuestionid(item.getId());
                answer.setExamid(examPublish.getId());
                answer.setAnswer(result);
                answer.setType(item.getType());
                answer.setSort("1");
                data.add(answer);
            } else if (item.getType().equals("AW004")) {
                // Blank texts are joined with ";". For example, ["a","b"] is sent as "a;b".
                String result = StringUtils.join((ArrayList<String>) answers.get(item.getId() + ""), ";");
                ExamUserAnswer answer = new ExamUserAnswer();
                answer.setUserid(userId);
                answer.setQuestionid(item.getId());
                answer.setExamid(examPublish.getId());
                answer.setAnswer(result);
                answer.setType(item.getType());
                answer.setSort("1");
                data.add(answer);
            } else if (item.getType().equals("AW005") || item.getType().equals("AW006")) {
                ExamUserAnswer answer = new ExamUserAnswer();
                answer.setUserid(userId);
                answer.setExamid(examPublish.getId());
                answer.setQuestionid(item.getId());
                // Only the first text entry is sent for these two types.
                answer.setAnswer(((ArrayList<String>) answers.get(item.getId() + "")).get(0) + "");
                answer.setType(item.getType());
                answer.setSort("1");
                data.add(answer);
            }
        }
        // All records are posted together as one JSON array string. A question whose type matches
        // no branch but has a map entry adds no record.
        ApiFactory.ttExamApi().addUserExamAnswer(GsonUtil.toJson(data))
                .callback(new HttpCallback() {
                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onSuccess(Object r) {
                        handleResult((String) r);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        // Clearing the flag on failure or timeout lets a later trigger retry the
                        // submission.
                        submitting = false;
                        super.onFailure(e);
                    }

                    @Override
                    protected void onTimeout(Exception e) {
                        submitting = false;
                        super.onTimeout(e);
                    }

                    // After a success the completion screen opens and this screen finishes;
                    // submitting stays true, so no further submission can start.
                    protected void handleResult(String r) {
                        showToast("提交成功");
                        startActivity(new Intent(ExamActivity.this, FinishExamActivity.class));
                        finish();
                        super.onSuccess(r);
                    }
                });
    }

    /**
     * 展示题目
     */
    private void showQuestion() {
        // Option rows use kind "0" for a selectable choice and kind "1" for a text-entry row.
        DwExamQuestionBank item = questionBanks.get(currentIndex);
        options.clear();
        tv_lx.setText("【" + item.getTypename() + "】 答题进度(" + (currentIndex + 1) + "/" + questionBanks.size() + ") ");
        tv_tm.setText(item.getTitle());
        // When the question has an image, it is loaded and made tappable, which opens the
        // full-size viewer.
        if (StringUtils.isNotEmpty(item.getImgs())) {
            iv.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://203.0.113.10:8004/get//" + item.getImgs()).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImage(item.getImgs());
                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }
        // Only non-empty content fields become options, so an option's index is its position among
        // the non-empty contents; answers and the letter mapping rely on that index.
        if (item.getType().equals("AW001") || item.getType().equals("AW002") || item.getType().equals("AW003")) {
            addOption(item.getContent1());
            addOption(item.getContent2());
            addOption(item.getContent3());
            addOption(item.getContent4());
            addOption(item.getContent5());
            addOption(item.getContent6());
            addOption(item.getContent7());
            // The two judgement options are appended after any non-empty content fields, so with
            // empty contents they take indices 0 and 1.
            if (item.getType().equals("AW003")) {
                addOption("正确");
                addOption("错误");
            }
            if (item.getType().equals("AW001") || item.getType().equals("AW003")) {
                if (answers.containsKey(item.getId() + "")) {
                    // A stored index of -1 means the question was visited but nothing was chosen,
                    // so no row is highlighted.
                    int selected = (Integer) answers.get(item.getId() + "");
                    if (selected > -1) {
                        options.get(selected).setSelected(true);
                    }
                } else {
                    answers.put(item.getId() + "", -1);
                }

            } else {
                if (answers.containsKey(item.getId() + "")) {
                    for (String selected : (ArrayList<String>) answers.get(item.getId() + "")) {
                        options.get(Integer.valueOf(selected)).setSelected(true);
                    }
                } else {
                    answers.put(item.getId() + "", new ArrayList<String>());
                }
            }
        } else {
            // For other types the answer field holds the number of blanks as a digit string, and
            // an empty value means one blank. For example, "3" gives three text rows.
            int answerSize = 1;
            if (StringUtils.isEmpty(item.getAnswer())) {
                answerSize = 1;
            } else {
                answerSize = Integer.valueOf(item.getAnswer());
            }
            // The default list is created only on the first visit, so typed text survives moving
            // between questions.
            if (!answers.containsKey(item.getId() + "")) {

                List<String> strings = new ArrayList<>();
                for (int i = 0; i < answerSize; i++) {
                    strings.add("");
                }
                answers.put(item.getId() + "", strings);
            }
            List<String> strings = (ArrayList<String>) answers.get(item.getId() + "");
            for (int i = 0; i < answerSize; i++) {
                QuestionItem value = new QuestionItem();
                value.setKind("1");
                value.setContent(strings.get(i));
                options.add(value);
            }

        }
        // The adapter's own list is replaced in place instead of being handed a new list.
        optionAdapter.getData().clear();
        optionAdapter.getData().addAll(options);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * 展示大图
     */
    private void showImage(String name) {
        // The counter is lowered before the viewer starts, so returning from it is not counted as
        // leaving.
        Intent intent = new Intent(this, ImagesShowActivity.class);
        List<String> data = new ArrayList<>();
        data.add(name);
        intent.putExtra("imgs", GsonUtil.toJson(data));
        intent.putExtra("type", "path");
        leaveCount--;
        startActivity(intent);
    }

    /**
     * Empty titles are skipped entirely, which shifts the indices of the options after them.
     */
    public void addOption(String title) {
        QuestionItem value = new QuestionItem();
        if (StringUtils.isNotEmpty(title)) {
            value.setContent(title);
            value.setKind("0");
            options.add(value);
        }
    }

    @Override
    public void onItemClick(int position) {
        DwExamQuestionBank question = questionBanks.get(currentIndex);
        if (question.getType().equals("AW001") || question.getType().equals("AW003")) {
            answers.put(question.getId() + "", position);
            for (QuestionItem item : optionAdapter.getData()) {
                item.setSelected(false);
            }
            optionAdapter.getData().get(position).setSelected(true);
        } else {
            List list = (ArrayList) answers.get(question.getId() + "");
            if (list.contains(position + "")) {
                list.remove(position + "");
            } else {
                list.add(position + "");
            }
            for (QuestionItem item : optionAdapter.getData()) {
                item.setSelected(false);
            }
            // The highlights are rebuilt from the stored list, so the rows shown always match what
            // will be submitted.
            for (Object item : list) {
                options.get(Integer.valueOf(item + "")).setSelected(true);
            }
        }
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBlankTextChanged(int position, String value) {
        if (position >= 0) {
            List list = (ArrayList) answers.get(questionBanks.get(currentIndex).getId() + "");
            list.remove(position);
            list.add(position, value);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (examTimer != null) {
            examTimer.cancel();
        }
        timerHandler.removeCallbacksAndMessages(null);
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The timer is cancelled on every exit path, so a tick cannot trigger a submission after
        // the screen starts closing.
        if (examTimer != null) {
            examTimer.cancel();
        }
        // A no-op callback stops later call-state changes from altering leaveCount after the exam
        // closes. There is no listener when the device has no telephony service.
        if (phoneListener != null) phoneListener.setCallback(new CallStateListener.CallStateCallback() {
            @Override
            public void onCallStateChanged() {

            }
        });
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ButtonItem item) {
        for (int i = 0; i < questionBanks.size(); i++) {
            if ((questionBanks.get(i).getId() + "").equals(item.getValue())) {
                currentIndex = i;
                showQuestion();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPlaceholder item) {
        submitAnswers();
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showSelectDialog(this, "警告", "是否要退出，退出后需要重新考试", 3, "确定", "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    CallStateListener phoneListener;

    /**
     * 初始化电话监听
     */
    private void initTelephony() {
        telephonyManager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager)
            return;
        try {
            phoneListener = new CallStateListener();
            phoneListener.setCallback(new CallStateListener.CallStateCallback() {

                @Override
                public void onCallStateChanged() {
                    leaveCount--;
                    Log.i("ExamAcitivy-telephony", "========" + leaveCount);
                }
            });
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }
    }
}
