/*
 * Declares the SDK's remote endpoints as annotated interface methods, which ApiProvider hands to
 * Http.load to get a working implementation. Every path template starts with a {url} placeholder,
 * filled from the method's @Path("url") argument, so the caller supplies the server address on
 * each call. Request data comes from @Part values on @Multipart methods, from a @SerializeParams
 * object on @FormUrlEncoded methods, or from @Query values on GET methods. Every method returns a
 * Hook or HttpHook typed on String. The order, qlyorder and jtaforder prefixes each repeat similar
 * operations: wait lists, state updates, equipment types, refund reasons and operation lists.
 */
package cn.com.teltator.livesdk.api;

import cn.com.teltator.livesdk.activity.kaoshi.TtExamUserAnwer;
import cn.com.teltator.livesdk.network.http.Hook;
import cn.com.teltator.livesdk.network.http.annotations.BaseUrl;
import cn.com.teltator.livesdk.network.http.annotations.Debuggable;
import cn.com.teltator.livesdk.network.http.annotations.FormUrlEncoded;
import cn.com.teltator.livesdk.network.http.annotations.GET;
import cn.com.teltator.livesdk.network.http.annotations.Multipart;
import cn.com.teltator.livesdk.network.http.annotations.POST;
import cn.com.teltator.livesdk.network.http.annotations.Part;
import cn.com.teltator.livesdk.network.http.annotations.Path;
import cn.com.teltator.livesdk.network.http.annotations.Query;
import cn.com.teltator.livesdk.network.http.annotations.Timeout;
import cn.com.teltator.livesdk.network.http.serializable.SerializeParams;
import cn.com.teltator.livesdk.qly.HdBean;
import cn.com.teltator.livesdk.qly.ZhjtTd;

import java.io.File;

/**
 * The timeout annotation covers every method below: read, write and connect are each 20 * 1000 =
 * 20000. Templates come in two shapes. "{url}/ttExam/..." and the other .do paths add their own
 * slash. "{url}order/...", "{url}qlyorder/...", "{url}jtaforder/..." and "{url}api/..." do not, so
 * the url passed to those must already end with a slash. For example, url "base/" with
 * "order/getEquType" gives "base/order/getEquType", while url "base" would give
 * "baseorder/getEquType".
 */
@BaseUrl("")
@Timeout(read = 20 * 1000, write = 20 * 1000, connect =  20 * 1000)
public interface ApiService {

    //获取Token
    @GET("{url}/wxwy/ocrToken/getOcrToken.do")
    HttpHook<String> getOcrToken(@Path("url") String url);

    /**
     * 更新考试用户数据
     *
     * @param url
     * @param ttExamUserAnwer
     */
    @Multipart
    @Debuggable
    @POST("{url}/ttExam/addUserExamData.do")
    HttpHook<String> addUserExamData(@Path("url") String url, @SerializeParams TtExamUserAnwer ttExamUserAnwer);

    /**
     * 根据用户获取当前试题
     *
     * @param url
     * @param userId
     * @return
     */
    @Multipart
    @Debuggable
    @POST("{url}/ttExam/getUserNowQuestionBank.do")
    HttpHook<String> getNowQuestionBank(@Path("url") String url,@Part("userid") String userId,
                                        @Part("orgid") String orgId, @Part("business") String business);


    //获取用户考试成绩
    @Multipart
    @Debuggable
    @POST("{url}/ttExam/getUserMonthScore.do")
    Hook<String> getUserMonthScore(@Path("url") String url,@Part("userid") String userId);


    /**
     * The template is only {url}, so the caller passes the complete endpoint address. The key and
     * location values are appended as query parameters and form the whole request.
     */
    @GET("{url}")
    HttpHook<String> queryLocation(@Path("url") String url, @Query("key") String key, @Query("location") String location);

    //获取所属的子公司树形
    @Debuggable
    @Multipart
    @POST("{url}/appInterface/suborg/getList.do")
    HttpHook<String> getSuborgList(@Path("url") String url,@Part("cmd") String orgId);

    /**
     * 查询资质是否合法
     *
     * @param url
     * @param cmd
     * @param file
     * @param imei
     * @param cer_code
     * @return
     */
    @Debuggable
    @Multipart
    @POST("{url}/appInterface/cer/isLegal.do")
    HttpHook<String> checkCerLegal(@Path("url") String url, @Part("cmd") String cmd, @Part("file") File file,
                                   @Part("imei") String imei, @Part("info") String cer_code);
    //获取资质列表
    @Debuggable
    @Multipart
    @POST("{url}/appInterface/cer/list.do")
    HttpHook<String> listCer(@Path("url") String url, @Part("cmd") String cmd, @Part("file") File file,
                             @Part("imei") String imei, @Part("userid") String userid, @Part("lon") String lon,
                             @Part("lat") String lat, @Part("orderid") String orgid,@Part("regionId")String regionid);

    //获取app关联的机构
    @Debuggable
    @Multipart
    @POST("{url}/appInterface/app/org.do")
    HttpHook<String> getAppOrg(@Path("url") String url, @Part("cmd") String orgId, @Part("pid") String pid);

    @Debuggable
    @Multipart
    @POST("{url}/appInterface/reg/upload.do")
    HttpHook<String> uploadReg(@Path("url") String url, @Part("cmd") String orgId,
                               @Part("info") String info, @Part("file") File file);

    /**
     * Unlike the neighbouring uploads, this multipart call carries no File part. Everything goes
     * in the cmd, imei and info text parts, and the reply comes back as a String in an HttpHook.
     */
    @Debuggable
    @Multipart
    @POST("{url}/appInterface/car/discernPlateNumber.do")
    HttpHook<String> discernPlateNumber(@Path("url") String url, @Part("cmd") String cmd,
                                        @Part("imei") String imei, @Part("info") String info);

    /**
     * 重新约单
     *
     * @param url
     * @param zhjtTd
     * @return
     */
    @FormUrlEncoded
    @POST("{url}qlyorder/reOrder")
    Hook<String> reOrder(@Path("url") String url, @SerializeParams HdBean zhjtTd);

    /**
     * 退单
     *
     * @param url
     * @param zhjtTd
     * @return
     */
    @FormUrlEncoded
    @POST("{url}qlyorder/tdOrder")
    Hook<String> tdOrder(@Path("url") String url, @SerializeParams ZhjtTd zhjtTd);

    /**
     * 重新约单
     *
     * @param url
     * @param hdBean
     * @return
     */
    @FormUrlEncoded
    @POST("{url}order/reOrder")
    Hook<String> zhjtReOrder(@Path("url") String url, @SerializeParams cn.com.teltator.livesdk.zhjt.HdBean hdBean);

    /**
     * 退单接口
     *
     * @param url
     * @param zhjtTd
     * @return
     */
    @FormUrlEncoded
    @POST("{url}order/tdOrder")
    Hook<String> zhjtTdOrder(@Path("url") String url, @SerializeParams cn.com.teltator.livesdk.zhjt.ZhjtTd zhjtTd);


    /**
     * 重新约单
     *
     * @param url
     * @param hdBean
     * @return
     */
    @FormUrlEncoded
    @POST("{url}jtaforder/reOrder")
    Hook<String> jtaReOrder(@Path("url") String url, @SerializeParams cn.com.teltator.livesdk.znaf.HdBean hdBean);

    /**
     * 退单接口
     *
     * @param url
     * @param zhjtTd
     * @return
     */
    @FormUrlEncoded
    @POST("{url}jtaforder/tdOrder")
    Hook<String> jtaTdOrder(@Path("url") String url, @SerializeParams cn.com.teltator.livesdk.znaf.ZhjtTd zhjtTd);


    /**
     * Posts a single File part to "{url}api/file/uploadFile". uploadFileOnly further down uses the
     * same path, annotations and parameters, so the two calls send the same request.
     */
    @Debuggable
    @Multipart
    @POST("{url}api/file/uploadFile")
    Hook<String> uploadFile(@Path("url") String url,@Part("file") File file);

    /**
     * A jtaforder multipart upload: one File part plus orderno and peopleNo text parts.
     * getOrderImages just below reads pages back from the same prefix. Its pageSize and pageNo are
     * ints turned into query values, for example pageSize 10 and pageNo 2.
     */
    @Debuggable
    @Multipart
    @POST("{url}jtaforder/uploadPictureList")
    Hook<String> uploadPictureList(@Path("url") String url,@Part("file") File file,@Part("orderno") String orderno,@Part("peopleNo") String peopleNo);

    //获取订单图片
    @GET("{url}jtaforder/getOrderImages")
    Hook<String> getOrderImages(@Path("url") String url, @Query("orderNo") String orderno,@Query("pageSize") int pagesize,@Query("pageNo") int pageno);

    //获取等待工单
    @GET("{url}order/getWaitByPeopleNo")
    Hook<String> getWaitByPeopleNo(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("type") String type,
                                   @Query("key") String key, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);
    //更新订单状态
    @GET("{url}order/updateOrderState")
    Hook<String> updateOrderState(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("orderNo") String orderNo,
                                  @Query("state") String state,@Query("remark") String remark,@Query("bespokeTime") String bespokeTime);

    //更新订单状态
    @GET("{url}jtaforder/updateOrderState")
    Hook<String> updateJtaOrderState(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("orderNo") String orderNo,
                                  @Query("state") String state,@Query("remark") String remark,@Query("bespokeTime") String bespokeTime,@Query("timeType") String timeType);

    /**
     * Besides cmd, file and imei, this call sends fileid, filedesc, userid and the lon and lat
     * pair. All of these are strings, so the caller must format the coordinates before the call.
     * The template adds its own slash after {url}, like the other appInterface paths.
     */
    @Debuggable
    @Multipart
    @POST("{url}/appInterface/common/uploadnew.do")
    HttpHook<String> uploadCommonNew(@Path("url") String url, @Part("cmd") String cmd, @Part("file") File file,
                                     @Part("imei") String imei, @Part("fileid") String fileid,@Part("filedesc") String filedesc, @Part("userid") String userid, @Part("lon") String lon, @Part("lat") String lat);

    //保存资质
    @Debuggable
    @Multipart
    @POST("{url}/appInterface/cer/save.do")
    HttpHook<String> saveCer(@Path("url") String url, @Part("cmd") String cmd,@Part("cerInfo") String cerInfo, @Part("file") File file);

    //获取设备类型
    @GET("{url}order/getEquType")
    Hook<String> getOrderEquType(@Path("url") String url);

    //单独上传文件
    @Debuggable
    @Multipart
    @POST("{url}api/file/uploadFile")
    Hook<String> uploadFileOnly(@Path("url") String url,@Part("file") File file);

    //根据订单号查询设备
    @GET("{url}jtaforder/selectEQUByOrderNo")
    Hook<String> selectEquByOrderNo(@Path("url") String url, @Query("orderno") String orderno,@Query("pagesize") int pagesize,@Query("pageno") int pageno);

    //获取等待工单
    @GET("{url}qlyorder/getWaitByPeopleNo")
    Hook<String> getQlyWaitByPeopleNo(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("type") String type,
                                   @Query("key") String key, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);
    //更新订单状态
    @GET("{url}qlyorder/updateOrderState")
    Hook<String> updateQlyOrderState(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("orderNo") String orderNo,
                                     @Query("state") String state,@Query("remark") String remark,@Query("bespokeTime") String bespokeTime);

    //验证机身码
    @GET("{url}jtaforder/validateEqNo")
    Hook<String> validateJtaEqNo(@Path("url") String url,@Query("peopleNo")String peopleNo, @Query("eqNo")String eqNo,@Query("skuCode")String skuCode,@Query("orderno")String orderno,@Query("oldeqNo")String oldeqNo,@Query("queryType")String queryType);


    /**
     * The Java parameter cmd is sent as the "type" query value, not under its own name. The path
     * adds a slash after {url}, so this call uses the same url form as the .do endpoints.
     */
    @GET("{url}/faceLoginSetting/get.do")
    HttpHook<String> getFaceLoginSetting(@Path("url") String url,@Query("type") String cmd);


    /**
     * A multipart .do call whose Java parameter cmd is sent as the "peopleNo" part. year and month
     * are passed as strings, not numbers, so the caller chooses their text form.
     */
    @Multipart
    @POST("{url}/appInterface/compensation/selectDetailByApp.do")
    HttpHook<String> selectCompensationDetail(@Path("url") String url,@Part("peopleNo") String cmd,@Part("year") String year,@Part("month") String month);

    //获取退单原因选项
    @GET("{url}order/getTdReason")
    Hook<String> getOrderTdReason(@Path("url") String url);

    //标记预约未成功
    @GET("{url}jtaforder/appointmentNoSuccess")
    Hook<String> markAppointmentNoSuccess(@Path("url") String url,@Query("peopleNo") String peopleNo,@Query("orderNo") String orderno);

    /**
     * Takes the same parameters as getQlyWaitByPeopleNo (peopleNo, type, key, and the ints
     * pageSize and pageNum) but uses the getOrderSlowLoading path. The jtaforder version appears
     * further down. setQlyOrderState and setJtaOrderState just below use the same paths and query
     * names as updateQlyOrderState and updateJtaOrderState. The jtaforder versions also send
     * timeType, which the qlyorder versions do not.
     */
    @GET("{url}qlyorder/getOrderSlowLoading")
    Hook<String> getQlyOrderSlowLoading(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("type") String type,
                                     @Query("key") String key, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);
    //更新订单状态
    @GET("{url}qlyorder/updateOrderState")
    Hook<String> setQlyOrderState(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("orderNo") String orderNo,
                                  @Query("state") String state,@Query("remark") String remark,@Query("bespokeTime") String bespokeTime);

    //更新订单状态
    @GET("{url}jtaforder/updateOrderState")
    Hook<String> setJtaOrderState(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("orderNo") String orderNo,
                                     @Query("state") String state,@Query("remark") String remark,@Query("bespokeTime") String bespokeTime,@Query("timeType") String timeType);

    //添加设备回收数据
    @Multipart
    @POST("{url}/appInterface/equRecycle/addDataN.do")
    HttpHook<String> addEquRecycleData(@Path("url") String url, @Part("info") String info);
    //更新补偿结果
    @Multipart
    @POST("{url}/appInterface/compensation/updateResult.do")
    HttpHook<String> updateCompensationResult(@Path("url") String url,@Part("id") String id,@Part("result") String result,@Part("remark") String remark);

    //获取设备类型
    @GET("{url}qlyorder/getEquType")
    Hook<String> getQlyEquType(@Path("url") String url);

    //根据设备ID检查设备信息
    @GET("{url}jtaforder/checkDeviceInfoByDeviceId")
    Hook<String> checkDeviceInfo(@Path("url") String url, @Query("phone") String phone, @Query("deviceId") String deviceId);

    //获取等待工单
    @GET("{url}jtaforder/getWaitByPeopleNo")
    Hook<String> getJtaWaitByPeopleNo(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("type") String type,
                                      @Query("key") String key, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);


    /**
     * A GET that returns an HttpHook and sends only peopleNo as a query value. viewStar further
     * down sends the same single query under the appInterface star paths. The template string is
     * used as written.
     */
    @GET("{url}/appInterface//star/getStarRemind.do")
    HttpHook<String> getStarRemind(@Path("url") String url, @Query("peopleNo") String peopleNo);


    //获取退单原因选项
    @GET("{url}qlyorder/getTdReason")
    Hook<String> getQlyTdReason(@Path("url") String url);


    /**
     * This order-prefix check sends only peopleNo, eqNo and skuCode. validateJtaEqNo above also
     * sends orderno, oldeqNo and queryType. validateQlyEqNo below sends the same three values as
     * this method.
     */
    @GET("{url}order/validateEqNo")
    Hook<String> validateEqNo(@Path("url") String url, @Query("peopleNo") String peopleNo, @Query("eqNo") String eqNo, @Query("skuCode") String skuCode);


    /**
     * Paged like the other wait-list queries: pageSize and pageNum are ints sent as query values
     * along with the string filters peopleNo, type and key. Its parameter list matches
     * getJtaWaitByPeopleNo; only the path differs.
     */
    @GET("{url}jtaforder/getOrderSlowLoading")
    Hook<String> getJtaOrderSlowLoading(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("type") String type,
                                        @Query("key") String key, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);



    /**
     * Sends the same single peopleNo query as getStarRemind but on star/view.do, and returns an
     * HttpHook. Every method after this one is a GET on the order, qlyorder or jtaforder prefix
     * that returns Hook<String>.
     */
    @GET("{url}/appInterface/star/view.do")
    HttpHook<String> viewStar(@Path("url") String url, @Query("peopleNo") String peopleNo);

    //获取设备类型
    @GET("{url}jtaforder/getEquType")
    Hook<String> getJtaEquType(@Path("url") String url);

    //验证机身码
    @GET("{url}qlyorder/validateEqNo")
    Hook<String> validateQlyEqNo(@Path("url") String url,@Query("peopleNo")String peopleNo, @Query("eqNo")String eqNo,@Query("skuCode")String skuCode);

    //获取退单原因选项
    @GET("{url}jtaforder/getTdReason")
    Hook<String> getJtaTdReason(@Path("url") String url);

    //获取订单操作列表
    @GET("{url}order/getOrderOpList")
    Hook<String> getOrderOpList(@Path("url") String url,@Query("orderId") String orderId);

    //设备出库
    @GET("{url}qlyorder/EqOut")
    Hook<String> qlyEqOut(@Path("url")String url, @Query("peopleNo") String peopleNo, @Query("eqNo") String eqNo,
                                  @Query("skuCode") String skuCode);

    //查询是否有集合单
    @GET("{url}jtaforder/getIsJiHe")
    Hook<String> getJtaIsJiHe(@Path("url") String url);

    //获取订单操作列表
    @GET("{url}qlyorder/getOrderOpList")
    Hook<String> getQlyOrderOpList(@Path("url") String url,@Query("orderId") String orderId);

    //获取订单操作列表
    @GET("{url}jtaforder/getOrderOpList")
    Hook<String> getJtaOrderOpList(@Path("url") String url,@Query("orderId") String orderId);

}
