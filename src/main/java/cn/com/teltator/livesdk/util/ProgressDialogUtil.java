/*
 * Shows at most one loading dialog at a time and tracks it through a weak reference. showProgress
 * reuses the live dialog, applies its cancelability, and returns early if the dialog is already
 * showing. Otherwise it shows the dialog and installs the progress layout. dismissProgress closes
 * the dialog and clears the reference, so the next show builds a fresh dialog.
 */
package cn.com.teltator.livesdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;

import cn.com.teltator.livesdk.ResourceIds;

import java.lang.ref.WeakReference;

/**
 * 加载中工具类
 */
public class ProgressDialogUtil {

    private static WeakReference<AlertDialog> dialogRef;

    /**
     * Show loading progress
     */
    public static void showProgress(Context context) {
        showProgress(context,false);
    }

    public static void showProgress(Context context,boolean isCancelable) {
        // Non-Activity contexts are silently ignored, because a dialog window needs an Activity to
        // attach to.
        if(!(context instanceof Activity)){
            return;
        }
    	try{
            // A reused dialog keeps the context it was created with, even if a different Activity
            // is passed now.
            AlertDialog dialog = (dialogRef != null ? dialogRef.get() : null);
    		if(dialog == null){
                dialog = new AlertDialog.Builder(context).create();
    			
    		}
    		
    		dialog.setCanceledOnTouchOutside(isCancelable);
    		// The cancel flags are updated even when the method returns just below because the
    		// dialog is already showing.
    		dialog.setCancelable(isCancelable);
    		
    		if(dialog.isShowing()){
    			return;
    		}
    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {

			    	dismissProgress();
				}
    		});

    		
	        try {
	        	dialog.show();
	            Window window = dialog.getWindow();
	            window.setBackgroundDrawable(new ColorDrawable());
	            // This runs after show(), so the progress layout replaces the content the dialog
	            // installed while it was being created. ColorDrawable() has a transparent color.
	            window.setContentView(ResourceIds.LayoutRes.dialog_progress);
	            window.setGravity(Gravity.CENTER);
	        }catch(Exception e)
	        {
	        	
	        }
	        
	        // Exceptions thrown while showing are swallowed, and the reference is still stored.
	        dialogRef = new WeakReference<AlertDialog>(dialog);
	        
    	}catch(Exception e)
    	{
        	
    	}
    }

    /**
     * Dismiss loading progress
     */
    public static void dismissProgress() {
        AlertDialog dialog = dialogRef != null ? dialogRef.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the reference makes the next showProgress create a new dialog.
            dialogRef = null;
        }
    }
}
