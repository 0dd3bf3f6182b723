/*
 * Runs a timed exam. The exam and the user arrive as JSON intent extras, and the question bank and
 * the server time are then fetched. Questions are shown one at a time in a RecyclerView whose
 * items come from `options`. Taps and typed gaps are kept per question id in `answers` until
 * `submitAnswer` posts the current question's answer. The server reply either shows the correct
 * answer or counts the question right and moves on. A one-second Timer drives `timerHandler`,
 * which counts `remainingMillis` down and submits when it runs out. After the last question,
 * FinishExamActivity receives the totals.
 */
package cn.com.calralia.compositeexam.jcwh;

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
import android.widget.LinearLayout;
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
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamPublish;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamQuestionBank;
import cn.com.calralia.compositeexam.daiweikaoshi.EmptyPlaceholder;
import cn.com.calralia.compositeexam.daiweikaoshi.ExamQuestionAdapter;
import cn.com.calralia.compositeexam.daiweikaoshi.QuestionItem;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.utils.CallStateListener;
import cn.com.calralia.compositeexam.utils.DialogUtil;
import cn.com.calralia.compositeexam.utils.TimeUtil;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cn.com.teltator.livesdk.network.http.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's OptionListener, so option taps (`onItemClick`) and gap edits
 * (`onBlankTextChanged`) write straight into `answers` for the question at `questionIndex`.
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

    @BindView(R.id.ll_dtk)
    LinearLayout ll_dtk;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ExamQuestionAdapter adapter;
    /**
     * Parsed from the examEntity extra. It supplies the id used for loading and submitting, plus
     * the end time and the duration in minutes for the countdown.
     */
    DwExamPublish examPublish;
    /**
     * Filled once from the question bank reply. `questionIndex` points into it and is kept within
     * 0..size-1 by the navigation code.
     */
    List<DwExamQuestionBank> questions = new ArrayList<>();
    int questionIndex = 0;
    /**
     * Rebuilt by `showQuestion` for the shown question. Positions in this list are the indices
     * stored in `answers` and turned into letters on submit.
     */
    List<QuestionItem> options = new ArrayList<>();
    // Keyed by question id: the selected index for single choice / true-false, a list of strings otherwise
    Map<String, Object> answers = new HashMap<>();
    /**
     * Milliseconds left. It is set from the server time, then lowered by 1000 on each timer tick.
     */
    long remainingMillis = 0;
    /**
     * Ids of questions whose submission the server answered. The same id can appear more than once
     * after a resubmit. Moving to the next question and hiding the submit bar both depend on the
     * id being listed here.
     */
    List<String> answeredIds = new ArrayList<>();
    /**
     * Raised at most once per question, in the submit reply, and only when the server returns no
     * correct answer.
     */
    int rightCount = 0;
    ExamSummary examUser;
    Timer timer;
    /**
     * Overwritten by the result field of every submit reply. Only the last value reaches the
     * finish screen.
     */
    String resultText = "";
    /**
     * Set only in `showQuestion`. `submitAnswer` dereferences it, so a submit needs a question to
     * have been shown first.
     */
    DwExamQuestionBank currentQuestion;
    /**
     * Counts onStart calls, including the first display. It is also sent as outnum with each
     * submission, and call-state callbacks and opening the image viewer decrement it.
     */
    int startCount = 0;
    CallStateListener callStateListener;
    /**
     * Set in `onDestroy` so that a server-time reply arriving afterwards does not start a new
     * timer.
     */
    boolean destroyed;



    @Override
    protected Object getLayout() {
        return R.layout.activity_jcwh_exam;
    }

    @Override
    protected void initView(View view) {
        // `loadQuestions` and every submission use `examPublish`, so it has to be parsed before
        // the requests below.
        examPublish = GsonUtil.fromJson(getIntent().getStringExtra("examEntity"), DwExamPublish.class);
        examUser = GsonUtil.fromJson(getIntent().getStringExtra("examUser"), ExamSummary.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamQuestionAdapter(this,this);
        recyclerView.setAdapter(adapter);
        // Both requests are sent without waiting for each other, so their replies can arrive in
        // either order.
        loadQuestions();
        loadExamInfo();
        initTelephonyListener();
    }

    // Leaving the exam screen more than three times submits the current answer
    @Override
    protected void onStart() {
        // The first display counts as 1. With no call or preview adjustments, the third return to
        // the screen makes 4 and is the first to submit, and every later return submits again.
        startCount++;
        if(startCount>3){
            submitAnswer();
        }
        super.onStart();
    }

    public void startTimer() {
        // Guards against a late server-time reply after the activity is gone.
        if (destroyed) {
            return;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // `run` executes on the Timer's own thread, so it only posts a message.
                    // `timerHandler` does the UI work on the main thread.
                    timerHandler.sendMessage(new Message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // First tick after one second, then one tick every second.
        timer.schedule(task, 1000, 1000);
    }

    private void loadExamInfo() {
        ApiFactory.examApi()
                .getExamDate()
                .callback(new HttpCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        RequestResult result = GsonUtil.fromJson(s, new TypeToken<RequestResult<Long>>(){}.getType());
                        // Time left is the exam end minus the server's current time, capped at the
                        // duration. For example, a 30-minute exam ending in 45 minutes starts at
                        // 1,800,000 ms, while one ending in 10 minutes starts at 600,000 ms.
                        remainingMillis = examPublish.getEndtime() - (Long) result.getResult();
                        if(remainingMillis>examPublish.getDuration()*60*1000){
                            remainingMillis = examPublish.getDuration()*60*1000;
                        }
                        String startTime = TimeUtil.formatDuration((int) remainingMillis);
                        tv_sysj.setText("剩余：" + startTime);
                        // Counting starts only once the server time is known. On failure the
                        // activity finishes instead of running without a clock.
                        startTimer();
                        super.onSuccess(s);
                    }

                    @Override
                    protected void onFailure(Exception exception) {
                        ProgressDialogUtil.dismissProgress();
                        showToast("获取数据失败");
                        finish();
                        super.onFailure(exception);
                    }

                });
    }

    /**
     * Created during construction on the main thread, so `handleMessage` runs there and may change
     * views.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            remainingMillis = remainingMillis - 1000;
            // The warning shows on each tick while the time left is strictly between 300,000 and
            // 305,000 ms. From a whole-second value, that means the ticks at 304,000 down to
            // 301,000.
            if(remainingMillis>5*60*1000 && remainingMillis<305*1000){
                showToast("还剩5分钟，时间到后自动提交，请抓紧答题");
            }
            if (remainingMillis <= 0) {
                // the timer stops, so the current question is submitted once
                timer.cancel();
                submitAnswer();
            } else {
                String startTime = TimeUtil.formatDuration((int) remainingMillis);
                tv_sysj.setText("剩余：" + startTime);
                super.handleMessage(msg);
            }
        }
    };


    private void loadQuestions() {
        ProgressDialogUtil.showProgress(this);
        ApiFactory.jcwhExamApi()
                .getQuestionBank(examPublish.getId())
                .callback(new HttpCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        RequestResult result1 = GsonUtil.fromJson(result, new TypeToken<RequestResult<List<DwExamQuestionBank>>>(){}.getType());
                        // An empty bank ends the activity. Otherwise the first question (index 0)
                        // is shown.
                        if(((List)result1.getResult()).isEmpty()){
                            showToast("该考试试题错误，请联系管理员");
                            finish();
                        }else{
                            questions.addAll((Collection<? extends DwExamQuestionBank>) result1.getResult());
                            showQuestion();
                            super.onSuccess(result);
                        }
                    }
                    @Override
                    protected void onFinish() {
                        // Runs after both success and failure, so the progress dialog opened above
                        // is always dismissed.
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception exception) {
                        showToast("试卷加载失败");
                        finish();
                        super.onFailure(exception);
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // This entry asks for confirmation before submitting, while `ll_dtk` below submits
            // directly.
            case R.id.setting:
                DialogUtils.showSelectDialog(ExamActivity.this, "提示", "提交后不能修改，是否提交？", 3,
                        "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitAnswer();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                break;
            case R.id.ll_dtk:
                submitAnswer();
                break;
            case R.id.forum_toolbar_quit_Img_btn:
                DialogUtils.showSelectDialog(ExamActivity.this, "警告", "退出后将结束考试，是否要退出", 3,
                        "确定", "取消", new View.OnClickListener() {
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
            case R.id.ll_next:
                // Moving forward needs the current question to have been answered by the server.
                // On the last question the result screen opens instead.
                if(!answeredIds.contains(currentQuestion.getId())){
                    showToast("请先提交本题");
                }else{
                    if(questionIndex==questions.size()-1){
                        showResult();
                    }else{
                        questionIndex+=1;
                        showQuestion();
                    }
                }
                break;
            case R.id.ll_last:
                // Going back needs no submission.
                if(questionIndex==0){
                    showToast("已经是第一题");
                }else{
                    questionIndex-=1;
                    showQuestion();
                }
                break;
        }
    }

    private void showResult() {
        Intent intent = new Intent(ExamActivity.this,FinishExamActivity.class);
        // The counts travel as strings because FinishExamActivity reads them with
        // `getStringExtra`. Finishing here removes the exam from the back stack.
        intent.putExtra("total",questions.size()+"");
        intent.putExtra("right",rightCount+"");
        intent.putExtra("result",resultText);
        startActivity(intent);
        finish();
    }

    /**
     * Builds an ExamUserAnswer for `currentQuestion` from its entry in `answers` and posts it. The
     * reply then decides between showing the correct answer and advancing. Each submission carries
     * the current `startCount` as outnum.
     */
    private void submitAnswer() {
        ProgressDialogUtil.showProgress(this);
        final String cardno = AppPrefs.getInstance().getSession().getCardno();
        final ExamUserAnswer answer = new ExamUserAnswer();
        answer.setOutnum(startCount);
        // Kept in a final local so the reply is matched to the question that was sent, even after
        // the user navigates.
        final DwExamQuestionBank question = currentQuestion;
        // `showQuestion` seeds an entry for each question it shows. An untouched AW001 question
        // therefore arrives here as -1 and is sent as an empty string.
        if(answers.containsKey(question.getId()+"")){
            if(question.getType().equals("AW001")){
                answer.setUserid(cardno);
                answer.setQuestionid(question.getId());
                answer.setExamid(examPublish.getId());
                answer.setAnswer(answers.get(question.getId()+"")+"");
                // Maps stored option indices to letters, for example index 2 becomes "C"; none (-1) is sent empty.
                answer.setAnswer(answer.getAnswer().replace("-1","").replace("0","A").replace("1","B").replace("2","C").replace("3","D")
                        .replace("4","E").replace("5","F").replace("-",""));
                answer.setType(question.getType());
                answer.setSort("1");
            }
            else if(question.getType().equals("AW003")){
                answer.setUserid(cardno);
                answer.setExamid(examPublish.getId());
                answer.setQuestionid(question.getId());
                answer.setAnswer(answers.get(question.getId()+"")+"");
                // Indices 0 and 1 become 正确 and 错误, the two fixed options that `showQuestion`
                // appends after any non-empty option texts. For example, a stored 1 is sent as 错误.
                answer.setAnswer(answer.getAnswer().replace("-1","").replace("0","正确").replace("1","错误").replace("-",""));
                answer.setType(question.getType());
                answer.setSort("1");
            }
            else if(question.getType().equals("AW002")){
                // Selections are joined in click order before StringUtils.formatAnswer. For example,
                // ["2","0"] becomes "20", then "CA".
                String anw = StringUtils.join((ArrayList<String>) answers.get(question.getId()+""),"").replace("0","A").replace("1","B").replace("2","C")
                        .replace("3","D").replace("4","E").replace("5","F");
                anw = StringUtils.formatAnswer(anw);
                answer.setUserid(cardno);
                answer.setQuestionid(question.getId());
                answer.setExamid(examPublish.getId());
                answer.setAnswer(anw);
                answer.setType(question.getType());
                answer.setSort("1");
            }
            else if(question.getType().equals("AW004") || question.getType().equals("AW005") || question.getType().equals("AW006")){
                // All gaps go in the one answer, joined with ";" (for example ["x","y"] becomes "x;y").
                List<String> flls = (ArrayList<String>) answers.get(question.getId()+"");
                answer.setUserid(cardno);
                answer.setQuestionid(question.getId());
                answer.setExamid(examPublish.getId());
                answer.setAnswer(StringUtils.join(flls, ";"));
                answer.setType(question.getType());
                answer.setSort("1");
            }
            ApiFactory.jcwhExamApi()
                    .addUserExamAnswer(answer)
                    .callback(new HttpCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            // Uses the question that was submitted, even if another one is shown now.
                            final boolean firstAccepted = !answeredIds.contains(question.getId());
                            answeredIds.add(question.getId());
                            // The submit bar is hidden only if the sent question is still on
                            // screen.
                            if(question == currentQuestion){
                                ll_dtk.setVisibility(View.GONE);
                            }
                            RequestResult result1 = GsonUtil.fromJson(result, new TypeToken<RequestResult<Map<String,String>>>(){}.getType());
                            // This String shadows the ExamUserAnswer of the same name. It holds
                            // the server's correct answer, which is empty when the submission was
                            // right.
                            final String answer = (String) ((Map)result1.getResult()).get("answer");
                            resultText = (String) ((Map)result1.getResult()).get("result");
                            // A returned correct answer means the submitted one was wrong
                            if(StringUtils.isNotEmpty(answer)){
                                DialogUtil.showTwoLineDialog(ExamActivity.this,"解析","    正确答案："+answer,"    分析:"+question.getContent7(),"","",null,null);
                            }else{
                                showToast("回答正确，请进行下一题");
                                if(firstAccepted){
                                    rightCount+=1;
                                }
                                // A correct answer advances automatically, the same way the next
                                // button does.
                                if(questionIndex==questions.size()-1){
                                    showResult();
                                }else{
                                    questionIndex+=1;
                                    showQuestion();
                                }
                            }
                            super.onSuccess(result);
                        }

                        @Override
                        protected void onFinish() {
                            // Dismisses the dialog opened at the start of `submitAnswer`, whether
                            // the post succeeded or failed.
                            ProgressDialogUtil.dismissProgress();
                            super.onFinish();
                        }
                    });
        }else {
            showToast("请先完成本题");
        }
    }


    /**
     * Makes `questionIndex` the current question. It rebuilds `options` from the question,
     * restores or seeds its entry in `answers`, and replaces the adapter's data. Every navigation
     * path and the ButtonItem event go through here.
     */
    private void showQuestion() {
        final DwExamQuestionBank question = questions.get(questionIndex);
        // The submit bar stays hidden for questions the server has already answered.
        if(answeredIds.contains(question.getId())){
            ll_dtk.setVisibility(View.GONE);
        }else{
            ll_dtk.setVisibility(View.VISIBLE);
        }
        currentQuestion  = question;
        options.clear();
        tv_lx.setText("【"+question.getTypename()+"】 答题进度("+(questionIndex+1)+"/"+questions.size()+") ");
        tv_tm.setText(question.getTitle());
        // A non-empty image reference shows a thumbnail that opens the full-screen viewer when
        // tapped.
        if (StringUtils.isNotEmpty(question.getImgs())) {
            iv.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://203.0.113.10:8004/get//" + question.getImgs()).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewImage(question.getImgs());
                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }

        // `addOption` skips empty texts, so stored indices count only non-empty options. For
        // example, if content3 is empty, content4 sits at index 2 and is submitted as "C".
        if (question.getType().equals("AW001") || question.getType().equals("AW002") || question.getType().equals("AW003")) {
            addOption(question.getContent1());
            addOption(question.getContent2());
            addOption(question.getContent3());
            addOption(question.getContent4());
            addOption(question.getContent5());
            addOption(question.getContent6());
            // The two fixed choices come after any option texts, at 0 and 1 when the question has
            // none.
            if(question.getType().equals("AW003")){
                addOption("正确");
                addOption("错误");
            }
            if (question.getType().equals("AW001") || question.getType().equals("AW003")) {
                if(answers.containsKey(question.getId()+"")){
                    // A stored -1 means nothing is selected yet.
                    int index = (int) answers.get(question.getId()+"");
                    if(index>-1){
                        options.get(index).setSelected(true);
                    }
                }else{
                    // Seeds "nothing selected" so `submitAnswer` and later visits find an entry.
                    answers.put(question.getId()+"",-1);
                }
            } else {
                if(answers.containsKey(question.getId()+"")){
                    List<String> anws = (ArrayList<String>) answers.get(question.getId()+"");
                    for(String anw:anws){
                        // Selections are stored as index strings and parsed back here.
                        options.get(Integer.valueOf(anw)).setSelected(true);
                    }
                }else{
                    answers.put(question.getId()+"",new ArrayList<String>());
                }
            }
        }else {
            // Fill-in question: the answer field holds the number of gaps
            int count;
            if(StringUtils.isEmpty(question.getAnswer())){
                count = 1;
            }else{
                // The count is parsed from the answer field. For example, "3" gives three gaps; an
                // empty field gives one.
                count = Integer.valueOf(question.getAnswer());
            }
            // Gaps are seeded with empty strings only on the first visit, so typed text survives
            // navigating away and back.
            if(!answers.containsKey(question.getId()+"")){
                List<String> flls = new ArrayList<>();
                for(int i = 0;i<count;i++){
                    flls.add("");
                }
                answers.put(question.getId()+"",flls);
            }
            List<String> flls =  (ArrayList<String>) answers.get(question.getId()+"");
            for (int j=0; j<count;j++){
                QuestionItem o = new QuestionItem();
                // Kind "1" marks a gap item; `addOption` marks choices with "0".
                o.setKind("1");
                o.setContent(flls.get(j));
                options.add(o);
            }
        }
        // The adapter's list is cleared and refilled rather than replaced.
        adapter.getData().clear();
        adapter.getData().addAll(options);
        adapter.notifyDataSetChanged();
    }

    private void previewImage(String url) {
        Intent intent = new Intent(this, ImagesShowActivity.class);
        List<String> images = new ArrayList<>();
        images.add(url);
        String imgs = GsonUtil.toJson(images);
        intent.putExtra("imgs", imgs);
        intent.putExtra("type", "path");
        // Cancels the `onStart` that follows returning from the viewer. For example, a count of 2
        // drops to 1 here and is back to 2 after the return.
        startCount-=1;
        startActivity(intent);
    }


    /**
     * Adds a choice item (kind "0") only when the text is non-empty, so blank option slots leave
     * no gaps in the indices.
     */
    public void addOption(String option) {
        QuestionItem item = new QuestionItem();
        if (StringUtils.isNotEmpty(option)) {
            item.setContent(option);
            item.setKind("0");
            options.add(item);
        }
    }


    @Override
    public void onItemClick(int position) {
        DwExamQuestionBank question = questions.get(questionIndex);
        if (question.getType().equals("AW001") || question.getType().equals("AW003") ) {
            // Stored as an Integer, which `showQuestion` reads back with an int cast. A new tap
            // replaces the previous choice.
            answers.put(question.getId() + "", position);
            for (QuestionItem item:adapter.getData()){
                item.setSelected(false);
            }
            adapter.getData().get(position).setSelected(true);
        } else {
            List<String> selectAnswers = (ArrayList<String>) answers.get(question.getId() + "");
            // Toggles the position in its string form. The list keeps click order, and that order
            // is the submitted order.
            if (selectAnswers.contains(position+"")) {
                selectAnswers.remove(position+"");
            } else {
                selectAnswers.add(position+"");
            }
            for (QuestionItem item:adapter.getData()){
                item.setSelected(false);
            }
            // Re-marks every selected index after clearing all marks.
            for(String selectId:selectAnswers){
                options.get(Integer.valueOf(selectId)).setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBlankTextChanged(int position, String text) {
        // Removing and then inserting at the same position replaces the text and keeps the gap
        // count. Negative positions are ignored.
        if (position >= 0) {
            List<String> filling = (ArrayList<String>) answers.get(questions.get(questionIndex).getId()+"");
            filling.remove(position);
            filling.add(position,text);
        }
    }

    @Override
    protected void onDestroy() {
        // Checked by `startTimer` so a later server-time reply starts nothing.
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
        // Drops ticks already queued, so no countdown or timed submit runs after destruction.
        timerHandler.removeCallbacksAndMessages(null);
        if (callStateListener != null) {
            TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (manager != null) {
                // Stops call-state callbacks for this listener.
                manager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        super.onDestroy();
    }


    /**
     * Jumps to the question whose id, as a string, equals the item's value. With no match, the
     * current question stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ButtonItem buttonItem) {
        for(int i=0;i<questions.size();i++){
            DwExamQuestionBank bank = questions.get(i);
            if((""+bank.getId()).equals(buttonItem.getValue())){
                questionIndex = i;
                showQuestion();
                break;
            }
        }

    }

    /**
     * Submits the current question, the same as the submit bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPlaceholder placeholder) {
        submitAnswer();
    }

    @Override
    public void onBackPressed() {
        // Leaving is only possible after confirming. Cancelling keeps the exam running.
        DialogUtils.showSelectDialog(ExamActivity.this, "警告", "是否要退出，退出后需要重新考试", 3,
                "确定", "取消", new View.OnClickListener() {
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

    @Override
    public void finish() {
        // Stops the countdown so no timed submit fires while the activity closes.
        if(timer!=null){
            timer.cancel();;
        }
        if (callStateListener != null) {
            // A no-op callback stops call-state changes from decrementing `startCount` after
            // finishing. The listener itself stays registered until `onDestroy`.
            callStateListener.setCallback(new CallStateListener.CallStateCallback() {
                @Override
                public void onCallStateChanged() {

                }
            });
        }
        super.finish();
    }

    // Phone calls bring the activity back to front; they must not count as leaving the exam
    private void initTelephonyListener() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                callStateListener = new CallStateListener();
                callStateListener.setCallback(new CallStateListener.CallStateCallback() {
                    @Override
                    public void onCallStateChanged() {
                        // Each call-state change lowers the count, offsetting the `onStart` that
                        // follows the call.
                        startCount-=1;
                        Log.i("ExamAcitivy-telephony","========"+startCount);
                    }
                });
                manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
            }
        }
    }

}
