/*
 * Binds each DwExamPublish to an item_jcwh_exam_list row with its name, start and end times, a
 * prefixed business line and a status label.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.content.Context;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.utils.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class JcwhExamListAdapter extends BaseQuickAdapter<DwExamPublish, BaseViewHolder> {

    private Context context;

    public JcwhExamListAdapter(Context context) {
        super(R.layout.item_jcwh_exam_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DwExamPublish data) {
        helper.setText(R.id.tv_name, data.getName());

        // Epoch milliseconds formatted with TimeUtil.dateTimePattern.
        String starttime = "" + TimeUtil.format2(new Date(data.getStarttime()), TimeUtil.dateTimePattern);
        helper.setText(R.id.starttime, starttime);
        String endtime = "" + TimeUtil.format2(new Date(data.getEndtime()), TimeUtil.dateTimePattern);
        helper.setText(R.id.endtime, endtime);
        helper.setText(R.id.tv_business, "专业:"+ data.getBusiness());
        helper.setVisible(R.id.tv_business, true);
        // Status "1" and "2" map to labels; any other code leaves the label empty.
        String status = "";
        // getStatus() must be non-null for the switch.
        switch (data.getStatus()) {
            case "1":
                status = "未开始";
                break;
            case "2":
                status = "考试中";
                break;
        }

        // A non-empty orgid of "0" or "1" overrides the status label; for example, status "2" with
        // orgid "1" shows the completed label. Other orgid values keep the status label.
        if (StringUtils.isNotEmpty(data.getOrgid())){
            String orgid = data.getOrgid();
            if(orgid.equals("0")){
                status = "正在考试";
            }else if(orgid.equals("1")){
                status = "已完成考试";
            }
        }
        helper.setText(R.id.status, status);




    }
}
