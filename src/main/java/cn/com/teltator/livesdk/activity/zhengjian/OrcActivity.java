/*
 * Lets a user photograph or pick an image of a certificate, runs general text recognition on it,
 * fills the form fields from the recognized text and uploads the result with the photo. initViews
 * binds the views, sets up the image picker, and gives the shared OCR instance a built-in token
 * and then a token fetched from a server. A picked file passes a storage permission check and goes
 * into recognizeCertificate. That method joins the recognized words into one space-separated
 * string and routes it to fillPersonnelFields or fillCertificateFields, each of which hides the
 * other layout's rows. submit reads visible and hidden inputs alike, builds a CertificateInfo and
 * posts it with the file named by photoPath, the one piece of state shared by picking, viewing,
 * deleting, submitting and onDestroy.
 */
package cn.com.teltator.livesdk.activity.zhengjian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.activity.ParentActivity;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;
import cn.com.teltator.livesdk.activity.renyuan.MyToken;
import cn.com.teltator.livesdk.activity.renyuan.TokenConfig;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.ExamRequestResult;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;
import cn.com.teltator.livesdk.renyuan.Orc;
import cn.com.teltator.livesdk.renyuan.OcrUtils;
import cn.com.teltator.livesdk.renyuan.WordResult;
import cn.com.teltator.livesdk.util.BottomDialog;
import cn.com.teltator.livesdk.util.ImagePicker;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;

import com.baidu.ocr.sdk.OCR;
import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 证件识别
 */
public class OrcActivity extends ParentActivity {

    //姓名
    EditText nameInput;
    //证号
    EditText certNoInput;
    //作业类别
    EditText workTypeInput;
    //准操项目
    EditText projectInput;
    //初领日期
    EditText firstIssueDateInput;
    //有效期
    EditText validDateInput;
    //复审日期
    EditText reviewDateInput;
    //专业
    EditText majorInput;
    //子专业
    EditText subMajorInput;
    //等级
    EditText levelInput;
    //身份证号
    EditText idCardInput;
    //发证日期
    EditText issueDateInput;

    //图像
    ImageView photoView;
    //删除图像
    ImageView photoDeleteView;

    //选择图片控件
    ImagePicker photoPicker;
    //图片选择弹框
    BottomDialog actionSheet;
    //图片路径
    private String photoPath = "";


    @Override
    protected Object getContentLayout() {
        return ResourceIds.LayoutRes.activity_orc;
    }

    /**
     * When BuildConfig.caneditName is false the name can only come from recognition, and submit
     * later requires it to equal the username extra exactly. The local token is set before the
     * remote request, so recognition can run before the network call returns. Both calls set a
     * token on the same OCR instance, so the remote one replaces the local one whenever its
     * response succeeds.
     */
    @Override
    protected void initViews(View view) {
        // onReady runs before any findView call in this method.
        onReady();
        //获得输入框
        nameInput = (EditText) findView(IdRes.tv_name);
        certNoInput = (EditText) findView(IdRes.tv_zh);
        workTypeInput = (EditText) findView(IdRes.tv_zylb);
        projectInput = (EditText) findView(IdRes.tv_zcxm);
        firstIssueDateInput = (EditText) findView(IdRes.tv_clrq);
        validDateInput = (EditText) findView(IdRes.tv_yxrq);
        reviewDateInput = (EditText) findView(IdRes.tv_fsrq);
        majorInput = (EditText) findView(IdRes.tv_zy);
        subMajorInput = (EditText) findView(IdRes.tv_zzy);
        levelInput = (EditText) findView(IdRes.tv_dj);
        idCardInput = (EditText) findView(IdRes.tv_sfzh);
        issueDateInput = (EditText) findView(IdRes.tv_qfrq);

        //获取图片view
        photoView = (ImageView) findView(IdRes.iv_tx);
        //删除图片view
        photoDeleteView = (ImageView) findView(IdRes.iv_tx_del);

        //是否可被修改
        nameInput.setEnabled(BuildConfig.caneditName);

        //初始化拍照和相册选择控件
        initPhotoPicker();

        //初始化ocr
        //离线授权
        initOcrWithLocalToken();
        //在线授权（获取访问令牌）
        initOcrWithRemoteToken();

    }

    /**
     * Returns the activity itself so the anonymous callbacks below can get a Context without
     * writing OrcActivity.this.
     */
    private Context getContext() {
        return this;
    }

    /**
     * 图片选择Ocr
     */
    public void initPhotoPicker() {
        // ImagePicker reports back through onResult after onActivityResult forwards the camera or
        // gallery result to it.
        photoPicker = new ImagePicker(this, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(boolean success, final File file) {
                // A failed pick or a missing file ends here with a toast, and photoPath and the
                // preview keep their previous state.
                if (!success || file == null || !file.exists()) {
                    Toast.makeText(getContext(), "获取头像出错！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The file is shown and recognized only after WRITE_EXTERNAL_STORAGE is granted;
                // on denial the picked file is dropped and photoPath stays as it was.
                PermissionsManager2.getInstance().requestPermissions(OrcActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction2() {
                    @Override
                    public void onGranted() {
                        // photoPath is set before recognition starts, so the fail branch in
                        // recognizeCertificate has to clear it again.
                        photoPath = file.getPath();
                        photoView.setImageURI(Uri.parse(photoPath));
                        photoDeleteView.setVisibility(View.VISIBLE);

                        recognizeCertificate(file);
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(getContext(), "获取存储设备权限失败", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }

    /**
     * 识别证件
     */
    private void recognizeCertificate(File file) {
        // The progress dialog opened here is closed as soon as the OCR callback fires, before any
        // parsing.
        ProgressDialogUtil.showProgress(this, true);
        OcrUtils.recognizeGeneral(this, file.getAbsolutePath(), new OcrUtils.OcrResultCallback() {
            @Override
            public void onResult2(String result) {

                ProgressDialogUtil.dismissProgress();

                WordResult wordResultObject = GsonUtil.fromJson(result, new TypeToken<WordResult>() {
                }.getType());
                Log.i("MainActivity", result);
                // Each recognized line is appended with a trailing space, so lines "姓名:X" and
                // "证号:1" become "姓名:X 证号:1 ". The fill methods split on single spaces, so a space
                // inside one OCR line also splits it into separate tokens, and split drops the
                // trailing empty piece.
                String word = "";
                for (Orc orc : wordResultObject.getWords_result()) {
                    word += orc.getWords() + " ";
                }
                //1.用户信息表
                if (word.contains("永久有效")||word.contains("中国移动")) {
                    // Either marker anywhere in the joined text selects this layout, and this test
                    // runs first, so a text that also holds 证 and 号 still comes here.
                    fillPersonnelFields(word);
                }
                //2.证书表格
                else if (word.contains("证")&&word.contains("号")) {
                    // Reached when 证 and 号 both appear anywhere in the text, not necessarily next
                    // to each other.
                    fillCertificateFields(word);
                }else{
                    // Loading an empty Uri through Glide leaves the ic_photo placeholder in the
                    // image view, and the delete icon is hidden to match the cleared path.
                    showToast("证书识别失败，请重新选取");
                    photoPath="";
                    Glide.with(getContext()).load(Uri.parse(photoPath)).placeholder(ResourceIds.DrawableRes.ic_photo).into(photoView);
                    photoDeleteView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 1.用户信息表
     */
    private void fillPersonnelFields(String word) {
        // Hides the certificate-only inputs and their table rows. Inputs are hidden, not cleared,
        // so text from an earlier certificate scan stays and submit still reads it.
        workTypeInput.setVisibility(View.GONE);
        projectInput.setVisibility(View.GONE);
        firstIssueDateInput.setVisibility(View.GONE);
        validDateInput.setVisibility(View.GONE);
        reviewDateInput.setVisibility(View.GONE);


        findView(IdRes.tr_zylb).setVisibility(View.GONE);
        findView(IdRes.tr_zcxm).setVisibility(View.GONE);
        findView(IdRes.tr_clrq).setVisibility(View.GONE);
        findView(IdRes.tr_yxrq).setVisibility(View.GONE);
        findView(IdRes.tr_fsrq).setVisibility(View.GONE);


        // Everything up to and including the first "personnel " marker is cut off, so the token
        // after it becomes token 0.
        if (word.contains("personnel ")) {
            word = word.substring(word.indexOf("personnel ") + "personnel ".length());
        }
        String[] strings = word.split(" ");
        int certCodeIndex = -1;
        for (int i = 0; i < strings.length; i++) {
            String wordItem = strings[i];
            if (i == 0) {
                // The name is always the first token, taken with no label check.
                nameInput.setText(wordItem);
            }

            //专业
            if (wordItem.contains("专业")) {
                // A major token without 水平 is joined with the following token when one exists.
                // Joining also changes wordItem for the ID check below, and the next token is
                // still visited on its own in the next iteration.
                if (!wordItem.contains("水平") && i + 1 < strings.length) {
                    wordItem += strings[i + 1];
                }
                // indexOf returns -1 when 过 is absent, so +1 gives 0 and the whole token is used.
                String zy = wordItem.substring(wordItem.indexOf("过") + 1);
                int zyIndex = zy.indexOf("专业");
                int subIndex = zy.indexOf("子专业");
                int levelStart = zy.indexOf("设备机型的");
                int levelEnd = zy.indexOf("级");
                // For zy = "A专业B子专业C设备机型的一级", zyIndex = 1 gives major "A". subIndex = 4 ≥ 3 gives
                // sub-major substring(3, 4) = "B". levelStart = 8 and levelEnd = 14 ≥ 12 give
                // level substring(13, 15) = "一级". The +2 skips the two characters of 专业 and the +5
                // skips the five of 设备机型的.
                if (zyIndex > -1) {
                    majorInput.setText(zy.substring(0, zyIndex));
                }
                if (zyIndex > -1 && subIndex >= zyIndex + 2) {
                    subMajorInput.setText(zy.substring(zyIndex + 2, subIndex));
                }
                if (levelStart > -1 && levelEnd >= levelStart + 4) {
                    levelInput.setText(zy.substring(levelStart + 5, levelEnd + 1));
                }
            }

            //身份证号
            if (wordItem.contains("身份证号")) {
                // The index is remembered so the next token can be read as the issue date. The ID
                // number is the token without its label and without full-width or ASCII colons.
                certCodeIndex = i;
                idCardInput.setText(wordItem.replace("身份证号", "").replace("：", "").replace(":", ""));
            }

            //发证日期
            if (certCodeIndex > -1 && i == certCodeIndex + 1) {
                // Only the token right after the ID token is used, and only the part between its
                // first and second ASCII colon. A token without a colon leaves the issue date
                // unchanged.
                String[] dateParts = wordItem.split(":");
                if (dateParts.length > 1) {
                    issueDateInput.setText(dateParts[1]);
                }
            }
        }

        // The personnel layout is shown only after parsing. certNoInput is neither hidden nor
        // shown here, so it keeps its current visibility and text.
        majorInput.setVisibility(View.VISIBLE);
        subMajorInput.setVisibility(View.VISIBLE);
        levelInput.setVisibility(View.VISIBLE);
        idCardInput.setVisibility(View.VISIBLE);
        issueDateInput.setVisibility(View.VISIBLE);

        findView(IdRes.tr_zy).setVisibility(View.VISIBLE);
        findView(IdRes.tr_zzy).setVisibility(View.VISIBLE);
        findView(IdRes.tr_dj).setVisibility(View.VISIBLE);
        findView(IdRes.tr_sfzh).setVisibility(View.VISIBLE);
        findView(IdRes.tr_qfrq).setVisibility(View.VISIBLE);


    }

    /**
     * 2.证书表格
     */
    private void fillCertificateFields(String word) {
        // Mirror of fillPersonnelFields: hides the personnel-only inputs and rows and leaves their
        // old text in place.
        majorInput.setVisibility(View.GONE);
        subMajorInput.setVisibility(View.GONE);
        levelInput.setVisibility(View.GONE);
        idCardInput.setVisibility(View.GONE);
        issueDateInput.setVisibility(View.GONE);


        findView(IdRes.tr_zy).setVisibility(View.GONE);
        findView(IdRes.tr_zzy).setVisibility(View.GONE);
        findView(IdRes.tr_dj).setVisibility(View.GONE);
        findView(IdRes.tr_sfzh).setVisibility(View.GONE);
        findView(IdRes.tr_qfrq).setVisibility(View.GONE);

        // Each token is tested against every label below, so one token can fill several fields,
        // and a later matching token overwrites an earlier one.
        String[] strings = word.split(" ");
        for (int i = 0; i < strings.length; i++) {
            String wordItem = strings[i];
            //作业类别
            if (wordItem.contains("类别")) {
                // Keeps the text after the first 类别 and strips ASCII colons and every S and A, so
                // "作业类别:S电工作业" becomes "电工作业", the exact value submit maps to CARD02.
                String value = wordItem.split("类别")[1].replace(":", "").replace("S", "").replace("A", "");
                workTypeInput.setText(value);
            }

            //证号
            if (wordItem.contains("证号")||wordItem.contains("号:")) {
                // Splits on every 号 and keeps only the piece after the first one, so "证号:123"
                // gives "123". A token ending in 号 yields one piece and is skipped.
                String[] noParts = wordItem.split("号");
                if (noParts.length > 1) {
                    String value = noParts[1].replace(":", "");
                    certNoInput.setText(value);
                }
            }

            //姓名
            if (wordItem.contains("娃") || wordItem.contains("姓")) {
                // With 性别 in the same token, the name is the text from the first colon up to 性别,
                // and without a colon nothing is set. Every name variant has S and 5 characters
                // stripped.
                if (wordItem.contains("性别")) {
                    if (wordItem.contains(":")) {
                        String value = wordItem.substring(wordItem.indexOf(":"), wordItem.indexOf("性别")).replace(":", "").replace("S", "").replace("5", "");
                        nameInput.setText(value);
                    }

                } else {
                    // Without 性别, the name is everything after the first colon, or the token minus
                    // 姓 when there is no colon.
                    if (wordItem.contains(":")) {
                        String value = wordItem.substring(wordItem.indexOf(":")).replace(":", "").replace("S", "").replace("5", "");
                        nameInput.setText(value);
                    } else {
                        String value = wordItem.replace("姓", "").replace(":", "").replace("S", "").replace("5", "");
                        nameInput.setText(value);
                    }
                }
            }

            //准操项目
            if (wordItem.contains("项目") || wordItem.contains("准操")) {
                // A token not ending in 作业 is joined with the next one, so an item broken over two
                // tokens is read whole. The joined text is also what the date checks below see.
                if (!wordItem.endsWith("作业") && i + 1 < strings.length) {
                    wordItem += strings[i + 1];
                }
                String value = wordItem.replace("准操", "").replace("项目", "");
                projectInput.setText(value);
            }

            //初领日期
            if (wordItem.contains("初领日期")) {
                // Removes the label and ASCII colons only, so a full-width colon would stay in the
                // date.
                String value = wordItem.replace("初领日期", "").replace(":", "");
                firstIssueDateInput.setText(value);
            }
            //有效期
            if (wordItem.contains("期限")) {
                // Keeps the text after the first 期限 and removes ASCII colons and opening
                // parentheses; a closing parenthesis stays.
                String value = wordItem.split("期限")[1].replace(":", "").replace("(", "");
                validDateInput.setText(value);
            }
            //复审日期
            if (wordItem.contains("复审日期")) {
                String value = wordItem.replace("复审日期", "").replace(":", "");
                reviewDateInput.setText(value);
            }
        }
        // The certificate layout is shown only after parsing; certNoInput is made visible here,
        // though neither fill method hides it.
        workTypeInput.setVisibility(View.VISIBLE);
        certNoInput.setVisibility(View.VISIBLE);
        projectInput.setVisibility(View.VISIBLE);
        firstIssueDateInput.setVisibility(View.VISIBLE);
        validDateInput.setVisibility(View.VISIBLE);
        reviewDateInput.setVisibility(View.VISIBLE);


        findView(IdRes.tr_zylb).setVisibility(View.VISIBLE);
        findView(IdRes.tr_zcxm).setVisibility(View.VISIBLE);
        findView(IdRes.tr_clrq).setVisibility(View.VISIBLE);
        findView(IdRes.tr_yxrq).setVisibility(View.VISIBLE);
        findView(IdRes.tr_fsrq).setVisibility(View.VISIBLE);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoPicker != null) {
            // Any cancelled result closes the screen, but the result is still handed to
            // photoPicker. When photoPicker is null, only super runs.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void onClick(View view) {
        int id = view.getId();
        // Dispatch is by view id.
        if (id == IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        } else if (id == IdRes.btn_submit) {
            submit();
        }
        //选择图片
        else if (id == IdRes.iv_tx) {
            //查看图片
            if (StringUtil.isNotEmpty(photoPath)) {
                // With a photo present, the tap opens the viewer with a one-element JSON list
                // holding the local path and type "path". With no photo, the same tap offers
                // camera or gallery instead.
                Intent intent = new Intent(this, ImagesShowActivity.class);
                List<String> list = new ArrayList<String>();
                list.add(photoPath);
                intent.putExtra("imgs", GsonUtil.toJson(list));
                intent.putExtra("type", "path");
                startActivity(intent);
            } else {
                // actionSheet is kept in a field so each item listener can dismiss the dialog it
                // belongs to; a new dialog is built on every tap.
                actionSheet = new BottomDialog.Builder(getContext())
                        .addItem("拍照", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoPicker.takePhoto();
                                actionSheet.dismiss();
                            }
                        })
                        .addItem("相册", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoPicker.pickImage();
                                actionSheet.dismiss();
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                actionSheet.dismiss();
                            }
                        })
                        .create();
                actionSheet.show();
            }
        }
        //删除照片
        else if (id == IdRes.iv_tx_del) {
            photoPath = "";
            // Clearing the path and loading the empty Uri brings back the placeholder, and a later
            // tap on the image offers camera or gallery again.
            Glide.with(getContext()).load(Uri.parse(photoPath)).placeholder(ResourceIds.DrawableRes.ic_photo).into(photoView);
            photoDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        Log.i("MainActivity", "1:" + photoPath);
        // A photo is required because it is sent as the file part of the save request.
        if (StringUtil.isEmpty(photoPath)) {
            showToast("请添加证件照片");
            return;
        }
        Log.i("MainActivity", "2");

        String name=getIntent().getStringExtra("username");
        // The name in the input must equal the username extra exactly, character for character,
        // with no trimming.
        if(StringUtil.isEmpty(nameInput.getText().toString())||!name.equals(nameInput.getText().toString())) {
            showToast("证件与登录人的名称不匹配");
            return;
        }

        ProgressDialogUtil.showProgress(this);
        CertificateInfo certificateInfo = new CertificateInfo();
        certificateInfo.setMaintenceUserId(getIntent().getStringExtra("userid"));
        certificateInfo.setMaintenceUserName(getIntent().getStringExtra("username"));
        String cardType = "";
        String cardName="";
        // Only an exact match of the work-type text selects one of the three card types below.
        String type = workTypeInput.getText().toString();
        //电工证
        if (type.equals("电工作业")) {
            cardType = "CARD02";
            cardName="电工证";
        }
        //登高证
        else if (type.equals("高处作业")) {
            cardType = "CARD01";
            cardName="登高证";
        }
        //空调证
        else if (type.equals("制冷与空调作业")) {
            cardType = "CARD06";
            cardName="制冷空调证";
        }

        // Any other work type, including an empty one from a personnel scan, falls back to the
        // level. Exactly 一级 gives CARD04/L1, and any other text, empty included, gives CARD05/L2.
        if(TextUtils.isEmpty(cardType)) {
            subMajorInput.getText().toString();
            if(levelInput.getText().toString().equals("一级")){
                cardName="L1";
                cardType = "CARD04";
            }
            else{
                cardName="L2";
                cardType = "CARD05";
            }
        }

        /**
         * 证件类别
         */

        certificateInfo.setCardType(cardType);

        /**
         * 证件名称
         */
        certificateInfo.setCardName(cardName);

        /**
         * 证件编码
         */
        certificateInfo.setCardNo(certNoInput.getText().toString());


        /**
         * 业务等级
         */
        if(!TextUtils.isEmpty(levelInput.getText().toString())) {
            // A certificate scan never fills the level, so a value here comes from a personnel
            // scan, possibly an earlier one whose text stayed in the hidden input.
            certificateInfo.setBusinessLevel(levelInput.getText().toString());
        }

        /**
         * 发证日期
         */
        if (TextUtils.isEmpty(firstIssueDateInput.getText().toString())) {
            // The first-issue date is preferred and the personnel issue date is the fallback; if
            // both are empty an empty string is sent.
            certificateInfo.setStartDate(issueDateInput.getText().toString());
        } else {
            certificateInfo.setStartDate(firstIssueDateInput.getText().toString());
        }
        // The CertificateInfo goes as JSON under the method name saveCerInfo, together with the
        // photo file.
        ApiProvider.getApi().saveCer(BuildConfig.API_BASE_URL, "saveCerInfo", GsonUtil.toJson(certificateInfo), new File(photoPath)).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object result) {
                // Forwards to handleSuccess, which closes the progress dialog, runs the base
                // callback, then shows a toast and finishes the screen.
                handleSuccess((String) result);
            }

            protected void handleSuccess(String result) {
                ProgressDialogUtil.dismissProgress();
                super.onSuccess(result);
                showToast("数据提交成功");
                finish();
            }

            @Override
            protected void onFailure(Exception e) {
                // On failure the dialog closes and the screen stays open with its fields intact,
                // so the user can submit again.
                ProgressDialogUtil.dismissProgress();
                showToast("数据提交失败");
                super.onFailure(e);
            }
        });

    }

    /**
     * 销毁时删除本地图片
     */
    @Override
    protected void onDestroy() {
        // Deletes whatever file photoPath names when the screen is destroyed, including after the
        // finish that follows a successful submit; an empty path skips this.
        if (StringUtil.isNotEmpty(photoPath)) {
            new File(photoPath).delete();
        }
        super.onDestroy();
    }


    /**
     * 在线授权
     */
    private void initOcrWithRemoteToken() {
        // Fetches a token from the server. On success its fields are copied into the OCR SDK's
        // AccessToken, and the shared OCR instance is initialised again with it, replacing the
        // local token.
        ApiProvider.getApi().getOcrToken("http://token-server.example:8080").callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleToken((String) result);
            }

            protected void handleToken(String result) {
                // The response is parsed as an ExamRequestResult wrapping MyToken, and getResult
                // supplies the token values.
                ExamRequestResult<MyToken> examRequestResult = GsonUtil.fromJson(result, new TypeToken<ExamRequestResult<MyToken>>() {
                }.getType());
                MyToken myToken = examRequestResult.getResult();


                com.baidu.ocr.sdk.model.AccessToken accessToken = new com.baidu.ocr.sdk.model.AccessToken();
                accessToken.setAccessToken(myToken.getAccesstoken());
                accessToken.setExpiresIn(myToken.getExpiresin());
                accessToken.setExpireTime(myToken.getExpirestime());
                accessToken.setLic(myToken.getLic());
                accessToken.setTokenJson(myToken.getTokenjson());
                OCR.getInstance(OrcActivity.this).setAccessToken(accessToken);

                OCR.getInstance(OrcActivity.this).init(OrcActivity.this);

                super.onSuccess(result);
            }

            @Override
            protected void onFailure(Exception e) {
                // Failure only calls the base handler, so recognition keeps using the local token.
                super.onFailure(e);
            }
        });
    }

    /**
     * 本地离线授权
     */
    private void initOcrWithLocalToken() {
        // Builds the token from TokenConfig values and a fixed expiry time, turns on the SDK's
        // token caching, then initialises the shared OCR instance so recognition can work before
        // the remote token arrives.
        com.baidu.ocr.sdk.model.AccessToken accessToken = new com.baidu.ocr.sdk.model.AccessToken();
        accessToken.setAccessToken(TokenConfig.ACCESS_TOKEN);
        accessToken.setExpiresIn(TokenConfig.EXPIRES_IN);
        accessToken.setExpireTime(1553138611935L);
        accessToken.setLic(TokenConfig.LIC);
        accessToken.setTokenJson(TokenConfig.TOKEN_JSON);
        OCR.getInstance(OrcActivity.this).setAccessToken(accessToken);
        OCR.getInstance(OrcActivity.this).setAutoCacheToken(true);

        OCR.getInstance(OrcActivity.this).init(OrcActivity.this);
    }


}
