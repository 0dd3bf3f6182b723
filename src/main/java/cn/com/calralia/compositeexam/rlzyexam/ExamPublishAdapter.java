/*
 * Binds each DwExamPublish into an exam list row: its name, start and end times formatted from
 * epoch milliseconds, business line and a status label.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import android.content.Context;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.utils.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class ExamPublishAdapter extends BaseQuickAdapter<DwExamPublish, BaseViewHolder> {

    private Context context;

    public ExamPublishAdapter(Context context) {
        super(R.layout.item_jcwh_exam_list);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, DwExamPublish item) {
        helper.setText(R.id.tv_name, item.getName());
        // Start and end times must be non-null, since longValue() is called on them.
        helper.setText(R.id.starttime, "" + TimeUtil.format2(new Date(item.getStarttime().longValue()), TimeUtil.dateTimePattern));
        helper.setText(R.id.endtime, "" + TimeUtil.format2(new Date(item.getEndtime().longValue()), TimeUtil.dateTimePattern));
        helper.setText(R.id.tv_business, "专业:" + item.getBusiness());
        helper.setVisible(R.id.tv_business, true);
        String status = "";
        // Status "1" and "2" get labels, and any other value leaves the label empty. A null status
        // throws, as a switch on a null String does.
        switch (item.getStatus()) {
            case "1":
                status = "未开始";
                break;
            case "2":
                status = "考试中";
                break;
        }
        // A non-empty orgid of "0" or "1" replaces the status label. For example, status "1" with
        // orgid "1" shows the orgid "1" label, while orgid "5" keeps the status label.
        if (StringUtils.isNotEmpty(item.getOrgid())) {
            switch (item.getOrgid()) {
                case "0":
                    status = "正在考试";
                    break;
                case "1":
                    status = "已完成考试";
                    break;
            }
        }

        helper.setText(R.id.status, status);

    }

}
