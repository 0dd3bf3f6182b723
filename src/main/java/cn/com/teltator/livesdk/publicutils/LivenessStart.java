/*
 * Static entry points that a host app calls to open the SDK's screens: liveness login, order face
 * verification, plate-number recognition, user and card collection, and several screens keyed by
 * an employee number. Each launcher checks its inputs first. The camera-based launchers then call
 * PrefsHelper.init with the activity and request a permission set through PermissionsManager2.
 * They start the target activity only from onGranted, and a denial shows a toast. liveLogin is the
 * one caller of sendResult, which reports a missing network by broadcast. startStarReport first
 * fetches data through ApiProvider and opens its screen only when that data is non-empty.
 */
package cn.com.teltator.livesdk.publicutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.teltator.livesdk.activity.LivenessCaptureNewActivity;
import cn.com.teltator.livesdk.activity.renyuan.MainActivity;
import cn.com.teltator.livesdk.activity.star.Punishment;
import cn.com.teltator.livesdk.activity.star.StarDetailActivity;
import cn.com.teltator.livesdk.activity.star.StarReportActivity;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.RequestResult;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;
import cn.com.teltator.livesdk.util.PrefsHelper;
import cn.com.teltator.livesdk.util.StringUtil;
import cn.com.teltator.livesdk.zhjt.OrderListActivity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vehiclenum.activity.CaptureActivity;

@SuppressWarnings("deprecation")
public class LivenessStart {

    /**
     * Action strings that receivers in the host filter on to get results. sendResult puts the
     * outcome code under the LIVENESS_RESULT_CODE key.
     */
    public static String LIVENESS_ACTION = "cn.com.teltator.liveness.sdk";//活体检测广播
    public static String LIVENESS_LOGIN_ACTION = "cn.com.teltator.liveness.login";//活体登录广播
    public static String LIVENESS_LEGGAL_ACTION = "cn.com.teltator.liveness.leggal";//抢单广播
    public static String PLATENUMBER_ACTION = "cn.com.teltator.liveness.platenumber";//车牌识别广播
    public static String USER_COLLECT_ACTION = "cn.com.teltator.liveness.usercollect";//信息采集
    public static String CARD_COLLECT_ACTION = "cn.com.teltator.liveness.cardcollect";//信息采集
    public static String LIVENESS_RESULT_CODE = "resultCode";//返回的code码
    public static String LIVENESS_PERMISSION = "cn.com.teltator.livesdk";


    /**
     * @param activity 上下文context 得有需要监听这个广播的activity
     * @param lon      经度
     * @param lat      纬度
     */
    public static void liveLogin(final Activity activity, final double lon, final double lat) {
        // The network is checked before permissions or preferences are touched. Offline, the login
        // listener still gets an answer, code "90" broadcast on LIVENESS_LOGIN_ACTION, even though
        // no screen opens.
        if (!validateNetWork(activity)) {
            sendResult("90", "\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38", activity, LIVENESS_LOGIN_ACTION);
            return;
        }
        // The preferences helper is initialised with this activity before any SDK screen is
        // started.
        PrefsHelper.init(activity);
        try {
            // Any exception from the request is swallowed, so the caller sees neither a broadcast
            // nor a toast in that case.
            PermissionsManager2.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction2() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(activity, LivenessCaptureNewActivity.class);
                    // Type "0" selects login mode in LivenessCaptureNewActivity. The "opeartion"
                    // key is spelled as it stands, and the reading side must use the same
                    // spelling.
                    intent.putExtra("type", "0");//0 登录
                    intent.putExtra("opeartion", "login");
                    // Coordinates go in as double extras, so they must be read back with
                    // getDoubleExtra.
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "\u6ca1\u6709\u83b7\u53d6\u5230\u76f8\u5173\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * Only asks for the three permissions and opens nothing once they are granted. Unlike
     * liveLogin, an offline device gets a toast here rather than a broadcast.
     */
    public static void initPermissions(final Activity activity) {
        if (!validateNetWork(activity)) {
            Toast.makeText(activity, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38", Toast.LENGTH_SHORT).show();
            return;
        }
        PrefsHelper.init(activity);
        try {
            PermissionsManager2.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction2() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "\u6ca1\u6709\u83b7\u53d6\u5230\u76f8\u5173\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * Counts as online only when an active network exists and its state is CONNECTED. A null
     * NetworkInfo, or a network still in CONNECTING, returns false.
     */
    private static boolean validateNetWork(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * 订单人脸验证，所有参数都不能为空
     *
     * @param activity      上下文
     * @param orderNo       订单编号
     * @param orderTitle    订单标题
     * @param orderType     订单类型
     * @param controactor   合同编号
     * @param regionId      区域ID
     * @param userId        用户编号
     */
    public static void validateredentials(final Activity activity, final String orderNo, final String orderTitle, final String orderType, final String controactor, final String regionId, final String userId) {
        // All seven arguments are required. A null activity or any null or "" string returns
        // silently, with no toast and no broadcast. TextUtils.isEmpty does not trim, so " "
        // passes.
        if (activity == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderTitle)
                || TextUtils.isEmpty(orderType) || TextUtils.isEmpty(controactor) || TextUtils.isEmpty(regionId))
            return;
        PrefsHelper.init(activity);
        try {
            PermissionsManager2.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction2() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(activity, LivenessCaptureNewActivity.class);
                    // Type "1" is order verification. The extra keys mix cases ("orderNO",
                    // "Controactor", "regionid", "userid"), and readers must match them exactly.
                    intent.putExtra("type", "1");
                    intent.putExtra("orderNO", orderNo);
                    intent.putExtra("orderTitle", orderTitle);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("Controactor", controactor);
                    intent.putExtra("regionid", regionId);
                    intent.putExtra("userid", userId);
                    intent.putExtra("opeartion", "isLeggal");
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "\u6ca1\u6709\u83b7\u53d6\u5230\u76f8\u5173\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * @param activity            上下文
     * @param userId              用户编号
     * @param orderType           抢单类型
     * @param orderlon            当前订单位置经度
     * @param orderlan            当前订单位置纬度
     * @param regionId       	  区域ID
     */
    private static void isLeggal(final Activity activity, final String userId, final String orderType, final double orderlon, final double orderlan, final String regionId) {
        // Coordinates must be strictly positive, so 0.0 and any negative longitude or latitude
        // cause a silent return. regionId is not checked, and this method skips PrefsHelper.init.
        if (activity == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderType) || orderlon <= 0 || orderlan <= 0)
            return;
        try {
            PermissionsManager2.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction2() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(activity, LivenessCaptureNewActivity.class);
                    // Type "2" uses the same "isLeggal" operation value as type "1", so the type
                    // extra is what tells the two apart.
                    intent.putExtra("type", "2");
                    intent.putExtra("userid", userId);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("lon", orderlon);
                    intent.putExtra("lat", orderlan);
                    intent.putExtra("regionid", regionId);
                    intent.putExtra("opeartion", "isLeggal");
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "\u6ca1\u6709\u83b7\u53d6\u5230\u76f8\u5173\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ignored) {
        }

    }

    public static void discernPlateNumber(final Activity activity, final String contractor, final String regionId) {
        if (activity == null || TextUtils.isEmpty(contractor) || TextUtils.isEmpty(regionId)) return;
        PrefsHelper.init(activity);
        try {
            PermissionsManager2.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction2() {
                @Override
                public void onGranted() {
                    // Plate recognition runs in the vehiclenum CaptureActivity. Its keys
                    // "Contractor" and "regionId" are cased differently from the keys sent to
                    // LivenessCaptureNewActivity.
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    intent.putExtra("Contractor", contractor);
                    intent.putExtra("regionId", regionId);
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "\u6ca1\u6709\u83b7\u53d6\u5230\u76f8\u5173\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * 信息采集
     *
     * @param activity 上下文
     * @param userCode 员工编号
     * @param phone    电话号码
     */
    public static void collectUserInfo(final Activity activity, final String userCode, final String phone) {
        // The test on the trimmed code is there to reject a code made only of spaces, such as "
        // ", along with an empty one. The phone number is passed on without any check.
        if (StringUtil.isEmpty(userCode) || StringUtil.isEmpty(userCode.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        PrefsHelper.init(activity);
        try {
            // Collection adds ACCESS_FINE_LOCATION to the usual three permissions, so denying
            // location alone blocks this screen.
            PermissionsManager2.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsResultAction2() {
                @Override
                public void onGranted() {
                    // This MainActivity is the imported renyuan one. The other MainActivity
                    // screens are referenced by their full names.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("usercode", userCode);
                    intent.putExtra("phone", phone);
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "\u6ca1\u6709\u83b7\u53d6\u5230\u76f8\u5173\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Unlike the other launchers, a failure in the permission request is printed here
            // rather than swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 补偿
     *
     * @param activity 上下文
     * @param peopleNo 员工编号
     */
    public static void compensation(Activity activity, String peopleNo) {
        // Same employee-number check as collectUserInfo. This launcher requests no permissions and
        // skips PrefsHelper.init, starting its screen directly.
        if (StringUtil.isEmpty(peopleNo) || StringUtil.isEmpty(peopleNo.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        // The full name is needed because several packages each define a MainActivity.
        Intent intent = new Intent(activity, cn.com.teltator.livesdk.activity.compensation.MainActivity.class);
        intent.putExtra("peopleNo", peopleNo);
        activity.startActivity(intent);
    }

    /**
     * 设备回收
     *
     * @param activity 上下文
     * @param peopleNo 员工编号
     */
    public static void equRecycle(Activity activity, String peopleNo) {
        if (StringUtil.isEmpty(peopleNo) || StringUtil.isEmpty(peopleNo.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        // The device-recycling screen is another MainActivity, so the full name is needed here
        // too.
        Intent intent = new Intent(activity, cn.com.teltator.livesdk.activity.huanji.MainActivity.class);
        intent.putExtra("peopleNo", peopleNo);
        activity.startActivity(intent);
    }

    /**
     * 照护 访视订单
     *
     * @param activity 上下文
     * @param peopleNo 员工编号
     */
    public static void startZhjtOrder(Activity activity, String peopleNo) {
        if (StringUtil.isEmpty(peopleNo) || StringUtil.isEmpty(peopleNo.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        // The imported OrderListActivity is the zhjt one. The znaf and qly order lists below use
        // full names to tell them apart.
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("peopleNo", peopleNo);
        activity.startActivity(intent);
    }

    /**
     * 订单列表
     *
     * @param activity 上下文
     * @param peopleNo 员工编号
     */
    public static void startJtafOrder(Activity activity, String peopleNo) {
        if (StringUtil.isEmpty(peopleNo) || StringUtil.isEmpty(peopleNo.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same employee-number extra opens a different OrderListActivity, selected by package.
        Intent intent = new Intent(activity, cn.com.teltator.livesdk.znaf.OrderListActivity.class);
        intent.putExtra("peopleNo", peopleNo);
        activity.startActivity(intent);
    }

    /**
     * 订单列表
     *
     * @param activity 上下文
     * @param peopleNo 员工编号
     */
    public static void startQlyOrder(Activity activity, String peopleNo) {
        if (StringUtil.isEmpty(peopleNo) || StringUtil.isEmpty(peopleNo.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, cn.com.teltator.livesdk.qly.OrderListActivity.class);
        intent.putExtra("peopleNo", peopleNo);
        activity.startActivity(intent);
    }

    /**
     * 证件采集
     *
     * @param activity 上下文
     */
    public static void collectCard(final Activity activity) {
        // A non-null activity is the only input required here.
        if (activity == null)
            return;
        PrefsHelper.init(activity);
        try {
            // Card collection asks for coarse location, whereas collectUserInfo asks for fine
            // location.
            PermissionsManager2.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction2() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(activity, LivenessCaptureNewActivity.class);
                    // Type "3" selects card collection in the shared capture activity.
                    intent.putExtra("type", "3");
                    intent.putExtra("opeartion", "collectCard");
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "\u6ca1\u6709\u83b7\u53d6\u5230\u76f8\u5173\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ignored) {
        }

    }

    /*发送结果广播*/
    private static void sendResult(String code, String data, Context context, String action) {
        // The intent names no component, so every receiver registered for the action gets it.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(LIVENESS_RESULT_CODE, code);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state
        // receive the broadcast too.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The "data" extra is added only when non-empty, so receivers should expect it to be
        // missing, not blank.
        if (!TextUtils.isEmpty(data))
            intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }

    /**
     * 星级评分
     *
     * @param activity 上下文
     * @param peopleNo 员工编号
     */
    public static void startStarReport(final Activity activity, final String peopleNo) {
        if (StringUtil.isEmpty(peopleNo) || StringUtil.isEmpty(peopleNo.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        PrefsHelper.init(activity);
        // The request runs asynchronously, and this method returns before any screen opens. With
        // no reminders, the user sees nothing.
        ApiProvider.getApi().getStarRemind(BuildConfig.API_BASE_URL, peopleNo).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object response) {
                // The response is cast to String, since it is expected as raw JSON text.
                handleResponse((String) response);
            }

            protected void handleResponse(String response) {
                // The base class's onSuccess still receives the raw response before it is parsed
                // here.
                super.onSuccess(response);
                // The TypeToken keeps the generic List<Punishment> type, which Gson needs to build
                // the typed value.
                RequestResult<List<Punishment>> result = GsonUtil.fromJson(response, new TypeToken<RequestResult<List<Punishment>>>() {
                }.getType());
                // only open the report when there is something to show
                if (result != null && result.getValue() != null && !result.getValue().isEmpty()) {
                    Intent intent = new Intent(activity, StarReportActivity.class);
                    // The parsed list is serialised back to JSON and sent as the "data" string
                    // extra. For example, a response holding two Punishment entries passes those
                    // two entries on as a JSON array.
                    intent.putExtra("data", GsonUtil.toJson(result.getValue()));
                    activity.startActivity(intent);
                }
            }

            @Override
            protected void onFailure(Exception ex) {
                // Failures are handled only by the base class, and no toast is shown from here.
                super.onFailure(ex);
            }
        });
    }

    /**
     * 星级详情
     *
     * @param activity 上下文
     * @param peopleNo 员工编号
     */
    public static void startStarDetail(Activity activity, String peopleNo) {
        // Same employee-number check as the other launchers.
        if (StringUtil.isEmpty(peopleNo) || StringUtil.isEmpty(peopleNo.trim())) {
            Toast.makeText(activity, "\u5458\u5de5\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        PrefsHelper.init(activity);
        Intent intent = new Intent(activity, StarDetailActivity.class);
        // The employee number travels under the key "data" here, whereas the order-list screens
        // use "peopleNo".
        intent.putExtra("data", peopleNo);
        activity.startActivity(intent);
    }
}
