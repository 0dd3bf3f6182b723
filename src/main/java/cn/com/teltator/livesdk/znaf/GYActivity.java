/*
 * Reschedules the visit for the order passed in the "data" extra, acting for the operator id in
 * "peopleNo". The operator chooses how the new time is sent to the user, either exact time or time
 * slot, picks a date and time, and may add a remark. submitAppointment derives a time type from
 * that choice and the picked hour, then sends an order-state update with state "7". A response
 * with code 200, or RESULT_OK from TDActivity under request code 1002, sets RESULT_OK and closes
 * the screen. The dial button is hidden in initView.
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
 * @ClassName GYActivity
 * 
 *            改约
 */
public class GYActivity extends ParentActivity {

	TextView orderNoText;
	TextView resultText;
	EditText remarkEdit;
	TextView timeText;
	OrderBean order;
	private TimePickerView timePicker;
	String peopleNo;
	/**
	 * Index of the chosen send type as a string, "0" for the first option and "1" for the second;
	 * the wheel listener sets it together with resultText.
	 */
	private String timeSlot = null;

	@Override
	protected Object getLayout() {
		return ResourceIds.LayoutRes.activity_jtaf_g_y;
	}

	@Override
	protected void initView(View v) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		order = (OrderBean) getIntent().getSerializableExtra("data");
		peopleNo = getIntent().getStringExtra("peopleNo");
		orderNoText = findView(ResourceIds.IdRes.tv_gdbh);
		resultText = findView(ResourceIds.IdRes.tv_yyjg);
		remarkEdit = findView(ResourceIds.IdRes.et_bz);
		timeText = findView(ResourceIds.IdRes.tv_yysj);
		orderNoText.setText(order.getId());
		initTimePicker();
		// Hides the dial button on this screen.
		findView(ResourceIds.IdRes.btn_bddh).setVisibility(View.GONE);
	}

	/**
	 * Dispatches clicks by view id through separate if statements, with the same routes as the
	 * phone appointment screen but with send-type options and stricter validation.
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
			startActivityForResult(intent, 1002);
		}
		if (id == ResourceIds.IdRes.btn_bddh) {
			showContactDialog(this);
		}
		if (id == ResourceIds.IdRes.tr_yyjg) {
			final List<String> options = new ArrayList<>();
			options.add("精确时间发送");
			options.add("时间段发送");
			DialogUtils.showWheelDialog(this, "请选择", new WheelView.WheelSelectListener() {
				@Override
				public void onClick(View view, int position, String seletStr, List<Integer> selectList, List<String> selectListStr) {
					resultText.setText(options.get(position));
					// Converts the wheel position to a string, so the first option gives "0" and
					// the second gives "1".
					timeSlot = position + "";
				}
			}, options, resultText.getText().toString(), false, false,
					true);
		}
		if (id == ResourceIds.IdRes.btn_submit) {
			// Both the send type and the time are required before submitting, unlike the
			// appointment screen, which needs a time for only one outcome.
			if (StringUtils.isEmpty(resultText.getText().toString())) {
				showToast("请选择改约时间发生至用户类型");
				return;
			} else if (StringUtils.isEmpty(timeText.getText().toString())) {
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
		// The progress shown here is closed in the callback's onFinish.
		ProgressDialogUtil.showProgress(this);
		String timeType = null;
		// Reads the hour from characters 11 and 12 of the yyyy-MM-dd HH:mm text; a time ending in
		// 14:30 gives 14.
		int hour = Integer.valueOf(timeText.getText().toString().substring(11, 13));
		// Time type mapping: exact time "0" is sent as "0", and time slot "1" is sent as "1"
		// before noon and as "2" from 12:00 on. For example, a slot at hour 9 gives "1" and a slot
		// at hour 14 gives "2".
		if (timeSlot.equals("1") && hour >= 12) {
			timeType = "2";
		} else {
			timeType = timeSlot;
		}
		// The state is fixed at "7". The remark is "sendtype:remark", the time gets ":00" appended
		// for seconds, and timeType is the last argument.
		ApiProvider
				.getApi()
				.updateJtaOrderState(BuildConfig.API_JTAF_URL,
						peopleNo,
						order.getId(),
						"7",
						resultText.getText().toString() + ":"
								+ remarkEdit.getText().toString(),
						timeText.getText().toString() + ":00", timeType)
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

					// Only code 200 sets RESULT_OK, shows the success toast and finishes; any
					// other code leaves the screen open and this handler shows nothing. The base
					// onSuccess is called in both cases.
					protected void handleResponse(String response) {
						CommonPageResult result = GsonUtil.fromJson(response,
								CommonPageResult.class);
						if (result.getCode() == 200) {
							GYActivity.this.setResult(RESULT_OK);
							GYActivity.this.showToast("提交成功");
							GYActivity.this.finish();
						}
						super.onSuccess(response);
					}

					@Override
					protected void onFailure(Exception e) {
						super.onFailure(e);
						GYActivity.this.showToast("提交失败");
					}
				});
	}

	/**
	 * When TDActivity returns RESULT_OK for request 1002, this screen passes RESULT_OK to its
	 * caller and closes; other results leave it open.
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
	 * Number that the dial button uses; it is reset to the main contact phone when the dialog
	 * opens and changed by the two rows.
	 */
	private String phone;

	/**
	 * Shows the main contact and, when a related phone exists, the related contact, each as a name
	 * initial plus a masked number; the selected row sets which full number is dialed.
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
		tv_user1.setText((StringUtils.isEmpty(order.getMastercustomerContact()) ? "" : order.getMastercustomerContact().substring(0, 1))
				+ "**:"
				+ PhoneUtil.maskPhone(order
						.getMastercustomerContactPhone()));
		// The second row appears only when a related phone exists, so phone cannot be switched to
		// an empty number.
		if (StringUtils.isNotEmpty(order.getRelaPhone())) {
			tv_user2.setText((StringUtils.isEmpty(order.getContactName()) ? "" : order.getContactName().substring(0, 1)) + "**:"
					+ PhoneUtil.maskPhone(order.getRelaPhone()));
		} else {
			rl_radio2.setVisibility(View.GONE);
		}
		// The default matches the first row, so dialing without a selection uses the main contact
		// phone.
		phone = order.getMastercustomerContactPhone();

		final Dialog dialog = new Dialog(context, ResourceIds.Style.mdialog);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// Each row shows its own check indicator, hides the other one, and sets phone.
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
				// ACTION_DIAL fills the number into the dialer without placing the call.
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
	 * Builds a dialog-mode picker that starts now and shows year to minute with seconds hidden,
	 * then anchors it at the bottom of the screen at full width.
	 */
	private void initTimePicker() {
		Calendar c = Calendar.getInstance();
		timePicker = new TimePickerBuilder(this,
				new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						// The stored text has the yyyy-MM-dd HH:mm layout that submitAppointment
						// relies on when it cuts out the hour.
						timeText.setText(formatDate(date));
					}
				}).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            	
            }
        }).setDate(c).setType(new boolean[]{true, true, true, true, true, false}).isDialog(true).build();

		// The dialog is checked for null before its container and window are adjusted.
		Dialog mDialog = timePicker.getDialog();

		if (mDialog != null) {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);

			params.leftMargin = 0;
			params.rightMargin = 0;
			// Full width, bottom gravity and zero side margins place the picker along the bottom
			// edge of the screen.
			timePicker.getDialogContainerLayout().setLayoutParams(params);

			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
				dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
			}
		}
	}
	
	/**
	 * Creates a new formatter on each call with the default locale and time zone, giving 16
	 * characters with the hour at indices 11 and 12.
	 */
	private String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
