/*
 * TEMPORARY BRIDGE, not a stand-in (kept at bridge/ top level so the publicutils exclude does not catch it):
 * src/main/java/cn/com/teltator/livesdk/publicutils/LivenessStart.java is not
 * in the build yet (it needs the liveness, star, order and plate areas), but OrcNActivity reads two of its
 * constants (and LivenessCaptureNewActivity two more). This file holds only those, copied as they are written there. Delete this folder and its line
 * in pom.xml (build-helper <sources>) when the real LivenessStart comes into the build.
 */
package cn.com.teltator.livesdk.publicutils;

public class LivenessStart {

    public static String LIVENESS_LOGIN_ACTION = "cn.com.teltator.liveness.login";//活体登录广播
    public static String LIVENESS_LEGGAL_ACTION = "cn.com.teltator.liveness.leggal";//抢单广播
    public static String CARD_COLLECT_ACTION = "cn.com.teltator.liveness.cardcollect";//信息采集
    public static String LIVENESS_RESULT_CODE = "resultCode";//返回的code码
}
