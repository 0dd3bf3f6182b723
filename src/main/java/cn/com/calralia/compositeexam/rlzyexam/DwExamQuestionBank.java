package cn.com.calralia.compositeexam.rlzyexam;

/**
 * 人力资源考试的题目：与代维考试的题目同一结构
 */
public class DwExamQuestionBank extends cn.com.calralia.compositeexam.daiweikaoshi.DwExamQuestionBank {
}
