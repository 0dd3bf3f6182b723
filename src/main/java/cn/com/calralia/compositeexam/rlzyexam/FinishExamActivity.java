/*
 * Shows the activity_finish_exam layout and closes itself whenever onClick is called, whichever
 * view triggered it.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import android.view.View;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.parent.ParentActivity;

public class FinishExamActivity extends ParentActivity {
    @Override
    protected Object getLayout() {
        return R.layout.activity_finish_exam;
    }

    @Override
    protected void initView(View interceptView) {
    }

    public void onClick(View view){
        finish();
    }
}
