package cn.com.calralia.compositeexam.api;

import cn.com.calralia.compositeexam.api.bean.DwUser;

import library.http.annotations.BaseUrl;
import library.http.annotations.Debuggable;
import library.http.annotations.Field;
import library.http.annotations.FormUrlEncoded;
import library.http.annotations.GET;
import library.http.annotations.Multipart;
import library.http.annotations.POST;
import library.http.annotations.Query;
import library.http.annotations.Timeout;
import library.http.serializable.SerializeParams;

@BaseUrl("http://203.0.113.10:8001/zhks/")
@Timeout(connect = 18 * 1000, read = 18 * 1000, write = 18 * 1000)
public interface TtExamApi {

    @GET("ttTimingExam/getExamQuestionBank.do")
    HttpHook<String> getQuestionBank(@Query("examid") String examId);

    @Debuggable
    @Multipart
    @POST("ttuser/addUser.do")
    HttpHook<String> addUser(@SerializeParams DwUser dwUser);


    @GET("ttTimingExam/validateUserExam.do")
    HttpHook<String> validateUserExam(@Query("examid") String examId, @Query("userid") String userId);

    @GET("ttTimingExam/getWaitExamByUerid.do")
    HttpHook<String> getWaitExams(@Query("userid") String userid, @Query("instatus") String instatus
            , @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("ttTimingExam/getExamQuestionBankN.do")
    HttpHook<String> getQuestionBankN(@Query("examid") String examId);

    @FormUrlEncoded
    @POST("ttTimingExam/addUserExamAnswer.do")
    HttpHook<String> addUserExamAnswer(@Field("datas")String data);

    @GET("ttTimingExam/getPublishExamData.do")
    HttpHook<String> getPublishExamData(@Query("examid") String examid);
}
