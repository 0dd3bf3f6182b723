/*
 * Runs a timed exam screen that shows one question at a time and sends all answers to the server
 * when the exam ends. initView reads the exam and user from intent JSON, then fetches the question
 * bank and the server time in parallel. The server-time reply sets remainingMillis and starts a
 * one-second Timer whose ticks reach the main-thread Handler. Answers live in the answers map,
 * keyed by question id, and are rebuilt into ExamUserAnswer records by submitExam. leaveCount
 * counts returns to the screen, is lowered for in-app screens and phone calls, auto-submits when
 * too high, and is sent with every record.
 */
package cn.com.calralia.compositeexam.rlzyexam;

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
 * 人力资源考试
 */
public class ExamActivity extends ParentActivity implements ExamQuestionAdapter.QuestionActionListener {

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
    private ExamQuestionAdapter adapter;
    /**
     * Question list in exam order; filled once by loadQuestions and indexed by currentIndex.
     */
    List<DwExamQuestionBank> questionBanks = new ArrayList<>();
    int currentIndex = 0;
    /**
     * Rows currently on screen; rebuilt by showQuestion and copied into the adapter, so both lists
     * hold the same ExamItem objects.
     */
    List<ExamItem> answerItems = new ArrayList<>();
    /**
     * Key is the question id as a string. The value is an Integer option index (-1 for none) for
     * AW001/AW003, and a List<String> for every other type: option indices for AW002, typed text
     * per input row otherwise. A key exists only once its question has been shown.
     */
    Map<String, Object> answers = new HashMap<>();
    DwExamPublish examPublish;
    ExamSummary examUser;
    /**
     * Set from the server time, then lowered by 1000 on each Handler tick; 0 until the time reply
     * arrives.
     */
    long remainingMillis = 0;
    /**
     * Raised by each onStart, so the first launch makes it 1; the answer card, image viewer and
     * phone-call callback each lower it by one to cancel their own return.
     */
    int leaveCount = 0;
    CallStateListener phoneListener;
    /**
     * Blocks a second submission while one is in flight; reset only when the request fails or
     * times out, so a retry is possible.
     */
    boolean submitting = false;
    /**
     * Set in onDestroy so a late server-time reply does not start a timer on a dead screen.
     */
    boolean destroyed = false;

    @Override
    protected Object getLayout() {
        return R.layout.activity_exam;
    }

    /**
     * Intent extras must be read first, since loadQuestions and loadExamInfo both use examPublish.
     */
    @Override
    protected void initView(View view) {
        examPublish = GsonUtil.fromJson(getIntent().getStringExtra("examEntity"), DwExamPublish.class);
        examUser = GsonUtil.fromJson(getIntent().getStringExtra("examUser"), ExamSummary.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamQuestionAdapter(this, this);
        recyclerView.setAdapter(adapter);
        loadQuestions();
        loadExamInfo();
        initPhoneListener();
    }

    @Override
    protected void onStart() {
        // Trace: launch makes it 1, the first and second returns make it 2 and 3, and the third
        // return makes it 4, which submits unless an offsetting decrement ran in between.
        leaveCount++;
        if (leaveCount > 3) {
            submitExam();
        }
        super.onStart();
    }

    Timer timer;

    /**
     * The TimerTask runs on the Timer's own thread, so it only posts a Message and leaves all
     * state changes and view updates to the Handler.
     */
    public void startTimer() {
        if (destroyed) {
            return;
        }
        timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    handler.sendMessage(new Message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick comes one second after start, then one every second.
        timer.schedule(task, 1000, 1000);
    }


    /**
     * Created on the main thread as a field, so handleMessage runs there and may touch views and
     * remainingMillis.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            remainingMillis = remainingMillis - 1000L;
            // Warns only while the remainder is strictly between 300000 and 305000 ms: 304000
            // shows the toast, 300000 does not.
            if (remainingMillis > 5 * 60 * 1000L && remainingMillis < 305000L) {
                showToast("还剩5分钟，时间到后自动提交，请抓紧答题");
            }
            // Reaching zero stops the ticks before submitting; submitExam's own guard covers any
            // overlap with a manual submit.
            if (remainingMillis <= 0) {
                // 提交试卷，计时停止
                timer.cancel();
                submitExam();
            } else {
                // The cast to int holds milliseconds up to about 24 days.
                String s = TimeUtil.formatDuration((int) remainingMillis);
                tv_sysj.setText("剩余：" + s);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Asks the server for the current time, so the countdown does not depend on the device clock.
     */
    private void loadExamInfo() {
        ApiFactory.examApi()
                .getExamDate()
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleResult((String) data);
                    }

                    // Without the server time there is no deadline, so the screen closes.
                    @Override
                    protected void onFailure(Exception ex) {
                        ProgressDialogUtil.dismissProgress();
                        showToast("获取数据失败");
                        ExamActivity.this.finish();
                        super.onFailure(ex);
                    }

                    protected void handleResult(String simpleResult) {
                        RequestResult<Long> rr = GsonUtil.fromJson(simpleResult,
                                new TypeToken<RequestResult<Long>>() {
                                }.getType());
                        long curr = rr.getResult();
                        // The remainder is the exam end time minus server time, capped at the exam
                        // duration. Example: duration 90 gives a cap of 5,400,000 ms, so an end
                        // time two hours away still yields 90 minutes.
                        remainingMillis = examPublish.getEndtime() - curr;
                        if (remainingMillis > examPublish.getDuration() * 60 * 1000) {
                            remainingMillis = examPublish.getDuration() * 60 * 1000;
                        }
                        String s = TimeUtil.formatDuration((int) remainingMillis);
                        tv_sysj.setText("剩余：" + s);
                        // The timer starts only here, after the remainder is known.
                        startTimer();
                        super.onSuccess(simpleResult);
                    }
                });
    }

    /**
     * The progress dialog shown here is dismissed in onFinish whether the request succeeds or
     * fails.
     */
    private void loadQuestions() {
        ProgressDialogUtil.showProgress(this);
        ApiFactory.rlzyExamApi()
                .getQuestionBank(examPublish.getId())
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleResult((String) data);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception ex) {
                        showToast("试卷加载失败");
                        ExamActivity.this.finish();
                        super.onFailure(ex);
                    }

                    protected void handleResult(String simpleResult) {
                        RequestResult<List<DwExamQuestionBank>> rr = GsonUtil.fromJson(simpleResult,
                                new TypeToken<RequestResult<List<DwExamQuestionBank>>>() {
                                }.getType());
                        // An empty question bank closes the screen, since showQuestion would have
                        // no question at index 0.
                        if (rr.getResult().isEmpty()) {
                            showToast("该考试试题错误，请联系管理员");
                            ExamActivity.this.finish();
                            return;
                        }
                        questionBanks.addAll(rr.getResult());
                        // Shows the first question, since currentIndex is still 0.
                        showQuestion();
                        super.onSuccess(simpleResult);
                    }
                });
    }

    /**
     * Dispatches toolbar and navigation clicks by view id; quitting and submitting both ask for
     * confirmation first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                DialogUtils.showSelectDialog(this, "警告", "是否要退出，退出后需要重新考试", 3, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExamActivity.this.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                break;
            case R.id.setting:
                // 交卷
                DialogUtils.showSelectDialog(this, "提示", "提交后不能修改，是否提交？", 3, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitExam();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            case R.id.ll_next:
                // Next and previous stop at the ends of the list instead of wrapping.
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
                // Pre-lowers leaveCount so the onStart on return from the answer card does not
                // count as leaving.
                leaveCount--;
                // 打开答题卡
                Intent intent = new Intent(this, DTKActivity.class);
                // The answer card gets the questions and the answers map as JSON; picking an entry
                // there comes back as a ChoiceItem event.
                intent.putExtra("pageItems", GsonUtil.toJson(questionBanks));
                intent.putExtra("results", GsonUtil.toJson(answers));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 提交试卷
    private void submitExam() {
        // Both the timer and the user can trigger submission; the flag lets only the first one
        // send.
        if (submitting) {
            return;
        }
        submitting = true;
        ProgressDialogUtil.showProgress(this);
        //转移数据
        String cardno = AppPrefs.getInstance().getSession().getCardno();
        List<ExamUserAnswer> ret = new ArrayList<>();

        for (DwExamQuestionBank questionBank : questionBanks) {
            // A question never shown has no key and goes to the else branch as an empty answer.
            if (answers.containsKey(questionBank.getId() + "")) {
                // 判断试题类型
                if (questionBank.getType().equals("AW001")) {
                    // 单选题
                    ExamUserAnswer einfo = new ExamUserAnswer();
                    einfo.setUserid(cardno);
                    einfo.setQuestionid(questionBank.getId());
                    einfo.setExamid(examPublish.getId());
                    einfo.setAnswer(answers.get(questionBank.getId() + "") + "");
                    // Stored option indices become letters. For example, a stored index of 2
                    // becomes "C". An unanswered question (-1) is sent empty.
                    String answer = einfo.getAnswer()
                            .replace("-1", "")
                            .replace("0", "A")
                            .replace("1", "B")
                            .replace("2", "C")
                            .replace("3", "D")
                            .replace("4", "E")
                            .replace("5", "F")
                            .replace("-", "");
                    einfo.setAnswer(answer);
                    einfo.setType(questionBank.getType());
                    einfo.setSort("1");
                    einfo.setOutnum(leaveCount);
                    ret.add(einfo);
                } else if (questionBank.getType().equals("AW003")) {
                    // 判断题
                    ExamUserAnswer einfo = new ExamUserAnswer();
                    einfo.setUserid(cardno);
                    einfo.setExamid(examPublish.getId());
                    einfo.setQuestionid(questionBank.getId());
                    einfo.setAnswer(answers.get(questionBank.getId() + "") + "");
                    // Same scheme as above: index 0 becomes 正确, 1 becomes 错误, and -1 becomes
                    // empty.
                    String answer = einfo.getAnswer()
                            .replace("-1", "")
                            .replace("0", "正确")
                            .replace("1", "错误")
                            .replace("-", "");
                    einfo.setAnswer(answer);
                    einfo.setType(questionBank.getType());
                    einfo.setSort("1");
                    einfo.setOutnum(leaveCount);
                    ret.add(einfo);
                } else if (questionBank.getType().equals("AW002")) {
                    // 多选题
                    String tempAnswer = StringUtils.join((ArrayList) answers.get(questionBank.getId() + ""), "");
                    String tempAr = tempAnswer.replace("0", "A")
                            .replace("1", "B")
                            .replace("2", "C")
                            .replace("3", "D")
                            .replace("4", "E")
                            .replace("5", "F");
                    String answer = StringUtils.formatAnswer(tempAr);
                    ExamUserAnswer einfo = new ExamUserAnswer();
                    einfo.setUserid(cardno);
                    einfo.setQuestionid(questionBank.getId());
                    einfo.setExamid(examPublish.getId());
                    einfo.setAnswer(answer);
                    einfo.setType(questionBank.getType());
                    einfo.setSort("1");
                    einfo.setOutnum(leaveCount);
                    ret.add(einfo);
                } else if (questionBank.getType().equals("AW004")) {
                    // 填空题,一个空一个记录
                    List<String> answerItems = (List<String>) answers.get(questionBank.getId() + "");
                    // Each blank becomes its own record with sort 1, 2, … in input-row order.
                    for (int i = 0; i < answerItems.size(); i++) {
                        String answerItem = answerItems.get(i);
                        ExamUserAnswer enn = new ExamUserAnswer();
                        enn.setUserid(cardno);
                        enn.setQuestionid(questionBank.getId());
                        enn.setExamid(examPublish.getId());
                        enn.setAnswer(answerItem);
                        enn.setType(questionBank.getType());
                        enn.setSort((i + 1) + "");
                        enn.setOutnum(leaveCount);
                        ret.add(enn);
                    }
                } else if (questionBank.getType().equals("AW005")
                        || questionBank.getType().equals("AW006")) {
                    // 只提交第一个输入项
                    ExamUserAnswer einfo = new ExamUserAnswer();
                    einfo.setUserid(cardno);
                    einfo.setExamid(examPublish.getId());
                    einfo.setQuestionid(questionBank.getId());
                    List<String> ni = (ArrayList) answers.get(questionBank.getId() + "");
                    einfo.setAnswer(ni.get(0) + "");
                    einfo.setType(questionBank.getType());
                    einfo.setSort("1");
                    einfo.setOutnum(leaveCount);
                    ret.add(einfo);
                }
            } else {
                // Unvisited questions are still sent, with an empty answer, so the server receives
                // a record for every question.
                ExamUserAnswer einfo = new ExamUserAnswer();
                einfo.setUserid(cardno);
                einfo.setExamid(examPublish.getId());
                einfo.setQuestionid(questionBank.getId());
                einfo.setAnswer("");
                einfo.setType(questionBank.getType());
                einfo.setSort("1");
                einfo.setOutnum(leaveCount);
                ret.add(einfo);
            }
        }
        ApiFactory.rlzyExamApi()
                .addUserExamAnswer(GsonUtil.toJson(ret))
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleResult((String) data);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception ex) {
                        submitting = false;
                        super.onFailure(ex);
                    }

                    @Override
                    protected void onTimeout(Exception ex) {
                        submitting = false;
                        super.onTimeout(ex);
                    }

                    // On success the screen is replaced by the finish screen; submitting stays
                    // true, so no second send can start.
                    protected void handleResult(String simpleResult) {
                        showToast("提交成功");
                        ExamActivity.this.startActivity(new Intent(ExamActivity.this, FinishExamActivity.class));
                        ExamActivity.this.finish();
                        super.onSuccess(simpleResult);
                    }
                });
    }


    /**
     * Rebuilds the screen for questions[currentIndex]: header, title, optional image, answer rows,
     * and any answer already saved for that question. It also creates the default answers entry
     * the first time a question is shown.
     */
    private void showQuestion() {
        final DwExamQuestionBank question = questionBanks.get(currentIndex);
        answerItems.clear();
        // Example header: the 3rd of 20 questions shows "(3/20)" after the type name.
        tv_lx.setText("【" + question.getTypename() + "】 答题进度(" + (currentIndex + 1) + "/" + questionBanks.size() + ") ");
        tv_tm.setText(question.getTitle());
        if (StringUtils.isNotEmpty(question.getImgs())) {
            iv.setVisibility(View.VISIBLE);
            String url = "http://203.0.113.10:8004/get//" + question.getImgs();

            Glide.with(this)
                    .load(url)
                    .into(iv);
            // The click listener is replaced on every call, so it always opens the current
            // question's image.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImages(question.getImgs());
                }
            });

        } else {
            iv.setVisibility(View.GONE);
        }
        if (question.getType().equals("AW001")
                || question.getType().equals("AW002")
                || question.getType().equals("AW003")) {
            // addOption skips empty contents, so the index of each added option matches its
            // position among non-empty contents, which is the index stored in answers.
            addOption(question.getContent1());
            addOption(question.getContent2());
            addOption(question.getContent3());
            addOption(question.getContent4());
            addOption(question.getContent5());
            addOption(question.getContent6());
            // AW003 adds its two fixed options after any content options.
            if (question.getType().equals("AW003")) {
                addOption("正确");
                addOption("错误");
            }
            if (question.getType().equals("AW001")
                    || question.getType().equals("AW003")) {
                if (answers.containsKey(question.getId() + "")) {
                    int idx = (int) answers.get(question.getId() + "");
                    // -1 marks a question that has been shown but not answered, so nothing is
                    // highlighted.
                    if (idx > -1) {
                        answerItems.get(idx).setSelected(true);
                    }
                } else {
                    answers.put(question.getId() + "", -1);
                }
            } else {
                if (answers.containsKey(question.getId() + "")) {
                    List<String> ti = (ArrayList) answers.get(question.getId() + "");
                    for (String index : ti) {
                        // Saved entries are index strings, parsed back to positions in
                        // answerItems.
                        answerItems.get(Integer.valueOf(index)).setSelected(true);
                    }
                } else {
                    List<String> newTmpList0 = new ArrayList<>();
                    answers.put(question.getId() + "", newTmpList0);
                }
            }

        } else {
            // 其他题型按答案数量生成输入项
            int itemCount = 1;
            if (StringUtils.isEmpty(question.getAnswer())) {
                itemCount = 1;
            } else {
                // For other types the question's answer field holds the number of input rows: "3"
                // gives three rows, and an empty field gives one.
                itemCount = Integer.valueOf(question.getAnswer());
            }
            // The default list is created only on first view, so text typed earlier survives
            // navigation.
            if (!answers.containsKey(question.getId() + "")) {
                List<String> newTmpList1 = new ArrayList<>();
                for (int i = 0; i < itemCount; i++) {
                    newTmpList1.add("");
                }
                answers.put(question.getId() + "", newTmpList1);
            }
            List<String> idxs = (List<String>) answers.get(question.getId() + "");
            for (int i = 0; i < itemCount; i++) {
                ExamItem ei = new ExamItem();
                // Type "1" marks an input row, while addOption marks choice options with "0".
                ei.setType("1");
                ei.setContent(idxs.get(i));
                answerItems.add(ei);
            }
        }
        // The adapter's own list is refilled instead of replaced, so the adapter keeps the list it
        // was given.
        adapter.getData().clear();
        adapter.getData().addAll(answerItems);
        adapter.notifyDataSetChanged();

    }

    /**
     * Opens the full-screen viewer for one image path.
     */
    private void showImages(String img) {
        final Intent intent = new Intent(this, ImagesShowActivity.class);
        List<String> imgs = new ArrayList<>();
        imgs.add(img);
        intent.putExtra("imgs", GsonUtil.toJson(imgs));
        intent.putExtra("type", "path");
        // Offsets the onStart increment that will happen when returning from the image view.
        leaveCount--;
        startActivity(intent);
    }

    /**
     * Adds a choice option of type "0", and only when its text is non-empty.
     */
    public void addOption(String s) {
        ExamItem ei = new ExamItem();
        if (StringUtils.isNotEmpty(s)) {
            ei.setContent(s);
            ei.setType("0");
            answerItems.add(ei);
        }
    }

    /**
     * Callback from the adapter when an option row is tapped; index is the row position.
     */
    @Override
    public void onItemClick(int index) {
        DwExamQuestionBank question = questionBanks.get(currentIndex);
        // 单选题和判断题重新更新答案
        if (question.getType().equals("AW001")
                || question.getType().equals("AW003")) {
            // Single choice replaces the stored Integer, so only the latest tap counts.
            answers.put(question.getId() + "", index);
            // 更新界面
            List<ExamItem> options = adapter.getData();
            for (ExamItem option : options) {
                option.setSelected(false);
            }
            options.get(index).setSelected(true);
        } else {
            // 多选题重新更新选项
            List<String> olis = (List<String>) answers.get(question.getId() + "");
            // The index is handled as a String, so remove takes out the matching value, not the
            // element at that position. Trace: ["0"] and a tap on 2 gives ["0","2"], then a tap on
            // 0 gives ["2"].
            if (olis.contains(index + "")) {
                olis.remove(index + "");
            } else {
                olis.add(index + "");
            }
            // 更新界面
            List<ExamItem> options = adapter.getData();
            for (ExamItem option : options) {
                option.setSelected(false);
            }
            for (String o : olis) {
                // Setting selection through answerItems reaches the adapter's rows because both
                // lists share the same ExamItem objects.
                answerItems.get(Integer.valueOf(o)).setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Callback for typed text in an input row; writes into the current question's list.
     */
    @Override
    public void onBlankTextChanged(int index, String text) {
        if (index >= 0) {
            List<String> options = (ArrayList) answers.get(questionBanks.get(currentIndex).getId() + "");
            // Removing then inserting at the same index replaces the text in place, keeping the
            // list's length and row order.
            options.remove(index);
            options.add(index, text);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
        // Drops ticks already queued, so none reach handleMessage after destruction.
        handler.removeCallbacksAndMessages(null);
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephony != null && phoneListener != null) {
            // Stops call-state callbacks, which would otherwise keep changing leaveCount.
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    /**
     * Jump request from the answer card: the key is compared with each question id as a string,
     * and the first match becomes the current question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChoiceItem choiceItem) {
        for (int i = 0; i < questionBanks.size(); i++) {
            DwExamQuestionBank dd = questionBanks.get(i);
            if ((dd.getId() + "").equals(choiceItem.getKey())) {
                // 跳转
                currentIndex = i;
                showQuestion();
                break;
            }
        }
    }

    /**
     * Submission request delivered as an event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPlaceholder emp) {
        // 提交试卷
        submitExam();
    }

    /**
     * Back asks for confirmation instead of leaving, because leaving means retaking the exam.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showSelectDialog(this, "警告", "是否要退出，退出后需要重新考试", 3, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void finish() {
        if (timer != null) {
            timer.cancel();
        }
        // Swaps in an empty callback so call-state changes after closing no longer touch
        // leaveCount.
        phoneListener.setCallback(new CallStateListener.CallStateCallback() {
            @Override
            public void onCallStateChanged() {

            }
        });
        super.finish();
    }

    /**
     * Listens for call state, so returning to the screen after a phone call does not count toward
     * the auto-submit limit.
     */
    private void initPhoneListener() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephony != null) {     //拨打电话监听
            try {
                phoneListener = new CallStateListener();
                phoneListener.setCallback(new CallStateListener.CallStateCallback() {
                    @Override
                    public void onCallStateChanged() {
                        Log.i("ExamAcitivy-telephony", "========" + leaveCount);
                        // Each call-state change lowers the count by one to offset the onStart
                        // raise that follows.
                        leaveCount--;
                    }
                });
                telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);//设置监听电话状态
            } catch (Exception e) {
            }
        }
    }
}
