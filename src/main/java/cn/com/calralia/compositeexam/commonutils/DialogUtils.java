/*
 * Builds and shows two modal dialogs from layouts, each using the R.style.dialog theme with
 * content stretched to match the parent. showSelectDialog fills a confirmation layout with a
 * title, a message and two buttons, and routes button taps and back-press cancels to the caller's
 * listeners. showQrCodeDialog shows a fixed layout that its single button closes. Each call
 * creates and shows a new Dialog, and only that dialog's own button listeners hold a reference to
 * it.
 */
package cn.com.calralia.compositeexam.commonutils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.calralia.compositeExam.R;

import java.util.HashSet;
import java.util.Set;

public final class DialogUtils {

	public static Dialog dialog = null;
	private static Set<Integer> selectedIds = new HashSet<Integer>();

	/**
	 * A null or empty okString or cancelString keeps the button text from the layout. A null or
	 * empty title or message hides that view rather than showing blank space. The gravity argument
	 * applies only to the message text.
	 */
	public static void showSelectDialog(Context mContext, String title, String message,
                                        int gravity, String okString, String cancelString,
                                        final View.OnClickListener listener,
                                        final View.OnClickListener cancelListener) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_create_single_select_new, null);
		// The shared layout also holds a list, which this plain confirm dialog hides.
		view.findViewById(R.id.list_view).setVisibility(View.GONE);
		final TextView messageTv = view.findViewById(library.R.id.message);
		TextView titleTv = view.findViewById(library.R.id.title);
		messageTv.setGravity(gravity);
		Button cancelBtn = view.findViewById(R.id.cancel);
		Button okBtn = view.findViewById(R.id.ok);

		if (StringUtils.isNotEmpty(okString)) {
			okBtn.setText(okString);
		}

		if (StringUtils.isNotEmpty(cancelString)) {
			cancelBtn.setText(cancelString);
		}

		if (title != null && !title.equals("")) {
			titleTv.setText(title);
		} else {
			titleTv.setVisibility(View.GONE);
		}

		if (message != null && !message.equals("")) {
			messageTv.setVisibility(View.VISIBLE);
			messageTv.setText(message);
		} else {
			messageTv.setVisibility(View.GONE);
		}

		final Dialog selectDialog = new Dialog(mContext, R.style.dialog);
		selectDialog.setContentView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The listener runs before dismiss, so the dialog is still open when it runs.
				// Calling dismiss does not fire the cancel listener below.
				selectDialog.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				selectDialog.dismiss();
			}
		});

		// Fires only on a cancel, such as the back key, and not on the dismiss calls above, so
		// cancelListener runs once per close. On this path it receives a null View, so it must not
		// dereference its argument.
		selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onClick(null);
				}
			}
		});

		selectDialog.show();

	}

	public static void showQrCodeDialog(Context mContext) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_qrcode, null);
		Button okBtn = view.findViewById(R.id.ok);
		final Dialog selectDialog = new Dialog(mContext, R.style.dialog);
		selectDialog.setContentView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
			}
		});

		selectDialog.show();

	}
}
