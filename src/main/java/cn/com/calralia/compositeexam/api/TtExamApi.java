/*
 * Declares the Tt timed-exam endpoints under the ttTimingExam and ttuser paths: two question bank
 * fetches, user registration, exam validation, waiting exams, answer submission and published exam
 * data. Base URL and 18-second timeouts match the other exam interfaces, and each method returns
 * an HttpHook<String>.
 */
package cn.com.calralia.compositeexam.api;

import cn.com.calralia.compositeexam.api.bean.DwUser;

import cn.com.teltator.livesdk.network.http.annotations.BaseUrl;
import cn.com.teltator.livesdk.network.http.annotations.Debuggable;
import cn.com.teltator.livesdk.network.http.annotations.Field;
import cn.com.teltator.livesdk.network.http.annotations.FormUrlEncoded;
import cn.com.teltator.livesdk.network.http.annotations.GET;
import cn.com.teltator.livesdk.network.http.annotations.Multipart;
import cn.com.teltator.livesdk.network.http.annotations.POST;
import cn.com.teltator.livesdk.network.http.annotations.Query;
import cn.com.teltator.livesdk.network.http.annotations.Timeout;
import cn.com.teltator.livesdk.network.http.serializable.SerializeParams;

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

    /**
     * Waiting-exam list with no business filter, only user, status and paging.
     */
    @GET("ttTimingExam/getWaitExamByUerid.do")
    HttpHook<String> getWaitExams(@Query("userid") String userid, @Query("instatus") String instatus
            , @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * A second question bank endpoint that takes the same examid parameter; the caller chooses
     * between this one and getQuestionBank.
     */
    @GET("ttTimingExam/getExamQuestionBankN.do")
    HttpHook<String> getQuestionBankN(@Query("examid") String examId);

    /**
     * Answers travel as one pre-built string in the form field datas, posted form-encoded.
     */
    @FormUrlEncoded
    @POST("ttTimingExam/addUserExamAnswer.do")
    HttpHook<String> addUserExamAnswer(@Field("datas")String data);

    @GET("ttTimingExam/getPublishExamData.do")
    HttpHook<String> getPublishExamData(@Query("examid") String examid);
}
