/*
 * Collects a staff member's code, phone, organisation, photo and position, uploads them, and
 * reports the result. initViews fills the code and phone from intent extras when present. It
 * starts location updates, which write the static LocationUtils coordinates and the location
 * label, and it calls loadOrgs to fetch the organisations the picker offers. The camera result is
 * saved as a JPEG in the cache directory and becomes the file to upload. submit validates the
 * fields, sends the JSON and photo through uploadReg, and on a server reply passes the outcome to
 * sendResult as "0" or "1". onDestroy stops the location updates that initViews started.
 */
package cn.com.teltator.livesdk.activity.renyuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ParentActivity;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.LoginRequestResult;
import cn.com.teltator.livesdk.api.bean.RequestResult;
import cn.com.teltator.livesdk.location.LocationCallback;
import cn.com.teltator.livesdk.location.LocationFacade;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.renyuan.WheelView;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员信息采集：员工编号、手机号、所属机构、照片和位置，用 uploadReg 上传，结果以 USER_COLLECT_ACTION 广播
 */
public class MainActivity extends ParentActivity {

    /**
     * onActivityResult ignores any result that carries another request code.
     */
    private static final int REQUEST_PHOTO = 1;

    EditText userCode;
    EditText phone;
    TextView orgText;
    ImageView photoView;
    TextView locationText;

    /**
     * This stays empty until an organisation is picked, and submit refuses to send while it is
     * empty.
     */
    String orgId = "";
    /**
     * The list starts empty, not null, so the picker's isEmpty check works before loadOrgs answers
     * or after it fails.
     */
    List<Org> orgs = new ArrayList<>();
    /**
     * This stays null until a capture has been saved. submit requires it.
     */
    File photo;

    /** 机构：id 和名称 */
    static class Org {
        /**
         * These fields are filled by GsonUtil from the org list response, by matching JSON names.
         */
        String id;
        String name;
    }

    @Override
    protected Object getContentLayout() {
        return ResourceIds.LayoutRes.activity_user_collect;
    }

    @Override
    protected void initViews(View parent) {
        userCode = findView(ResourceIds.IdRes.et_usercode);
        phone = findView(ResourceIds.IdRes.et_phone);
        orgText = findView(ResourceIds.IdRes.tv_org);
        photoView = findView(ResourceIds.IdRes.iv_photo);
        locationText = findView(ResourceIds.IdRes.tv_location);
        // 登录页直接打开时没有这两个参数
        if (getIntent().getStringExtra("usercode") != null) {
            userCode.setText(getIntent().getStringExtra("usercode"));
        }
        if (getIntent().getStringExtra("phone") != null) {
            phone.setText(getIntent().getStringExtra("phone"));
        }
        // Shows the last stored coordinates before the first update arrives.
        locationText.setText(LocationUtils.longitude + "," + LocationUtils.latitude);
        LocationFacade.start(this, 0, new LocationCallback() {
            @Override
            public void onLocationChanged(double lon, double lat) {
                // The coordinates are written to the static fields so that submit sends the latest
                // fix.
                LocationUtils.longitude = lon;
                LocationUtils.latitude = lat;
                locationText.setText(lon + "," + lat);
            }
        });
        loadOrgs();
    }

    @Override
    protected void onDestroy() {
        // Ends the updates started in initViews before the activity is torn down.
        LocationFacade.stop();
        super.onDestroy();
    }

    /**
     * 顶级机构列表（pid 为 "0"）
     */
    private void loadOrgs() {
        ApiProvider.getApi().getAppOrg(BuildConfig.API_BASE_URL, "", "0").callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object s) {
                RequestResult<List<Org>> result = GsonUtil.fromJson((String) s, new TypeToken<RequestResult<List<Org>>>() {
                }.getType());
                // If the request fails or the value is missing, orgs keeps its earlier contents,
                // which is the empty list on a fresh screen.
                if (result != null && result.getValue() != null) {
                    orgs = result.getValue();
                }
                super.onSuccess(s);
            }
        });
    }

    public void onClick(View v) {
        int resId = v.getId();
        if (resId == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }
        if (resId == ResourceIds.IdRes.tv_org) {
            // Returns early so that an empty wheel is never shown.
            if (orgs.isEmpty()) {
                showToast("没有获取到机构信息");
                return;
            }
            // The names are built in the same order as orgs, so the picker index maps straight
            // back. For example, with orgs [A, B], choosing index 1 sets orgId to B.id and the
            // label to "B".
            List<String> names = new ArrayList<>();
            for (Org org : orgs) {
                names.add(org.name);
            }
            DialogUtils.showWheelDialog(this, "请选择所属机构", new WheelView.WheelSelectListener() {
                @Override
                public void onClick(View view, int index, String value, List<Integer> selectedIndex, List<String> selectedText) {
                    orgId = orgs.get(index).id;
                    orgText.setText(value);
                }
            }, names, orgText.getText().toString(), false, false, true);
        }
        if (resId == ResourceIds.IdRes.iv_photo) {
            // With no output location set, the camera app returns only a small bitmap in the
            // "data" extra, and onActivityResult reads it from there.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        }
        if (resId == ResourceIds.IdRes.btn_submit) {
            submit();
        }
    }

    /**
     * 相机返回的照片存到缓存目录，作为上传的文件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing extra returns silently and keeps any earlier photo.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            return;
        }
        // The file name is fixed, so each capture overwrites the previous file.
        File file = new File(getCacheDir(), "user_collect.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The JPEG quality is set to 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            showToast("照片保存失败");
            // If writing fails, the method returns before photo is set, so the earlier photo, if
            // any, stays in use.
            return;
        }
        photo = file;
        // The preview is decoded from the saved file, so it shows exactly what will be uploaded.
        photoView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    private void submit() {
        // The checks run in order, and only the first missing item is reported.
        final String code = userCode.getText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            showToast("员工编号不能为空");
        } else if (StringUtil.isEmpty(phone.getText().toString().trim())) {
            showToast("请输入手机号");
        } else if (StringUtil.isEmpty(orgId)) {
            showToast("请选择所属机构");
        } else if (photo == null) {
            showToast("请拍摄照片");
        } else {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("usercode", code);
            info.put("phone", phone.getText().toString().trim());
            info.put("orgId", orgId);
            info.put("orgName", orgText.getText().toString());
            // The map holds Objects, so lon and lat are sent as JSON numbers, not strings.
            info.put("lon", LocationUtils.longitude);
            info.put("lat", LocationUtils.latitude);
            // This is final so that the callback can send the same JSON in the broadcast.
            final String infoJson = GsonUtil.toJson(info);
            ProgressDialogUtil.showProgress(this);
            ApiProvider.getApi().uploadReg(BuildConfig.API_BASE_URL, orgId, infoJson, photo).callback(new HttpCallback() {
                @Override
                protected void onSuccess(Object s) {
                    LoginRequestResult result = GsonUtil.fromJson((String) s, new TypeToken<LoginRequestResult<String>>() {
                    }.getType());
                    // On success the result is broadcast and the activity finishes. Any other code
                    // keeps the screen open for another try.
                    if (result != null && result.getCode() == 0) {
                        showToast("采集成功");
                        sendResult("0", infoJson);
                        finish();
                    } else {
                        showToast("采集失败，请重试");
                        sendResult("1", infoJson);
                    }
                    super.onSuccess(s);
                }

                @Override
                protected void onFailure(Exception e) {
                    // Network failures and timeouts only show a toast. Unlike a non-zero code,
                    // they send no broadcast.
                    showToast("采集失败，请重试");
                    super.onFailure(e);
                }

                @Override
                protected void onTimeout(Exception e) {
                    showToast("采集失败，请重试");
                    super.onTimeout(e);
                }

                @Override
                protected void onFinish() {
                    ProgressDialogUtil.dismissProgress();
                    super.onFinish();
                }
            });
        }
    }

    /*发送结果广播*/
    private void sendResult(String code, String data) {
        Intent intent = new Intent(LivenessStart.USER_COLLECT_ACTION);
        intent.putExtra(LivenessStart.LIVENESS_RESULT_CODE, code);
        intent.putExtra("data", data);
        // This flag lets receivers in apps that are in the stopped state get the broadcast too.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);
    }
}
