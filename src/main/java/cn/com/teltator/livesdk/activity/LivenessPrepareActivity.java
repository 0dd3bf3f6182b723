/*
 * Shows a two-page intro pager that has to obtain and verify an engine license before capture can
 * start. initContent loads the action order, degree and timeout from PreferenceStore, building the
 * pages and posting message 0 to the handler, which requests a license and then calls
 * verifyLicense. A verified license configures EngineHolder with those values and shows the limit
 * time on the second page; otherwise the license file is removed and the login dialog appears.
 * sendOrderParams feeds new settings back as message 100, and the start button on the last page
 * opens LivenessCaptureActivity after 500 ms.
 */
package cn.com.teltator.livesdk.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.ResourceIds.StringRes;
import cn.com.teltator.livesdk.ResourceIds.Style;
import cn.com.teltator.livesdk.adapter.SplashPagerAdapter;
import cn.com.teltator.livesdk.preference.PreferenceStore;
import cn.com.teltator.livesdk.order.OrderUtil;
import cn.com.teltator.livesdk.dialog.LoginDialog;
import cn.com.teltator.livesdk.dialog.ParamsDialog;
import cn.com.teltator.livesdk.util.EngineHolder;
import cn.com.teltator.livesdk.util.FileUtil;
import cn.com.teltator.livesdk.util.TimeUtils;

import com.brimero.baihe.LicenseError;
import com.brimero.baihe.LivenessEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LivenessPrepareActivity extends ActivityBase {

	private List<View> pageViews;
	private ViewPager viewPager;
	private View firstPage, secondPage;
	private ImageView startAppButton;
	private PreferenceStore prefs = null;
	/**
	 * Makes onStart verify the license only on the first start of this instance.
	 */
	private boolean licenseChecked = false;
	/**
	 * degree, timeOut and orderList are static, so every instance shares them and ParamsDialog is
	 * given their current values.
	 */
	private static int degree;
	private static int timeOut;
	ImageView settingImage;
	private ParamsDialog settingDialog;
	private static List<Integer> orderList;
	private static Context appContext;
	/**
	 * True when no saved order was found and a random order is in use.
	 */
	public static boolean isDefaultOrder = true;
	private String licensePath;
	private LoginDialog licenseDialog;
	private Timer timer;
	private TextView limitTimeText;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutRes.activity_liveness_prepare);
		// prefs is per instance, so this block runs on every initContent. orderList, degree and timeOut
		// are static and shared.
		appContext = this;
		if (prefs == null) {
			isDefaultOrder = false;
			prefs = new PreferenceStore(appContext);
			// A null or empty saved order falls back to OrderUtil.fullRandomOrder and flags the
			// default order; missing degree and timeOut default to 3 and 20.
			orderList = prefs.loadOrder("orderParams");
			if ((null == orderList) || orderList.size() <= 0) {
				isDefaultOrder = true;
				orderList = OrderUtil.fullRandomOrder();
			}
			degree = prefs.getInt("degree", 3);
			timeOut = prefs.getInt("timeOut", 20);
		}
		initPages();
		initViews();
		initPagerAdapter();
		setPageListener();
		// Used only for the delayed launch of the capture screen; onDestroy cancels it.
		timer = new Timer();
		requestLicense();
	}

	/**
	 * Created on the thread that builds the activity, so messages are handled on its looper: 0
	 * requests a license, 100 applies new order parameters.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String userID = "YOUR_USER_ID";
				String userSecret = "YOUR_USER_SECRET";
				// The login dialog is shown when either credential is empty; the request below
				// runs regardless.
				if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSecret)) {
					showLicenseDialog();
				}

				int ret;
				// Repeats the request synchronously for as long as it returns -262; any other
				// result ends the loop.
				do {
					ret = LivenessEngine.requestLicense(appContext, licensePath, userID, userSecret);
				} while (-262 == ret);
				// 0 shows success and verifies; -1281 shows a connection failure toast and
				// finishes; any other code removes the stored license, shows the login dialog and
				// the error text.
				if (0 == ret) {
					System.out.println("Authen FaceEngine: request license ok");
					showToast("授权成功", true);
					verifyLicense();
				} else {
					System.out.println("Authen FaceEngine: request license failed, ret:" + ret);
					System.out.println("Authen FaceEngine: request license failed, ret:" + LicenseError.ErrnoStr(ret));
					if (ret == -1281) {
						showToast("授权失败,连接异常", true);
						finish();
					} else {
						LivenessEngine.removeLicense(appContext, licensePath);
						showLicenseDialog();
						showToast("未授权," + LivenessEngine.ErrnoStr(ret), true);
					}
				}
				break;
			case 100:
				// Unpacks exactly what sendOrderParams packed: list in obj, degree in arg1,
				// timeout in arg2.
				orderList = (List<Integer>) msg.obj;
				degree = msg.arg1;
				timeOut = msg.arg2;
				EngineHolder.configure(appContext, orderList, degree, timeOut);
				break;
			}
		}
	};

	public void requestLicense() {

		handler.sendEmptyMessage(0);

	}

	public void sendOrderParams(List<Integer> orderList, int degree, int timeOut) {
		Message msg = Message.obtain();
		msg.what = 100;
		msg.obj = orderList;
		msg.arg1 = degree;
		msg.arg2 = timeOut;
		handler.sendMessage(msg);
	}

	private void initViews() {
		viewPager = findViewById(IdRes.vp);
		settingImage = findViewById(IdRes.setting_iv);
		settingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示编辑弹出框
				settingDialog = new ParamsDialog(LivenessPrepareActivity.this, Style.MyDialog);
				// The settings dialog sits at the top right, full width and content height, with
				// no padding, and is handed the current static settings before it opens.
				settingDialog.setCanceledOnTouchOutside(false);
				Window dialogWindow = settingDialog.getWindow();
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
				dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				dialogWindow.setAttributes(lp);
				ParamsDialog.setParams(orderList, degree, timeOut);
				settingDialog.show();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The license path is rebuilt on every start as the "license" directory plus
		// "/license.dat"; the login dialog is created once with that path and the preferences.
		String licenseDir = FileUtil.getDirectory("license");
		licensePath = licenseDir + "/" + "license" + ".dat";
		if (licenseDialog == null) {
			licenseDialog = new LoginDialog(this, licensePath, Style.MyDialog, prefs);
		}
		if (!licenseChecked) {
			licenseChecked = true;
			verifyLicense();
		}

	}

	private void showLicenseDialog() {
		// licenseDialog is created in onStart, so this must not run before the first onStart.
		Window dialogWindow = licenseDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		lp.x = 0;
		lp.y = 0;
		lp.alpha = 0.9f;
		dialogWindow.setAttributes(lp);
		licenseDialog.show();
	}

	private void verifyLicense() {
		// On success limitTimeText is written, which initPages sets, so pages must already be
		// built.
		if (LivenessEngine.verifyLicense(appContext, licensePath)) {
			EngineHolder.configure(activity, orderList, degree, timeOut);
			long limitTime = LivenessEngine.getLimitTime();
			String time = TimeUtils.format3(limitTime, appContext.getString(StringRes.time_format));
			limitTimeText.setText(appContext.getString(StringRes.app_to_limit_time_text) + "  " + time);
		} else {
			LivenessEngine.removeLicense(appContext, licensePath);
			showLicenseDialog();
			showToast("未授权," + LivenessEngine.ErrnoStr(LivenessEngine.getLastError()), true);
		}
	}

	private void initPagerAdapter() {
		SplashPagerAdapter adapter = new SplashPagerAdapter(pageViews);
		System.out.println("adapter" + adapter);
		viewPager.setAdapter(adapter);
	}

	private void initPages() {
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// The second page holds both the limit time text and the start button.
		firstPage = inflater.inflate(LayoutRes.splash01_layout, null);
		secondPage = inflater.inflate(LayoutRes.splash02_layout, null);
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		limitTimeText = secondPage.findViewById(IdRes.app_limit_time);
	}

	@SuppressWarnings("deprecation")
	private void setPageListener() {
		// Each selection looks the start button up again, but a click listener is attached only
		// when the last page, index 1 of the two, is selected.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				startAppButton = secondPage.findViewById(IdRes.startApp);
				if (position == pageViews.size() - 1) {
					startAppButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// After 500 ms on the timer thread the capture screen starts and this
							// activity is popped from ActivityStack.
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									Intent intent = new Intent(LivenessPrepareActivity.this,
											LivenessCaptureActivity.class);
									startActivity(intent);
									ActivityStack.pop(LivenessPrepareActivity.this);
								}
							}, 500);
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops any pending launch so it cannot fire after destruction.
		if (timer != null) {
			timer.cancel();
		}
	}

}
