/*
 * Runs a quiz from a JSON question list passed in the launching intent, one question at a time,
 * with options listed through ExamOptionAdapter. Option taps build selectedAnswer as letters or
 * 正确/错误, and the submit button sends a TtExamUserAnwer to the exam server. When the server
 * accepts, a correct answer raises the month score and advances. A wrong one shows the right
 * answer and flips the button into a "next" state tracked by showingAnswer. After the last
 * question finishExam broadcasts a result to this app's package and closes. The month score is
 * fetched once when the views are set up.
 */
package cn.com.teltator.livesdk.activity.kaoshi;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ParentActivity;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.ExamRequestResult;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.renyuan.DensityUtils;
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;

import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends ParentActivity implements
		ExamOptionAdapter.OnOptionClickListener {

	TextView typeLabel;
	TextView titleText;
	TextView progressText;
	RecyclerView optionsList;
	private ExamOptionAdapter optionAdapter;
	Button submitButton;
	ImageView questionImage;
	TextView scoreText;
	int screenWidth2;
	int screenHeight2;
	UserInfo userInfo;
	private String examUrl;

	/**
	 * Zero-based index into questions; shown to the user as 1-based, e.g. index 0 of 10 displays
	 * "1/10".
	 */
	int currentIndex = 0;
	 List<TtExamQuestionBank> questions;
	List<ExamOption> options = new ArrayList<>();
	/**
	 * Empty means nothing is chosen, which blocks submission.
	 */
	String selectedAnswer = "";
	boolean answerCorrect = false;
	/**
	 * Chosen multi-choice positions stored as strings, so List.remove(Object) removes a value
	 * rather than an index.
	 */
	List<String> selectedPositions = new ArrayList<>();
	/**
	 * True after a wrong answer's correct answer was shown; the next press advances instead of
	 * submitting again.
	 */
	boolean showingAnswer = false;
	/**
	 * Starts from the server's month score and is incremented locally for each correct answer.
	 */
	int monthScore = 0;

	@Override
	protected Object getContentLayout() {
		return ResourceIds.LayoutRes.activity_exam;
	}

	@Override
	protected void initViews(View rootView) {

		// The test flag selects a fixed host; otherwise the configured exam URL is used, and both
		// submitting answers and loading the score go through examUrl.
		if (BuildConfig.isText == true) {
			examUrl = "http://203.0.113.10:8002/wyapp/";
		} else {
			examUrl = BuildConfig.API_EXAM_URL;
		}
		typeLabel = findView(ResourceIds.IdRes.tv_lx);
		titleText = findView(ResourceIds.IdRes.tv_tm);
		progressText = findView(ResourceIds.IdRes.tv_sysj);
		optionsList = findView(ResourceIds.IdRes.recyclerView);
		submitButton = findView(ResourceIds.IdRes.btn_submit);
		questionImage = findView(ResourceIds.IdRes.iv);
		scoreText = findView(ResourceIds.IdRes.setting);

		optionsList.setLayoutManager(new LinearLayoutManager(this));
		optionAdapter = new ExamOptionAdapter(this, this);
		optionsList.setAdapter(optionAdapter);
		userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
		String json = getIntent().getStringExtra("data");
		// The list must be non-empty, because showQuestion reads index 0 right away.
		questions = GsonUtil.fromJson(json,
				new TypeToken<ArrayList<TtExamQuestionBank>>() {
				}.getType());


		progressText.setText((currentIndex + 1) + "/" + questions.size());

		showQuestion();
		loadScore();
	}


	@Override
	public void initTitleBar() {
		// 获取屏幕的宽度
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();// 获取屏幕宽度
		int height = wm.getDefaultDisplay().getHeight();// 获取屏幕高度
		screenWidth2 = width;
		screenHeight2 = height;

		RelativeLayout helpDetailToolbar = findView(ResourceIds.IdRes.forum_toolbar);
		ViewGroup.LayoutParams para2;
		para2 = helpDetailToolbar.getLayoutParams();

		// Sizes scale from a 750-unit design width, e.g. a 1080 px screen gives 1080 * 88 / 750 =
		// 126 px of toolbar height after integer division.
		para2.height = width * 88 / 750;

		helpDetailToolbar.setLayoutParams(para2);

		TextView title = findView(ResourceIds.IdRes.title);

		// Font sizes follow the same 750-unit scale and are converted from pixels to sp.
		title.setTextSize(DensityUtils.px2sp(this, width * 30 / 750));

		TextView setting = findView(ResourceIds.IdRes.setting);

		setting.setTextSize(DensityUtils.px2sp(this, width * 26 / 750));

	}

	public void onClick(View v) {
		if (v.getId() == ResourceIds.IdRes.btn_submit) {
			submitButton.setText("提交");
			if (showingAnswer) {
				// In the "next" state a press moves on, or ends the exam on the last question,
				// without submitting.
				if (currentIndex >= questions.size() - 1) {
					finishExam();
				} else {
					currentIndex++;
					showQuestion();
				}
				showingAnswer = false;
			} else {
				showingAnswer = false;
				if (TextUtils.isEmpty(selectedAnswer)) {
					showToast("请选择答案");
				} else {
					TtExamQuestionBank question = questions.get(currentIndex);
					TtExamUserAnwer answer = new TtExamUserAnwer();
					answer.setUserid(userInfo.getCardno());
					answer.setUsername(userInfo.getUsername());
					answer.setOrgid(userInfo.getOrgid());
					answer.setOrgname(userInfo.getOrgname());
					answer.setRegionid(userInfo.getRegionid());
					answer.setRegionname(userInfo.getRegionname());
					answer.setAnswer(selectedAnswer);
					answer.setQuestionid(question.getId());
					// The question number is sent 1-based.
					answer.setNum((currentIndex + 1) + "");

					// Correctness is judged locally by exact string match, which is why
					// multi-choice answers are sorted into letter order before reaching here.
					if (question.getAnswer().equals(selectedAnswer)) {
						answer.setResult("1");
						answerCorrect = true;
					} else {
						answerCorrect = false;
						answer.setResult("0");

					}

					submitAnswer(answer);
				}
			}

		}

	}

	private void submitAnswer(final TtExamUserAnwer answer) {
		ProgressDialogUtil.showProgress(this);
		ApiProvider.getApi().addUserExamData(examUrl, answer)
				.callback(new HttpCallback<String>() {
					@Override
					protected void onSuccess(final String response) {
						super.onSuccess(response);

						// Runs only once the server accepts the answer; on timeout nothing
						// advances, and selectedAnswer is kept so the user can press submit again.
						if (!answerCorrect) {
							showingAnswer = true;
							submitButton.setText("下一题");
							DialogUtils.showOneButtonDialog(
									ExamActivity.this,
									"提示",
									"正确答案:"
											+ questions.get(currentIndex)
													.getAnswer(),
									Gravity.LEFT, "确定",
									null);

						} else {

							monthScore++;
							scoreText.setText("当月积分:" + monthScore);
							showToast("回答正确");
							if (currentIndex >= questions.size() - 1) {
								finishExam();
							} else {
								currentIndex++;
								showQuestion();
							}
						}
					}

					@Override
					protected void onFinish() {
						// Closes the progress dialog opened at the start of submitAnswer.
						ProgressDialogUtil.dismissProgress();
						super.onFinish();
					}

					@Override
					protected void onTimeout(Exception e) {
						showToast("网络超时，请重试");
						super.onTimeout(e);
					}
				});
	}

	private void loadScore() {
		ApiProvider.getApi().getUserMonthScore(examUrl, userInfo.getCardno())
				.callback(new HttpCallback<String>() {
					@Override
					protected void onSuccess(final String response) {
						super.onSuccess(response);
						ExamRequestResult<Integer> result = GsonUtil.fromJson(
								response,
								new TypeToken<ExamRequestResult<Integer>>() {
								}.getType());
						monthScore = result.getResult();
						scoreText.setText("当月积分:" + monthScore);

					}

					@Override
					protected void onFinish() {

						super.onFinish();
					}

					@Override
					protected void onTimeout(Exception e) {
						showToast("网络超时，请重试");
						super.onTimeout(e);
					}
				});
	}



	/**
	 * Reports completion with result code "0" and the user info as JSON; setPackage limits
	 * delivery to receivers in this app.
	 */
	private void finishExam() {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(LivenessStart.LIVENESS_LOGIN_ACTION);
		broadcastIntent.putExtra(LivenessStart.LIVENESS_RESULT_CODE, "0");
		broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		broadcastIntent.putExtra("data", GsonUtil.toJson(userInfo));
		broadcastIntent.setPackage(getPackageName());
		sendBroadcast(broadcastIntent);
		finish();
	}

	private void showQuestion() {
		// Selection state is cleared so a previous question's answer cannot carry over.
		selectedAnswer = "";
		selectedPositions.clear();
		progressText.setText((currentIndex + 1) + "/" + questions.size());
		final TtExamQuestionBank question = questions.get(currentIndex);
		options.clear();


		typeLabel.setText("【" + question.getTypename() + "】  ");
		titleText.setText(question.getTitle());

		if (StringUtil.isNotEmpty(question.getImgs())) {
			questionImage.setVisibility(View.VISIBLE);
			Glide.with(this)
					.load(BuildConfig.API_FILE_URL + "/" + question.getImgs())
					.into(questionImage);
			questionImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showImage(question.getImgs());
				}
			});
		} else {
			questionImage.setVisibility(View.GONE);
		}

		// AW001 is single choice over four options, AW002 is multiple choice with optional fifth
		// and sixth options, and AW003 is true/false with fixed labels; any other type shows no
		// options.
		if (question.getType().equals("AW001")) {
			addOption(question.getContent1());
			addOption(question.getContent2());
			addOption(question.getContent3());
			addOption(question.getContent4());
		}
		if (question.getType().equals("AW002")) {
			addOption(question.getContent1());
			addOption(question.getContent2());
			addOption(question.getContent3());
			addOption(question.getContent4());

			if (StringUtil.isNotEmpty(question.getContent5())) {
				addOption(question.getContent5());
			}
			if (StringUtil.isNotEmpty(question.getContent6())) {
				addOption(question.getContent6());
			}

		}
		if (question.getType().equals("AW003")) {
			addOption("正确");
			addOption("错误");
		}

		// The adapter receives the same ExamOption objects held in options, so setSelected through
		// either list affects the rows shown.
		optionAdapter.getData().clear();
		optionAdapter.getData().addAll(options);
		optionAdapter.notifyDataSetChanged();
	}

	public void addOption(String title) {
		ExamOption option = new ExamOption();
		// Empty texts are skipped, which shifts later options up, e.g. with content3 empty,
		// content4 sits at position 2 and maps to "C".
		if (StringUtil.isNotEmpty(title)) {
			option.setText(title);
			option.setAnswerKey("0");
			options.add(option);
		}
	}

	@Override
	public void onOptionClick(int position) {
		TtExamQuestionBank question = questions.get(currentIndex);
		if (question.getType().equals("AW001")
				|| question.getType().equals("AW003")) {
			// The position becomes a one-digit string that is then mapped: position 2 gives "C"
			// for AW001, while for AW003 0 gives 正确 and 1 gives 错误.
			selectedAnswer = "" + position;
			for (ExamOption option : optionAdapter.getData()) {
				option.setSelected(false);
			}

			if (question.getType().equals("AW001")) {
				selectedAnswer = selectedAnswer.replace("0", "A")
						.replace("1", "B").replace("2", "C")
						.replace("3", "D");
			} else {
				selectedAnswer = selectedAnswer.replace("0", "正确").replace("1",
						"错误");

			}
			optionAdapter.getData().get(position).setSelected(true);
		} else {
			// A tap toggles the position in or out of the multi-choice selection.
			if (selectedPositions.contains(position + "")) {
				selectedPositions.remove(position + "");
			} else {
				selectedPositions.add(position + "");
			}

			for (ExamOption option : optionAdapter.getData()) {
				option.setSelected(false);
			}

			for (String p : selectedPositions) {
				options.get(Integer.valueOf(p)).setSelected(true);
			}

			// Positions are joined, mapped to letters and sorted, e.g. tapping 2 then 0 gives
			// "20", then "CA", then "AC".
			selectedAnswer = StringUtil.join(selectedPositions, "");
			selectedAnswer = selectedAnswer.replace("0", "A").replace("1", "B")
					.replace("2", "C").replace("3", "D").replace("4", "E")
					.replace("5", "F");

			selectedAnswer = StringUtil.sortChars(selectedAnswer);

		}
		optionAdapter.notifyDataSetChanged();
	}

	/**
	 * A single image is passed as a JSON list with type "path" for the viewer screen.
	 */
	private void showImage(String imgs) {
		Intent intent = new Intent(this, ImagesShowActivity.class);
		List<String> images = new ArrayList<String>();
		images.add(imgs);

		intent.putExtra("imgs", GsonUtil.toJson(images));
		intent.putExtra("type", "path");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
