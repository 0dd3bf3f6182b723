/*
 * Records the outcome of a phone appointment for the order passed in the "data" extra, acting for
 * the operator id in "peopleNo". The operator picks one of two call outcomes, an optional visit
 * time from a date-time picker at the bottom of the screen, and a remark. submitAppointment then
 * sends one of two API requests, chosen by the outcome text, and a response with code 200 sets
 * RESULT_OK and closes the screen. A second route goes through TDActivity under request code 1002,
 * and its RESULT_OK is passed back the same way. A contact dialog shares the phone field between
 * its two selectable rows and its dial button.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.renyuan.StringUtils;
import cn.com.teltator.livesdk.renyuan.WheelView;
import cn.com.teltator.livesdk.util.PhoneUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @ClassName DHYYActivity
 * 
 *            电话预约
 */
public class DHYYActivity extends ParentActivity {

	TextView orderNoText;
	TextView resultText;
	EditText remarkEdit;
	TextView timeText;
	/**
	 * Read from the intent in initView; every other method dereferences it, so initView must run
	 * before any click or callback.
	 */
	OrderBean order;
	private TimePickerView timePicker;
	/**
	 * Forwarded to TDActivity and sent with both submit requests.
	 */
	String peopleNo;

	@Override
	protected Object getLayout() {
		return ResourceIds.LayoutRes.activity_d_h_y_y;
	}

	@Override
	protected void initView(View v) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The "data" extra is required: without it order is null and the getId call below throws.
		order = (OrderBean) getIntent().getSerializableExtra("data");
		peopleNo = getIntent().getStringExtra("peopleNo");
		orderNoText = findView(ResourceIds.IdRes.tv_gdbh);
		resultText = findView(ResourceIds.IdRes.tv_yyjg);
		remarkEdit = findView(ResourceIds.IdRes.et_bz);
		timeText = findView(ResourceIds.IdRes.tv_yysj);
		orderNoText.setText(order.getId());
		// Builds the picker once here; the tr_yysj branch of onClick calls show on it, so this
		// must run before any click.
		initTimePicker();
	}

	/**
	 * Dispatches clicks by view id through separate if statements rather than else-if; each
	 * compares against a different id, and the quit branch does not return.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
			finish();
		}
		if (id == ResourceIds.IdRes.tv_td) {
			Intent intent = new Intent(this, TDActivity.class);
			intent.putExtra("data", order);
			intent.putExtra("peopleNo", peopleNo);
			// 1002 is the request code that onActivityResult checks before closing this screen.
			startActivityForResult(intent, 1002);
		}
		if (id == ResourceIds.IdRes.btn_bddh) {
			showContactDialog(this);
		}
		if (id == ResourceIds.IdRes.tr_yyjg) {
			// The list is final so the listener can map the wheel position back to the option text
			// it writes into resultText.
			final List<String> options = new ArrayList<>();
			options.add("呼出用户成功");
			options.add("呼出用户但电话无法接通");
			DialogUtils.showWheelDialog(this, "请选择", new WheelView.WheelSelectListener() {
				@Override
				public void onClick(View view, int position, String seletStr, List<Integer> selectList, List<String> selectListStr) {
					resultText.setText(options.get(position));
				}
			}, options, resultText.getText().toString(), false, false,
					true);
		}
		if (id == ResourceIds.IdRes.btn_submit) {
			// The outcome is always required, but a visit time is required only for the first
			// outcome, so the second outcome with no time still submits.
			if (StringUtils.isEmpty(resultText.getText().toString())) {
				showToast("请先选择预约结果");
				return;
			} else if (resultText.getText().toString().equals("呼出用户成功")
					&& StringUtils.isEmpty(timeText.getText().toString())) {
				showToast("请先填写预约上门时间");
				return;
			}
			submitAppointment();
		}
		if (id == ResourceIds.IdRes.tr_yysj) {
			timePicker.show();
		}
	}

	private void submitAppointment() {
		// The progress dialog shown here is closed in onFinish of whichever callback runs.
		ProgressDialogUtil.showProgress(this);
		// Branches on the outcome text: anything other than the two listed strings marks the
		// appointment as not successful, while those two strings go to the order-state update with
		// remark and time.
		if (!resultText.getText().equals("呼出用户成功")
				&& !resultText.getText().equals("呼出用户成功但预约失败")) {
			ApiProvider
					.getApi()
					.markAppointmentNoSuccess(BuildConfig.API_JTAF_URL, peopleNo, order.getId())
					.callback(new HttpCallback() {

						@Override
						protected void onSuccess(Object t) {
							handleResponse((String) t);
						}

						@Override
						protected void onFinish() {
							ProgressDialogUtil.dismissProgress();
							super.onFinish();
						}

						// Parses the body as CommonPageResult. Only code 200 sets RESULT_OK, shows
						// the success toast and finishes; any other code leaves the screen open
						// and this handler shows nothing. The base onSuccess is called in both
						// cases.
						protected void handleResponse(String response) {
							CommonPageResult result = GsonUtil.fromJson(
									response, CommonPageResult.class);
							if (result.getCode() == 200) {
								DHYYActivity.this.setResult(RESULT_OK);
								DHYYActivity.this.showToast("提交成功");
								DHYYActivity.this.finish();
							}
							super.onSuccess(response);
						}

						@Override
						protected void onFailure(Exception e) {
							super.onFailure(e);
							DHYYActivity.this.showToast("提交失败");
						}
					});
		} else {
			// The new state comes from the current order state: "3" becomes "4", and any other
			// value, for example "5", becomes "7".
			String state = null;
			if (order.getOrderState().equals("3")) {
				state = "4";
			} else {
				state = "7";
			}
			// The remark sent is "outcome:remark", and ":00" is appended to the picker text,
			// turning yyyy-MM-dd HH:mm into yyyy-MM-dd HH:mm:00; the last argument is an empty
			// string in this call.
			ApiProvider
					.getApi()
					.updateJtaOrderState(BuildConfig.API_JTAF_URL, peopleNo,
							order.getId(), state,
							resultText.getText().toString() + ":"
									+ remarkEdit.getText().toString(),
							timeText.getText().toString() + ":00", "")
					.callback(new HttpCallback() {

						@Override
						protected void onSuccess(Object t) {
							handleResponse((String) t);
						}

						@Override
						protected void onFinish() {
							ProgressDialogUtil.dismissProgress();
							super.onFinish();
						}

						// Same handling as the other branch: code 200 closes the screen with
						// RESULT_OK.
						protected void handleResponse(String response) {
							CommonPageResult result = GsonUtil.fromJson(
									response, CommonPageResult.class);
							if (result.getCode() == 200) {
								DHYYActivity.this.setResult(RESULT_OK);
								DHYYActivity.this.showToast("提交成功");
								DHYYActivity.this.finish();
							}
							super.onSuccess(response);
						}

						@Override
						protected void onFailure(Exception e) {
							super.onFailure(e);
							DHYYActivity.this.showToast("提交失败");
						}
					});
		}

	}

	/**
	 * When TDActivity returns RESULT_OK for request 1002, this screen reports RESULT_OK to its own
	 * caller and closes, so the caller sees the same result as after a direct submit; other
	 * results leave it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Number that the dialog's dial button uses; it is reset to the main contact phone each time
	 * the dialog opens and switched by the two rows.
	 */
	private String phone;

	/**
	 * Builds and shows a dialog listing the main contact and, when present, the related contact,
	 * each as a name initial plus a masked number; the selected row decides which full number goes
	 * to the dialer.
	 */
	public void showContactDialog(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				ResourceIds.LayoutRes.dialog_create_dh_select,
				null);
		RelativeLayout rl_radio1 = (RelativeLayout) layout
				.findViewById(ResourceIds.IdRes.rl_radio1);
		RelativeLayout rl_radio2 = (RelativeLayout) layout
				.findViewById(ResourceIds.IdRes.rl_radio2);
		final LinearLayout ll_radio1 = (LinearLayout) layout
				.findViewById(ResourceIds.IdRes.ll_radio1);
		final LinearLayout ll_radio2 = (LinearLayout) layout
				.findViewById(ResourceIds.IdRes.ll_radio2);
		TextView tv_user1 = (TextView) layout
				.findViewById(ResourceIds.IdRes.tv_user1);
		TextView tv_user2 = (TextView) layout
				.findViewById(ResourceIds.IdRes.tv_user2);
		Button cancel = layout.findViewById(ResourceIds.IdRes.cancel);
		Button other = layout.findViewById(ResourceIds.IdRes.other);
		// Names show only the first character followed by "**". An empty name shows only "**".
		tv_user1.setText((StringUtils.isEmpty(order.getMastercustomerContact()) ? "" : order.getMastercustomerContact().substring(0, 1))
				+ "**:"
				+ PhoneUtil.maskPhone(order
						.getMastercustomerContactPhone()));
		// The second row is shown only when a related phone exists; otherwise it is hidden, so
		// phone cannot be switched to an empty number.
		if (StringUtils.isNotEmpty(order.getRelaPhone())) {
			tv_user2.setText((StringUtils.isEmpty(order.getContactName()) ? "" : order.getContactName().substring(0, 1)) + "**:"
					+ PhoneUtil.maskPhone(order.getRelaPhone()));
		} else {
			rl_radio2.setVisibility(View.GONE);
		}
		// The default matches the first row, so dialing without touching a row uses the main
		// contact phone.
		phone = order.getMastercustomerContactPhone();

		final Dialog dialog = new Dialog(context, ResourceIds.Style.mdialog);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// Each row shows its own check indicator, hides the other one, and sets phone to its own
		// number.
		rl_radio1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_radio1.setVisibility(View.VISIBLE);
				ll_radio2.setVisibility(View.GONE);
				phone = order.getMastercustomerContactPhone();
			}
		});

		rl_radio2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_radio1.setVisibility(View.GONE);
				ll_radio2.setVisibility(View.VISIBLE);
				phone = order.getRelaPhone();
			}
		});

		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到拨号界面
				Uri uri = Uri.parse("tel:" + phone);
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(uri);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		dialog.show();
	}

	/**
	 * Builds a dialog-mode picker that starts at the current time and shows year, month, day, hour
	 * and minute with seconds hidden, then moves its container to the bottom of the screen at full
	 * width.
	 */
	private void initTimePicker() {
		Calendar c = Calendar.getInstance();
		timePicker = new TimePickerBuilder(this,
				new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						// Stores the choice as yyyy-MM-dd HH:mm text, which submit later reads
						// back from timeText.
						timeText.setText(formatDate(date));
					}
				}).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            	
            }
        }).setDate(c).setType(new boolean[]{true, true, true, true, true, false}).isDialog(true).build();

		// getDialog is checked for null before its layout and window are adjusted.
		Dialog mDialog = timePicker.getDialog();

		if (mDialog != null) {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);

			params.leftMargin = 0;
			params.rightMargin = 0;
			// Full width, bottom gravity and zero side margins make the picker span the screen
			// along its bottom edge.
			timePicker.getDialogContainerLayout().setLayoutParams(params);

			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
				dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
			}
		}
	}
	
	/**
	 * Creates a new formatter on each call, using the default locale and time zone; the output is
	 * 16 characters long, with the hour at indices 11 and 12.
	 */
	private String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
