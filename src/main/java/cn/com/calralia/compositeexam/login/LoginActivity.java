/*
 * Runs the login screen. The user must first tick the privacy-policy box; a tap on login or
 * collect then records a pending action, asks for runtime permissions, and runs an update check.
 * Face capture starts only when that check reports no update or fails. The capture result comes
 * back as a broadcast to the inner receiver, which stores the user and sends it to the server
 * through submitUserInfo; an accepted reply opens the main screen and finishes this activity.
 * Shared state lives in pendingAction and manualUpdateCheck and in the static AppPrefs.agreed and
 * carReported flags.
 */
package cn.com.calralia.compositeexam.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.progressbar.BGAProgressBar;
import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.ApiFactory;
import cn.com.calralia.compositeexam.api.bean.ExamTaskInfo;
import cn.com.calralia.compositeexam.api.bean.RequestStrResult;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.serivce.LoginService;
import cn.com.teltator.livesdk.activity.LivenessCaptureNewActivity;
import cn.com.teltator.livesdk.activity.renyuan.MainActivity;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.util.PrefsHelper;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import cn.com.teltator.livesdk.network.http.HttpCallback;
import library.permission.PermissionsManager;
import library.permission.PermissionsResultAction;
import library.utils.MD5Util;

public class LoginActivity extends ParentActivity {

    @BindView(R.id.bar)
    BGAProgressBar bgaProgressBar;
    @BindView(R.id.tv_bbh)
    TextView versionText;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.tv_check)
    TextView tv_check;


    /**
     * Set once by registerLivenessReceiver; onDestroy unregisters it without a null check, so
     * registration in initView must have happened first.
     */
    LGMyBroadcastReceiver broadcastReceiver;
    /**
     * Set only by a tap on the version text and consumed by the next checkAppUpdate, which then
     * answers with toasts instead of running the pending action.
     */
    boolean manualUpdateCheck = false;
    /**
     * Mirrors the checkbox: it is loaded from AppPrefs in initView and flipped on each click, so
     * it and the box stay in step only because both start from the same stored value.
     */
    boolean privacyAgreed = false;

    /**
     * Holds "login" or "collect", set just before requestPermissions so the permission callback
     * can hand it to checkAppUpdate; an empty value means nothing runs after the check.
     */
    String pendingAction = "";

    @Override
    protected Object getLayout() {
        return R.layout.activity_login2;
    }


    @Override
    protected void initView(View mainView) {
        // This static flag is separate from the persisted isAgreed value read next: while false,
        // the receiver sends a captured user to the server, and submitUserInfo sets it true after
        // an accepted login.
        AppPrefs.agreed=false;
        privacyAgreed = AppPrefs.getInstance().isAgreed();
        checkBox.setChecked(privacyAgreed);

        // Cleared on each entry; submitUserInfo sets it again when the server returns one of the
        // AC0002 to AC0004 codes.
        AppPrefs.carReported = false;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        registerLivenessReceiver();

        // Runs with an empty action and manual off, so here only the update-available callback has
        // a visible effect.
        checkAppUpdate("");

        versionText.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG); //下划线
        versionText.getPaint().setAntiAlias(true);
        versionText.setText("版本号：1.1.60");

        // OCR token setup runs on its own thread, so initView returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initOcr();
            }
        }).start();

        SpannableString ss=new SpannableString("我已阅读并同意《隐私政策》");

        // The ClickableSpan receives taps only with LinkMovementMethod set; without it the link
        // would be styled but inert.
        tv_check.setMovementMethod(LinkMovementMethod.getInstance());
        // Indices 7 to 13 cover the last six characters of the 13-character string, the bracketed
        // policy title, so only the title opens the policy screen.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginActivity.this,YinSiActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_plate_yellow));
                ds.setUnderlineText(true);
            }
        },7,13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_check.setText(ss);

        // Toggles the field instead of reading isChecked, and saves it at once so the choice
        // carries over to the next launch.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyAgreed = !privacyAgreed;
                AppPrefs.getInstance().setAgreed(privacyAgreed);
            }
        });

    }

    //初始化请求权限授权
    public void requestPermissions() {
        // Asks for storage, camera, phone-state and location together; onGranted passes the
        // pending action through the update check, while onDenied only shows a toast and leaves
        // pendingAction set for the next tap.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,//位置
                Manifest.permission.ACCESS_FINE_LOCATION,
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                checkAppUpdate(pendingAction);
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(LoginActivity.this, "没有获取到相关权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Login and collect share one path that differs only in the pending action, and both are
     * refused while privacyAgreed is false; the version label starts a manual update check
     * instead.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.frgm_login_btn_login:

                if (!privacyAgreed) {
                    showToast("请先勾选同意隐私政策");
                    break;
                }
                pendingAction = "login";
                requestPermissions();
                break;

            case R.id.iv_qrcode:
                cn.com.calralia.compositeexam.commonutils.DialogUtils.showQrCodeDialog(this);
                break;
            case R.id.renyuan:
                if (!privacyAgreed) {
                    showToast("请先勾选同意隐私政策");
                    break;
                }
                pendingAction = "collect";
                requestPermissions();
                break;

            case R.id.tv_bbh:
                // Set just before the call; checkAppUpdate reads and clears it, so only this check
                // reports its outcome as a toast.
                manualUpdateCheck = true;
                checkAppUpdate("");

                break;

            default:
                break;
        }
    }


    /**
     * Started with startActivity rather than for a result, so this screen learns the outcome only
     * through the receiver registered in initView.
     */
    private void startLivenessLogin() {

        Intent liveness = new Intent(this, LivenessCaptureNewActivity.class);
        liveness.putExtra("type", "0");
        liveness.putExtra("opeartion", "login");
        liveness.putExtra("lon", 3);
        liveness.putExtra("lat", 3);
        liveness.putExtra("actNumber", 1);

        startActivity(liveness);
    }

    /**
     * Collect asks for a second, smaller permission set through PermissionsManager2, then asks
     * whether to continue: yes starts the same face capture as login with identical extras, and no
     * opens the SDK's MainActivity.
     */
    private void startLivenessCollect() {

        PrefsHelper.init(this);


        // Any exception from the request is printed and swallowed, which leaves the user on this
        // screen.
        try {
            PermissionsManager2.getInstance().requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    }, new PermissionsResultAction2() {
                        @Override
                        public void onGranted() {

                            DialogUtils.showSingleSelectDialog(LoginActivity.this, "是否继续采集", "      1.请家客装维人员通过装维APP采集个人信息，如果用此APP采集个人信息后，将无法正常登陆装维APP。 \n       2.对于其他专业人员，已通过信息采集平台APP或无线优化管理APP采集过人员信息的，不需要再重复采集。",
                                    3, "是", "否", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {  //是

                                            Intent liveness = new Intent(LoginActivity.this, LivenessCaptureNewActivity.class);
                                            liveness.putExtra("type", "0");
                                            liveness.putExtra("opeartion", "login");
                                            liveness.putExtra("lon", 3);
                                            liveness.putExtra("lat", 3);
                                            liveness.putExtra("actNumber", 1);
                                            startActivity(liveness);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) { //否
                                            Intent liveness = new Intent(LoginActivity.this, MainActivity.class);
                                            startActivity(liveness);
                                        }
                                    });

                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(LoginActivity.this, "没有获取到相关权限", Toast.LENGTH_SHORT).show();
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void registerLivenessReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LivenessStart.LIVENESS_LOGIN_ACTION);
        broadcastReceiver = new LGMyBroadcastReceiver();
        // The face-check result is taken from this app alone: not exported from Android 13 on, and
        // below that only from senders that hold the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter, getPackageName() + ".permission.LIVENESS_RESULT", null);
        }
    }


    /**
     * Packs the captured user into ExamTaskInfo fields that don't match their names: userid goes
     * in examId, username in remark, orgid in paperId, orgname in userId, regionid and regionname
     * in the start and end dates, and cardno in title.
     */
    private void submitUserInfo(UserInfo info) {

        // The progress dialog opened here is closed in onFinish.
        ProgressDialogUtil.showProgress(LoginActivity.this);
        ExamTaskInfo examTaskInfo = new ExamTaskInfo();
        examTaskInfo.setExamId(info.getUserid());
        examTaskInfo.setRemark(info.getUsername());
        examTaskInfo.setPaperId(info.getOrgid());
        examTaskInfo.setUserId(info.getOrgname());
        examTaskInfo.setStartDate(info.getRegionid());//统筹区
        examTaskInfo.setEndDate(info.getRegionname());
        examTaskInfo.setTitle(info.getCardno());//证件号码
        examTaskInfo.setExtra2("95");
        // extra1 is the MD5 of a fixed prefix concatenated with the card number.
        examTaskInfo.setExtra1(MD5Util.getMD5FromString("SALT_PLACEHOLDER" + info.getCardno()));
        ApiFactory.examApi()
                .loginUser(examTaskInfo)
                .callback(new HttpCallback() {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((String) response);

                    }

                    // The reply is parsed as RequestStrResult<ExamTaskInfo> and read back through
                    // the same mismatched fields: createTime holds an account code and score holds
                    // a review status.
                    protected void handleResponse(String response) {
                        RequestStrResult stringRequestStrResult = GsonUtil.fromJson(response, new TypeToken<RequestStrResult<ExamTaskInfo>>() {
                        }.getType());


                        // Status "-2" ends the login with an upgrade prompt before the result is
                        // read.
                        if (stringRequestStrResult.getStatus().equals("-2")) {
                            showToast("app版本过低，请升级app");
                        } else {

                            String createTime = ((ExamTaskInfo) stringRequestStrResult.getResult()).getCreateTime();
                            // Any of the three codes sets carReported; other codes leave it as
                            // initView cleared it.
                            if ("AC0002".equals(createTime) || "AC0003".equals(createTime) || "AC0004".equals(createTime)) {
                                AppPrefs.carReported = true;

                            }

                            // Scores 1, 2, 4 and 9 each end the login with a toast; any other
                            // value, null included, is treated as accepted.
                            String score = ((ExamTaskInfo) stringRequestStrResult.getResult()).getScore();
                            if ("1".equals(score)) {
                                showToast("用户信息未审核");

                            } else if ("2".equals(score)) {
                                showToast("用户信息审核未通过");


                            } else if ("4".equals(score)) {
                                showToast("用户信息变更中");


                            } else if ("9".equals(score)) {
                                showToast("用户已被禁用，请联系管理员");

                            } else {
                                // Within this file, the session read here is the UserInfo the
                                // receiver has just stored, so only its userid is replaced by the
                                // examId the server returned.
                                UserInfo session = AppPrefs.getInstance().getSession();
                                session.setUserid(((ExamTaskInfo) stringRequestStrResult.getResult()).getExamId());

                                AppPrefs.getInstance().setSession(session);

                                Intent intent = new Intent(LoginActivity.this, LoginService.class);
                                startService(intent);

                                // Until initView clears it again, any further capture result this
                                // screen receives goes straight to openMainActivity and skips the
                                // server.
                                AppPrefs.agreed=true;

                                AppPrefs.getInstance().setGroupId(((ExamTaskInfo) stringRequestStrResult.getResult()).getState());
                                AppPrefs.getInstance().setLevel(((ExamTaskInfo) stringRequestStrResult.getResult()).getUpdateTime());

                                openMainActivity();

                                // super.onSuccess is reached only on this accepted branch.
                                super.onSuccess(response);

                            }
                        }

                    }


                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        showToast("获取数据失败");
                        super.onFailure(e);
                    }

                    @Override
                    protected void onTimeout(Exception e) {
                        showToast("网络通信超时");
                        super.onTimeout(e);
                    }


                });


    }

    /**
     * Finishing after starting the main screen means back does not return to login.
     */
    public void openMainActivity() {

        Intent intent = new Intent(this, cn.com.calralia.compositeexam.main.MainActivity.class);
        startActivity(intent);
        this.finish();


    }

    @Override
    protected void onDestroy() {
        // Pairs with registerLivenessReceiver; without this call the receiver would outlive the
        // destroyed activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();

    }

    //检查更新，无更新时执行待处理的操作
    public void checkAppUpdate(String action) {
        // The manual flag is copied and cleared before the check starts, so the callbacks see the
        // value from when this check began and a later automatic check cannot inherit it.
        final boolean manual = manualUpdateCheck;
        manualUpdateCheck = false;
        new com.pgyersdk.h.b.a_2().a(true)
                .b(false)
                .c(false)
                .a(new com.pgyersdk.h.c() {
                    @Override
                    public void a() {
                        //没有更新是回调此方法

                        if (manual) {
                            showToast("您已是最新版本");
                        } else {
                            // With manual off, an empty action does nothing; "login" starts face
                            // capture and "collect" starts the collect flow.
                            if (!action.equals("")) {
                                if (action.equals("login")) {
                                    startLivenessLogin();

                                } else if (action.equals("collect")) {
                                    startLivenessCollect();

                                }

                            }
                        }

                    }

                    @Override
                    public void a(final com.pgyersdk.h.a.a_2 result) {

                        // The dialog offers only confirmation; confirming reveals the progress
                        // container and bar, which the a(Integer...) callback below then updates
                        // from its first argument.
                        DialogUtils.showOneButtonDialog(LoginActivity.this, "提示", "最新版本是" + result.a() + "，是否更新", 3, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findView(R.id.ll_pr_bg).setVisibility(View.VISIBLE);
                                bgaProgressBar.setVisibility(View.VISIBLE);


                                com.pgyersdk.h.b.a(result.b());
                            }
                        });
                    }

                    // A failed check still lets a pending login or collect go ahead, so a check
                    // that cannot run does not block login; a manual check only reports the
                    // failure.
                    @Override
                    public void a(Exception e) {
                        //更新检测失败回调
                        if (manual) {
                            showToast("检查更新失败");
                        } else if (action.equals("login")) {
                            startLivenessLogin();
                        } else if (action.equals("collect")) {
                            startLivenessCollect();
                        }
                    }
                })
                .a(new com.pgyersdk.h.a_2() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(File file) {
                        com.pgyersdk.h.b.a(file);
                    }

                    @Override
                    public void a(Integer... args) {
                        bgaProgressBar.setProgress(args[0]);
                    }
                })
                .a();
    }

    /**
     * Handles the face-capture result: code "0" carries the user as JSON in the data extra, "-1"
     * is reported as a wrong action, and any other code is reported as an unregistered user.
     */
    public class LGMyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String data = intent.getStringExtra("data");
            String resultCode = intent.getStringExtra(LivenessStart.LIVENESS_RESULT_CODE);
            if (resultCode.equals("0")) {
                // The user is saved as both user info and session before any server call, so
                // getSession in submitUserInfo sees it.
                UserInfo userInfo = GsonUtil.fromJson(data, UserInfo.class);
                AppPrefs.getInstance().setUserInfo(userInfo);
                AppPrefs.getInstance().setSession(userInfo);


                //人脸认证成功
                String flavor = "compositeExam";
                String name = "daiweikaoshi";

                // With the two literals shown, the comparison is false, so control continues to
                // the agreed check.
                if (flavor.equals(name)) {

                    return;
                } else {
                    // AppPrefs.agreed stays false until a server login succeeds, so the first
                    // capture goes to submitUserInfo.
                    if (!AppPrefs.agreed)
                    {
                        submitUserInfo(userInfo);
                    } else {
                        openMainActivity();
                    }
                }

            } else if (resultCode.equals("-1")) {
                Toast.makeText(LoginActivity.this, "动作错误，请重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginActivity.this, "未注册，请先进行人员信息采集", Toast.LENGTH_SHORT).show();

            }

        }
    }


    /**
     * Requests an OCR access token with keys from string resources; errors are only printed, so a
     * failure is not shown to the user.
     */
    private void initOcr() {
        OnResultListener<AccessToken> listener = new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                String token = result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                error.printStackTrace();


            }
        };
        OCR.getInstance(this).initAccessTokenWithAkSk(listener, this.getApplicationContext(),
                getString(R.string.orc_ak), getString(R.string.orc_sk));
    }

}
