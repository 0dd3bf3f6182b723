package cn.com.calralia.compositeexam.daiweikaoshi;

/**
 * One question of the exam's question bank. type is AW001 (single) .. AW006 (case); for the input
 * types answer holds the number of blanks. Field names are the wire names.
 */
public class DwExamQuestionBank {
    private String id;
    private String type;
    private String typename;
    private String title;
    private String imgs;
    private String answer;
    private String content1;
    private String content2;
    private String content3;
    private String content4;
    private String content5;
    private String content6;
    private String content7;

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

    public String getAnswer() {
        return answer;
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

    public String getContent7() {
        return content7;
    }
}
