/*
 * Holds one user's answer to one question, together with the user, organisation and region
 * identity it is filed under. It has setters only and no getters, so callers fill it and its
 * values are read back only through reflection, for example when it is serialized for submission.
 */
package cn.com.teltator.livesdk.activity.kaoshi;

import java.io.Serializable;

/**
 * 每道题的作答，字段名即提交的表单字段名
 */
public class TtExamUserAnwer implements Serializable {

    private String userid;
    private String username;
    private String orgid;
    private String orgname;
    private String regionid;
    private String regionname;
    private String answer;
    /**
     * This links the answer to a TtExamQuestionBank id.
     */
    private String questionid;
    /**
     * Like every field here, num and result are strings, so callers must format any number before
     * setting it.
     */
    private String num;
    private String result;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
