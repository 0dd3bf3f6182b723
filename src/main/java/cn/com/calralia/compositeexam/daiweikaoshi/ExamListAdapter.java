/*
 * Binds each ExamPublish to an item_exam_list row: the exam name, the signup start and end times,
 * the exam start time, and a status label chosen from the status code.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.content.Context;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.bean.ExamPublish;
import cn.com.calralia.compositeexam.utils.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class ExamListAdapter extends BaseQuickAdapter<ExamPublish, BaseViewHolder> {


    private Context context;

    /**
     * The row layout is passed to the base adapter, which inflates it for each row.
     */
    public ExamListAdapter(Context context) {
        super(R.layout.item_exam_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamPublish data) {
        helper.setText(R.id.tv_name, data.getName());

        // Times are epoch milliseconds, wrapped in a Date and formatted with
        // TimeUtil.dateTimePattern.
        helper.setText(R.id.tv_starttime, TimeUtil.format2(new Date(data.getSignupstarttime()), TimeUtil.dateTimePattern));
        String endtime = "" + TimeUtil.format2(new Date(data.getSignupendtime()), TimeUtil.dateTimePattern);
        helper.setText(R.id.tv_endtime, endtime);
        String starttime = "" + TimeUtil.format2(new Date(data.getStarttime()), TimeUtil.dateTimePattern);
        helper.setText(R.id.starttime, starttime);

        // Codes without a case, such as "4", leave the label empty.
        String status = "";
        // Switching on a String requires getStatus() to be non-null, and matching uses equals, so
        // "02" does not match "2".
        switch (data.getStatus()) {
            case "1":
                status = "未开始报名";
                break;
            case "2":
                status = "报名中";
                break;
            case "3":
                status = "结束报名";
                break;
            case "5":
                status = "考试中";
                break;
            case "6":
                status = "考试结束";
                break;
            case "7":
                status = "成绩查询";
                break;
        }

        helper.setText(R.id.status, status);

    }
}
