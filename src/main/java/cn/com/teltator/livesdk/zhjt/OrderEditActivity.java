/*
 * Shows one work order passed in through the intent and drives its handling steps: accepting it,
 * dialing a contact, booking, on-site handling, return requests and device scan checks. initView
 * reads the order and peopleNo extras, binds the views and calls updateUI. updateUI maps the
 * order-state code to a label and submit-button text, then calls updateVisibility to show the
 * action rows allowed in that state. onClick checks the state and the dialed and verifiedEquCode
 * flags before starting a follow-up screen with request code 1001 or 1002, or the scanner with
 * 101. onActivityResult either closes this screen or opens the scan dialog, whose confirm button
 * sends the scanned code to the server for checking.
 */
package cn.com.teltator.livesdk.zhjt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.renyuan.StringUtils;
import cn.com.teltator.livesdk.util.PhoneUtil;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.zhjt.scan.CaptureActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderEditActivity extends ParentActivity {

    TextView tvTitle;
    TextView tvGdbh;
    TextView tvGdzt;
    TextView tvXxmc;
    TextView tvKhmc;

    TextView tvYhxj;
    TextView tvKhlxr;
    TextView tvLxdh;
    TextView tvClsx;
    TextView tvGdlx;
    TextView tvYysj;
    TextView tvXxdz;

    Button submitButton;
    /**
     * Read from the "data" extra in initView and shared by every handler; the state checks read
     * order.getOrderState() on each click, so the state set in acceptOrder is what later checks
     * see.
     */
    OrderBean order;
    /**
     * Read from the "peopleNo" extra and passed unchanged to each follow-up screen and to the
     * server calls in acceptOrder and verifyEquipment.
     */
    String peopleNo;
    /**
     * These rows are looked up in updateUI, not in initView, and stay hidden until
     * updateVisibility makes them visible.
     */
    LinearLayout slLayout;
    LinearLayout dhyyLayout;
    LinearLayout bhLayout;
    LinearLayout clLayout;
    LinearLayout tdLayout;
    // 设备扫码
    LinearLayout smLayout;

    TextView tvZzdh;
    TextView tvJdsj;
    TextView tvTclx;
    TextView tvYyt;
    TextView tvYyy;
    TextView tvZdfffs;
    TextView tvOltxgxx;
    TextView tvHdxx;

    // 是否拨号了
    private boolean dialed = false;
    // 已校验的设备编码
    private String verifiedEquCode = "";

    /**
     * Filled by loadEquTypes. The picker in onClick builds its type names from this list, and the
     * scan dialog shows the same objects, whose selected flags mark the chosen entry.
     */
    List<ZhjtEquType> equTypes = new ArrayList<>();
    /**
     * Starts as an empty instance, so it can be put into the on-site intent even if no type was
     * tapped. It is replaced by the item tapped in the scan dialog, and its skuCode is what
     * verifyEquipment sends.
     */
    ZhjtEquType selectedEquType = new ZhjtEquType();
    /**
     * Holds the type name picked in the device-type picker just before the scanner opens.
     */
    private String selectedType = "";

    @Override
    protected Object getLayout() {
        return R.layout.activity_order_edit;
    }

    /**
     * The extras must be read before updateUI runs, because updateUI and everything after it
     * dereference order.
     */
    @Override
    protected void initView(View view) {
        order = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");
        tvTitle = findView(R.id.tv_gdbt);
        tvGdbh = findView(R.id.tv_gdbh);
        tvGdzt = findView(R.id.tv_gdzt);
        tvClsx = findView(R.id.tv_clsx);
        tvGdlx = findView(R.id.tv_gdlx);
        tvYysj = findView(R.id.tv_yysj);
        tvXxmc = findView(R.id.tv_xxmc);
        tvXxdz = findView(R.id.tv_xxdz);
        tvKhmc = findView(R.id.tv_khmc);
        tvYhxj = findView(R.id.tv_yhxj);
        tvKhlxr = findView(R.id.tv_khlxr);
        tvLxdh = findView(R.id.tv_lxdh);
        submitButton = findView(R.id.btn_submit);

        tvZzdh = findView(R.id.tv_zzdh);
        tvJdsj = findView(R.id.tv_jdsj);
        tvYyt = findView(R.id.tv_yyt);
        tvYyy = findView(R.id.tv_yyy);
        tvTclx = findView(R.id.tv_tclx);
        tvZdfffs = findView(R.id.tv_zdfffs);
        tvOltxgxx = findView(R.id.tv_oltxgxx);
        tvHdxx = findView(R.id.tv_hdxx);

        updateUI();
    }

    /**
     * Fills the info fields from order and sets the status label and submit text. States "1"/"2"
     * mean accept, "3"/"12" booking, "4"/"7" on-site handling, and "5", "6", "8", "9", "10" have
     * no action. A code not listed leaves the label empty and the button text as laid out.
     */
    private void updateUI() {
        tvZzdh.setText(order.getOrderNo());
        tvJdsj.setText(order.getSend_time() + "");
        tvYyt.setText(order.getBusinessOffice());
        tvYyy.setText(order.getAcceptWorkerCode());
        tvTitle.setText(order.getTitle());
        tvGdbh.setText(order.getId());
        String orderStage = "";
        switch (order.getOrderState()){
            case "1":
                orderStage = "待受理";
                submitButton.setText("受理");
                break;
            case "2":
                orderStage = "待受理";
                submitButton.setText("受理");
                break;
            case "3":
                orderStage = "待预约";
                submitButton.setText("预约");
                break;
            case "4":
                orderStage = "待现场处理";
                submitButton.setText("现场处理");
                break;
            case "5":
                orderStage = "已处理";
                break;
            case "6":
                orderStage = "归档";
                break;
            case "7":
                orderStage = "待现场处理";
                submitButton.setText("现场处理");
                break;
            case "8":
                orderStage = "待退单审批";
                break;
            case "9":
                orderStage = "待退单审批";
                break;
            case "10":
                orderStage = "归档";
                break;
            case "12":
                orderStage = "待预约";
                submitButton.setText("预约");
                break;
        }
        tvGdzt.setText(orderStage);
        // Turns the limit time into text such as "2000-01-31 18:00:00"; when it is null the field
        // keeps its layout text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(order.getLimitTime()!=null) {
            tvClsx.setText(sdf.format(order.getLimitTime()));
        }
        // Only the goodsName values "27" and "28" set a type label; any other value leaves tv_gdlx
        // as laid out.
        if("27".equals(order.getGoodsName())){
            tvGdlx.setText("家庭安防");
        }
        if("28".equals(order.getGoodsName())){
            tvGdlx.setText("延伸服务");
        }
        tvYysj.setText(order.getBespokeTime());
        // The booking time is hidden while no booking exists yet, that is in states 1, 2, 3 and
        // 12.
        if(order.getOrderState().equals("1")||order.getOrderState().equals("2")||order.getOrderState().equals("3")||order.getOrderState().equals("12")){
            tvYysj.setVisibility(View.GONE);
        }
        tvXxmc.setText(order.getCellName());
        tvXxdz.setText(order.getProdAddr());
        tvKhmc.setText(order.getCustomerName());
        tvYhxj.setText(order.getCustomerLevel());
        tvKhlxr.setText(order.getContactName());
        tvLxdh.setText(order.getRelaPhone());
        // isProvide "0", "1" and "2" select the three issuing labels; an empty value or any other
        // value leaves the field blank.
        if(StringUtils.isNotEmpty(order.getIsProvide())) {
            if(order.getIsProvide().equals("0")){
                tvZdfffs.setText("后端发放");
            }else if(order.getIsProvide().equals("1")){
                tvZdfffs.setText("前端发放");
            }else if(order.getIsProvide().equals("2")){
                tvZdfffs.setText("自备");
            }
        }
        // States 5, 6, 8, 9 and 10 have no next step, so the submit button is removed. This
        // matches the switch above, which sets no button text for them.
        if(order.getOrderState().equals("5")||order.getOrderState().equals("6")||order.getOrderState().equals("8")||order.getOrderState().equals("9")||order.getOrderState().equals("10")){
            submitButton.setVisibility(View.GONE);
        }
        // The tr_hdxx row is shown for states 5, 6 and 10; its text is only filled when getHdXml()
        // is non-empty.
        if(order.getOrderState().equals("6") || order.getOrderState().equals("5") || order.getOrderState().equals("10")){
            findView(R.id.tr_hdxx).setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(order.getHdXml())){
                tvHdxx.setText(order.getHdXml());
            }
        }
        // Because the lookups sit here, they run again each time updateUI is called, for example
        // after acceptOrder changes the state.
        slLayout = findView(R.id.ll_sl);
        dhyyLayout = findView(R.id.ll_dhyy);
        bhLayout = findView(R.id.ll_bh);
        clLayout = findView(R.id.ll_cl);
        tdLayout = findView(R.id.ll_td);
        smLayout = findView(R.id.ll_sm);
        updateVisibility();
    }

    /**
     * 各阶段事件布局
     *
     */
    private void updateVisibility() {
        // Only makes rows visible and never hides them, so after a state change any row shown for
        // the earlier state stays on screen.
        if(order.getOrderState().equals("1")||order.getOrderState().equals("2")) {
            slLayout.setVisibility(View.VISIBLE);
        }
        if(order.getOrderState().equals("1")||order.getOrderState().equals("2")||order.getOrderState().equals("3")||order.getOrderState().equals("12")) {
            dhyyLayout.setVisibility(View.VISIBLE);
        }
        // The dial, on-site and return rows appear in every state except the finished and return
        // states 5, 6, 8, 9 and 10.
        if(!order.getOrderState().equals("5")&&!order.getOrderState().equals("6")&&!order.getOrderState().equals("8")&&!order.getOrderState().equals("9")&&!order.getOrderState().equals("10")) {
            bhLayout.setVisibility(View.VISIBLE);
            clLayout.setVisibility(View.VISIBLE);
            tdLayout.setVisibility(View.VISIBLE);
            // 只有家庭安防工单、前端不发放时需要校验设备
            if("27".equals(order.getGoodsName()) && "0".equals(order.getIsProvide())) {
                // The device types are fetched only when the scan row is shown, so equTypes stays
                // empty for every other order.
                smLayout.setVisibility(View.VISIBLE);
                // 显示设备扫码区域则需要去查询设备类型
                loadEquTypes();
            }
        }

    }

    /**
     * 查询设备类型
     */
    private void loadEquTypes() {
        // Fetches the types asynchronously. A picker or scan dialog opened before the reply
        // arrives shows whatever equTypes holds at that moment, possibly nothing.
        ApiProvider.getApi().getOrderEquType(BuildConfig.API_ZHJT_URL)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    protected void handleResponse(String s) {
                        super.onSuccess(s);
                        // The reply is parsed as CommonResult<List<ZhjtEquType>> without checking
                        // its status; a null data list leaves equTypes unchanged.
                        CommonResult<List<ZhjtEquType>> result = GsonUtil.fromJson(s, new TypeToken<CommonResult<List<ZhjtEquType>>>() {}.getType());
                        List<ZhjtEquType> list = result.getData();
                        if (list != null) {
                            equTypes.addAll(list);
                        }
                    }
                });
    }


    /**
     * Dispatches by the id of the clicked view. Each branch repeats the state checks, so the order
     * of the steps is kept even when a row is visible before its step is allowed.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // From the submit button, states 1/2 accept directly. States 3/12 open booking without
            // the dialed check that the ll_dhyy row applies.
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                acceptOrder();
            }
            if(order.getOrderState().equals("3")||order.getOrderState().equals("12")){
                // 预约
                Intent intent = new Intent(this, DHYYActivity.class);
                intent.putExtra("data", order);
                intent.putExtra("peopleNo", peopleNo);
                startActivityForResult(intent, 1001);
            }

            if(order.getOrderState().equals("4")||order.getOrderState().equals("7")){
                // 现场处理
                if("27".equals(order.getGoodsName()) && "0".equals(order.getIsProvide()) && StringUtils.isEmpty(verifiedEquCode)){
                    showToast("请先扫码验证设备");
                    return;
                }
                Intent intent = new Intent(this, XCCLActivity.class);
                intent.putExtra("data", order);
                intent.putExtra("peopleNo", peopleNo);
                // The on-site screen gets the tapped type and the verified code. Both may be empty
                // for orders that need no device check.
                intent.putExtra("equType", selectedEquType);
                intent.putExtra("code", verifiedEquCode);
                startActivityForResult(intent, 1001);
            }
        } else if (v.getId() == R.id.forum_toolbar_quit_Img_btn) {
            finish();
        } else if (v.getId() == R.id.tv_ckls) {
            // The history screen is started without a request code, so its result never reaches
            // onActivityResult.
            Intent intent = new Intent(this, GDLSActivity.class);
            intent.putExtra("data", order);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_sl) {
            // 受理
            acceptOrder();
        } else if (v.getId() == R.id.ll_dhyy) {
            // Booking from the row needs the order accepted first and then the dialer opened at
            // least once in this screen instance.
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                showToast("请先进行工单受理");
            } else {
                if(!dialed) {
                    showToast("请先拨打电话");
                } else {
                    Intent intent = new Intent(this, DHYYActivity.class);
                    intent.putExtra("data", order);
                    intent.putExtra("peopleNo", peopleNo);
                    startActivityForResult(intent, 1001);
                }
            }
        } else if (v.getId() == R.id.ll_bh) {
            // Dialing needs no state check here, since this row only exists outside the finished
            // states.
            showPhoneSelectDialog(this);
        } else if (v.getId() == R.id.ll_cl) {
            // Same order of steps as the submit button: accept, then book, then the device check,
            // and only then the on-site screen.
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                showToast("请先进行工单受理");
            } else if(order.getOrderState().equals("3")||order.getOrderState().equals("12")){
                showToast("请先进行预约");
            } else {
                //如果是家庭安防且是前端不发放，需要先进行设备验证
                if("27".equals(order.getGoodsName()) && "0".equals(order.getIsProvide()) && StringUtils.isEmpty(verifiedEquCode)){
                    showToast("请先扫码验证设备");
                } else {
                    Intent intent = new Intent(this, XCCLActivity.class);
                    intent.putExtra("data", order);
                    intent.putExtra("peopleNo", peopleNo);
                    intent.putExtra("equType", selectedEquType);
                    intent.putExtra("code", verifiedEquCode);
                    startActivityForResult(intent, 1001);
                }
            }
        }else if (v.getId() == R.id.ll_td) {
            // Before a booking exists (states 1, 2, 3, 12) a return needs a prior dial; in states
            // 4 and 7 it opens directly. Request code 1002 is then handled like 1001 in
            // onActivityResult.
            if((order.getOrderState().equals("1")||order.getOrderState().equals("2")||order.getOrderState().equals("3")||order.getOrderState().equals("12"))&&!dialed) {
                // 如果还没拨打电话，需先进行拨号才可以进行退单
                showToast("请先拨打电话");
            } else {
                Intent intent = new Intent(this, TDActivity.class);
                intent.putExtra("data", order);
                intent.putExtra("peopleNo", peopleNo);
                startActivityForResult(intent, 1002);
            }
        }else if (v.getId() == R.id.ll_sm) {
            // 设备校验
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                // Device checking is allowed only after acceptance and booking, the same gates as
                // on-site handling.
                showToast("请先进行工单受理");
            } else if(order.getOrderState().equals("3")||order.getOrderState().equals("12")){
                showToast("请先进行预约");
            } else {
                // 选择设备类型
                final List typeNames = new ArrayList<>();
                // Type names are de-duplicated by getType, so entries of type A, A, B give a
                // picker showing A and B, while the scan dialog still lists all three entries.
                for (ZhjtEquType equType : equTypes) {
                    if(!typeNames.contains(equType.getType())){
                        typeNames.add(equType.getType());
                    }
                }
                OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int position1, int position2, int position3, View v) {
                        // Picking a name stores it and starts the scanner with request 101; the
                        // scan result comes back through onActivityResult.
                        if (position1 > -1) {
                            selectedType = (String) typeNames.get(position1);
                            // 去扫码
                            Intent intent = new Intent(OrderEditActivity.this, CaptureActivity.class);
                            OrderEditActivity.this.startActivityForResult(intent, 101);
                        }

                    }
                }).build();
                picker.setPicker(typeNames);
                // Pre-selects the first entry, so confirming the picker without scrolling picks
                // typeNames[0].
                picker.setSelectOptions(0);
                picker.show();
            }

        }
    }

    /**
     * 受理工单
     */
    private void acceptOrder() {
        // Sends the server state "3" with two empty strings. Only a reply with code 200 updates
        // the local state, refreshes the view, shows a toast and closes the screen. Any other code
        // closes nothing and shows nothing, and onFinish hides the progress dialog in every case.
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().updateOrderState(BuildConfig.API_ZHJT_URL,peopleNo,order.getId(),"3","","")
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                        showToast("受理失败");
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    protected void handleResponse(String s) {
                        CommonPageResult result = GsonUtil.fromJson(s, CommonPageResult.class);
                        if (result.getCode() == 200) {
                            showToast("已受理该工单");
                            // The local copy is set to "3" so it matches what was just sent to the
                            // server.
                            order.setOrderState("3");
                            updateUI();
                            finish();
                        }
                        super.onSuccess(s);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the booking, on-site or return screen closes this one.
        if ((requestCode == 1001 || requestCode == 1002) && resultCode == Activity.RESULT_OK) {
            finish();
        } else if(requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // 扫码后弹出扫码对话框
            scanResult = data.getStringExtra("result");
            showScanDialog();
        }
    }

    /**
     * Set to the main contact's phone each time the dial dialog opens, changed by the two option
     * rows and read when the dial button is pressed.
     */
    private String selectedPhone;

    /**
     * Returns the first character, or "" for a null or empty name; a name "Abc" shows as "A**" in
     * the dial dialog.
     */
    private String firstChar(String name) {
        return StringUtils.isEmpty(name) ? "" : name.substring(0, 1);
    }

    /**
     * 选择主或副联系人拨号
     *
     * @param activity
     */
    public void showPhoneSelectDialog(Context activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create_dh_select, null);
        final RelativeLayout rlRadio1 = view.findViewById(R.id.rl_radio1);
        final RelativeLayout rlRadio2 = view.findViewById(R.id.rl_radio2);

        final LinearLayout radio1 = view.findViewById(R.id.ll_radio1);
        final LinearLayout radio2 = view.findViewById(R.id.ll_radio2);
        TextView tvUser1 = view.findViewById(R.id.tv_user1);
        TextView tvUser2 = view.findViewById(R.id.tv_user2);

        tvUser1.setText(firstChar(order.getMastercustomerContact()) + "**:" + PhoneUtil.maskPhone(order.getMastercustomerContactPhone()) + "(主)");
        if(StringUtils.isNotEmpty(order.getRelaPhone())) {
            tvUser2.setText(firstChar(order.getContactName()) + "**:" + PhoneUtil.maskPhone(order.getRelaPhone()) + "(副)");
        }else {
            rlRadio2.setVisibility(View.GONE);
        }
        // The main contact starts selected, so pressing dial without touching a row calls that
        // number.
        selectedPhone = order.getMastercustomerContactPhone();
        rlRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio1.setVisibility(View.VISIBLE);
                radio2.setVisibility(View.GONE);
                selectedPhone = order.getMastercustomerContactPhone();
            }
        });
        rlRadio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio1.setVisibility(View.GONE);
                radio2.setVisibility(View.VISIBLE);
                selectedPhone = order.getRelaPhone();
            }
        });

        final Button cancelButton = view.findViewById(R.id.cancel);
        final Button otherButton = view.findViewById(R.id.other);

        final Dialog dialog = new Dialog(activity, R.style.mdialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + selectedPhone);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. dialed becomes true as soon as the dialer is launched, whether or not a
                // call follows.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                OrderEditActivity.this.startActivity(intent);
                dialed = true;
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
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
     * Set in onActivityResult and shown in the scan dialog. verifyEquipment sends it and, on
     * success, copies it into verifiedEquCode.
     */
    private String scanResult;

    /**
     * 设备校验
     */
    private void verifyEquipment() {
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().validateEqNo(BuildConfig.API_ZHJT_URL,peopleNo,scanResult,selectedEquType.getSkuCode()).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            protected void onFailure(Exception e) {
                showToast("验证失败，请稍后再试");
                super.onFailure(e);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            protected void handleResponse(String s) {
                CommonResult<String> result = GsonUtil.fromJson(s, new TypeToken<CommonResult<String>>() {}.getType());
                if (result.isStatus()) {
                    // 验证成功
                    verifiedEquCode = scanResult;
                    showToast("设备校验成功");
                } else {
                    // 验证失败
                    showToast(result.getMsg());
                }
                super.onSuccess(s);
            }
        });
    }

    /**
     * 扫描后，弹出扫码对话框
     */
    public void showScanDialog() {
        LayoutInflater inflater = (LayoutInflater) OrderEditActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create_scan_select, null);
        TextView msgTexView = view.findViewById(R.id.message);
        msgTexView.setText(scanResult);
        final Button submitButton = view.findViewById(R.id.ok);
        final Button cancelButton = view.findViewById(R.id.cancel);
        final Button scanButton = view.findViewById(R.id.scan);
        final RecyclerView recyclerView = view.findViewById(R.id.list_view);
        final ZhjtEquTypeAdapter adapter = new ZhjtEquTypeAdapter();
        // The adapter gets the activity's own list, so the selected flags set in the click handler
        // below show up after notifyDataSetChanged.
        adapter.setNewData(this.equTypes);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // All flags are cleared before one is set, which keeps at most one entry marked.
                for (ZhjtEquType t: OrderEditActivity.this.equTypes) {
                    t.setSelected(false);
                }
                if(position > -1) {
                    OrderEditActivity.this.equTypes.get(position).setSelected(true);
                    selectedEquType = OrderEditActivity.this.equTypes.get(position);
                    // Choosing a type clears any earlier verified code, so a code checked against
                    // another type cannot unlock on-site handling.
                    verifiedEquCode = "";
                }
                adapter.notifyDataSetChanged();
            }
        });
        final Dialog dialog = new Dialog(this, R.style.mdialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyEquipment();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去扫码
                dialog.dismiss();
                Intent intent = new Intent(OrderEditActivity.this, CaptureActivity.class);
                OrderEditActivity.this.startActivityForResult(intent, 101);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }


}
