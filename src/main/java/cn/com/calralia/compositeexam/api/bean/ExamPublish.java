package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;

/**
 * A published exam as the generic exam list returns it. Field names are the wire names; the JSON is
 * re-read as DwExamPublish by ExamActivity, so they match DwExamPublish's.
 */
public class ExamPublish implements Serializable {
    private String id;
    private String name;
    private String remark;
    private String status;
    private Long signupstarttime;
    private Long signupendtime;
    private Long starttime;
    private Long endtime;
    private Integer duration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public Long getSignupstarttime() {
        return signupstarttime;
    }

    public Long getSignupendtime() {
        return signupendtime;
    }

    public Long getStarttime() {
        return starttime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public Integer getDuration() {
        return duration;
    }
}
