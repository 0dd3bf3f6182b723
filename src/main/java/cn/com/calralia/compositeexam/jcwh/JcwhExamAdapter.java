/*
 * Binds one exam record to a list row, showing its name, its start and end times, and a status
 * label. The start and end values are read as epoch milliseconds and formatted with the shared
 * date-time pattern. The label is first chosen from the status code and then replaced by a label
 * chosen from the orgid when the orgid is non-empty.
 */
package cn.com.calralia.compositeexam.jcwh;

import android.content.Context;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamPublish;
import cn.com.calralia.compositeexam.utils.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class JcwhExamAdapter extends BaseQuickAdapter<DwExamPublish, BaseViewHolder> {

    private Context context;

    public JcwhExamAdapter(Context context) {
        super(R.layout.item_jcwh_exam_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DwExamPublish item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.starttime, "" + TimeUtil.format2(new Date(item.getStarttime().longValue()), TimeUtil.dateTimePattern));
        helper.setText(R.id.endtime, "" + TimeUtil.format2(new Date(item.getEndtime().longValue()), TimeUtil.dateTimePattern));

        // Only status codes "1" (not started) and "2" (in progress) get a label. Any other code
        // leaves the label empty unless the orgid check below sets one.
        String status = "";
        switch (item.getStatus()) {
            case "1":
                status = "未开始";
                break;
            case "2":
                status = "考试中";
                break;
        }

        // The orgid check runs after the status check, so it wins. For example, status "2" with
        // orgid "1" shows the finished label. An orgid other than "0" or "1" keeps the label
        // chosen from the status.
        if(StringUtils.isNotEmpty(item.getOrgid())) {
            String orgid = item.getOrgid();
            switch (orgid) {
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
