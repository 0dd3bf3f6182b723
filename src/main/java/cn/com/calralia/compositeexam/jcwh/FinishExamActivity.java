/*
 * Shows the outcome that ExamActivity passes when the exam ends: total questions, correct answers
 * and the server's result text, each read as a string extra.
 */
package cn.com.calralia.compositeexam.jcwh;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.parent.ParentActivity;

public class FinishExamActivity extends ParentActivity {

    @BindView(R.id.tv_total)
    TextView tv;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    protected Object getLayout() {
        return R.layout.activity_finish_jcwh_exam;
    }

    @Override
    protected void initView(View view) {
        tv.setText("试题总数:"+getIntent().getStringExtra("total"));
        tvRight.setText("答对数:"+getIntent().getStringExtra("right"));
        tvResult.setText("最终得分:"+getIntent().getStringExtra("result"));
    }

    /**
     * Any click routed here closes the screen.
     */
    public void onClick(View v) {
        finish();
    }
}
