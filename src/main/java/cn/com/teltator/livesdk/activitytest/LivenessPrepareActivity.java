/*
 * Shows a two-page intro pager whose last page holds a start button; after checks on the shared
 * action list and skip count, that button opens the capture screen 500 ms later through a Timer.
 * Liveness settings live in public static fields: initView loads degree and timeout from
 * preferences, the settings dialog receives them, and setLivenessConfig overwrites them directly
 * and again through handler message 100. onStart builds the license file path and creates the
 * login dialog once. Handler message 0 from checkLogin shows that dialog, so checkLogin relies on
 * both onStart and initView having run.
 */
package cn.com.teltator.livesdk.activitytest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.adapter.SplashPagerAdapter;
import cn.com.teltator.livesdk.order.OrderUtil;
import cn.com.teltator.livesdk.preference.PreferenceStore;
import cn.com.teltator.livesdk.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LivenessPrepareActivity extends ActivityBase {
	private ViewPager viewPager;
	private List<View> pages;
	private ImageView startButton;
	private View firstPage, secondPage;
	/**
	 * Static so the chosen actions, degree and timeout outlive this instance; the start button
	 * checks actionCodes and the settings dialog reads all three.
	 */
	public static List<Integer> actionCodes;
	private Timer timer;
	public static int degree, timeOut;
	ImageView settingButton;
	private LivenessParamsDialog settingDialog;

	/**
	 * Default retry limit and skip count; only setLivenessConfig changes them, and skipCount must
	 * stay below the number of actions for the start button to proceed.
	 */
	public static int retryLimit = 3;
	public static int skipCount = 1;
	private PreferenceStore prefs = null;
	public static boolean initialized = false;
	private TextView limitTimeText;
	private LicenseLoginDialog loginDialog;
	private String licensePath;
	private static Context appContext;
	/**
	 * Guards prepareLicense so it runs once per instance, even though onStart repeats each time
	 * the screen returns.
	 */
	private boolean licenseChecked = false;

	public void checkLogin() {
		// 检查和提示登录性授权
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_liveness_prepare);
		appContext = this;
		// prefs is created only on the first initView of this instance; initialized marks the
		// preference store as ready.
		if (null == prefs) {
			initialized = false;
			prefs = new PreferenceStore(appContext);
			initialized = true;
			actionCodes = OrderUtil.fullRandomOrder();
		}
		// Applied on every call, so actionCodes ends as the blink-only order whether or not the
		// branch above ran.
		actionCodes = OrderUtil.blinkOnlyOrder();
		// Stored values win; with nothing saved, degree is 3 and timeOut is 20.
		degree = prefs.getInt("degree", 3);
		timeOut = prefs.getInt("timeOut", 20);
		// Order matters: pages and the ViewPager must exist before setupPager builds the adapter,
		// and setupPageListener reads secondPage.
		initPages();
		initViews();
		setupPager();
		setupPageListener();

		// Created last; the start button schedules its delayed launch on it and onDestroy cancels
		// it.
		timer = new Timer();
	}

	/**
	 * retryLimit and skipCount are set only here, not through the message; the other three are set
	 * immediately and again when the handler processes message 100.
	 */
	public void setLivenessConfig(List<Integer> actionCodes, int degree, int timeOut, int retryLimit, int skipCount) {
		Message msg = Message.obtain();
		msg.what = 100;
		msg.obj = actionCodes;
		msg.arg1 = degree;
		msg.arg2 = timeOut;
		LivenessPrepareActivity.degree = degree;
		LivenessPrepareActivity.timeOut = timeOut;
		LivenessPrepareActivity.actionCodes = actionCodes;
		LivenessPrepareActivity.retryLimit = retryLimit;
		LivenessPrepareActivity.skipCount = skipCount;

		handler.sendMessage(msg);
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp);
		settingButton = (ImageView) findViewById(R.id.setting_iv);
		settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog on each click; it receives the current static action list, degree
				// and timeout just before it shows.
				settingDialog = new LivenessParamsDialog(LivenessPrepareActivity.this, R.style.MyDialog);
				settingDialog.setCanceledOnTouchOutside(false);
				Window dialogWindow = settingDialog.getWindow();
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();

				// Pinned to the top-right and stretched to full width with wrap-content height;
				// decor padding is cleared so the layout fills the window.
				dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
				dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				dialogWindow.setAttributes(lp);
				LivenessParamsDialog.storeParams(actionCodes, degree, timeOut);
				settingDialog.show();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		String dir = FileUtil.getDirPath("license");
		// Resolves to the license directory plus /license.dat.
		licensePath = dir + "/" + "license" + ".dat";
		// Created on the first onStart only; it gets the path and the preference store loaded in
		// initView.
		if (loginDialog == null) {
			loginDialog = new LicenseLoginDialog(this, // 依附 this
					licensePath, R.style.MyDialog, prefs);
		}
		if (!licenseChecked) {
			licenseChecked = true;
			prepareLicense();
		}
	}

	private void showLoginDialog() {
		Window dialogWindow = loginDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		// Offsets of 0 keep the dialog at its gravity position; alpha 0.9 makes it slightly
		// see-through.
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.alpha = 0.9f; // 透明度
		dialogWindow.setAttributes(lp);
		loginDialog.show();
	}

	/**
	 * 授权检查，当前为空实现
	 */
	private void prepareLicense() {
	}

	private void setupPager() {
		SplashPagerAdapter adapter = new SplashPagerAdapter(pages);
		System.out.println("adapter" + adapter);
		viewPager.setAdapter(adapter);
	}

	private void initPages() {
		pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; the pager adapter attaches them.
		firstPage = inflater.inflate(R.layout.splash01_layout, null);
		secondPage = inflater.inflate(R.layout.splash02_layout, null);

		pages.add(firstPage);
		pages.add(secondPage);

		limitTimeText = (TextView) secondPage.findViewById(R.id.app_limit_time);
	}

	private void setupPageListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The lookup runs on every selection, but the listener is attached only when the
				// last page (index 1 of the two) is reached, and it stays attached afterwards.
				startButton = (ImageView) secondPage.findViewById(R.id.startApp);

				// 如果是最后一个页面，则设置开始按钮的点击事件
				if (position == pages.size() - 1) {

					startButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// -----------------跳过次数范围
							if (LivenessPrepareActivity.actionCodes == null
									|| LivenessPrepareActivity.actionCodes.size() < 1) {
								LivenessPrepareActivity.this.showToast("请先选择检测指令！", true);
								return;
							}
							// The skip count must be smaller than the action list: with skipCount
							// 1, a one-action list is refused and a two-action list proceeds.
							if (skipCount >= actionCodes.size()) {
								LivenessPrepareActivity.this.showToast("跳过次数太大！请重新选择！", true);
								return;
							}

							// Launches 500 ms later on the Timer's background thread; if onDestroy
							// cancels the timer first, the pending launch is dropped.
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									Intent intent = new Intent(LivenessPrepareActivity.this,
											LivenessCaptureActivity.class);
									startActivity(intent);
								}

							}, 500);
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 检查和提示登录性授权
				String userName = prefs.getString("userName");
				String password = prefs.getString("password");
				if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
					showLoginDialog();
				}
				showLoginDialog();
				break;

			case 100:
				// Raw cast of the list passed in by setLivenessConfig.
				actionCodes = (List) msg.obj;
				degree = msg.arg1;
				timeOut = msg.arg2;
				break;
			default:
				break;
			}
		}
	};
}
