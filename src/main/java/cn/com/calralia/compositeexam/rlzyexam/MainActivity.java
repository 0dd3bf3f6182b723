/*
 * Menu that opens ExamListActivity in one of three modes or closes itself. Each image view id maps
 * to the "type" extra that ExamListActivity reads: iv_bm sends "1", iv_ks sends "2" and iv_cx
 * sends "3".
 */
package cn.com.calralia.compositeexam.rlzyexam;

import android.content.Intent;
import android.view.View;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.parent.ParentActivity;

public class MainActivity extends ParentActivity {


    @Override
    protected Object getLayout() {
        return R.layout.activity_main2;
    }

    @Override
    protected void initView(View interceptView) {
    }

    public void onClick(View view){
        // Ids not listed here are ignored.
        switch (view.getId()){
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            case R.id.iv_bm:
                Intent intent = new Intent(this, ExamListActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.iv_ks:
                Intent intent2 = new Intent(this, ExamListActivity.class);
                intent2.putExtra("type","2");
                startActivity(intent2);
                break;
            case R.id.iv_cx:
                Intent intent3= new Intent(this, ExamListActivity.class);
                intent3.putExtra("type","3");
                startActivity(intent3);
                break;
        }
    }
}
