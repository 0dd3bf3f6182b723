/*
 * A screen with a fixed layout and no setup; every click routed to onClick simply closes it.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.view.View;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.parent.ParentActivity;

public class FinishExamActivity extends ParentActivity {

    @Override
    protected Object getLayout() {
        return R.layout.activity_finish_exam;
    }

    @Override
    protected void initView(View mRootView) {

    }

    public void onClick(View view)
    {
        finish();
    }
}
