/*
 * Carries the login request and its result in one object. The fields from examId to extra2 have
 * setters, and a caller fills them before sending. createTime, score, state and updateTime have
 * only getters and are filled when a response is parsed by field name. examId is the only field
 * with both, so a value set for the request can also be read back. Every field is a String,
 * including score and the times, so callers must do any parsing into numbers or dates.
 */
package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;

/**
 * Login request (sent as query parameters) and login result. Field names are the wire names.
 */
public class ExamTaskInfo implements Serializable {
    private String examId;
    private String remark;
    private String paperId;
    private String userId;
    private String startDate;
    private String endDate;
    private String title;
    private String extra1;
    private String extra2;
    private String createTime;
    /**
     * score is text, so a caller comparing scores must parse it and must handle null when the
     * response lacks the key.
     */
    private String score;
    private String state;
    private String updateTime;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getScore() {
        return score;
    }

    public String getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
