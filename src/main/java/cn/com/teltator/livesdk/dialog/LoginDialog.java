/*
 * Asks for and stores the username and password used to request a license, then passes control
 * back to its owner. onCreate sets the layout, blocks dismissal by outside touches or back, binds
 * the views, and fills the inputs with the values from the PreferenceStore. On commit, both fields
 * must be non-empty; values that differ from the saved ones are written, the owner's
 * requestLicense is called, and the dialog closes. Cancel only closes the dialog, while back also
 * finishes the owning activity.
 */
package cn.com.teltator.livesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.activity.LivenessPrepareActivity;
import cn.com.teltator.livesdk.preference.PreferenceStore;

/**
 * 输入并保存授权登录的用户名和密码
 * 
 */
public class LoginDialog extends Dialog {
	private EditText usernameInput, passwordInput;
	private Button commitButton, cancelButton;
	/**
	 * onCreate reads from this store, so the PreferenceStore passed in must not be null.
	 */
	private PreferenceStore prefs = null;
	private LivenessPrepareActivity ownerActivity;
	private String savedUsername, savedPassword;
	private String licensePath;

	public LoginDialog(Activity context, String licensePath, int theme, PreferenceStore pref) {
		super(context, theme);
		prefs = pref;
		// The cast requires the owner to be a LivenessPrepareActivity, and any other Activity
		// throws ClassCastException here. The dialog needs that type for requestLicense.
		ownerActivity = (LivenessPrepareActivity) context;
		this.licensePath = licensePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain the two inputs and two buttons that initViews looks up.
		setContentView(R.layout.dialog_license_login);

		// 设置点击其他地方，不关闭对话框
		setCanceledOnTouchOutside(false);
		// 设置点击back键盘，不关闭对话框
		setCancelable(false);

		// This must run before the prefill below, which writes into the inputs it assigns.
		initViews(); // 初始化控件

		// 初始化保存的上次登陆用户名和密码
		savedUsername = prefs.getString("userName");
		if (!TextUtils.isEmpty(savedUsername)) {
			usernameInput.setText(savedUsername);
		}
		savedPassword = prefs.getString("password");
		if (!TextUtils.isEmpty(savedPassword)) {
			passwordInput.setText(savedPassword);
		}
	}

	/** 初始化控件 */
	private void initViews() {
		usernameInput = findViewById(R.id.input_username_et);
		passwordInput = findViewById(R.id.input_passwd_et);

		commitButton = findViewById(R.id.commit_btn);
		commitButton.setOnClickListener(clickListener);

		cancelButton = findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(clickListener);
	}

	/** 按钮点击事件的处理 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();

			if (R.id.commit_btn == viewId) {

				String username = usernameInput.getText().toString().trim();
				String password = passwordInput.getText().toString().trim();

				if (TextUtils.isEmpty(username)) {
					Toast.makeText(ownerActivity, ownerActivity.getString(R.string.user_name_not_empty_text),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(ownerActivity, ownerActivity.getString(R.string.password_not_empty_text),
							Toast.LENGTH_SHORT).show();
				} else {
					// Only changed values are written. For example, if the saved name is "a" and
					// "a" is typed again, nothing is written.
					if (!savedUsername.equals(username)) {
						prefs.saveString("userName", username);
					}
					if (!savedPassword.equals(password)) {
						prefs.saveString("password", password);
					}
					// requestLicense runs only after any changed credentials have been saved.
					ownerActivity.requestLicense();
					dismiss();
				}

			} else if (R.id.cancel_btn == viewId) {
				// Cancel closes only the dialog. The owning activity stays open.
				dismiss();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Because setCancelable(false) was set, the base call does not close the dialog. The
		// explicit dismiss closes it, and then the owner is finished.
		super.onBackPressed();
		dismiss();
		ownerActivity.finish();
	}
}
