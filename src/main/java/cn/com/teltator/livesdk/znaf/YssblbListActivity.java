/*
 * Lists the devices already scanned for the order passed in the "data" extra, paging them from the
 * server 20 at a time with pull-to-refresh and load-more. Tapping a row's replace button stores
 * that device and asks for a device type in a picker built from the type list loaded at startup.
 * It then opens the scanner with request code 102. The scan result opens a dialog where the code
 * can be edited and a model of that type chosen. Confirming sends a replacement request, and on
 * success the list reloads from page 1.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.ZhjtEquType;
import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import cn.com.teltator.livesdk.zhjt.CommonResult;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.zhjt.scan.CaptureActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class YssblbListActivity extends ParentActivity {

    ImageButton mGobackImageButton;
    EditText editText;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    OrderBean bean;
    List<JHBean> list;
    /**
     * The device whose replace button was tapped. Its serial goes into the replacement request as
     * the device being replaced.
     */
    JHBean mSelectedBean;
    private DeviceAdapter deviceAdapter;
    private String partnerNo;
    /**
     * Next page to request. It advances only after a non-empty page arrives and is reset to 1 by
     * pull-to-refresh and by a successful replacement.
     */
    int pageIndex = 1;
    boolean refresh = false;
    private String STATUS = "1";
    /**
     * Every type entry returned by loadEquTypes. The picker and the dialog both filter it.
     */
    List<ZhjtEquType> equTypeList = new ArrayList<>();
    /**
     * Set by the type picker and used by showScanDialog to keep only entries of this type, so a
     * rescan reuses the last choice.
     */
    private String selectedType = "";//已选设备类型
    boolean jhfxFlag=false;
    /**
     * Model chosen in the dialog. OK is refused while its getType() returns null.
     */
    ZhjtEquType zhjtEquType=new ZhjtEquType();
    /**
     * Holds the same objects as equTypeList, so selection flags set here stay on those shared
     * objects.
     */
    List<ZhjtEquType> typeList=new ArrayList<>();
    @Override
    protected Object getLayout() {
        return R.layout.activity_zhjf_jh_list;
    }

    @Override
    protected void initView(View contentView) {

        // bean must be present, because loadDeviceList reads bean.getId() for every request.
        partnerNo = getIntent().getStringExtra("peopleNo");
        bean = (OrderBean) getIntent().getSerializableExtra("data");
        jhfxFlag=getIntent().getBooleanExtra("jhFlag",false);
        mGobackImageButton = findView(R.id.forum_toolbar_quit_Img_btn);
        mGobackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findView(R.id.forum_toolbar_title_txv);
        textView.setText("已扫设备列表");
        editText = findView(R.id.et_search);

        recyclerView = contentView.findViewById(R.id.mRecyclerview);
        refreshLayout = contentView.findViewById(R.id.refresh);
        // Runs after recyclerView and refreshLayout are found, because it wires listeners onto
        // both.
        initAdapter();

        deviceAdapter.setNewData(list);
        deviceAdapter.notifyDataSetChanged();
        // The two requests run independently. Until the type list arrives, the picker opened from
        // a row has no options.
        loadDeviceList();
        loadEquTypes();
    }

    private void loadDeviceList() {
        // Asks for page pageIndex, with a page size of 20, for this order.
        ApiProvider.getApi().selectEquByOrderNo(BuildConfig.API_JTAF_URL, bean.getId(), 20, pageIndex).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }

            protected void handleResult(String response) {
                // The outer result carries the status, and its result holds the page whose list is
                // read.
                CommonPageResult<CommonPageResult<JHBean>> result = GsonUtil.fromJson(response, new TypeToken<CommonPageResult<CommonPageResult<JHBean>>>() {
                }.getType());
                // A status other than "1" changes no data; onFinish still stops the indicators.
                if (result.getStatus().equals("1")){
                    CommonPageResult<JHBean> data=result.getResult();
                    List<JHBean> list=data.getList();
                    if (refresh) {
                        deviceAdapter.getData().clear();
                    }
                    // An empty page leaves pageIndex unchanged, so the next load-more asks for the
                    // same page again.
                    if (list.isEmpty()) {
                        deviceAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    } else {
                        // Page 1 replaces the adapter's data and later pages are appended. For
                        // example, after pages 1 and 2 arrive, pageIndex is 3.
                        if (pageIndex == 1) {
                            deviceAdapter.setNewData(list);
                            refreshLayout.finishRefresh();
                        } else {
                            deviceAdapter.addData(list);
                            refreshLayout.finishLoadmore();
                        }
                        refresh = false;
                        pageIndex++;
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
                showToast("稽核失败");
            }

            @Override
            protected void onFinish() {
                // Stops the progress dialog and both refresh indicators once the call ends.
                ProgressDialogUtil.dismissProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                super.onFinish();
            }
        });

    }

    private void initAdapter() {

        // true shows the buttons, and "替换" also makes the rows show the device model. A tap
        // records the row's device and opens the type picker.
        deviceAdapter = new DeviceAdapter(new DeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onClick(View v, JHBean bean) {
                mSelectedBean = bean;
                showEquTypePicker();
            }
        },true,"替换");
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Returns to page 1 and empties the list first, so the reloaded page 1 replaces
                // the data.
                pageIndex = 1;
                deviceAdapter.getData().clear();
                deviceAdapter.notifyDataSetChanged();
                loadDeviceList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests pageIndex, the page after the last non-empty one.
                loadDeviceList();
            }
        });
    }

    private void showEquTypePicker() {
        List<String> types = new ArrayList<>();//设备类型
        // Collects distinct types in first-seen order, so entries typed A, B, A give the options
        // [A, B].
        for (ZhjtEquType type1 : equTypeList) {
            if (!types.contains(type1.getType())) {
                types.add(type1.getType());
            }
        }

        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {


                // options1 indexes types. The chosen type is kept, and the scanner opens with
                // request code 102, which onActivityResult handles.
                if (options1 > -1) {
                    selectedType = types.get(options1);
                    Intent intent = new Intent(YssblbListActivity.this, CaptureActivity.class);
                    intent.putExtra("isShowEdit", false);
                    startActivityForResult(intent, 102);
                }

            }
        }).build();
        picker.setPicker(types);
        picker.setSelectOptions(0);
        picker.show();
    }


    private Context getContext() {
        return this;
    }

    private void loadEquTypes() {
        // Each call appends to equTypeList without clearing it; initView calls this once.
        ApiProvider.getApi().getJtaEquType(BuildConfig.API_JTAF_URL).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }

            protected void handleResult(String response) {
                super.onSuccess(response);
                CommonResult<List<ZhjtEquType>> result = GsonUtil.fromJson(response, new TypeToken<CommonResult<List<ZhjtEquType>>>() {
                }.getType());
                    List<ZhjtEquType> data=result.getData();
                    equTypeList.addAll(data);
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 with RESULT_OK closes this screen.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // The scanned text is stored in scanResult before the dialog opens, because the dialog
            // and replaceDevice both read it from there.
            scanResult = data.getStringExtra("result");
            showScanDialog();
        }
    }

    private String scanResult;

    /**
     * Builds a dialog with the scanned code in an editable field, the models of selectedType in a
     * list, and OK, cancel and rescan buttons.
     */
    public void showScanDialog() {
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialog_view = mInflater.inflate(R.layout.dialog_create_jtaf_scan_select, null);

        EditText editText = dialog_view.findViewById(R.id.message);
        editText.setText(scanResult);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps scanResult equal to the field, so a hand-corrected code is what
                // replaceDevice sends.
                scanResult = s.toString();
            }
        });
        Button button1 = dialog_view.findViewById(R.id.ok);
        Button button2 = dialog_view.findViewById(R.id.cancel);
        Button button3 = dialog_view.findViewById(R.id.scan);
        RecyclerView view = dialog_view.findViewById(R.id.list_view);
        final EquTypeAdapter adapter = new EquTypeAdapter();
        // Refilled for each dialog. With selectedType X and three types of which two are X, the
        // list shows those two.
        typeList.clear();
        for (ZhjtEquType data : equTypeList) {
            if (selectedType.equals(data.getType())) {
                typeList.add(data);
            }
        }
        adapter.setNewData(typeList);
        view.setAdapter(adapter);
        view.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Clearing every flag before setting the tapped one leaves exactly one marker
                // shown.
                for (ZhjtEquType type : typeList) {
                    type.setSelected(false);
                }
                if (position > -1) {
                    typeList.get(position).setSelected(true);
                    zhjtEquType = typeList.get(position);
                }
                adapter.notifyDataSetChanged();
            }
        });


        final Dialog dialog = new Dialog(this, R.style.mdialog);
        dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zhjtEquType.getType() == null) {
                    showToast("请选择设备型号");
                    return;
                }
                // The request is sent while the dialog closes, and its outcome arrives later
                // through the callback.
                replaceDevice();
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing first means the new scan result opens a fresh dialog for the same
                // selectedType.
                dialog.dismiss();
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("isShowEdit", false);
                startActivityForResult(intent, 102);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }
    /**
     * Sends the operator number, scanned code, chosen SKU code, order id, replaced device's serial
     * and the inside flag. mSelectedBean and zhjtEquType must be set first.
     */
    private void replaceDevice() {
        ProgressDialogUtil.showProgress(this);
        String insideFlag = "";//表示设备是室内还是室外
        // Types containing "室外" send insideFlag "0". All other types send "1".
        if (zhjtEquType.getType().contains("室外")) {
            insideFlag = "0";
        } else {
            insideFlag = "1";
        }
        ApiProvider.getApi().validateJtaEqNo(BuildConfig.API_JTAF_URL, partnerNo,scanResult,zhjtEquType.getSkuCode(),bean.getId(),
                mSelectedBean.getHOME_SECURITYSN(), insideFlag).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }

            protected void handleResult(String response) {
                CommonPageResult<String> result= GsonUtil.fromJson(response, new TypeToken<CommonPageResult<String>>() {
                }.getType());

                // On status "1" the list is emptied and reloaded from page 1 so the replacement
                // shows. Otherwise the server's message is shown.
                if (result.getStatus().equals("1")) {
                    showToast("替换成功");
                    pageIndex = 1;
                    deviceAdapter.getData().clear();
                    loadDeviceList();
                } else {
                    showToast(result.getMessage());
                }

                super.onSuccess(response);
            }

            @Override
            protected void onFailure(Exception e) {
                showToast("替换失败，请稍后再试");
                super.onFailure(e);
            }

            @Override
            protected void onFinish() {
                // Closes the progress dialog shown at the start of replaceDevice.
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }
        });
    }
}
