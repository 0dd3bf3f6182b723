/*
 * Binds each JHBean to an item_jh_list row showing its serial number, a second line with either
 * its check state or its model, and one action button labelled with the constructor's text. A tap
 * on that button passes the view and the row's bean to the OnDeviceClickListener given at
 * construction. The button is hidden on rows whose check state is "1", and on every row when show
 * is false.
 */
package cn.com.teltator.livesdk.znaf;

import android.view.View;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 设备列表adapter
 */

public class DeviceAdapter extends BaseQuickAdapter<JHBean, BaseViewHolder> {

    OnDeviceClickListener listener;
    boolean show;
    String buttonText;

    public DeviceAdapter(OnDeviceClickListener listener,boolean show,String buttonText) {
        super(R.layout.item_jh_list);
        this.listener = listener;
        this.show=show;
        this.buttonText=buttonText;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JHBean item) {
        TextView num= helper.getView(R.id.tv_num);
       num.setText("设备串码："+item.getHOME_SECURITYSN());

       String sate=item.getISCHECK();
       String  text="";
       // "99" shows 待稽核 and "1" shows 稽核成功. Any other value, for example "0" or "", shows 稽核失败.
       if (sate.equals("99")){
          text="待稽核";
       }else if (sate.equals("1")){
          text="稽核成功";
       }else {
          text="稽核失败";
       }
       helper.setText(R.id.tv_dqzt,"稽核状态："+text);//稽核状态
       // With the label "替换", the status text set just above is overwritten, so these rows show
       // the device model instead of the check state.
       if (buttonText.equals("替换")){
           helper.setText(R.id.tv_dqzt,"设备型号："+item.getHOME_SECURITYTYPE());//设备型号
       }

       helper.setText(R.id.btn,buttonText);
        helper.setOnClickListener(R.id.btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, item);
            }
        });
       if (sate.equals("1")){
           helper.setVisible(R.id.btn,false);
       }
       if (!show){
           helper.setVisible(R.id.btn,false);
       }
    }

    public interface OnDeviceClickListener {
        void onClick(View v,JHBean uuid);
    }
}
