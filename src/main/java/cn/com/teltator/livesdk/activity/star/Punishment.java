/*
 * Holds one person's penalty and reminder counts for a period as read-only Serializable strings.
 * Its fields are filled only by reflection, for example by a JSON parser, because it has no
 * setters.
 */
package cn.com.teltator.livesdk.activity.star;

import java.io.Serializable;

/**
 * 惩罚/提醒记录
 */
public class Punishment implements Serializable {

    private String peopleNo; //员工编号
    private String blackSpot; //黑点
    private String lastPlace; //末位
    private String remark; //备注
    private String upgradeComplaints; //升级投诉
    private String reportCriticism; //通报批评
    /**
     * The statistics date is kept as raw text, with no format set here.
     */
    private String statDate; //统计日期

    public String getPeopleNo() {
        return peopleNo;
    }

    public String getBlackSpot() {
        return blackSpot;
    }

    public String getLastPlace() {
        return lastPlace;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpgradeComplaints() {
        return upgradeComplaints;
    }

    public String getReportCriticism() {
        return reportCriticism;
    }

    public String getStatDate() {
        return statDate;
    }
}
