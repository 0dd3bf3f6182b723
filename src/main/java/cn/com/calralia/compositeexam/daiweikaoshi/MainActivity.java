/*
 * Menu screen whose three buttons each open ExamListActivity with a different "type" extra.
 * ExamListActivity uses that value to pick its title and its server query. The toolbar quit button
 * closes this screen, and other ids are ignored.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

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
    protected void initView(View mRootView) {

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            // "1", "2" and "3" are the only type values ExamListActivity maps to a title and a
            // request.
            case R.id.iv_bm: {
                Intent intent = new Intent(this, ExamListActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            }
            case R.id.iv_ks: {
                Intent intent = new Intent(this, ExamListActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            }
            case R.id.iv_cx: {
                Intent intent = new Intent(this, ExamListActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
