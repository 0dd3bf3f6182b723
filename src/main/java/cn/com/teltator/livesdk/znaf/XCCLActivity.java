/*
 * Collects up to three groups of photos for a work order, watermarks and uploads them one at a
 * time, and then submits a completion record for the order. initView reads the order and peopleNo
 * from the launching intent, builds three horizontal photo strips that share one placeholder-tile
 * convention, and loads the order's existing server images into the first strip. Tapping a strip's
 * placeholder sets photoType and opens a camera or gallery menu; the ImagePicker result is
 * watermarked, saved and inserted into the strip that photoType names. A submit press first chains
 * uploadPhoto calls through uploadNextPhoto until no pending local path remains, and only a later
 * press, once allUploaded is true, sends submitBean through submitOrder. A RESULT_OK from
 * TDActivity or a successful submit finishes this activity with RESULT_OK.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import android.Manifest;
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

import cn.com.teltator.livesdk.ResourceIds;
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
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.renyuan.WheelView;
import cn.com.teltator.livesdk.util.ImagePicker;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;
import cn.com.teltator.livesdk.zhjt.WaterMarkBean;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class XCCLActivity extends ParentActivity {
    TextView orderNoView;
    TextView tdView;
    TextView photoFlagView;
    EditText priceView;
    EditText remarkEdit;
    EditText crystalNumEdit;
    EditText networkCableEdit;

    TableRow equipmentRow;

    ImageView scanImage;
    Button submitButton;

    /**
     * Read from the "data" extra in initView and used without a null check, so the activity must
     * always be started with an OrderBean under that key.
     */
    OrderBean order;
    String peopleNo;

    /**
     * Filled in step by step: ISUPLOADIMAGE comes from the wheel dialog, EquSN from request 101,
     * and the remaining fields are set on each submit press just before uploading or submitting.
     */
    HdBean submitBean;
    String securitySn = "";

    RecyclerView photoList1;
    RecyclerView photoList2;
    RecyclerView photoList3;
    PicGridAdapter photoAdapter1;
    PicGridAdapter photoAdapter2;
    PicGridAdapter photoAdapter3;

    /**
     * Each list ends with an empty string that acts as the add tile; real paths or URLs are
     * inserted at index 0, so the placeholder stays last.
     */
    List<String> photos1 = new ArrayList<>();
    List<String> photos2 = new ArrayList<>();
    List<String> photos3 = new ArrayList<>();
    /**
     * Server URLs returned by successful uploads, in upload order; uploadNextPhoto compares local
     * paths against these to decide what is still pending.
     */
    List<String> uploadedUrls = new ArrayList<>();

    private String photoType;
    /**
     * Cleared whenever a new photo is added, so the next submit press uploads again instead of
     * submitting.
     */
    boolean allUploaded = false;

    List<Home_Securitymac> securityMacs;

    @Override
    protected Object getLayout() {
        return ResourceIds.LayoutRes.activity_jtaf_x_c_c_l;
    }

    @Override
    protected void initView(View view) {
        // ADJUST_PAN shifts the window rather than resizing it, so the keyboard does not squeeze
        // the photo strips.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        orderNoView = findView(ResourceIds.IdRes.tv_gdbh);
        priceView = findView(ResourceIds.IdRes.tv_yyjg);
        remarkEdit = findView(ResourceIds.IdRes.et_bz);
        equipmentRow = findView(ResourceIds.IdRes.tr_sbbh);
        scanImage = findView(ResourceIds.IdRes.iv_sm);

        photoList1 = findView(ResourceIds.IdRes.rv_photo1);
        photoList2 = findView(ResourceIds.IdRes.rv_photo2);
        photoList3 = findView(ResourceIds.IdRes.rv_photo3);

        networkCableEdit = findView(ResourceIds.IdRes.tv_wx);
        tdView = findView(ResourceIds.IdRes.tv_td);
        crystalNumEdit = findView(ResourceIds.IdRes.tv_sjt);

        submitButton = findView(ResourceIds.IdRes.btn_submit);
        photoFlagView = findView(ResourceIds.IdRes.tv_zpsfsc);
        submitButton.setText("上传照片");
        // initImagePicker must run before any strip is tapped, because showPhotoMenu calls
        // imagePicker directly.
        order = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");
        initImagePicker();
        orderNoView.setText(order.getId());

        DisplayUtil.init(this);

        submitBean = new HdBean();

        // The equipment row and price field are hidden regardless of equType; the parsed list is
        // only stored in securityMacs, and the submitted mac list is always set to null.
        String equType = getIntent().getStringExtra("equType");
        equipmentRow.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(equType)) {
            securityMacs = GsonUtil.fromJson(equType, new TypeToken<List<Home_Securitymac>>() {
            }.getType());
        }
        submitBean.setHome_Securitymaclist(null);
        photoAdapter1 = new PicGridAdapter(this);
        photoAdapter2 = new PicGridAdapter(this);
        photoAdapter3 = new PicGridAdapter(this);
        setupPhotoList(photos1, photoList1, photoAdapter1, "1");
        setupPhotoList(photos2, photoList2, photoAdapter2, "2");
        setupPhotoList(photos3, photoList3, photoAdapter3, "3");
        // Runs after the strips are set up, so server images land in photos1 in front of its
        // placeholder.
        loadOrderImages();
    }

    private void loadOrderImages() {
        ProgressDialogUtil.showProgress(this);
        // parseResult is invoked by hand from onSuccess, and onFinish dismisses the progress
        // dialog that was shown just before this request.
        ApiProvider.getApi().getOrderImages(BuildConfig.API_JTAF_URL, order.getId(),1000,1).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object response) {
                parseResult((String) response);
            }

            protected void parseResult(String string) {
                CommonPageResult<CommonPageResult<OrderIamges>>  result = GsonUtil.fromJson(string, new TypeToken<CommonPageResult<CommonPageResult<OrderIamges>>>() {
                }.getType());
                // Only status "1" counts as success; any other status shows the server message.
                // Each URL has a fixed server prefix replaced by API_JTAF_URL and is inserted at
                // index 0, so the server's order is reversed ahead of the placeholder.
                if (result.getStatus().equals("1")) {
                    for (OrderIamges image : result.getResult().getList()) {
                        photos1.add(0, image.getUrl().replace("http://10.236.215.40:8001/jtaf/",BuildConfig.API_JTAF_URL));
                    }
                    photoAdapter1.notifyDataSetChanged();
                } else {
                    showToast(result.getMessage());
                }
                super.onSuccess(string);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * Adds the placeholder first, then wires one listener per strip; the final type parameter is
     * captured so a tap on the add tile records which strip the next photo belongs to.
     */
    private void setupPhotoList(List<String> photos, RecyclerView photoList, PicGridAdapter photoAdapter, final String type) {
        photos.add("");
        photoAdapter.setOnPicActionListener(new PicGridAdapter.OnPicActionListener() {
            @Override
            public void onImageClick(String path) {
                if (StringUtil.isEmpty(path)) {
                    showPhotoMenu();
                    // Setting photoType after the menu is shown still works, because the picker
                    // result only arrives after the user chooses an option.
                    photoType = type;
                } else {
                    previewImage(path);
                }
            }

            @Override
            public void onDeleteClick(String path) {
                // The placeholder is restored before the path is removed, so a full strip regains
                // its add tile. For example, seven photos with no tile become eight entries, then
                // seven: six photos plus the tile.
                if (StringUtil.isNotEmpty(path)) {
                    if (!photos.contains("")) {
                        photos.add("");
                    }
                    photos.remove(path);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
        photoAdapter.setNewData(photos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);
        photoList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.getId();
            }

        });
    }

    public void initImagePicker() {
        // The picker callback asks for storage permission before decoding, because the watermarked
        // copy is written to external storage.
        imagePicker = new ImagePicker(this, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(boolean success, final File file) {
                if (success && file != null && file.exists()) {
                    PermissionsManager2.getInstance().requestPermissions(getSelf(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction2() {
                        @Override
                        public void onGranted() {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            String resultpath = saveWatermarkedPhoto(bitmap);
                            if (resultpath == null) {
                                Toast.makeText(getAppContext(), "获取头像出错！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // addPhoto reads photoType, so it relies on a placeholder tap having
                            // set it first; a null photoType would throw here.
                            addPhoto(resultpath);
                            allUploaded = false;
                            // Changing the label and clearing allUploaded makes the next submit
                            // press upload the new file before anything is submitted.
                            submitButton.setText("照片上传");
                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(getAppContext(), "获取存储设备权限失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getAppContext(), "获取头像出错！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A strip starts as [""]; the seventh insert makes the size 8 and drops the placeholder, so
     * the user can add at most seven photos per strip. Strip 1 uses >= because loadOrderImages can
     * already have pushed it past eight, in which case any insert removes the tile. Removing ""
     * when it is already gone changes nothing.
     */
    private void addPhoto(String path) {
        if(photoType.equals("1")){
            photos1.add(0, path);
            if (photos1.size() >= 8) {
                photos1.remove("");
            }
            photoAdapter1.notifyDataSetChanged();
        }
        if(photoType.equals("2")){
            photos2.add(0, path);
            if (photos2.size() == 8) {
                photos2.remove("");
            }
            photoAdapter2.notifyDataSetChanged();
        }
        if(photoType.equals("3")){
            photos3.add(0, path);
            if (photos3.size() == 8) {
                photos3.remove("");
            }
            photoAdapter3.notifyDataSetChanged();
        }
    }

    private ImagePicker imagePicker;

    private void showPhotoMenu() {
        // LinkedHashMap keeps insertion order, which is the order PopupMenuDialog shows the
        // options in.
        LinkedHashMap<String, View.OnClickListener> options = new LinkedHashMap<>();
        options.put("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.takePhoto();
            }
        });
        options.put("从手机相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage();
            }
        });
        // The null key and null listener entries are passed straight to PopupMenuDialog; "取消" has
        // no listener.
        options.put(null, null);
        options.put("取消", null);
        PopupMenuDialog.show(getSelf(), "请选择", Color.parseColor("#439df7"), options);
    }

    private Context getAppContext() {
        return this;
    }

    /**
     * Dispatches on the clicked view's id; the checks are independent ifs, but each id matches
     * only one branch.
     */
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ResourceIds.IdRes.tv_td) {
            Intent src = new Intent(this, TDActivity.class);
            src.putExtra("data", order);
            src.putExtra("peopleNo", peopleNo);
            // Request code 1002 is matched in onActivityResult, where RESULT_OK from TDActivity
            // closes this screen too.
            startActivityForResult(src, 1002);
        }
        if (vid == ResourceIds.IdRes.btn_submit) {  //提交
            if (photos1.isEmpty()) {
                showToast("请拍照");
                return;
            }
            // Submitting requires ISUPLOADIMAGE to be exactly "1", which only the first wheel
            // option sets; both the empty and the "0" case show the same prompt.
            if (StringUtil.isEmpty(submitBean.getISUPLOADIMAGE())) {
                showToast("请选择照片是否已上传");
                return;
            } else if (!"1".equals(submitBean.getISUPLOADIMAGE())) {
                showToast("请选择照片是否已上传");
                return;
            }
            submitBean.setCOMPLETE_MAN(peopleNo);
            submitBean.setCOMPLETE_acct("demo_acct");
            submitBean.setCONFIRM_RESULT("完成");
            submitBean.setEXPANSION_DESC(priceView.getText().toString());
            submitBean.setEOMS_NO(order.getId());
            if (StringUtil.isEmpty(securitySn)) {
                submitBean.setHome_Securitysn(securitySn);
            }
            submitBean.setORDER_NO(order.getOrderNo());
            // The progress dialog shown here is dismissed by uploadNextPhoto when nothing is
            // pending, by uploadPhoto on any failure, or by submitOrder's onFinish.
            ProgressDialogUtil.showProgress(this);
            // The returned URLs are kept, so local photos already uploaded are not sent again.
            submitBean.setPHOTO1("");
            submitBean.setPHOTO2("");
            submitBean.setPHOTO3("");
            submitBean.setEQP_ID("111");
            submitBean.setCRMNO(order.getCrmNo());
            submitBean.setNETWORKCABLELENGTH( networkCableEdit.getText().toString());
            submitBean.setCRYSTALHEADSNUM(crystalNumEdit.getText().toString());
            // allUploaded is only true after an upload pass found nothing pending, so the first
            // press uploads and a later press submits.
            if (allUploaded) {
                submitOrder();
            } else {
                uploadNextPhoto();
            }
        }
        if (vid == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }
        if (vid == ResourceIds.IdRes.tr_zpsfsc) {
            final List<String> options = new ArrayList<String>();
            options.add("是");
            options.add("否");
            // Wheel position 0 maps to "1" and position 1 to "0"; the label shows the chosen text,
            // and the current label is passed in as the preselected value.
            DialogUtils.showWheelDialog(this, "请选择", new WheelView.WheelSelectListener() {
                @Override
                public void onClick(View container, int position, String text, List<Integer> wheelPosition, List<String> wheelText) {
                    photoFlagView.setText(options.get(position));
                    if (position == 0) {
                        submitBean.setISUPLOADIMAGE("1");
                    } else {
                        submitBean.setISUPLOADIMAGE("0");
                    }
                }
            }, options, photoFlagView.getText().toString(), false, false, true);
        }
    }

    /**
     * Uploads the three photo lists one file at a time. Each upload response calls back in here,
     * so the loop resumes at the first local path still pending. Paths starting with "http" came
     * from the server and are skipped. A local path counts as done once it ends with a URL that an
     * upload returned.
     */
    private void uploadNextPhoto() {
        // The three strips are copied into one list, so upload order is strip 1, then 2, then 3,
        // each newest first.
        boolean uploadOk = true;
        List<String> photos = new ArrayList<>(photos1);
        photos.addAll(photos2);
        photos.addAll(photos3);
        for (String p : photos) {
            // The "" add-tile placeholder is skipped so it is never treated as a file path.
            if (p.startsWith("http") || p.equals("")) {
                //不做处理
            } else {   //如果本地文件没有上传
                // uploadOk is reset for each local path, and any URL in uploadedUrls that the path
                // ends with marks it as already sent.
                uploadOk = true;
                for (String url : uploadedUrls) {
                    uploadOk = p.endsWith(url) ? false : uploadOk;
                }
                if (uploadOk) {//上传
                    // Returns right after starting one upload; uploadPhoto's success callback
                    // calls this method again, so only one request is in flight at a time.
                    uploadPhoto(new File(p));
                    return;
                }
            }
        }
        // Reached only when the scan finds no pending local path, including when every entry is a
        // server URL or the placeholder.
        allUploaded = true;
        submitButton.setText("提交");
        showToast("照片已上传");
        ProgressDialogUtil.dismissProgress();
    }

    /**
     * Sends submitBean as already filled in by onClick; status "1" ends the activity with
     * RESULT_OK, and any other status shows the server message and keeps the screen open.
     */
    public void submitOrder() {
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().jtaReOrder(BuildConfig.API_JTAF_URL, submitBean).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object response) {
                parseResult((String) response);
            }

            protected void parseResult(String string) {
                CommonPageResult<String> result = GsonUtil.fromJson(string, new TypeToken<CommonPageResult<String>>() {
                }.getType());
                if (result.getStatus().equals("1")) {
                    showToast("数据提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(result.getMessage());
                }
                super.onSuccess(string);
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
     * Uploads one file tagged with the order id and peopleNo; failure, timeout or a non-"1" status
     * dismisses the progress dialog and ends the chain without setting allUploaded.
     */
    public void uploadPhoto(File file) {
        ApiProvider.getApi().uploadPictureList(BuildConfig.API_JTAF_URL, file, order.getId(), peopleNo).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object response) {
                parseResult((String) response);
            }

            @Override
            protected void onFailure(Exception e) {
                ProgressDialogUtil.dismissProgress();
                showToast("提交失败，请重试");
                super.onFailure(e);
            }

            @Override
            protected void onTimeout(Exception e) {
                ProgressDialogUtil.dismissProgress();
                showToast("提交失败，请重试");
                super.onTimeout(e);
            }

            protected void parseResult(String string) {
                CommonPageResult<List<String>> result = GsonUtil.fromJson(string, new TypeToken<CommonPageResult<List<String>>>() {
                }.getType());
                if (result.getStatus().equals("1")) {
                    // Only the first returned URL is recorded, which is what marks this file as
                    // done for the next uploadNextPhoto pass.
                    uploadedUrls.add(result.getResult().get(0));
                    uploadNextPhoto();
                } else {
                    ProgressDialogUtil.dismissProgress();
                    showToast(result.getMessage());
                }
                super.onSuccess(string);
            }
        });
    }

    /**
     * Wraps the single path in a JSON list because ImagesShowActivity takes its images through the
     * "imgs" extra as JSON.
     */
    private void previewImage(String path) {
        Intent intent = new Intent(this, ImagesShowActivity.class);
        List<String> list = new ArrayList<>();
        list.add(path);
        intent.putExtra("imgs", GsonUtil.toJson(list));
        intent.putExtra("type", "path");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 puts the "result" extra into the hidden price field and into EquSN; any
        // other request code, including 1002 without RESULT_OK, goes to imagePicker.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 101) {
            // data is read without a null check, so a 101 result must always carry an Intent.
            String str = data.getStringExtra("result");
            priceView.setText(str);
            submitBean.setEquSN(str);
        } else{
            if (imagePicker != null) {
                imagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Draws peopleNo and the order id onto the photo, then writes it as a JPEG at quality 100. The
     * random UUID file name keeps each saved photo apart. Returns null when writing the file
     * fails.
     */
    public String saveWatermarkedPhoto(Bitmap photoBitmap) {
        WaterMarkBean waterMark = new WaterMarkBean();
        waterMark.setName(peopleNo);
        waterMark.setOrgname(order.getId());
        Bitmap bitmap = BitmapUtils.addWaterMark(XCCLActivity.this, photoBitmap, waterMark);
        // The fixed directory is created on demand; if mkdirs or createNewFile fails, only a stack
        // trace is printed and the write below still runs.
        File dir = new File("/mnt/sdcard/pic/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File("/mnt/sdcard/pic/" + UUID.randomUUID() + ".jpg");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Try-with-resources closes the stream even when compress or flush throws; an IOException
        // from opening or writing returns null, which the picker callback reports with a toast.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return f.getPath();
    }
}
