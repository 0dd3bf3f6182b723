/*
 * Binds one exam entry to a list row: its name, its start and end times formatted as date-time,
 * and a status label.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

import android.content.Context;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.utils.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class TtExamListAdapter extends BaseQuickAdapter<TtExamPublish, BaseViewHolder> {

    private Context context;

    public TtExamListAdapter(Context context) {
        super(R.layout.item_jcwh_exam_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TtExamPublish item) {
        helper.setText(R.id.tv_name, item.getName());
        // Start and end times are epoch milliseconds and are turned into a Date before formatting.
        helper.setText(R.id.starttime, "" + TimeUtil.format2(new Date(item.getStarttime() ), TimeUtil.dateTimePattern));
        String endTime = TimeUtil.format2(new Date(item.getEndtime()), TimeUtil.dateTimePattern);
        helper.setText(R.id.endtime, "" + endTime);
        String status="";
        // Any status other than "1" and "2" leaves the label empty.
        switch (item.getStatus()){
            case "1":
                status="未开始";
                break;
            case "2":
               status="考试中";
                break;
        }
        // A non-empty orgid marks the exam as done and overrides the status label, the same check
        // the list activity makes on click.
        if (StringUtils.isNotEmpty(item.getOrgid())){
            status="已完成考试";
        }
        helper.setText(R.id.status,status);
    }
}
