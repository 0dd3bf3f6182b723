package cn.com.calralia.compositeexam.ttkaoshi;

import android.content.Context;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.utils.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.b.a.a.a.b_2;

import java.util.Date;

/**
 * Fills each item_jcwh_exam_list row with the exam's name, start and end time, and a status label.
 */
public class TtExamListAdapter extends BaseQuickAdapter<TtExamPublish, b_2> {

    private Context context;

    public TtExamListAdapter(Context context) {
        super(R.layout.item_jcwh_exam_list);
        this.context = context;
    }

    @Override
    protected void convert(b_2 helper, TtExamPublish item) {
        helper.a(R.id.tv_name, item.getName());
        // Start and end times are unboxed, so both must be set for every row.
        helper.a(R.id.starttime, "" + TimeUtil.format2(new Date(item.getStarttime() ), TimeUtil.dateTimePattern));
        String endTime = TimeUtil.format2(new Date(item.getEndtime()), TimeUtil.dateTimePattern);
        helper.a(R.id.endtime, "" + endTime);
        String status="";
        // The status must not be null; values other than "1" and "2" leave the label empty.
        switch (item.getStatus()){
            case "1":
                status="未开始";
                break;
            case "2":
               status="考试中";
                break;
        }
        // A non-empty orgid overrides the status label, matching the completed check in the list's
        // click handler.
        if (StringUtils.isNotEmpty(item.getOrgid())){
            status="已完成考试";
        }
        helper.a(R.id.status,status);
    }
}
