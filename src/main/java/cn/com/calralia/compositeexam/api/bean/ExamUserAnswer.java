/*
 * Holds one answer to one question and is filled through setters. Only answer can be read back, so
 * the other fields leave the object through serialization by name. outnum is a primitive int, so
 * it defaults to 0 and always appears in Gson output. The String fields stay null when unset and
 * Gson leaves them out by default.
 */
package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;

/**
 * One answer. Field names are the keys in the "datas" JSON and the multipart part names.
 */
public class ExamUserAnswer implements Serializable {
    private String userid;
    private String examid;
    private String questionid;
    private String answer;
    private String type;
    private String sort;
    private int outnum;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setOutnum(int outnum) {
        this.outnum = outnum;
    }
}
