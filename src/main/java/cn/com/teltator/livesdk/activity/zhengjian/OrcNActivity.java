/*
 * Lets the user take or pick a photo of a certificate, runs OCR on it, fills editable fields from
 * the recognized text, and posts those fields with the image to the server. The image picker's
 * callback asks for storage permission, stores the file and calls recognizeCertificate. That
 * method joins the OCR lines with "---" and, based on keywords in the text, hands the string to
 * one of four parsers (fillFieldsByKeyword after a second OCR call, fillFieldsFromSegments,
 * fillFieldsFromSegmentsAlt or fillFieldsFromText). Those parsers write the fields and show or
 * hide their table rows. The fields imagePath, imageFile and fromCamera are shared across picking,
 * deleting, submitting and onDestroy. submit reads the fields back, checks them against the intent
 * extras "username" and "sfzh", and sends them as JSON.
 */
package cn.com.teltator.livesdk.activity.zhengjian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.teltator.livesdk.R;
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
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.renyuan.DialogUtils;
import cn.com.teltator.livesdk.renyuan.Orc;
import cn.com.teltator.livesdk.renyuan.OcrUtils;
import cn.com.teltator.livesdk.renyuan.WordResult;
import cn.com.teltator.livesdk.util.BottomDialog;
import cn.com.teltator.livesdk.util.ImagePicker;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.StringUtil;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from getContentLayout, and initViews must run before any parser, because every
 * parser writes to the views found there.
 */
public class OrcNActivity extends ParentActivity {

    /**
     * Whether tv_name can be edited follows BuildConfig.caneditName, and submit requires its text
     * to equal the "username" intent extra.
     */
    EditText tv_name;

    /**
     * tv_zh gates both submit and the second OCR pass, each of which needs at least 16 characters.
     * tv_zy, tv_zzy, tv_dj, tv_sfzh and tv_qfrq are made visible only by fillFieldsFromText; the
     * other fields are shown by the segment and keyword parsers.
     */
    EditText tv_zh;
    EditText tv_zylb;
    EditText tv_zcxm;
    EditText tv_clrq;
    EditText tv_yxrq;
    EditText tv_fsrq;
    EditText tv_zy;
    EditText tv_zzy;
    EditText tv_dj;
    EditText tv_sfzh;
    EditText tv_qfrq;

    ImageView ivTx;
    ImageView ivTxDel;
    ImagePicker imagePicker;

    /**
     * An empty string means no image is selected; submit, the iv_tx click and onDestroy all test
     * this before using the path.
     */
    String imagePath = "";
    BottomDialog pickDialog;
    /**
     * Kept so that fillFieldsFromText can send the same file through a second recognition pass; it
     * is not cleared when a recognition attempt is rejected.
     */
    File imageFile;
    AccessToken accessToken;
    /**
     * True only when the current image came from the camera; only then do the delete button and
     * onDestroy remove the file from disk.
     */
    private boolean fromCamera = false;


    @Override
    protected Object getContentLayout() {
        return R.layout.activity_orc;
    }




    @Override
    protected void initViews(View rootView) {
        onReady();
        tv_name = findView(R.id.tv_name);
        tv_zh = findView(R.id.tv_zh);
        tv_zylb = findView(R.id.tv_zylb);
        tv_zcxm = findView(R.id.tv_zcxm);
        tv_clrq = findView(R.id.tv_clrq);
        tv_yxrq = findView(R.id.tv_yxrq);
        tv_fsrq = findView(R.id.tv_fsrq);
        tv_zy = findView(R.id.tv_zy);
        tv_zzy = findView(R.id.tv_zzy);
        tv_dj = findView(R.id.tv_dj);
        tv_sfzh = findView(R.id.tv_sfzh);
        tv_qfrq = findView(R.id.tv_qfrq);

        ivTx = findView(R.id.iv_tx);
        ivTxDel = findView(R.id.iv_tx_del);

        // The delete icon stays hidden until an image has loaded.
        ivTxDel.setVisibility(View.GONE);

        tv_name.setEnabled(BuildConfig.caneditName);

        // The picker has to exist before the first tap on iv_tx. The built-in token is installed
        // before the asynchronous fetch so the OCR client has a token even if the fetch fails.
        initImagePicker();
        initDefaultToken();
        fetchAccessToken();



    }
    private Context getContext() {
        return this;
    }

    public void initImagePicker() {
        // The picker hands back a success flag and the captured or chosen file; the meaning of the
        // trailing boolean is defined by ImagePicker.
        imagePicker = new ImagePicker(this, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(boolean success, File file) {
                // Only a file that was reported successful and exists on disk goes on to the
                // permission request; anything else just shows a toast.
                if (success && file != null && file.exists()) {
                    PermissionsManager2.getInstance().requestPermissions(OrcNActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction2() {
                        @Override
                        public void onGranted() {
                            // The path, preview, delete icon and imageFile are all set before
                            // recognition starts, so a failed recognition can reset the preview
                            // without losing imageFile.
                            imagePath = file.getPath();

                           Glide.with(getContext()).load(imagePath).placeholder(R.mipmap.ic_photo).into(ivTx);
                            ivTxDel.setVisibility(View.VISIBLE);

                            imageFile = file;

                                recognizeCertificate(file);


                        }

                        @Override
                        public void onDenied(String permission) {
                            // If storage permission is denied, nothing is stored, so imagePath
                            // keeps its previous value.
                            Toast.makeText(getContext(), "获取存储设备权限失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Toast.makeText(getContext(), "获取头像出错！", Toast.LENGTH_SHORT).show();
                }
            }
        }, false);
    }

    /**
     * Runs the basic general OCR call and chooses a parser from the joined text. The text goes to
     * fillFieldsFromSegments if it contains "左右滑动查看其他证书", or if it contains "特种作业操作证" without
     * "档案编码". It goes to fillFieldsFromSegmentsAlt if it contains "特种作业操作证" together with "档案编码".
     * If it contains neither "永久有效" nor "中国移动" and does not contain both "证" and "号", it is
     * rejected. If it lacks those two words but has "证" and "号", it goes to the backup OCR call.
     * Otherwise it goes to fillFieldsFromText.
     */
    private void  recognizeCertificate(File file){
        String fileAbsolutePath = file.getAbsolutePath();
        // Shown here and dismissed first thing in the callback, so the dialog closes whichever
        // branch runs.
        ProgressDialogUtil.showProgress(this, true);

            OcrUtils.recognizeGeneralBasic(OrcNActivity.this, fileAbsolutePath, new OcrUtils.OcrResultCallback(){
                @Override
                public void onResult2(String json) {

                        ProgressDialogUtil.dismissProgress();

                    WordResult wordResult = GsonUtil.fromJson(json, new TypeToken<WordResult>(){}.getType());
                    String result="";

                    // Each OCR line gets a trailing "---". For example, the lines "证号" and "T1"
                    // become "证号---T1---", and split("---") later gives back ["证号","T1"], because
                    // the trailing empty element is dropped.
                    for (Orc var : wordResult.getWords_result()){

                        result =result+ var.getWords()+"---";
                    }

                    if(result.contains("左右滑动查看其他证书")||(result.contains("特种作业操作证")&&!result.contains("档案编码"))) {
                        fillFieldsFromSegments(result);
                    }else if(result.contains("特种作业操作证")){
                        fillFieldsFromSegmentsAlt(result);
                    }else if(!(result.contains("永久有效")||result.contains("中国移动"))&&!(result.contains("证")&&result.contains("号"))){
                        // Rejection empties imagePath so submit refuses the entry. Loading an
                        // empty Uri makes Glide show the ic_photo placeholder.
                        showToast("证书识别失败，请重新选取");
                        imagePath = "";
                        Glide.with(getContext()).load(Uri.parse(imagePath)).placeholder(R.mipmap.ic_photo).into(ivTx);
                        ivTxDel.setVisibility(View.GONE);
                    }else if(!(result.contains("永久有效")||result.contains("中国移动"))) {
                        recognizeCertificateBackup(file);
                    }else {
                        fillFieldsFromText(result);
                    }
                }
            });

    }
    /**
     * Uses recognizeGeneral instead of recognizeGeneralBasic for the same file, then hands the
     * joined text to the keyword-based parser, which does not rely on line positions.
     */
    private void recognizeCertificateBackup(File file){
        String fileAbsolutePath = file.getAbsolutePath();
        ProgressDialogUtil.showProgress(this, true);
        OcrUtils.recognizeGeneral(OrcNActivity.this, fileAbsolutePath, new OcrUtils.OcrResultCallback(){
            @Override
            public void onResult2(String json) {
                ProgressDialogUtil.dismissProgress();
                WordResult wordResult = GsonUtil.fromJson(json, new TypeToken<WordResult>(){}.getType());
                String result="";

                for (Orc var : wordResult.getWords_result()){

                    result =result+ var.getWords()+"---";
                }
                fillFieldsByKeyword(result);
            }
        });

    }

    /**
     * Reached only from fillFieldsFromText when tv_zh holds fewer than 16 characters. A new OCR
     * pass can then overwrite tv_zh and nothing else.
     */
    private void recognizeCertificateAlt(File file){
        String fileAbsolutePath = file.getAbsolutePath();

        OcrUtils.recognizeGeneral(OrcNActivity.this, fileAbsolutePath, new OcrUtils.OcrResultCallback(){
            @Override
            public void onResult2(String json) {

                WordResult wordResult = GsonUtil.fromJson(json, new TypeToken<WordResult>(){}.getType());
                String result="";

                for (Orc var : wordResult.getWords_result()){

                    result =result+ var.getWords()+"---";
                }
                // This is the same rejection test as in recognizeCertificate, and it resets the
                // image the same way.
                if(!(result.contains("永久有效")||result.contains("中国移动"))&&!(result.contains("证")&&result.contains("号"))){
                    showToast("证书识别失败，请重新选取");
                    imagePath = "";
                    Glide.with(getContext()).load(Uri.parse(imagePath)).placeholder(R.mipmap.ic_photo).into(ivTx);
                    ivTxDel.setVisibility(View.GONE);
                }else{
                    // The else branch is also entered for text that has "证" and "号" but neither
                    // keyword; in that case tv_zh is left unchanged.
                    if(result.contains("永久有效")||result.contains("中国移动")) {
                        fillCertNo(result);
                    }
                }

            }
        });

    }
    /**
     * Hides the five rows used only by fillFieldsFromText, checks every segment against each
     * keyword in turn, and shows the six rows at the end. Because the loop does not stop, a later
     * matching segment overwrites an earlier value.
     */
    private void fillFieldsByKeyword(String result){
        tv_zy.setVisibility(View.GONE);
        tv_zzy.setVisibility(View.GONE);
        tv_dj.setVisibility(View.GONE);
        tv_sfzh.setVisibility(View.GONE);
        tv_qfrq.setVisibility(View.GONE);
        findView(R.id.tr_zy).setVisibility(View.GONE);
        findView(R.id.tr_zzy).setVisibility(View.GONE);
        findView(R.id.tr_dj).setVisibility(View.GONE);
        findView(R.id.tr_sfzh).setVisibility(View.GONE);
        findView(R.id.tr_qfrq).setVisibility(View.GONE);

        String[] strings = result.split("---");
        for(int i =0;i<strings.length;i++){
            String string=strings[i];

            // split with limit -1 keeps an empty tail, and [1] is the text after the first "类别".
            // For example, "作业类别:S电工作业" becomes ":S电工作业", and after removing ":", "S" and "A" it
            // becomes "电工作业".
            if(string.contains("类别")){
                tv_zylb.setText(string.split("类别", -1)[1].replace(":","").replace("S","").replace("A",""));
            }
            // Takes the text between the first and second "号", so "证号:T123" yields "T123".
            if(string.contains("证号")||string.contains("号:")){
                tv_zh.setText(string.split("号", -1)[1].replace(":",""));
            }
            // "娃" is accepted alongside "姓". With "性别" on the same line, the name is the text from
            // the first colon up to "性别", so "姓名:ABC性别:男" gives "ABC". Without a colon, the
            // segment minus "姓" is used, and if that leaves nothing, the next segment is used
            // instead.
            if(string.contains("娃")||string.contains("姓")){

                if(string.contains("性别")) {
                    if (string.contains(":")) {
                        String name=string.substring(string.indexOf(":"),string.indexOf("性别")).replace(":", "").replace("S", "").replace("5", "");
                        tv_name.setText(name);
                    }
                }else {
                    if (string.contains(":")) {
                        String name=string.substring(string.indexOf(":")).replace(":", "").replace("S", "").replace("5", "");
                        tv_name.setText(name);
                    }else {
                        String name=string.replace("姓","").replace(":", "").replace("S", "").replace("5", "");
                        if(StringUtil.isEmpty(name) && i+1<strings.length){
                            name=strings[i+1].replace(":", "").replace("S", "").replace("5", "");
                        }

                        tv_name.setText(name);
                    }
                }
            }
            // Removes the label variants, stray "S", "W", "A" and spaces, then makes sure the
            // value ends in "业". For example, "准操项目高处作" becomes "高处作业".
            if(string.contains("项目")||string.contains("准操")){

                String name=string.replace("准操项目","").replace("准操项","").replace("准操","").replace("项目","").replace("S","").replace("W","").replace("A","").replace(" ","");

                if(!name.endsWith("业")){
                    name=name+"业";
                }
                tv_zcxm.setText(name);
            }
            if(string.contains("初领日期")){
                tv_clrq.setText(string.replace("初领日期","").replace(":",""));
            }

            // Keeps the text after the first "期限" and drops ":" and "(".
            if(string.contains("期限")){
                tv_yxrq.setText(string.split("期限", -1)[1].replace(":","").replace("(",""));
            }
            if(string.contains("复审日期")){
                tv_fsrq.setText(string.replace("复审日期","").replace(":",""));
            }
        }

        tv_zylb.setVisibility(View.VISIBLE);
        tv_zh.setVisibility(View.VISIBLE);
        tv_zcxm.setVisibility(View.VISIBLE);
        tv_yxrq.setVisibility(View.VISIBLE);
        tv_clrq.setVisibility(View.VISIBLE);
        tv_fsrq.setVisibility(View.VISIBLE);
        findView(R.id.tr_zylb).setVisibility(View.VISIBLE);
        findView(R.id.tr_zcxm).setVisibility(View.VISIBLE);
        findView(R.id.tr_clrq).setVisibility(View.VISIBLE);
        findView(R.id.tr_yxrq).setVisibility(View.VISIBLE);
        findView(R.id.tr_fsrq).setVisibility(View.VISIBLE);

    }
    /**
     * Strips every occurrence of the listed characters from the first segment, not only a leading
     * label. For example, "证书编号:ABC" becomes "ABC".
     */
    private void fillCertNo(String result){
        String[] strings = result.split("---");
        String string=strings[0].replace("证","")
                .replace("书","")
                .replace("编","")
                .replace("号","")
                .replace("节","")
                .replace(":","");
        tv_zh.setText(string);

    }
    /**
     * Reads values by fixed offsets from the last segment that is exactly "证号". If there is no
     * such segment, the anchor is index 0. Any offset past the end lands in the catch block, and
     * fields already filled stay as they are.
     */
    private void fillFieldsFromSegments(String result){

        tv_zy.setVisibility(View.GONE);
        tv_zzy.setVisibility(View.GONE);
        tv_dj.setVisibility(View.GONE);
        tv_sfzh.setVisibility(View.GONE);
        tv_qfrq.setVisibility(View.GONE);
        findView(R.id.tr_zy).setVisibility(View.GONE);
        findView(R.id.tr_zzy).setVisibility(View.GONE);
        findView(R.id.tr_dj).setVisibility(View.GONE);
        findView(R.id.tr_sfzh).setVisibility(View.GONE);
        findView(R.id.tr_qfrq).setVisibility(View.GONE);

        tv_zylb.setVisibility(View.VISIBLE);
        tv_zh.setVisibility(View.VISIBLE);
        tv_zcxm.setVisibility(View.VISIBLE);
        tv_yxrq.setVisibility(View.VISIBLE);
        tv_clrq.setVisibility(View.VISIBLE);
        tv_fsrq.setVisibility(View.VISIBLE);
        findView(R.id.tr_zylb).setVisibility(View.VISIBLE);
        findView(R.id.tr_zcxm).setVisibility(View.VISIBLE);
        findView(R.id.tr_clrq).setVisibility(View.VISIBLE);
        findView(R.id.tr_yxrq).setVisibility(View.VISIBLE);
        findView(R.id.tr_fsrq).setVisibility(View.VISIBLE);



        String[] strings = result.split("---");

        int lineShift=0;
        int numberLabelIndex=0;

        for(int h =0;h<strings.length;h++){
            String string=strings[h];
            if("证号".equals(string)){
                numberLabelIndex=h;
            }
        }
        try {
        // Relative to the anchor, the number is at +1, the name at +4 and the category line at +5.
        tv_zh.setText(strings[numberLabelIndex+1]);




         tv_name.setText(strings[numberLabelIndex+4]);




        String categoryLine = strings[numberLabelIndex+5];
        // Only these two fixed strings are written. If neither keyword matches, tv_zylb keeps its
        // previous text. submit maps these exact strings to card types.
        if(categoryLine.contains("高")||categoryLine.contains("处")){
            tv_zylb.setText("高处作业");
        }else if (categoryLine.contains("电")||categoryLine.contains("工")){
            tv_zylb.setText("电工作业");
        }



        // each label that was not recognized shifts the following values back by one
        if(!strings[numberLabelIndex+6].contains("性别")){
            lineShift=lineShift-1;
        }

        // Worked case: if +6 lacks "性别", lineShift becomes -1, and this check reads +6 instead of
        // +7. Every later offset moves back one position in the same way.
        if(!(strings[numberLabelIndex+7+lineShift].contains("操作")||strings[numberLabelIndex+7+lineShift].contains("项目"))){
            lineShift=lineShift-1;
        }

        if(!(strings[numberLabelIndex+8+lineShift].contains("男")||strings[numberLabelIndex+8+lineShift].contains("女"))){
            lineShift=lineShift-1;
        }

        tv_zcxm.setText(strings[numberLabelIndex+9+lineShift]);
        // When the project name continues on the next segment, as in "高处" followed by "作业", the
        // two are joined and lineShift goes up by one to step over the consumed segment.
        if(strings[numberLabelIndex+10+lineShift].contains("业")){
            tv_zcxm.setText(strings[numberLabelIndex+9+lineShift]+strings[numberLabelIndex+10+lineShift]);
            lineShift=lineShift+1;
        }
        if(!(strings[numberLabelIndex+10+lineShift].contains("初领")||strings[numberLabelIndex+10+lineShift].contains("日期"))){
            lineShift=lineShift-1;
        }
        if(!(strings[numberLabelIndex+11+lineShift].contains("有效")||strings[numberLabelIndex+11+lineShift].contains("期限")||strings[numberLabelIndex+11+lineShift].contains("效期"))){
            lineShift=lineShift-1;
        }
        tv_clrq.setText(strings[numberLabelIndex+12+lineShift]);

         String qxrq=strings[numberLabelIndex+13+lineShift];
         tv_yxrq.setText(qxrq);
         // Keeps the part after the first "至" when there is one, so "A至B" gives "B"; without "至",
         // the whole segment is kept.
         String[] split =qxrq.split("至");
         if(split.length>1){
             tv_yxrq.setText(split[1]);
         }else {
             tv_yxrq.setText(split[0]);
         }
        if(!(strings[numberLabelIndex+14+lineShift].contains("复审")||strings[numberLabelIndex+14+lineShift].contains("日期"))){
            lineShift=lineShift-1;
        }
        if(!(strings[numberLabelIndex+15+lineShift].contains("签发")||strings[numberLabelIndex+15+lineShift].contains("机关"))){
            lineShift=lineShift-1;
        }

        String fsrq=strings[numberLabelIndex+16+lineShift];
        // Keeps only the text before the first "前".
        String[] parts = fsrq.split("前");
        fsrq=parts[0];
        tv_fsrq .setText(fsrq);
        }catch (ArrayIndexOutOfBoundsException e){
            showToast("识别失败，请重新拍照");
        }

    }
    /**
     * Positional parser for text that has both "特种作业操作证" and "档案编码".
     */
    private void fillFieldsFromSegmentsAlt(String sourceResult){
        tv_zy.setVisibility(View.GONE);
        tv_zzy.setVisibility(View.GONE);
        tv_dj.setVisibility(View.GONE);
        tv_sfzh.setVisibility(View.GONE);
        tv_qfrq.setVisibility(View.GONE);
        findView(R.id.tr_zy).setVisibility(View.GONE);
        findView(R.id.tr_zzy).setVisibility(View.GONE);
        findView(R.id.tr_dj).setVisibility(View.GONE);
        findView(R.id.tr_sfzh).setVisibility(View.GONE);
        findView(R.id.tr_qfrq).setVisibility(View.GONE);

        tv_zylb.setVisibility(View.VISIBLE);
        tv_zh.setVisibility(View.VISIBLE);
        tv_zcxm.setVisibility(View.VISIBLE);
        tv_yxrq.setVisibility(View.VISIBLE);
        tv_clrq.setVisibility(View.VISIBLE);
        tv_fsrq.setVisibility(View.VISIBLE);
        findView(R.id.tr_zylb).setVisibility(View.VISIBLE);
        findView(R.id.tr_zcxm).setVisibility(View.VISIBLE);
        findView(R.id.tr_clrq).setVisibility(View.VISIBLE);
        findView(R.id.tr_yxrq).setVisibility(View.VISIBLE);
        findView(R.id.tr_fsrq).setVisibility(View.VISIBLE);



        // A separator directly followed by "m" or "日" is deleted together with that character, so
        // "A---m---B" becomes "A---B".
        String result = sourceResult.replace("---m","").replace("---日","");
        String[] strings = result.split("---");

        // markerShift is 1 once a "8888" line was seen, missingLabels counts the labels that were not recognized
        int markerShift=0;
        int missingLabels=0;



        try {
        // Any of segments 1 to 3 containing "8888" shifts the expected label positions by one.
        // Later checks can set markerShift to 1 again but never back to 0.
        if(strings[1].contains("8888")){
            markerShift=1;
        }
        if(strings[2].contains("8888")){
            markerShift=1;
        }
        if(strings[3].contains("8888")){
            markerShift=1;
        }

        // With no marker and the label present, the number is read from strings[3]; if the label
        // is missing, it is read from strings[2].
        if(!strings[2+markerShift].contains("证号")) {
            missingLabels = missingLabels - 1;
        }
        tv_zh.setText(strings[3+markerShift+missingLabels]);



        // These rechecks use missingLabels but not markerShift in the index.
        if(strings[4+missingLabels].contains("8888")){
            markerShift=1;
        }

        if(strings[5+missingLabels].contains("8888")){
            markerShift=1;
        }

        if(strings[6+missingLabels].contains("8888")){
            markerShift=1;
        }
        if(!strings[4+markerShift+missingLabels].contains("姓名")) {
            missingLabels = missingLabels - 1;
        }


        if(!(strings[5+markerShift+missingLabels].contains("作业")||strings[5+markerShift+missingLabels].contains("类别"))) {
            missingLabels = missingLabels - 1;
        }
        // The name sits at offset 6, after the "姓名" label at 4 and the category label at 5, each
        // adjusted by both counters.
        tv_name.setText(strings[6+markerShift+missingLabels]);


        if(strings[7+missingLabels].contains("8888")){
            markerShift=1;
        }

        String categoryLine = strings[7+markerShift+missingLabels];
        if(categoryLine.contains("高")||categoryLine.contains("处")){
            tv_zylb.setText("高处作业");
        }else if (categoryLine.contains("电")||categoryLine.contains("工")){
            tv_zylb.setText("电工作业");
        }
        if(!strings[8+markerShift+missingLabels].contains("性别")) {
            missingLabels = missingLabels - 1;
        }
        if(!(strings[9+markerShift+missingLabels].contains("操作")||strings[9+markerShift+missingLabels].contains("项目"))) {
            missingLabels = missingLabels - 1;
        }
        if(!(strings[10+markerShift+missingLabels].contains("男")||strings[10+markerShift+missingLabels].contains("女"))) {
            missingLabels = missingLabels - 1;
        }


        // If the next segment contains "业", it is joined on and markerShift goes up by one, so
        // offsets 13 onward skip it. Otherwise "业" is appended directly, so "高处" becomes "高处作业".
        String product=strings[11+markerShift+missingLabels];
        if(strings[12+markerShift+missingLabels].contains("业")){
            product=product+strings[12+markerShift+missingLabels];
            markerShift=markerShift+1;
        }else {
            product=product+"业";
        }
        tv_zcxm.setText(product);
        if(!strings[13+markerShift+missingLabels].contains("日期")) {
            missingLabels = missingLabels - 1;
        }



        if(!strings[14+markerShift+missingLabels].contains("有效期")) {
            missingLabels = missingLabels - 1;
        }
        // The first-issue date is at 15 and the validity text at 16, which is split on "至" the
        // same way as in fillFieldsFromSegments.
        tv_clrq.setText(strings[15+markerShift+missingLabels]);


        String qxrq=strings[16+markerShift+missingLabels];
        String[] split =qxrq.split("至");
        if(split.length>1){
            tv_yxrq.setText(split[1]);
        }else {
            tv_yxrq.setText(split[0]);
        }

        // Offset 17 is never read; the next checks expect labels at 18 and 19 and the review date
        // at 20, cut at the first "前".
        if(!strings[18+markerShift+missingLabels].contains("日期")) {
            missingLabels = missingLabels - 1;
        }
        if(!(strings[19+markerShift+missingLabels].contains("签发")||strings[19+markerShift+missingLabels].contains("机关"))){
            missingLabels = missingLabels - 1;
        }

        String fsrq=strings[20+markerShift+missingLabels];
        String[] parts = fsrq.split("前");
        fsrq=parts[0];
        tv_fsrq .setText(fsrq);
        }catch (ArrayIndexOutOfBoundsException e){
            showToast("识别失败，请重新拍照");
        }
    }

    /**
     * Parser for text containing "永久有效" or "中国移动". It fills the number, name, the values taken
     * from the text between the name and "特发此证", and the three lines after that phrase. Any
     * exception in that work shows a toast, but the five extra rows are still shown afterwards. If
     * the number is still shorter than 16 characters, a second OCR pass is started.
     */
    private void fillFieldsFromText(String result){


        tv_clrq.setVisibility(View.GONE);
        tv_zcxm.setVisibility(View.GONE);
        tv_zylb.setVisibility(View.GONE);
        tv_fsrq.setVisibility(View.GONE);
        findView(R.id.tr_zylb).setVisibility(View.GONE);
        findView(R.id.tr_zcxm).setVisibility(View.GONE);
        findView(R.id.tr_clrq).setVisibility(View.GONE);
        findView(R.id.tr_fsrq).setVisibility(View.GONE);

        String[] strings = result.split("---");
        try {
            int lineShift=0;
            // lineShift is 0 when segment 1 contains "中国移动"; otherwise it is 1, and every later
            // fixed offset moves down by one.
            if(strings[1].contains("中国移动")){
                lineShift=0;
            }else {
                lineShift=1;
            }

            if(lineShift==0){


                tv_zh.setText(strings[0+lineShift].replace("证","")
                        .replace("书","")
                        .replace("编","")
                        .replace("号","")
                        .replace("节","")
                        .replace(":",""));
            }else {
                // With lineShift 1, segment 1 is stripped only if segment 0 contains "证";
                // otherwise segment 0 is used with just its colons removed.
                if(strings[0].contains("证")){
                    tv_zh.setText(strings[0+lineShift].replace("证","")
                            .replace("书","")
                            .replace("编","")
                            .replace("号","")
                            .replace("节","")
                            .replace(":",""));
                }else {
                    tv_zh.setText(strings[0].replace(":",""));
                }

            }

            // The name is taken from segment 7 or 8, depending on lineShift.
            String name=strings[7+lineShift];



            tv_name.setText(name);

            // The last segment containing "特发此证" wins. If none does, the index stays 0, detailText
            // stays empty, and the substring below throws into the catch block.
            int issueLineIndex=0;
            for(int i=0;i<strings.length;i++){

                if(strings[i].contains("特发此证")){
                    issueLineIndex=i;
                }
            }

            String detailText="";
            for(int j=7+lineShift+1;j<issueLineIndex;j++){
                detailText=detailText+strings[j];
            }
            // A missing "过" becomes 0, so the slice then starts at the beginning of detailText.
            int passIndex=detailText.indexOf("过");

            if(passIndex<0){
                passIndex=0;
            }

            // For "通过XX技能评定YY专业ZZ子专业", tv_zy gets "过XX技能评定YY" cleaned to "XXYY". tv_zzy gets the
            // text after the first "专业" (plus 2 for its two characters) up to "子专业", which is
            // "ZZ".
            String zy=detailText.substring(passIndex,detailText.indexOf("专业"));
            zy=zy.replace("通过","").replace("过","").replace("技能评定","");
            tv_zy.setText(zy);

            tv_zzy.setText(detailText.substring(detailText.indexOf("专业")+2,detailText.indexOf("子专业")));
            String dj="";
            // The checks run in the order "一级", "二级", "L1", "L2", and the first match wins.
            if(detailText.indexOf("一级")>-1){
                dj="L1";
            }else if(detailText.indexOf("二级")>-1){
                dj="L2";
            }else if(detailText.indexOf("L1")>-1){
                dj="L1";
            }else if(detailText.indexOf("L2")>-1){
                dj="L2";
            }

            // If detailText matched none of them, the same checks are run on segment 10 or 11.
            if(StringUtil.isEmpty(dj)) {
                 String string=strings[10+lineShift];
                if(string.indexOf("一级")>-1){
                    dj="L1";
                }else if (string.indexOf("二级")>-1){
                    dj="L2";
                }else if (string.indexOf("L1")>-1){
                    dj="L1";
                }else if (string.indexOf("L2")>-1){
                    dj="L2";
                }

            }

            tv_dj.setText(dj);


                if(lineShift>0){
                    lineShift=lineShift+1;
                }
            // The lines after "特发此证" give the ID number at +1 and the issue date at +2. The
            // validity comes from +3 if that line contains "有效时间", and from +4 otherwise.
            tv_sfzh.setText(strings[issueLineIndex+1].replace("证件号码:","").replace("身份证号:",""));
            tv_qfrq.setText(strings[issueLineIndex+2].replace("签发日期:",""));
            if(strings[issueLineIndex+3].contains("有效时间")) {
                tv_yxrq.setText(strings[issueLineIndex+3].replace("有效时间:","").replace("有效时间",""));
            }else {
                tv_yxrq.setText(strings[issueLineIndex+4].replace("有效时间:","").replace("有效时间",""));
            }
        }catch (Exception e){
            showToast("识别失败，请重新拍照");
        }

        tv_zy.setVisibility(View.VISIBLE);
        tv_zzy.setVisibility(View.VISIBLE);
        tv_dj.setVisibility(View.VISIBLE);
        tv_sfzh.setVisibility(View.VISIBLE);
        tv_qfrq.setVisibility(View.VISIBLE);
        findView(R.id.tr_zy).setVisibility(View.VISIBLE);
        findView(R.id.tr_zzy).setVisibility(View.VISIBLE);
        findView(R.id.tr_dj).setVisibility(View.VISIBLE);
        findView(R.id.tr_sfzh).setVisibility(View.VISIBLE);
        findView(R.id.tr_qfrq).setVisibility(View.VISIBLE);

        // This uses the same 16-character threshold as submit, so a short number here leads to a
        // rescan of imageFile.
        if(tv_zh.getText().toString().length()<16){

            recognizeCertificateAlt(imageFile);


        }




    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            // Cancelling the camera or album closes the whole activity. The result is still passed
            // on to the picker below.
            if (resultCode == Activity.RESULT_CANCELED) {
                // 相机/相册取消

                finish();
            }
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void onClick(View v) {


        int id = v.getId();
        // The view ids decide the action: close, submit, preview or pick an image, or delete the
        // image.
        if (id == R.id.forum_toolbar_quit_Img_btn) {
            finish();
        } else if (id == R.id.btn_submit) {
            submit();

        }else if (id == R.id.iv_tx) {


            // With an image present, tapping opens ImagesShowActivity with a one-item JSON list of
            // paths and type "path". Without one, a notice dialog appears, and its confirm button
            // opens the camera/album sheet.
            if(StringUtil.isNotEmpty(imagePath)){
                Intent intent = new Intent(this, ImagesShowActivity.class);

                List<String> imgs = new ArrayList<>();
                imgs.add(imagePath);
                intent.putExtra("imgs", GsonUtil.toJson(imgs));
                intent.putExtra("type", "path");
                startActivity(intent);

            }else {


            DialogUtils.showSingleSelectDialog(this, "提示", "1.必须采集本人证书，否则无法提交。\n" +
                    "2.须从网上大学web端或者手机端下载证书原图。\n" +
                    "3.不可对着电脑拍摄证书，莫尔条纹会干扰图片失真无法识别。\n" +
                    "4.需确认识别结果信息无误后方可提交。", 3, "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    pickDialog = new BottomDialog.Builder(getContext())
                            .addItem("拍照", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // fromCamera is set before launching so that the delete button
                                    // and onDestroy know whether the file may be removed.
                                    fromCamera = true;
                                    imagePicker.takePhoto();
                                    pickDialog.dismiss();
                                }
                            })
                            .addItem("相册", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    fromCamera = false;
                                    imagePicker.pickImage();
                                    pickDialog.dismiss();
                                }
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pickDialog.dismiss();
                                }
                            })
                            .create();
                    pickDialog.show();

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                }
            });



            }
        }else if(id==R.id.iv_tx_del){
            // Only camera captures are deleted from disk; album images only have their path
            // cleared and the placeholder shown.
            if(fromCamera){
                File file=new File(imagePath);
                if(file.exists()){
                    file.delete();
                }
            }
            imagePath = "";
            Glide.with(getContext()).load(Uri.parse(imagePath)).placeholder(R.mipmap.ic_photo).into(ivTx);
            ivTxDel.setVisibility(View.GONE);
        }

    }

    /**
     * The checks run in this order: an image must exist, the name must equal the "username" extra,
     * the ID must match "sfzh" if the ID field is not empty, and tv_zh must hold at least 16
     * characters. Each failure shows a toast and stops.
     */
    public   void submit() {

        if(StringUtil.isEmpty(imagePath)){
            showToast("请添加证件照片");
        }else {

            String zhangHao=getIntent().getStringExtra("username");
            //本人证书
            if(StringUtil.isEmpty(tv_name.getText().toString())||(!(zhangHao.equals(tv_name.getText().toString())))){
                showToast("证件与登录人的名称不匹配");
            }else {
                String idNum=getIntent().getStringExtra("sfzh");
                if(StringUtil.isNotEmpty(tv_sfzh.getText().toString())) {
                    //证书与登录人身份证号匹配

                    if (!idNum.equals(tv_sfzh.getText().toString())) {
                        showToast("证件与登录人的身份证号不匹配");
                        return;

                    }
                }
                if(tv_zh.getText().toString().length()<16) {
                    showToast("证书识别失败，请重新保持图片清晰");
                    return;

                }
                ProgressDialogUtil.showProgress(this);

                CertificateInfo certificateInfo = new CertificateInfo();

                certificateInfo.setMaintenceUserId(getIntent().getStringExtra("userid"));
                certificateInfo.setMaintenceUserName(getIntent().getStringExtra("username"));


                String zylb=tv_zylb.getText().toString();
                String cardType="";
                String cardname="";
                // The three category strings map to fixed codes, for example "电工作业" to CARD02. For
                // any other category, tv_dj decides: "L1" gives CARD04, and anything else,
                // including empty, gives CARD05.
                if(zylb.equals("电工作业")){
                    cardType="CARD02";
                    cardname="电工证";
                }else if(zylb.equals("高处作业")){
                    cardType="CARD01";
                    cardname="登高证";
                }else if(zylb.equals("制冷与空调作业")){
                    cardType = "CARD06";
                    cardname = "制冷空调证";
                }
                if(TextUtils.isEmpty(cardType)){
                    String zydl=tv_zzy.getText().toString();
                    String dj=tv_dj.getText().toString();
                    if(dj.equals("L1")){
                        cardname="L1";
                        cardType="CARD04";
                    }else {
                        cardname="L2";
                        cardType="CARD05";
                    }
                }
                certificateInfo.setCardType(cardType);
                certificateInfo.setCardName(cardname);
                certificateInfo.setCardNo(tv_zh.getText().toString());
                if(!TextUtils.isEmpty(tv_dj.getText().toString())) {
                    certificateInfo.setBusinessLevel(tv_dj.getText().toString());
                }
                // The start date comes from tv_clrq, or from tv_qfrq when tv_clrq is empty. Level
                // and end date are set only when their fields are not empty.
                if(TextUtils.isEmpty(tv_clrq.getText().toString())){
                    certificateInfo.setStartDate(tv_qfrq.getText().toString());
                }else {
                    certificateInfo.setStartDate(tv_clrq.getText().toString());
                }
                if(!TextUtils.isEmpty(tv_yxrq.getText().toString())) {
                    certificateInfo.setEndDate(tv_yxrq.getText().toString());
                }

                certificateInfo.setBusinessType(tv_zy.getText().toString());
                certificateInfo.setSubBusinessType(tv_zzy.getText().toString());

                String json= GsonUtil.toJson(certificateInfo);


                // The JSON and the image file are sent together under the "saveCerInfo" method
                // name.
                ApiProvider.getApi().saveCer(BuildConfig.API_BASE_URL, "saveCerInfo", json,new File(imagePath)).callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        // On success, the progress dialog is dismissed, the collect broadcast is
                        // sent, a toast is shown and the activity finishes.
                        handleSuccess((String) result);
                    }
                    protected void handleSuccess(String result) {

                        ProgressDialogUtil.dismissProgress();
                        super.onSuccess(result);
                        sendCardCollectBroadcast();
                        showToast("数据提交成功");


                        finish();
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        // On failure, the dialog is closed and a toast shown, but the activity
                        // stays open so the user can retry.
                        ProgressDialogUtil.dismissProgress();
                        showToast("数据提交失败");
                        super.onFailure(e);
                    }
                });
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Removes a camera capture that was never deleted by hand, so it does not stay on disk
        // after the screen closes.
        if(StringUtil.isNotEmpty(imagePath)&&fromCamera){
            new File(imagePath).delete();
        }
        super.onDestroy();
    }


    /**
     * Installs a token built from TokenConfig and a fixed expire time into the OCR singleton and
     * initialises it, so recognition can start before fetchAccessToken returns.
     */
    private void initDefaultToken() {
        AccessToken token = new AccessToken();
        token.setAccessToken(TokenConfig.accessToken);
        token.setExpiresIn(TokenConfig.expiresIn);
        token.setExpireTime(1553138611935L);
        token.setLic(TokenConfig.lic);
        token.setTokenJson(TokenConfig.tokenJson);
        OCR.getInstance(OrcNActivity.this).setAccessToken(token);
        OCR.getInstance(OrcNActivity.this).setAutoCacheToken(true);
        OCR.getInstance(OrcNActivity.this).init(this);
    }


    /**
     * 获取并设置AccessToken/License
     */
    private void fetchAccessToken() {

        // Asks the token server for a token, copies the fields of the MyToken result into a new
        // AccessToken, and re-initialises the OCR singleton with it. On failure, only the base
        // handler runs, so the default token stays in place.
        ApiProvider.getApi().getOcrToken("http://token-server.example:8080").callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleTokenResponse((String) result);
            }

            protected void handleTokenResponse(String response) {
                ExamRequestResult<MyToken> result = GsonUtil.fromJson(response, new TypeToken<ExamRequestResult<MyToken>>() {}.getType());
                MyToken data = result.getResult();
                AccessToken token = new AccessToken();
                token.setAccessToken(data.getAccesstoken());
                token.setExpiresIn(data.getExpiresin());
                token.setExpireTime(data.getExpirestime());
                token.setLic(data.getLic());
                token.setTokenJson(data.getTokenjson());
                OCR.getInstance(OrcNActivity.this).setAccessToken(token);
                OCR.getInstance(OrcNActivity.this).init(OrcNActivity.this);
                accessToken = token;

                super.onSuccess(response);


            }

            @Override
            protected void onFailure(Exception e) {

                super.onFailure(e);
            }
        });




    }

    /**
     * Broadcasts the collect action with result code "0". FLAG_INCLUDE_STOPPED_PACKAGES lets
     * receivers in stopped apps get the broadcast too. The method then finishes the activity.
     */
    private void sendCardCollectBroadcast() {
        Intent in = new Intent();

        in.setAction(LivenessStart.CARD_COLLECT_ACTION);
        in.putExtra(LivenessStart.LIVENESS_RESULT_CODE,"0");
        in.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(in);
        finish();
    }
}
