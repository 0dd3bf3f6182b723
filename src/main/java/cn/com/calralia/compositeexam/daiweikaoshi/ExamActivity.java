/*
 * Runs a timed exam: initView starts two HTTP calls, one for this exam's questions and one for the
 * server time, and the remaining time from the latter counts down once a second through a Timer
 * that posts to a main-thread Handler. The answers map, keyed by question id as text, holds the
 * user's picks as the adapter reports option clicks and typed blanks. showCurrentQuestion rebuilds
 * the rows for the question at currentIndex and seeds its entry in answers, which onItemClick and
 * onBlankTextChanged later cast and change, so a question has to be shown before it can be
 * answered. submitAnswers turns the map into ExamUserAnswer rows and posts them, with the
 * submitting flag blocking a second post. It is started by the user, by the countdown reaching
 * zero, by an EmptyPlaceholder event, or by onStart once leaveCount passes 3.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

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
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.utils.CallStateListener;
import cn.com.calralia.compositeexam.utils.TimeUtil;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cn.com.teltator.livesdk.network.http.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's OptionListener, so taps on option rows and edits in blank rows arrive in
 * onItemClick and onBlankTextChanged.
 */
public class ExamActivity extends ParentActivity implements ExamQuestionAdapter.OptionListener {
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
    /**
     * Filled once from the question-bank reply; its order fixes the numbering shown in the
     * progress label and the order of the submitted rows.
     */
    List<DwExamQuestionBank> questionBanks = new ArrayList<>();
    /**
     * Index into questionBanks of the question on screen; previous and next clicks stop at the
     * ends instead of moving past them.
     */
    int currentIndex = 0;
    /**
     * Parsed from the examEntity extra; its id, end time and duration feed the question request,
     * the countdown and every submitted row.
     */
    DwExamPublish examPublish;
    /**
     * Rows for the question on screen, rebuilt by showCurrentQuestion; a row's position here is
     * the option index stored in answers.
     */
    List<QuestionItem> options = new ArrayList<>();
    /**
     * Values by type: an Integer option index (-1 for none) for AW001 and AW003, a List<String> of
     * option indices for AW002, and a List<String> of blank texts for the other types.
     */
    Map<String, Object> answers = new HashMap<>();
    private ExamQuestionAdapter questionAdapter;
    /**
     * Milliseconds left, set once from the server time and lowered by 1000 on each tick.
     */
    long remainingMillis = 0;
    ExamSummary examUser;
    /**
     * Raised on every onStart, including the first. Opening DTKActivity or the image viewer and
     * each call-state callback take one off. It is sent as outnum with every answer.
     */
    int leaveCount = 0;

    @Override
    protected Object getLayout() {
        return R.layout.activity_exam;
    }

    /**
     * Reads the two JSON extras and wires the adapter before starting both requests; their replies
     * arrive separately, in either order.
     */
    @Override
    protected void initView(View view) {
        examPublish = GsonUtil.fromJson(getIntent().getStringExtra("examEntity"), DwExamPublish.class);
        examUser = GsonUtil.fromJson(getIntent().getStringExtra("examUser"), ExamSummary.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new ExamQuestionAdapter(this, this);
        recyclerView.setAdapter(questionAdapter);
        loadQuestions();
        loadRemainingTime();
        registerCallStateListener();
    }

    @Override
    protected void onStart() {
        // A launch sets this to 1 and each return to the foreground adds one. With no decrements,
        // the third return makes it 4 and submits. Opening the answer sheet or image viewer
        // subtracts one first, so that round trip nets to zero.
        leaveCount++;
        if (leaveCount > 3) {
            submitAnswers();
        }
        super.onStart();

    }

    /**
     * Created by startCountdown; cancelled by the handler at zero, by finish and by onDestroy.
     */
    Timer timer;
    /**
     * Set when a submission starts; cleared only on failure or timeout, so a later call can try
     * again.
     */
    boolean submitting;
    /**
     * Set in onDestroy so a server-time reply that arrives late does not start a new timer.
     */
    boolean destroyed;

    /**
     * The TimerTask runs on the Timer's own thread and only posts a message, so all countdown work
     * and view updates happen in timerHandler on the main thread. The first tick comes one second
     * after scheduling.
     */
    public void startCountdown() {
        if (destroyed) {
            return;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    timerHandler.sendMessage(new Message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);//计时器开始生效，1s执行一次
    }

    /**
     * Remaining time is the exam end time minus the server's current time, both taken as
     * milliseconds, capped at the exam duration in minutes. Example: duration 60 with the end 90
     * minutes away gives 3,600,000 ms; with the end 20 minutes away it gives 1,200,000 ms.
     */
    private void loadRemainingTime() {
        ApiFactory.examApi()
                .getExamDate()
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        handleServerTime((String) response);
                    }

                    protected void handleServerTime(String response) {
                        Type type = new TypeToken<RequestResult<Long>>() {
                        }.getType();
                        RequestResult<Long> requestResult = GsonUtil.fromJson(response, type);
                        Long serverTime = requestResult.getResult();

                        // If the end time has already passed this is negative, and the first tick
                        // then sees a value at or below zero and submits.
                        remainingMillis = examPublish.getEndtime() - serverTime;

                        if (remainingMillis > examPublish.getDuration() * 60 * 1000) {
                            remainingMillis = examPublish.getDuration() * 60 * 1000;
                        }
                        // The int cast keeps its value only for spans under about 24.8 days of
                        // milliseconds.
                        String runTime = TimeUtil.formatDuration((int) remainingMillis);
                        tv_sysj.setText("剩余：" + runTime);

                        // The label is set before the timer starts, so the first tick shows one
                        // second less than this.
                        startCountdown();
                        super.onSuccess(response);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        // Without the server time the exam cannot be timed, so the screen closes.
                        ProgressDialogUtil.dismissProgress();
                        showToast("获取数据失败");
                        finish();
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Each message stands for one elapsed second. The warning toast shows while the remaining time
     * is strictly between 300,000 and 305,000 ms. With 1000 ms steps that is four or five ticks,
     * depending on where the starting value falls.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            remainingMillis -= 1000;
            if (remainingMillis > 5 * 60 * 1000 && remainingMillis < 5 * 60 * 1000 + 5 * 1000) {
                showToast("还剩5分钟，时间到后自动提交，请抓紧答题");
            }
            // At zero or below, the label is no longer updated, the timer stops and submission starts.
            if (remainingMillis <= 0) {
                // Cancelling first stops further ticks from reaching submitAnswers again.
                timer.cancel();
                submitAnswers();
            } else {
                String runTime = TimeUtil.formatDuration((int) remainingMillis);
                tv_sysj.setText("剩余：" + runTime);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Shows the progress dialog and fetches the question bank for examPublish's id; onFinish
     * dismisses the dialog on both success and failure paths.
     */
    private void loadQuestions() {
        ProgressDialogUtil.showProgress(this);
        ApiFactory.dwExamApi()
                .getQuestionBank(examPublish.getId())
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        handleQuestions((String) response);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    protected void handleQuestions(String response) {
                        Type type = new TypeToken<RequestResult<List<DwExamQuestionBank>>>() {
                        }.getType();
                        RequestResult<List<DwExamQuestionBank>> requestResult = GsonUtil.fromJson(response, type);

                        // An empty list closes the screen and leaves questionBanks empty.
                        if (requestResult.getResult().isEmpty()) {
                            showToast("该考试试题错误，请联系管理员");
                            finish();
                        } else {
                            questionBanks.addAll(requestResult.getResult());
                            // The first question is shown only once the list holds data, because
                            // showCurrentQuestion reads questionBanks at currentIndex directly.
                            showCurrentQuestion();
                            super.onSuccess(response);
                        }
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        showToast("试卷加载失败");
                        finish();
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Dispatches by view id. Quit and submit both go through a confirm dialog whose cancel button
     * does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                DialogUtils.showSelectDialog(this, "警告", "是否要退出，退出后需要重新考试", 3, "确定", "取消"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                break;
            case R.id.setting:
                DialogUtils.showSelectDialog(this, "提示", "提交后不能修改，是否提交？", 3, "确定", "取消"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitAnswers();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                break;
            case R.id.ll_last:
                if (currentIndex == 0) {
                    showToast("已经是第一题");
                } else {
                    currentIndex--;
                    showCurrentQuestion();
                }
                break;
            case R.id.ll_next:
                if (currentIndex == questionBanks.size() - 1) {
                    showToast("已经是最后一题");
                } else {
                    currentIndex++;
                    showCurrentQuestion();
                }
                break;
            case R.id.ll_dtk:
                // The answer sheet gets the questions and current answers as JSON. leaveCount is
                // lowered before leaving so the onStart on return is not counted.
                Intent intent = new Intent(ExamActivity.this, DTKActivity.class);
                intent.putExtra("pageItems", GsonUtil.toJson(questionBanks));
                intent.putExtra("results", GsonUtil.toJson(answers));
                leaveCount--;
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds rows for every question with the user's card number, exam id, question id, type, sort
     * and leaveCount as outnum, then posts the whole list as one JSON string. A question never
     * shown has no entry in answers and goes out as one row with an empty answer.
     */
    private void submitAnswers() {
        if (submitting) {
            return;
        }
        submitting = true;
        ProgressDialogUtil.showProgress(this);
        String userId = AppPrefs.getInstance().getSession().getCardno();
        List<ExamUserAnswer> userAnswers = new ArrayList<>();
        for (DwExamQuestionBank bank : questionBanks) {
            // A question that has an entry but a type not matched below adds no row.
            if (answers.containsKey(bank.getId() + "")) {
                // The stored indices are joined with no separator, and each digit 0 to 6 becomes A
                // to G before formatAnswer. Example: a list holding 2 then 0 joins to 20 and
                // becomes CA. Single digits suffice because at most seven contents become options.
                if (bank.getType().equals("AW002")) {
                    String str = StringUtils.formatAnswer(StringUtils.join((ArrayList<String>) answers.get(bank.getId() + ""), "")
                            .replace("0", "A").replace("1", "B").replace("2", "C").replace("3", "D")
                            .replace("4", "E").replace("5", "F").replace("6", "G"));
                    ExamUserAnswer answer = new ExamUserAnswer();
                    answer.setUserid(userId);
                    answer.setQuestionid(bank.getId());
                    answer.setExamid(examPublish.getId());
                    answer.setAnswer(str);
                    answer.setType(bank.getType());
                    answer.setSort("1");
                    answer.setOutnum(leaveCount);
                    userAnswers.add(answer);
                } else if (bank.getType().equals("AW004")) {
                    // One row per blank, with sort numbered from 1 in blank order.
                    List<String> blanks = (List<String>) answers.get(bank.getId() + "");
                    for (int i = 0; i < blanks.size(); i++) {
                        String str = blanks.get(i);
                        ExamUserAnswer answer = new ExamUserAnswer();
                        answer.setUserid(userId);
                        answer.setQuestionid(bank.getId());
                        answer.setExamid(examPublish.getId());
                        answer.setAnswer(str);
                        answer.setType(bank.getType());
                        answer.setSort(i + 1 + "");
                        answer.setOutnum(leaveCount);
                        userAnswers.add(answer);
                    }
                } else if (bank.getType().equals("AW003")) {
                    ExamUserAnswer answer = new ExamUserAnswer();
                    answer.setUserid(userId);
                    answer.setExamid(examPublish.getId());
                    answer.setQuestionid(bank.getId());
                    // The stored Integer is turned into text, and index 0 is sent as 正确 and 1 as
                    // 错误. An unanswered question (-1) is sent empty.
                    answer.setAnswer((answers.get(bank.getId() + "") + ""));
                    // -1 is stripped before the digit replacements; otherwise its 1 would turn
                    // into 错误 and leave a dash.
                    answer.setAnswer(answer.getAnswer().replace("-1", "").replace("0", "正确").replace("1", "错误").replace("-", ""));
                    answer.setType(bank.getType());
                    answer.setSort("1");
                    answer.setOutnum(leaveCount);
                    userAnswers.add(answer);
                } else if (bank.getType().equals("AW001")) {
                    ExamUserAnswer answer = new ExamUserAnswer();
                    answer.setUserid(userId);
                    answer.setQuestionid(bank.getId());
                    answer.setExamid(examPublish.getId());

                    answer.setAnswer((answers.get(bank.getId() + "") + ""));
                    // Option indices 0 to 6 become A to G; an unanswered question (-1) is sent empty.
                    answer.setAnswer(answer.getAnswer().replace("-1", "").replace("0", "A").replace("1", "B")
                            .replace("2", "C").replace("3", "D").replace("4", "E").replace("5", "F")
                            .replace("6", "G").replace("-", ""));
                    answer.setType(bank.getType());
                    answer.setSort("1");
                    answer.setOutnum(leaveCount);
                    userAnswers.add(answer);
                } else if (bank.getType().equals("AW005") || bank.getType().equals("AW006")) {
                    ExamUserAnswer answer = new ExamUserAnswer();
                    answer.setUserid(userId);
                    answer.setExamid(examPublish.getId());
                    answer.setQuestionid(bank.getId());
                    // Only the first entry of the list is sent, with sort 1.
                    answer.setAnswer(((List<String>) answers.get(bank.getId() + "")).get(0) + "");
                    answer.setType(bank.getType());
                    answer.setSort("1");
                    answer.setOutnum(leaveCount);
                    userAnswers.add(answer);
                }
            } else {
                ExamUserAnswer answer = new ExamUserAnswer();
                answer.setUserid(userId);
                answer.setExamid(examPublish.getId());
                answer.setQuestionid(bank.getId());
                answer.setAnswer("");
                answer.setType(bank.getType());
                answer.setSort("1");
                answer.setOutnum(leaveCount);
                userAnswers.add(answer);
            }
        }
        ApiFactory.dwExamApi()
                .addUserExamAnswer(GsonUtil.toJson(userAnswers))
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        handleSubmitResult((String) response);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        // Clearing the flag on failure or timeout lets the user, the timer or
                        // onStart submit again. On success it stays set while the screen finishes.
                        submitting = false;
                        super.onFailure(e);
                    }

                    @Override
                    protected void onTimeout(Exception e) {
                        submitting = false;
                        super.onTimeout(e);
                    }

                    // Success opens the finish screen and closes this one.
                    protected void handleSubmitResult(String response) {
                        showToast("提交成功");
                        startActivity(new Intent(ExamActivity.this, FinishExamActivity.class));
                        finish();
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * Rebuilds the rows for the current question and restores selections from answers. The first
     * time a question is shown it also seeds its entry: -1 for AW001 and AW003, an empty list for
     * AW002, and a list of empty strings for the other types.
     */
    private void showCurrentQuestion() {
        DwExamQuestionBank question = questionBanks.get(currentIndex);//当前题目
        options.clear();//清空选项
        tv_lx.setText("【" + question.getTypename() + "】 答题进度(" + (currentIndex + 1) + "/" + questionBanks.size() + ") ");
        tv_tm.setText(question.getTitle());
        // The image loads from a fixed host plus the question's imgs path, and a tap on it opens
        // the full viewer.
        if (StringUtils.isNotEmpty(question.getImgs())) {
            iv.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://203.0.113.10:8004/get//" + question.getImgs()).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImage(question.getImgs());
                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }
        if (question.getType().equals("AW001") || question.getType().equals("AW002")
                || question.getType().equals("AW003")) {
            //判断是否有选项
            addOptionItem(question.getContent1());
            // addOptionItem skips empty contents, so option indices count only the filled ones.
            // AW003 adds 正确 and 错误 after any filled contents.
            addOptionItem(question.getContent2());
            addOptionItem(question.getContent3());
            addOptionItem(question.getContent4());
            addOptionItem(question.getContent5());
            addOptionItem(question.getContent6());
            addOptionItem(question.getContent7());
            if (question.getType().equals("AW003")) {
                addOptionItem("正确");
                addOptionItem("错误");
            }
            if (question.getType().equals("AW001") || question.getType().equals("AW003")) {//单选 判断
                if (answers.containsKey(question.getId() + "")) {
                    // The stored index selects the matching row; -1 leaves every row unselected.
                    int aa = (int) answers.get(question.getId() + "");
                    if (aa > -1) {
                        options.get(aa).setSelected(true);
                    }
                } else {
                    answers.put(question.getId() + "", -1);
                }
            } else {
                if (answers.containsKey(question.getId() + "")) {
                    List<String> as = (List<String>) answers.get(question.getId() + "");
                    for (String a : as) {
                        options.get(Integer.valueOf(a)).setSelected(true);
                    }
                } else {
                    answers.put(question.getId() + "", new ArrayList<>());
                }
            }

        } else {//输入型题目
            // The question's answer field holds the number of blanks, and empty means one.
            // Example: answer 3 gives three empty strings in answers and three rows of kind 1.
            int count = 1;
            if (StringUtils.isEmpty(question.getAnswer())) {
            } else {
                count = Integer.valueOf(question.getAnswer());
            }
            // The list is made only once per question, so text typed earlier survives moving
            // between questions.
            if (!answers.containsKey(question.getId() + "")) {
                List<String> as = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    as.add("");
                }
                answers.put(question.getId() + "", as);
            }
            List<String> as = (List<String>) answers.get(question.getId() + "");
            for (int i = 0; i < count; i++) {
                QuestionItem item = new QuestionItem();
                item.setKind("1");
                item.setContent(as.get(i));
                options.add(item);
            }
        }
        questionAdapter.getData().clear();
        // The adapter ends up holding the same QuestionItem objects as options, so onItemClick can
        // set selection through options and the adapter shows it.
        questionAdapter.getData().addAll(options);
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the viewer a one-item JSON list with type path. leaveCount is lowered so the return
     * trip is not counted.
     */
    private void showImage(String s) {
        Intent intent = new Intent(this, ImagesShowActivity.class);
        List<String> imgs = new ArrayList<>();
        imgs.add(s);
        intent.putExtra("imgs", GsonUtil.toJson(imgs));
        intent.putExtra("type", "path");
        leaveCount--;
        startActivity(intent);
    }

    /**
     * Adds a row of kind 0 only when the content is non-empty.
     */
    public void addOptionItem(String content) {
        QuestionItem item = new QuestionItem();
        if (StringUtils.isNotEmpty(content)) {
            item.setContent(content);
            item.setKind("0");
            options.add(item);
        }
    }

    /**
     * For AW001 and AW003 the tapped index replaces the stored Integer and becomes the only
     * selected row. Otherwise the index is toggled as a string in the stored list, and selection
     * is redrawn from that list. Example: list [0, 2], tap 2, the list becomes [0] and only row 0
     * stays selected.
     */
    @Override
    public void onItemClick(int index) {
        DwExamQuestionBank question = questionBanks.get(currentIndex);//当前题目
        if (question.getType().equals("AW001") || question.getType().equals("AW003")) {
            answers.put(question.getId() + "", index);
            for (QuestionItem item : questionAdapter.getData()) {
                item.setSelected(false);
            }
            questionAdapter.getData().get(index).setSelected(true);
        } else {
            List<String> chosen = (List<String>) answers.get(question.getId() + "");//0 1 2 3
            if (chosen.contains(index + "")) {
                // index + "" is a String, so this calls the remove-by-value overload rather than
                // remove(int).
                chosen.remove(index + "");
            } else {
                chosen.add(index + "");
            }
            for (QuestionItem item : questionAdapter.getData()) {
                item.setSelected(false);
            }
            for (String a : chosen) {
                options.get(Integer.valueOf(a)).setSelected(true);
            }
        }
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the text at index in the current question's blank list, and negative indices are
     * ignored. Removing and then inserting at the same index keeps the list size unchanged.
     */
    @Override
    public void onBlankTextChanged(int index, String value) {
        if (index >= 0) {
            List<String> as = (List<String>) answers.get(questionBanks.get(currentIndex).getId() + "");
            as.remove(index);
            as.add(index, value);
        }
    }

    /**
     * Marks the screen destroyed, stops the timer, drops queued ticks and stops call-state updates
     * to the listener.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
        // Ticks already posted would otherwise still run handleMessage after teardown.
        timerHandler.removeCallbacksAndMessages(null);
        if (phoneListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        super.onDestroy();
    }

    /**
     * Jumps to the question whose id as text equals the button's value; if none matches, nothing
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ButtonItem button) {
        for (int i = 0; i < questionBanks.size(); i++) {
            if ((questionBanks.get(i).getId() + "").equals(button.getValue())) {
                currentIndex = i;
                showCurrentQuestion();
                return;
            }
        }
    }

    /**
     * Submits on receiving this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPlaceholder emptyPlaceholder) {
        submitAnswers();
    }

    /**
     * Back shows the same quit confirmation as the toolbar button instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showSelectDialog(this, "警告", "是否要退出，退出后需要重新考试", 3, "确定", "取消"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    /**
     * Set only when a TelephonyManager is available and setup does not throw; its callback lowers
     * leaveCount on each call-state change.
     */
    CallStateListener phoneListener;

    /**
     * Stops the timer and swaps in a no-op callback, so call-state changes after closing no longer
     * change leaveCount. The listener stays registered until onDestroy.
     */
    @Override
    public void finish() {
        if (timer != null) {
            timer.cancel();
        }
        phoneListener.setCallback(new CallStateListener.CallStateCallback() {
            @Override
            public void onCallStateChanged() {
            }
        });
        super.finish();
    }

    /**
     * Any exception while creating or registering the listener is caught and ignored.
     */
    private void registerCallStateListener() {
        final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
            try {
                phoneListener = new CallStateListener();
                phoneListener.setCallback(new CallStateListener.CallStateCallback() {
                    @Override
                    public void onCallStateChanged() {
                        Log.i("ExamAcitivy-telephony", "========" + leaveCount);
                        leaveCount--;
                    }
                });
                tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
            }
    }

}
