/*
 * Shows the privacy policy text. getLayout supplies activity_yinsi, and initView fills the
 * TextView that ButterKnife binds from library.R.id.content. The layout must contain that library
 * id, or the required binding fails.
 */
package cn.com.calralia.compositeexam.login;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.parent.ParentActivity;

/**
 * 隐私政策页，由登录页的《隐私政策》链接打开
 */
public class YinSiActivity extends ParentActivity {

    @BindView(library.R.id.content)
    TextView textView;

    @Override
    protected Object getLayout() {
        return R.layout.activity_yinsi;
    }

    @Override
    protected void initView(View rootView) {
        textView.setText(R.string.yinsi_policy);
    }
}
