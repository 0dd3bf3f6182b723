/*
 * Declares the general exam endpoints: exam user lookup and update, waiting-exam lists by
 * organization and region or by user, certificates, login and the server date. They share the base
 * path and 18-second timeouts of the other exam interfaces, and every method returns an
 * HttpHook<String>.
 */
package cn.com.calralia.compositeexam.api;

import cn.com.calralia.compositeexam.api.bean.ExamSummary;

import cn.com.teltator.livesdk.network.http.annotations.BaseUrl;
import cn.com.teltator.livesdk.network.http.annotations.Debuggable;
import cn.com.teltator.livesdk.network.http.annotations.FormUrlEncoded;
import cn.com.teltator.livesdk.network.http.annotations.GET;
import cn.com.teltator.livesdk.network.http.annotations.Multipart;
import cn.com.teltator.livesdk.network.http.annotations.POST;
import cn.com.teltator.livesdk.network.http.annotations.Path;
import cn.com.teltator.livesdk.network.http.annotations.Query;
import cn.com.teltator.livesdk.network.http.annotations.Timeout;
import cn.com.teltator.livesdk.network.http.serializable.SerializeParams;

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

    /**
     * A form-encoded POST that declares no fields, so the request carries only its path.
     */
    @FormUrlEncoded
    @POST("exam/getDate.do")
    HttpHook<String> getExamDate();
}
