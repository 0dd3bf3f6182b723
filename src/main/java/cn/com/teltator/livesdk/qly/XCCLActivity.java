/*
 * Activity for completing on-site handling of a work order. The order and operator number arrive
 * as intent extras. The user fills three photo slots, each backed by a list ending in an empty
 * "add" placeholder, with camera or gallery images that are watermarked and saved before they are
 * added. Orders whose goods name starts with "27" can also carry an equipment serial and type; the
 * check button posts a stock-out call, and on success it hides itself and shows the submit button.
 * Submit uploads the photos one at a time, each callback starting the next. It gathers the
 * returned URLs into submitData and then posts the form. The return-order button opens TDActivity,
 * and a successful result is passed back up.
 */
package cn.com.teltator.livesdk.qly;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.dialog.PopupMenuDialog;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.BitmapUtils;
import library.utils.DisplayUtil;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;
import cn.com.teltator.livesdk.util.ImagePicker;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;
import cn.com.teltator.livesdk.zhjt.WaterMarkBean;
import cn.com.teltator.livesdk.zhjt.CommonResult;
import cn.com.teltator.livesdk.zhjt.PhotoAdapter;
import cn.com.teltator.livesdk.zhjt.ZhjtEquType;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class XCCLActivity extends ParentActivity {


    RecyclerView photoList1;
    RecyclerView photoList2;
    RecyclerView photoList3;

    PhotoAdapter photoAdapter1;
    PhotoAdapter photoAdapter2;
    PhotoAdapter photoAdapter3;

    TextView tdText;
    Button submitButton;
    Button checkButton;
    /**
     * Operator number from the intent; it is used as the watermark name, as COMPLETE_MAN and in
     * the stock-out call.
     */
    String peopleNo;

    private ImagePicker imagePicker;
    /**
     * Holds "1", "2" or "3"; it is set when a slot's placeholder is tapped and read by addPhoto
     * when the picked image returns.
     */
    private String currentSlot;

    @Override
    protected Object getLayout() {
        return LayoutRes.activity_qly_x_c_c_l;
    }

    TextView orderIdText;
    EditText operatorEdit;
    EditText remarkEdit;
    TableRow equipmentRow;
    ImageView scanImage;
    OrderBean order;

    /**
     * Single request object created in initView and filled step by step: equipment fields from the
     * intent or a scan, and photo URLs as uploads finish.
     */
    HdBean submitData;
    ZhjtEquType selectedEquType;
    /**
     * Stays "" unless the goods name starts with "27" and a non-empty "code" extra was given; only
     * then is Home_Securitysn set on submit.
     */
    String equCode = "";
    @Override
    protected void initView(View view) {
        // Pans the window instead of resizing it when the keyboard opens over the edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        orderIdText = findView(IdRes.tv_gdbh);
        operatorEdit = findView(IdRes.tv_yyjg);
        remarkEdit = findView(IdRes.et_bz);
        equipmentRow = findView(IdRes.tr_sbbh);
        scanImage = findView(IdRes.iv_sm);

        photoList1 = findView(IdRes.rv_photo1);
        photoList2 = findView(IdRes.rv_photo2);
        photoList3 = findView(IdRes.rv_photo3);

        tdText = findView(IdRes.tv_td);
        submitButton = findView(IdRes.btn_submit);
        checkButton = findView(IdRes.btn_ck);

        // The order extra is dereferenced right away, so the caller must supply "data".
        order = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");
        initImagePicker();
        orderIdText.setText(order.getId());
        DisplayUtil.init(this);
        submitData = new HdBean();
        if (order.getGoodsName().startsWith("27")) {
            equCode = getIntent().getStringExtra("code");
            if (StringUtil.isNotEmpty(equCode)) {
                operatorEdit.setText(getIntent().getStringExtra("code"));
                // The equipment type extra is read only when a code is present; its SKU code
                // becomes the submitted equipment type.
                selectedEquType = (ZhjtEquType) getIntent().getSerializableExtra("equType");
                submitData.setEquSN(equCode);
                submitData.setEquType(selectedEquType.getSkuCode());
            }else {
                equipmentRow.setVisibility(View.GONE);
            }
        }else {
            equipmentRow.setVisibility(View.GONE);
        }
        photoAdapter1 = new PhotoAdapter(this);
        photoAdapter2 = new PhotoAdapter(this);
        photoAdapter3 = new PhotoAdapter(this);
        // The slot keys must match the "1"/"2"/"3" checks in addPhoto and the slot set in the
        // click listener.
        setupPhotoList(photos1,photoList1,photoAdapter1,"1");
        setupPhotoList(photos2,photoList2,photoAdapter2,"2");
        setupPhotoList(photos3,photoList3,photoAdapter3,"3");
    }
    /**
     * Field initializers run before initView, so these lists already exist when setupPhotoList is
     * called even though they are declared below it.
     */
    List<String> photos1 = new ArrayList<>();
    List<String> photos2 = new ArrayList<>();
    List<String> photos3 = new ArrayList<>();
    /**
     * Wires one slot: appends the placeholder, then hands the same list instance to the adapter,
     * so later changes to it followed by notifyDataSetChanged show up in the row.
     */
    private void setupPhotoList(final List<String> photos, RecyclerView photoList, final PhotoAdapter photoAdapter,final String slot) {
        // An empty entry stands for the "add photo" tile
        photos.add("");
        photoAdapter.setListener(new PhotoAdapter.OnPhotoListener() {
            @Override
            public void onItemClick(String s) {
                if (StringUtil.isEmpty(s)) {
                    showPhotoMenu();
                    // The slot is recorded here and consumed later by addPhoto, after the picker
                    // result comes back through onActivityResult.
                    currentSlot = slot;
                } else {
                    previewImage(s);
                }
            }

            @Override
            public void onItemDelete(String s) {
                //删除图片
                if (StringUtil.isNotEmpty(s)) {
                    // A full slot has three photos and no placeholder, so the placeholder is put
                    // back before removal. Example: [c, b, a] with b deleted becomes [c, a, ""].
                    if (photos.size() == 3 && !photos.contains("")) {
                        photos.add("");
                    }
                    // remove(Object) drops the first matching entry, so duplicate paths lose one
                    // copy per delete.
                    photos.remove(s);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
        photoAdapter.setData(photos);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setLayoutManager(gridLayoutManager);
        photoList.setAdapter(photoAdapter);
        photoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
            }
        });
    }

    public void initImagePicker() {
        imagePicker = new ImagePicker(this, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(boolean success, final File file) {
                if (success && file != null && file.exists()) {
                    // Storage permissions are requested before the file is read and the
                    // watermarked copy is written.
                    PermissionsManager2.getInstance().requestPermissions(getSelf(), new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
                    }, new PermissionsResultAction2() {
                        @Override
                        public void onGranted() {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            String path = saveWatermarkedImage(bitmap);
                            // A null path means the JPEG could not be written, so nothing is
                            // added.
                            if (path != null) {
                                addPhoto(path);
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(getActivityContext(), "获取存储设备权限失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getActivityContext(), "获取头像出错！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Adds the photo in front; once three photos are present the "add" placeholder is dropped
    private void addPhoto(String path) {
        // Example: [""] becomes [a, ""] after one photo. After the third photo the list is [c, b,
        // a, ""], size 4, so the placeholder is removed, leaving [c, b, a] and no add tile.
        if (currentSlot.equals("1")) {
            photos1.add(0, path);
            if (photos1.size() == 4) {
                photos1.remove("");
            }
            photoAdapter1.notifyDataSetChanged();
        }
        if (currentSlot.equals("2")) {
            photos2.add(0, path);
            if (photos2.size() == 4) {
                photos2.remove("");
            }
            photoAdapter2.notifyDataSetChanged();
        }
        if (currentSlot.equals("3")) {
            photos3.add(0, path);
            if (photos3.size() == 4) {
                photos3.remove("");
            }
            photoAdapter3.notifyDataSetChanged();
        }

    }
    private void showPhotoMenu() {
        // LinkedHashMap keeps insertion order, so the menu entries appear in the order they are
        // put.
        LinkedHashMap<String,  View.OnClickListener> builder = new LinkedHashMap<>();
        builder.put("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.takePhoto();
            }
        });
        builder.put("从手机相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage();
            }
        });
        builder.put(null, null);
        builder.put("取消", null);
        PopupMenuDialog.show(getSelf(), "请选择", Color.parseColor("#439df7"), builder);
    }
    private Context getActivityContext() {
        return this;
    }
    public void onClick(View v) {
        // The checks are separate ifs on the clicked id; at most one matches a given view.
        int id = v.getId();
        if (id == IdRes.tv_td) {
            Intent intent = new Intent(this, TDActivity.class);
            intent.putExtra("data",order);
            intent.putExtra("peopleNo",peopleNo);
            // Request code 1002 is matched in onActivityResult so that a completed return closes
            // this screen too.
            startActivityForResult(intent,1002);
        }
        if (id == IdRes.btn_submit) {
            // A size below 2 means the slot holds only the placeholder, i.e. no photo. A full slot
            // has size 3 with no placeholder.
            if (photos1.size() < 2|| photos2.size() < 2|| photos3.size() < 2) {
                showToast("请上传照片");
            } else {
                submitData.setCOMPLETE_MAN(peopleNo);
                submitData.setCONFIRM_RESULT("完成");
                submitData.setEXPANSION_DESC(operatorEdit.getText().toString());
                submitData.setEOMS_NO(order.getId());
                if(StringUtil.isNotEmpty(equCode)){
                    submitData.setHome_Securitysn(equCode);
                }
                submitData.setORDER_NO(order.getOrderNo());
                ProgressDialogUtil.showProgress(this);
                // Clearing the progress and URL fields before each attempt means a retry after a
                // failed upload re-uploads every photo and does not append URLs to those from an
                // earlier try.
                uploadedPaths.clear();
                submitData.setPHOTO1("");
                submitData.setPHOTO2("");
                submitData.setPHOTO3("");
                uploadPhotosThenSubmit();
            }
        }
        if (id == IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }
        if (id == IdRes.btn_ck) {
            checkStock();
        }
    }

    /**
     * Sends the operator number with the equipment serial and type already stored in submitData.
     * Only a true status reveals the submit button.
     */
    private void checkStock() {
        ApiProvider.getApi().qlyEqOut(BuildConfig.API_QLY_URL,peopleNo,submitData.getEquSN(),submitData.getEquType())
                .callback(new HttpCallback<String>() {
            @Override
            protected void onFailure(Exception ex) {
                super.onFailure(ex);
            }

            @Override
            protected void onSuccess(String t) {
                super.onSuccess(t);
                CommonResult result = GsonUtil.fromJson(t,new TypeToken<CommonResult<String>>(){}.getType());
                if(result.isStatus()){
                    showToast("设备出库成功");
                    checkButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                }else {
                    showToast(result.getMsg());
                }
                super.onSuccess(t);
            }
        });

    }
    /**
     * Local paths already uploaded during the current submit; uploadPhotosThenSubmit skips them
     * when choosing the next upload.
     */
    List<String> uploadedPaths = new ArrayList<>();

    // Uploads the next pending photo; once every photo is uploaded the form is submitted
    private void uploadPhotosThenSubmit() {
        // Scans slot 1, then 2, then 3 for the first non-empty path not yet uploaded, starts its
        // upload and returns. The upload callback calls back in here. Example: slots [a, ""], [b,
        // ""], [c, ""] upload a, b, c in turn, then post the form.
        for (String s : photos1) {
            if (uploadedPaths.contains(s)) {
                continue;
            }
            if (StringUtil.isNotEmpty(s)) {
                uploadPhoto(s);
                return;
            }
        }
        for (String s : photos2) {
            if (uploadedPaths.contains(s)) {
                continue;
            }
            if (StringUtil.isNotEmpty(s)) {
                uploadPhoto(s);
                return;
            }
        }
        for (String s : photos3) {
            if (uploadedPaths.contains(s)) {
                continue;
            }
            if (StringUtil.isNotEmpty(s)) {
                uploadPhoto(s);
                return;
            }
        }
        // Reached only when no photo is left to upload; onFinish dismisses the progress dialog
        // whatever the outcome.
        ApiProvider.getApi().reOrder(BuildConfig.API_QLY_URL,submitData)
                .callback(new HttpCallback<String>(){

                    @Override
                    protected void onSuccess(String o) {
                        CommonResult result = GsonUtil.fromJson(o,new TypeToken<CommonResult<String>>(){}.getType());
                        if(result.isStatus()){
                            showToast("数据提交成功");
                            // The caller sees RESULT_OK only when the server reports success.
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            showToast(result.getMsg());
                        }
                        super.onSuccess(o);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }
                });

    }

    /**
     * Uploads one file. On success it records the path, appends the returned URL to the matching
     * PHOTO fields and continues the chain. A failed, timed-out or unsuccessful response dismisses
     * progress, shows a toast and stops the chain; the user then has to submit again.
     */
    public void uploadPhoto(final String path) {
        ApiProvider.getApi().uploadFile(BuildConfig.API_QLY_URL, new File(path))
                .callback(new HttpCallback<String>() {
                    @Override
                    protected void onFailure(Exception e) {
                        ProgressDialogUtil.dismissProgress();
                        showToast("提交失败，请重试");
                        super.onFailure(e);
                    }

                    @Override
                    protected void onSuccess(String t) {
                        CommonResult data = GsonUtil.fromJson(t,new TypeToken<CommonResult<String>>(){}.getType());
                        String imageUrl = (String) data.getData();
                        if (!data.isStatus() || imageUrl == null) {
                            ProgressDialogUtil.dismissProgress();
                            showToast("提交失败，请重试");
                            super.onSuccess(t);
                            return;
                        }

                        // Recording the path first keeps the next scan from choosing the same file
                        // again.
                        uploadedPaths.add(path);
                        // The URL is appended to every slot whose list holds this path, each
                        // followed by ";". Example: PHOTO1 goes from "" to "u1;" and then to
                        // "u1;u2;".
                        for (String s:photos1){
                            if(s.equals(path)){
                                submitData.setPHOTO1(submitData.getPHOTO1()+imageUrl+";");
                            }
                        }
                        for (String s:photos2){
                            if(s.equals(path)){
                                submitData.setPHOTO2(submitData.getPHOTO2()+imageUrl+";");
                            }
                        }
                        for (String s:photos3){
                            if(s.equals(path)){
                                submitData.setPHOTO3(submitData.getPHOTO3()+imageUrl+";");
                            }
                        }
                        uploadPhotosThenSubmit();
                        super.onSuccess(t);
                    }

                    @Override
                    protected void onTimeout(Exception e) {
                        ProgressDialogUtil.dismissProgress();
                        showToast("提交失败，请重试");
                        super.onTimeout(e);
                    }
                });
    }

    /**
     * The viewer receives a one-element JSON list and the "path" type, so it shows a single local
     * file.
     */
    private void previewImage(String s) {
        Intent intent = new Intent(this, ImagesShowActivity.class);
        List<String> list = new ArrayList<>();
        list.add(s);
        intent.putExtra("imgs",  GsonUtil.toJson(list));
        intent.putExtra("type", "path");
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1002 result other than RESULT_OK falls through to the final branch and is handed to
        // the image picker.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }else  if (requestCode == 101) {
            // Request 101 carries a scanned serial in "result"; it fills the edit field and
            // replaces the submitted equipment serial.
            String result = data.getStringExtra("result");
            operatorEdit.setText(result);
            submitData.setEquSN(result);
        } else {

            if (imagePicker != null) {
                imagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Watermarks the bitmap with peopleNo, writes it as a quality-100 JPEG under /mnt/sdcard/pic/
     * and returns its path. IOExceptions are printed, and null is returned if writing the JPEG fails.
     */
    public String saveWatermarkedImage(Bitmap bitmap){
        WaterMarkBean bean = new WaterMarkBean();
        bean.setName(peopleNo);
        bitmap = BitmapUtils.addWaterMark(this,bitmap,bean);
        File f = new File("/mnt/sdcard/pic/");
        if (!f.exists()) {
            f.mkdirs();
        }
        // A random UUID name keeps each saved photo from overwriting an earlier one in the shared
        // folder.
        String path = UUID.randomUUID()+".jpg";
        File file = new File("/mnt/sdcard/pic/"+path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // try-with-resources closes the stream on every path, including the early null return when
        // compression fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                return null;
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
