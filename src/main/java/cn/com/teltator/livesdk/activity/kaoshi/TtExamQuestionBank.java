/*
 * Holds one exam question as a Serializable value that can be passed between screens. The class
 * has no constructor arguments and no setters, so its fields can only be filled by reflection, for
 * example by a JSON parser. The getters are the only way to read it.
 */
package cn.com.teltator.livesdk.activity.kaoshi;

import java.io.Serializable;

/**
 * 当月试题：type 为题型（AW001 单选、AW002 多选、AW003 判断），content1-6 为选项，answer 为答案
 */
public class TtExamQuestionBank implements Serializable {
    private String id;
    private String type;
    private String typename;
    private String title;
    private String imgs;
    /**
     * There are six fixed option slots. Nothing in this class records how many of them a given
     * question uses.
     */
    private String content1;
    private String content2;
    private String content3;
    private String content4;
    private String content5;
    private String content6;
    /**
     * The answer is kept as raw text. Any comparison with a user's choice is done by the caller.
     */
    private String answer;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getTitle() {
        return title;
    }

    public String getImgs() {
        return imgs;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getContent3() {
        return content3;
    }

    public String getContent4() {
        return content4;
    }

    public String getContent5() {
        return content5;
    }

    public String getContent6() {
        return content6;
    }

    public String getAnswer() {
        return answer;
    }
}
