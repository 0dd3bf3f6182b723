/*
 * Screen for completing an on-site work order: it collects up to three photos in each of three
 * lists plus the text in amountEdit, then submits them with the order ids. Photos come from the
 * camera or the gallery through ImagePicker. Each is watermarked with the worker number and saved
 * to disk, then added to the list chosen by currentPhotoTag. On submit, uploadNextPhoto and
 * uploadPhoto call each other to upload one file at a time, appending each returned URL to the
 * matching PHOTO field of hdBean and sending hdBean once no unuploaded path remains. When the
 * return-order screen (request 1002) closes with RESULT_OK, this screen also closes with
 * RESULT_OK.
 */
package cn.com.teltator.livesdk.zhjt;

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

import cn.com.teltator.livesdk.R;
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
    TextView orderNoText,tdText;
    EditText amountEdit, remarkEdit;
    TableRow equipmentRow;
    ImageView scanImage;
    Button submitButton;
    /**
     * Order from the "data" extra. initView reads its id and goods name directly, so the extra
     * must be present.
     */
    OrderBean orderBean;
    String peopleNo;
    /**
     * Request body for the final submit. initView fills the equipment serial and type, a scan
     * result in onActivityResult overwrites the serial, and onClick fills the rest before the
     * uploads start.
     */
    HdBean hdBean;
    ZhjtEquType equType;

    RecyclerView photoRecycler1, photoRecycler2, photoRecycler3;
    PhotoAdapter adapter1, adapter2, adapter3;
    private ImagePicker cameraHelper;
    /**
     * Which list, "1", "2" or "3", the next picked photo goes to. It is set when that list's add
     * tile is tapped and read in addPhoto.
     */
    private String currentPhotoTag;
    /**
     * Equipment serial from the "code" extra, set only for goods names starting with "27". While
     * it stays empty, Home_Securitysn is left unset at submit.
     */
    String securitySn = "";

    /**
     * Each list holds local file paths followed by an empty string that the adapter shows as the
     * add tile. Once three real paths are present, the empty entry is dropped.
     */
    List<String> photoList1 = new ArrayList<>();
    List<String> photoList2 = new ArrayList<>();
    List<String> photoList3 = new ArrayList<>();

    /**
     * Paths already uploaded during the current submit. uploadNextPhoto checks it to find the next
     * file, and each submit clears it so a retry uploads every photo again.
     */
    List<String> uploadedPaths = new ArrayList<>();

    @Override
    protected Object getLayout() {
        return R.layout.activity_x_c_c_l;
    }

    @Override
    protected void initView(View self) {
        // ADJUST_PAN shifts the window rather than resizing it when the keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        orderNoText = findView(R.id.tv_gdbh);
        amountEdit = findView(R.id.tv_yyjg);
        remarkEdit = findView(R.id.et_bz);
        equipmentRow = findView(R.id.tr_sbbh);
        scanImage = findView(R.id.iv_sm);

        photoRecycler1 = findView(R.id.rv_photo1);
        photoRecycler2 = findView(R.id.rv_photo2);
        photoRecycler3 = findView(R.id.rv_photo3);
        tdText=findView(R.id.tv_td);


        submitButton = findView(R.id.btn_submit);


        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");
        initCamera();
        orderNoText.setText(orderBean.getId());
        DisplayUtil.init(this);

        hdBean = new HdBean();
        // The equipment row stays visible only when the goods name starts with "27" and the "code"
        // extra is non-empty. In that case the "equType" extra must also be present, because its
        // sku code is read without a check.
        if (orderBean.getGoodsName().startsWith("27")) {
            securitySn = getIntent().getStringExtra("code");
            if (StringUtil.isNotEmpty(securitySn)) {
                amountEdit.setText(getIntent().getStringExtra("code"));
                equType = (ZhjtEquType) getIntent().getSerializableExtra("equType");
                hdBean.setEquSN(securitySn);
                hdBean.setEquType(equType.getSkuCode());
            } else {
                equipmentRow.setVisibility(View.GONE);
            }
        } else {
            equipmentRow.setVisibility(View.GONE);
        }

        adapter1 = new PhotoAdapter(this);
        adapter2 = new PhotoAdapter(this);
        adapter3 = new PhotoAdapter(this);
        // The tags "1", "2" and "3" tie each list to its adapter, and addPhoto compares against
        // these same strings.
        setupPhotoList(photoList1, photoRecycler1, adapter1, "1");
        setupPhotoList(photoList2, photoRecycler2, adapter2, "2");
        setupPhotoList(photoList3, photoRecycler3, adapter3, "3");
    }

    /**
     * Seeds the list with the add tile, wires taps and deletes, then attaches the adapter with a
     * horizontal layout. Tapping the empty tile opens the source menu and records this list's tag,
     * and tapping a real path opens the image viewer.
     */
    private void setupPhotoList(final List<String> photos, RecyclerView recycler, final PhotoAdapter adapter, final String tag) {
        photos.add("");
        adapter.setListener(new PhotoAdapter.OnPhotoListener() {

            @Override
            public void onItemClick(String path) {
                if (StringUtil.isEmpty(path)) {
                    showPhotoMenu();
                    currentPhotoTag = tag;
                } else {
                    showImages(path);
                }
            }

            @Override
            public void onItemDelete(String path) {
                // The empty add tile cannot be deleted, so only real paths are removed.
                if (StringUtil.isNotEmpty(path)) {
                    // A list holding three photos (no add tile) gets its add tile back.
                    if (photos.size() == 3 && !photos.contains("")) {
                        photos.add("");
                    }
                    photos.remove(path);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setData(photos);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(llm);
        recycler.setAdapter(adapter);
        recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                }
            }
        });
    }

    /**
     * Creates the picker. On a successful pick, its callback requests storage permissions, then
     * watermarks and saves the image and adds the saved path to the current list. A failed save, a
     * denied permission or a failed pick only shows a toast.
     */
    public void initCamera() {
        cameraHelper = new ImagePicker(this, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(boolean succeed, final File image) {
                if (succeed && image != null && image.exists()) {
                    PermissionsManager2.getInstance().requestPermissions(XCCLActivity.this.getSelf(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            new PermissionsResultAction2() {
                                @Override
                                public void onGranted() {
                                    // The picked file is decoded, watermarked and written as a new
                                    // file, so the list holds the saved copy's path, not the
                                    // picked file's path.
                                    Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
                                    String path = saveWaterMarkedBitmap(bitmap);
                                    if (path == null) {
                                        Toast.makeText(getSelfContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    addPhoto(path);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    Toast.makeText(getSelfContext(), "获取存储设备权限失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    Toast.makeText(getSelfContext(), "获取头像出错！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Puts the new path first, so the add tile stays last. When the list reaches four entries
     * (three photos plus the tile), the tile is removed; for example, [b, c, ""] plus a gives [a,
     * b, c, ""], which then becomes [a, b, c].
     */
    private void addPhoto(String path) {
        if (currentPhotoTag.equals("1")) {
            photoList1.add(0, path);
            if (photoList1.size() == 4) {
                photoList1.remove("");
            }
            adapter1.notifyDataSetChanged();
        }
        if (currentPhotoTag.equals("2")) {
            photoList2.add(0, path);
            if (photoList2.size() == 4) {
                photoList2.remove("");
            }
            adapter2.notifyDataSetChanged();
        }
        if (currentPhotoTag.equals("3")) {
            photoList3.add(0, path);
            if (photoList3.size() == 4) {
                photoList3.remove("");
            }
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the entries appear as take photo, pick from gallery,
     * the null entry, then cancel. The null key and the null cancel listener are passed to
     * PopupMenuDialog unchanged.
     */
    private void showPhotoMenu() {
        LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<>();
        menus.put("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraHelper.takePhoto();
            }
        });
        menus.put("从手机相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraHelper.pickImage();
            }
        });
        menus.put(null, null);
        menus.put("取消", null);

        PopupMenuDialog.show(getSelf(), "请选择", Color.parseColor("#439df7"), menus);
    }

    private Context getSelfContext() {
        return this;
    }

    /**
     * Handles taps on the return-order link, the submit button and the toolbar back button, using
     * separate checks on the view id.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_td) {
            // Request code 1002 lets onActivityResult close this screen once the return-order
            // screen reports RESULT_OK.
            Intent intent = new Intent(this, TDActivity.class);
            intent.putExtra("data", orderBean);
            intent.putExtra("peopleNo", peopleNo);
            startActivityForResult(intent, 1002);
        }
        if (id == R.id.btn_submit) {
            // Each list must hold at least two entries. A list with fewer than three photos still
            // holds the add tile, so this requires at least one photo per list; for example, [""]
            // has size 1 and is rejected, while [a, ""] passes.
            if (photoList1.size() < 2 || photoList2.size() < 2 || photoList3.size() < 2) {
                showToast("请上传照片");
                return;
            }

            hdBean.setCOMPLETE_MAN(peopleNo);
            hdBean.setCONFIRM_RESULT("完成");
            hdBean.setEXPANSION_DESC(amountEdit.getText().toString());
            hdBean.setEOMS_NO(orderBean.getId());
            if (StringUtil.isNotEmpty(securitySn)) {
                hdBean.setHome_Securitysn(securitySn);
            }
            hdBean.setORDER_NO(orderBean.getOrderNo());
            ProgressDialogUtil.showProgress(this);
            // The uploaded set and the three PHOTO fields are reset first, so URLs from an earlier
            // attempt are not appended a second time.
            uploadedPaths.clear();
            hdBean.setPHOTO1("");
            hdBean.setPHOTO2("");
            hdBean.setPHOTO3("");
            uploadNextPhoto();

        }
        if (id == R.id.forum_toolbar_quit_Img_btn) {
            finish();
        }
    }

    // Uploads the photos one at a time and submits the form once none are left.
    private void uploadNextPhoto() {
        // Lists are scanned in the order 1, 2, 3, and the add tile is skipped. The first path not
        // yet in uploadedPaths starts an upload and this call returns; the upload's success
        // handler then calls this method again.
        for (String path : photoList1) {
            if (!uploadedPaths.contains(path)) {
                if (StringUtil.isNotEmpty(path)) {
                    uploadPhoto(path);
                    return;
                }
            }
        }
        for (String path : photoList2) {
            if (!uploadedPaths.contains(path)) {
                if (StringUtil.isNotEmpty(path)) {
                    uploadPhoto(path);
                    return;
                }
            }
        }
        for (String path : photoList3) {
            if (!uploadedPaths.contains(path)) {
                if (StringUtil.isNotEmpty(path)) {
                    uploadPhoto(path);
                    return;
                }
            }
        }
        // Reached only when every real path is in uploadedPaths. The progress dialog shown in
        // onClick is dismissed in onFinish.
        ApiProvider.getApi().zhjtReOrder(BuildConfig.API_ZHJT_URL, hdBean).
                callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        String json = (String) data;
                        parseResult(json);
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

                    protected void parseResult(String json) {
                        // A true status shows a success toast, sets RESULT_OK and closes the
                        // screen. Otherwise the server's message is shown and the screen stays
                        // open for another submit.
                        CommonResult commonResult = GsonUtil.fromJson(json, new TypeToken<CommonResult<String>>() {
                        }.getType());
                        if (commonResult.isStatus()) {
                            showToast("数据提交成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(commonResult.getMsg());
                        }
                        super.onSuccess(json);
                    }
                });
    }


    /**
     * Uploads one file. On failure or timeout, the progress dialog is dismissed and a retry toast
     * is shown, which ends the chain; the paths already uploaded stay in uploadedPaths until the
     * next submit clears them.
     */
    public void uploadPhoto(final String path) {
        ApiProvider.getApi().uploadFileOnly(BuildConfig.API_ZHJT_URL, new File(path)).
                callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        String json = (String) data;
                        handleUpload(json);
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

                    protected void handleUpload(String json) {
                        CommonResult result = GsonUtil.fromJson(json, new TypeToken<CommonResult<String>>() {
                        }.getType());
                        // The response data is taken as the remote URL. A false status or null
                        // data stops the chain in the same way as a failure.
                        String newUrl = (String) result.getData();
                        if (!result.isStatus() || newUrl == null) {
                            ProgressDialogUtil.dismissProgress();
                            showToast("提交失败，请重试");
                            super.onSuccess(json);
                            return;
                        }
                        // The path is marked done before the next step; otherwise uploadNextPhoto
                        // would pick the same file again and never finish.
                        uploadedPaths.add(path);
                        // The URL is appended, with a trailing semicolon, to the field of
                        // whichever list holds the path. For example, two photos in list 1 give
                        // PHOTO1 = url1;url2; in list order.
                        for (String oldPath : photoList1) {
                            if (oldPath.equals(path)) {
                                hdBean.setPHOTO1(hdBean.getPHOTO1() + newUrl + ";");
                            }
                        }
                        for (String oldPath : photoList2) {
                            if (oldPath.equals(path)) {
                                hdBean.setPHOTO2(hdBean.getPHOTO2() + newUrl + ";");
                            }
                        }
                        for (String oldPath : photoList3) {
                            if (oldPath.equals(path)) {
                                hdBean.setPHOTO3(hdBean.getPHOTO3() + newUrl + ";");
                            }
                        }
                        // Starts the next upload or the final submit. The base onSuccess runs
                        // after that next request has been started.
                        uploadNextPhoto();
                        super.onSuccess(json);
                    }
                });
    }

    /**
     * Opens the viewer with a JSON array holding just this local path, and with type "path".
     */
    private void showImages(String path) {
        Intent intent = new Intent(this, ImagesShowActivity.class);
        List<String> imgs = new ArrayList<String>();
        imgs.add(path);
        intent.putExtra("imgs", GsonUtil.toJson(imgs));
        intent.putExtra("type", "path");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 101) {
            String result = data.getStringExtra("result");
            amountEdit.setText(result);
            hdBean.setEquSN(result);
        }else if (cameraHelper != null){
            cameraHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes a JPEG at quality 100 into a fixed directory under a random UUID name, so each saved
     * photo gets its own file. IO errors are printed, and null is returned when saving fails.
     */
    public String saveWaterMarkedBitmap(Bitmap bitmap) {
        // The watermark carries peopleNo as its name, and the watermarked bitmap replaces the
        // decoded one before it is written.
        WaterMarkBean waterMarkBean = new WaterMarkBean();
        waterMarkBean.setName(peopleNo);
        bitmap = BitmapUtils.addWaterMark(this, bitmap, waterMarkBean);


        String galleryPath = "/mnt/sdcard/pic/";
        File photoSaveDir = new File(galleryPath);
        // mkdirs also creates missing parent folders. Its result is not checked, so a folder that
        // could not be made shows up as an IOException from the stream below and a null return.
        if (!photoSaveDir.exists()) {
            photoSaveDir.mkdirs();
        }

        File file = new File("/mnt/sdcard/pic/" + UUID.randomUUID() + ".jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // try-with-resources closes the stream on every path out of the block, including the early
        // null return.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // compress returning false gives null, the same as an IO error, and initCamera's
            // callback then shows the save-failure toast.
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
