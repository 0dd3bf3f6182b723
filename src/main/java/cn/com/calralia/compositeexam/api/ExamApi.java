package cn.com.calralia.compositeexam.api;

import cn.com.calralia.compositeexam.api.bean.ExamSummary;

import library.http.annotations.BaseUrl;
import library.http.annotations.Debuggable;
import library.http.annotations.FormUrlEncoded;
import library.http.annotations.GET;
import library.http.annotations.Multipart;
import library.http.annotations.POST;
import library.http.annotations.Path;
import library.http.annotations.Query;
import library.http.annotations.Timeout;
import library.http.serializable.SerializeParams;

@BaseUrl("http://203.0.113.10:8001/zhks/")
@Timeout(connect = 18 * 1000, read = 18 * 1000, write = 18 * 1000)
public interface ExamApi {

    @GET("exam/getExamUser.do")
    HttpHook<String> getExamUser(@Query("userid") String uid, @Query("examid") String examid);

    @GET("exam/getWaitExamList.do")
    HttpHook<String> getWaitExamList(@Query("inorgid") String inorgId, @Query("regionid") String regionId
            , @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("exam/getWaitExamByUerid.do")
    HttpHook<String> getWaitExamByUserId(@Query("userid") String userid, @Query("instatus") String instatus
            , @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("{url}/appInterface/cer/getByUserId.do")
    HttpHook<String> getCertificateByUserId(@Path("url") String baseUrl, @Query("cmd") String cmd, @Query("userId") String userId);

    @GET("user/applogin.do")
    HttpHook<String> loginUser(@SerializeParams Object user);

    @Debuggable
    @Multipart
    @POST("exam/updateExamUser.do")
    HttpHook<String> updateExamUser(@SerializeParams ExamSummary examSummary);

    @FormUrlEncoded
    @POST("exam/getDate.do")
    HttpHook<String> getExamDate();
}
