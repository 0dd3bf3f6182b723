/*
 * Shows one installation order passed in through the launching Intent and runs the actions its
 * state allows: accepting it, calling the customer, scanning and verifying equipment, opening the
 * follow-up screens, and leaving state 15. initView reads the order and the worker number.
 * bindOrderData then fills the detail views from the order's state, and updateButtonVisibility
 * reveals the action rows that state allows. onClick dispatches each tap by view id and checks
 * preconditions that depend on the order state, on PathHolder.paths (filled when the dialer is
 * opened from showPhoneDialog) and on verifiedCode (set only by a successful verifyEquipment).
 * Child screens started with request codes 1001 and 1002 close this screen when they return
 * RESULT_OK, while code 101 returns a scanned code that feeds showScanResultDialog and then
 * verifyEquipment.
 */
package cn.com.teltator.livesdk.qly;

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
import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import cn.com.teltator.livesdk.zhjt.CommonResult;
import cn.com.teltator.livesdk.zhjt.ZhjtEquType;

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
    TextView tvOrderNo;
    TextView tvOrderStatus;
    TextView tvLimitTime;
    TextView tvOrderType;
    TextView tvBespokeTime;
    TextView tvCellName;
    TextView tvProdAddr;
    TextView tvCustomerName;
    TextView tvCustomerLevel;
    TextView tvContactName;
    TextView tvPhone;
    TextView tvTicketNo;
    TextView tvSendTime;
    TextView tvBusinessOffice;
    TextView tvAcceptWorker;
    TextView tvTcType;
    TextView tvProvideMode;
    TextView tvOnlineInfo;
    TextView tvActivityInfo;
    TextView tvOrderAction;
    TextView tvCameraType;
    TextView tvIsProvide;
    Button btnSubmit;
    /**
     * Order being shown, read from the "data" extra in initView. Its state string drives every
     * branch below, so it must be non-null and have a non-null state before bindOrderData runs.
     */
    OrderBean order;

    /**
     * Action rows, looked up in bindOrderData just before updateButtonVisibility uses them; they
     * stay null until then.
     */
    LinearLayout layoutSl;
    LinearLayout layoutDhyy;
    LinearLayout layoutBh;
    LinearLayout layoutCl;
    LinearLayout layoutTd;
    LinearLayout layoutSm;
    LinearLayout layoutYchz;
    /**
     * Worker number from the "peopleNo" extra, sent with every server call and forwarded to the
     * child screens.
     */
    String peopleNo;


    /**
     * Number the phone dialog will dial; it is set back to the main contact phone each time the
     * dialog opens.
     */
    private String selectedPhone;
    /**
     * Last code returned by the scanner on request 101; verifyEquipment sends it to the server.
     */
    private String scanResult;
    /**
     * Scanned code that the server accepted for selectedEqu. It starts empty, which onClick treats
     * as not verified when isProvide is "0", and it is cleared again whenever another equipment
     * item is tapped.
     */
    private String verifiedCode="";
    /**
     * Equipment types filled by loadEquipments; both the type picker and the scan dialog list read
     * this same list.
     */
    List<ZhjtEquType> equList = new ArrayList<>();
    /**
     * Item chosen in the scan dialog. It starts as a fresh empty object until an item is tapped
     * and is passed to XCCLActivity as "equType".
     */
    ZhjtEquType selectedEqu = new ZhjtEquType();
    /**
     * Type name picked before scanning, set by the picker in onClick.
     */
    private String selectedType = "";

    @Override
    protected Object getLayout() {
        return R.layout.activity_qly_order_edit;
    }

    @Override
    protected void initView(View view) {
        // The extras are read before binding because bindOrderData dereferences order at once.
        order = (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo = getIntent().getStringExtra("peopleNo");
        tvTitle = findView(R.id.tv_gdbt);
        tvOrderNo = findView(R.id.tv_gdbh);
        tvOrderStatus = findView(R.id.tv_gdzt);
        tvLimitTime = findView(R.id.tv_clsx);
        tvOrderType = findView(R.id.tv_gdlx);
        tvBespokeTime = findView(R.id.tv_yysj);
        tvCellName = findView(R.id.tv_xxmc);
        tvProdAddr = findView(R.id.tv_xxdz);
        tvCustomerName = findView(R.id.tv_khmc);
        tvCustomerLevel = findView(R.id.tv_yhxj);
        tvContactName = findView(R.id.tv_khlxr);
        tvPhone = findView(R.id.tv_lxdh);
        btnSubmit = findView(R.id.btn_submit);
        tvTicketNo = findView(R.id.tv_zzdh);
        tvSendTime = findView(R.id.tv_jdsj);
        tvBusinessOffice = findView(R.id.tv_yyt);
        tvAcceptWorker = findView(R.id.tv_yyy);
        tvTcType = findView(R.id.tv_tclx);
        tvProvideMode = findView(R.id.tv_zdfffs);
        tvOnlineInfo = findView(R.id.tv_oltxgxx);
        tvActivityInfo = findView(R.id.tv_hdxx);
        tvOrderAction = findView(R.id.tv_zycbz);
        tvCameraType = findView(R.id.tv_zjsblx);
        tvIsProvide = findView(R.id.tv_zdsfyff);
        bindOrderData();

    }

    /**
     * Fills every detail view from order and then calls updateButtonVisibility. It runs again
     * after a successful accept or removal, with the state already set to "3", right before
     * finish.
     */
    private void bindOrderData() {
        tvTicketNo.setText(order.getOrderNo());
        tvSendTime.setText(order.getSend_time() + "");
        tvBusinessOffice.setText(order.getBusinessOffice());
        tvAcceptWorker.setText(order.getAcceptWorkerCode());
        tvTitle.setText(order.getTitle());
        tvOrderNo.setText(order.getId());
        String status = "";
        // Maps the state code to a status label and, for states that have a main action, sets the
        // submit button text. Codes not listed leave the label empty. For example, state "12" gets
        // the same label and button text as "3", and "7" the same as "4".
        switch (order.getOrderState()) {
            case "1":
                status = "待受理";
                btnSubmit.setText("受理");
                break;
            case "2":
                status = "待受理";
                btnSubmit.setText("受理");
                break;
            case "3":
                status = "待预约";
                btnSubmit.setText("预约");
                break;
            case "4":
                status = "现场开通";
                btnSubmit.setText("现场处理");
                break;
            case "5":
                status = "已处理";
                break;
            case "6":
                status = "归档";
                break;
            case "7":
                status = "现场开通";
                btnSubmit.setText("现场处理");
                break;
            case "8":
                status = "待退单审批";
                break;
            case "9":
                status = "待退单审批";
                break;
            case "10":
                status = "归档";
                break;
            case "12":
                status = "待预约";
                btnSubmit.setText("预约");
                break;
            case "15":
                status = "缓装中";
                btnSubmit.setText("移出");
                // State 15 is the only case that explicitly makes the submit button and the
                // ll_btm_split view visible.
                btnSubmit.setVisibility(View.VISIBLE);
                findView(R.id.ll_btm_split).setVisibility(View.VISIBLE);
                break;
            case "13":
                status = "已退单";
                break;
            default:

                break;
        }
        tvOrderStatus.setText(status);

        // Limit time is shown as year-month-day hour:minute:second. A null value is skipped, which
        // leaves the view's existing text.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (order.getLimitTime()!=null)
            tvLimitTime.setText(simpleDateFormat.format(order.getLimitTime()));
        tvOrderType.setText("千里眼");
        tvBespokeTime.setText(order.getBespokeTime());
        // Bespoke time is hidden in the states before the button text reaches the on-site step: 1,
        // 2, 3 and 12.
        if (order.getOrderState().equals("1") || order.getOrderState().equals("2") || order.getOrderState().equals("3") || order.getOrderState().equals("12")) {
            tvBespokeTime.setVisibility(View.GONE);
        }
        tvCellName.setText(order.getCellName());
        tvProdAddr.setText(order.getProdAddr());
        tvCustomerName.setText(order.getCustomerName());
        tvCustomerLevel.setText(order.getCustomerLevel());
        tvContactName.setText(order.getContactName());
        tvPhone.setText(order.getRelaPhone());
        // isProvide values 0, 1 and 2 each get a provide-mode label; any other non-empty value
        // leaves the view unchanged.
        if (StringUtils.isNotEmpty(order.getIsProvide())) {
            if (order.getIsProvide().equals("0")) {
                tvProvideMode.setText("后端发放");
            } else if (order.getIsProvide().equals("1")) {
                tvProvideMode.setText("前端发放");
            } else if (order.getIsProvide().equals("2")) {
                tvProvideMode.setText("自备");
            }

        }

        // Hidden for states 5, 6, 8, 9 and 10, which have no submit branch in onClick.
        if (order.getOrderState().equals("5") ||
                order.getOrderState().equals("6") ||
                order.getOrderState().equals("8") ||
                order.getOrderState().equals("9") ||
                order.getOrderState().equals("10")
        ) {
            btnSubmit.setVisibility(View.GONE);
        }
        // The activity info row appears only for states 5, 6 and 10, and its text is set only when
        // the order carries a value.
        if (order.getOrderState().equals("6") || order.getOrderState().equals("5") || order.getOrderState().equals("10")) {
            findView(R.id.tr_hdxx).setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(order.getHdXml())) {
                tvActivityInfo.setText(order.getHdXml());
            }
        }

        // These lookups must come before updateButtonVisibility, which dereferences all seven
        // rows.
        layoutSl = findView(R.id.ll_sl);
        layoutDhyy = findView(R.id.ll_dhyy);
        layoutBh = findView(R.id.ll_bh);
        layoutCl = findView(R.id.ll_cl);
        layoutTd = findView(R.id.ll_td);
        layoutSm = findView(R.id.ll_sm);
        layoutYchz = findView(R.id.ll_ychz);

        // Action codes 1 to 3 get labels; any other value is shown as it is.
        if (StringUtils.isNotEmpty(order.getOrderAction())) {
            switch (order.getOrderAction()) {
                case "1":
                    tvOrderAction.setText("装单");
                    break;
                case "2":
                    tvOrderAction.setText("拆单");
                    break;
                case "3":
                    tvOrderAction.setText("移单");
                    break;
                default:
                    tvOrderAction.setText(order.getOrderAction());
                    break;
            }
        }
        // Same field as the provide mode, shown again as a yes/no label. Only "0" and "1" are
        // mapped, so "2" appears as the raw text "2".
        if (StringUtils.isNotEmpty(order.getIsProvide())) {
            switch (order.getIsProvide()) {
                case "0":
                    tvIsProvide.setText("否");
                    break;
                case "1":
                    tvIsProvide.setText("是");
                    break;
                default:
                    tvIsProvide.setText(order.getIsProvide());
                    break;
            }
        }
        tvCameraType.setText(order.getCameraType());
        updateButtonVisibility();
    }

    /**
     * Only ever sets rows to VISIBLE and never hides them, so a second call after the state
     * changes can add rows but keeps the earlier ones shown. Example: state "3" shows ll_dhyy plus
     * ll_bh, ll_cl and ll_td, and also ll_sm when isProvide is "0".
     */
    private void updateButtonVisibility() {
        if (order.getOrderState().equals("1") || order.getOrderState().equals("2")) {
            layoutSl.setVisibility(View.VISIBLE);
        }
        if (order.getOrderState().equals("1") || order.getOrderState().equals("2") ||
                order.getOrderState().equals("3") || order.getOrderState().equals("12")

        ) {
            layoutDhyy.setVisibility(View.VISIBLE);
        }
        // The empty branch lists the states that get no phone, handling or return rows. Every
        // other state, including unknown codes such as "4" or "7", reaches the else part.
        if (
                order.getOrderState().equals("5") ||
                order.getOrderState().equals("6") ||
                order.getOrderState().equals("8") ||
                order.getOrderState().equals("9") ||
                order.getOrderState().equals("10") ||
                order.getOrderState().equals("15") || order.getOrderState().equals("13")) {
        } else {
            layoutBh.setVisibility(View.VISIBLE);
            layoutCl.setVisibility(View.VISIBLE);
            layoutTd.setVisibility(View.VISIBLE);
            // The equipment list is fetched only when the scan row can appear, so equList stays
            // empty otherwise.
            if ("0".equals(order.getIsProvide())) {
                layoutSm.setVisibility(View.VISIBLE);
                loadEquipments();
            }
        }
        if (order.getOrderState().equals("15")) {
            layoutYchz.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the equipment types from the server and appends them to equList. Nothing is cleared
     * first, so each call adds the full list again. A failure only reaches the base callback and
     * leaves equList as it was.
     */
    private void loadEquipments() {

        ApiProvider.getApi().getQlyEquType(BuildConfig.API_QLY_URL)
                .callback(new HttpCallback() {

                    @Override
                    protected void onSuccess(Object data) {
                        handleResult((String) data);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    protected void handleResult(String result) {

                        super.onSuccess(result);
                        CommonResult<List<ZhjtEquType>> commonResult = GsonUtil.fromJson(
                                result, new TypeToken<CommonResult<List<ZhjtEquType>>>() {
                                }.getType());

                        List<ZhjtEquType> equTypes =
                                commonResult.getData();

                        // A response without data adds nothing, and the picker and scan dialog
                        // then show empty lists.
                        if (equTypes != null) {
                            equList.addAll(equTypes);
                        }


                    }

                });
    }


    /**
     * Click handler for the screen's views, dispatched by id. The checks are separate ifs rather
     * than else-ifs, so a tap runs every branch whose id matches unless one returns early.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The submit button repeats the row actions by state: 1 and 2 accept, 3 and 12 open
            // DHYYActivity, 4 and 7 open XCCLActivity, and 15 calls removeFromBuffer.
            if (order.getOrderState().equals("1") || order.getOrderState().equals("2")) {
                acceptOrder();
            }
            if (order.getOrderState().equals("3") || order.getOrderState().equals("12")) {
                Intent intent = new Intent(this, DHYYActivity.class);
                intent.putExtra("data", order);
                intent.putExtra("peopleNo", peopleNo);
                startActivityForResult(intent, 1001);
            }
            if (order.getOrderState().equals("4") || order.getOrderState().equals("7")) {
                // When isProvide is "0", handling needs a verified scan first; verifiedCode stays
                // empty until verifyEquipment succeeds.
                if ("0".equals(order.getIsProvide()) && StringUtils.isEmpty(verifiedCode)) {
                    showToast("请先扫码验证设备");
                    return;
                }
                Intent intent = new Intent(this, XCCLActivity.class);
                intent.putExtra("data", order);
                intent.putExtra("peopleNo", peopleNo);
                // Carries the chosen type and the verified code to the next screen. When isProvide
                // is not "0", these are the untouched defaults.
                intent.putExtra("equType", selectedEqu);
                intent.putExtra("code", verifiedCode);
                startActivityForResult(intent, 1001);
            }
            if (order.getOrderState().equals("15")) {
                removeFromBuffer();
            }

        }
        if (v.getId() == R.id.forum_toolbar_quit_Img_btn) {
            this.finish();
        }
        if (v.getId() == R.id.tv_ckls) {
            Intent intent = new Intent(this, GDLSActivity.class);
            intent.putExtra("data", order);
            startActivity(intent);
        }
        if (v.getId() == R.id.ll_sl) {
            acceptOrder();
        }
        if (v.getId() == R.id.ll_dhyy) {
            if (order.getOrderState().equals("1") || order.getOrderState().equals("2")) {
                showToast("请先进行工单受理");
                return;
            } else if (!PathHolder.paths.contains(order.getOrderNo())) {
                showToast("请先拨打电话");
            } else {
                Intent intent = new Intent(this, DHYYActivity.class);
                intent.putExtra("data", order);
                intent.putExtra("peopleNo", peopleNo);
                startActivityForResult(intent, 1001);
                return;
            }
        }
        if (v.getId() == R.id.ll_bh) {
            showPhoneDialog(this);
        }

        if (v.getId() == R.id.ll_cl) {
            // The checks run in order: acceptance first, then the states 3 and 12, then scan
            // verification when isProvide is "0". XCCLActivity opens only when all of them pass.
            if (order.getOrderState().equals("1") || order.getOrderState().equals("2")) {
                showToast("请先进行工单受理");
                return;
            } else if (order.getOrderState().equals("3") || order.getOrderState().equals("12")) {
                showToast("请先进行预约");
                return;
            } else if ("0".equals(order.getIsProvide()) && StringUtils.isEmpty(verifiedCode)) {
                showToast("请先扫码验证设备");
            } else {


                Intent intent = new Intent(this, XCCLActivity.class);
                intent.putExtra("data", order);
                intent.putExtra("peopleNo", peopleNo);
                intent.putExtra("equType", selectedEqu);
                intent.putExtra("code", verifiedCode);
                startActivityForResult(intent, 1001);
            }
        }

        if (v.getId() == R.id.ll_td) {
            // The return is blocked only in the early states 1, 2, 3 and 12 until a call is
            // recorded. In every other state it opens directly with request code 1002.
            if (
                    (order.getOrderState().equals("1") || order.getOrderState().equals("2") || order.getOrderState().equals("3")|| order.getOrderState().equals("12"))
                            &&// 没有完成联系客户的操作
                            !PathHolder.paths.contains(order.getOrderNo())// 未联系
            ) {
                showToast("请先拨打电话");
                return;
            }
            Intent intent = new Intent(this, TDActivity.class);
            intent.putExtra("data", order);
            intent.putExtra("peopleNo", peopleNo);
            startActivityForResult(intent, 1002);
        }

        if (v.getId() == R.id.ll_sm) {
            if (order.getOrderState().equals("1") || order.getOrderState().equals("2")) {
                showToast("请先进行工单受理");
                return;
            } else if (order.getOrderState().equals("3") || order.getOrderState().equals("12")) {
                showToast("请先进行预约");
                return;
            }


            // Builds the distinct type names in first-seen order; for example, types A, B, A give
            // A, B. An empty equList gives an empty picker.
            final List<String> types = new ArrayList<>();
            for (ZhjtEquType equ : equList) {
                if (!types.contains(equ.getType())) {
                    types.add(equ.getType());
                }
            }

            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Picking a type stores its name and opens the scanner; the scanned code comes
                    // back on request 101.
                    if (options1 > -1) {

                        selectedType = types.get(options1);
                        Intent intent = new Intent(OrderEditActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
            })
                    .build();
            pvOptions.setPicker(types);
            pvOptions.setSelectOptions(0);
            pvOptions.show();

        }
        if (v.getId() == R.id.ll_ychz) {
            removeFromBuffer();
        }
    }

    /**
     * Posts state "3" for this order, with the worker number and two empty extra fields. On code
     * 200 the local order is set to "3", rebound, and the screen closes. Any other code closes
     * nothing and shows no message. The progress dialog is dismissed in onFinish whatever the
     * outcome.
     */
    private void acceptOrder() {
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().updateQlyOrderState(BuildConfig.API_QLY_URL, peopleNo, order.getId(), "3", "", "")
                .callback(new HttpCallback() {

                    @Override
                    protected void onSuccess(Object data) {
                        handleResult((String) data);
                    }

                    protected void handleResult(String result) {
                        CommonPageResult response = GsonUtil.fromJson(
                                result, CommonPageResult.class);
                        if (response.getCode() == 200) {
                            showToast("已受理该工单");
                            order.setOrderState("3");
                            bindOrderData();
                            finish();


                        }
                        // The base success handler runs whether or not the code was 200.
                        super.onSuccess(result);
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
                });

    }

    /**
     * Returns the first character, or an empty string when StringUtils.isNotEmpty rejects the
     * input; for example, "abc" gives "a".
     */
    private static String firstChar(String s) {
        return StringUtils.isNotEmpty(s) ? s.substring(0, 1) : "";
    }

    /**
     * Used for state 15. It sends state "3" through setQlyOrderState, where acceptOrder uses
     * updateQlyOrderState. On code 200 it sets the local state to "3", rebinds, and closes. A
     * failure shows its own message, and the progress dialog is dismissed in onFinish.
     */
    private void removeFromBuffer() {
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().setQlyOrderState(BuildConfig.API_QLY_URL, peopleNo, order.getId(), "3", "", "")
                .callback(new HttpCallback() {

                    @Override
                    protected void onSuccess(Object data) {
                        handleResult((String) data);
                    }

                    protected void handleResult(String result) {
                        CommonPageResult response = GsonUtil.fromJson(
                                result, CommonPageResult.class);
                        if (response.getCode() == 200) {
                            showToast("已移出缓装池");
                            order.setOrderState("3");
                            bindOrderData();
                            finish();

                        }
                        super.onSuccess(result);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                        showToast("移出失败");
                    }


                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1001 and 1002 come from the child screens opened in onClick. Their
        // RESULT_OK is passed on to this screen's caller before finishing, and any other result
        // keeps this screen open.
        if (requestCode == 1001 || requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // The scanned text is read from the "result" extra only on RESULT_OK, so a
                // cancelled scan leaves scanResult as it was.
                scanResult = data.getStringExtra("result");
                showScanResultDialog();
            }
        }
    }


    /**
     * 电话选择功能
     */
    public void showPhoneDialog(Context context) {
        // Builds a choice between the main contact and, when present, the secondary contact. Each
        // is shown as the name's first character, two asterisks, the number masked by PhoneUtil,
        // and a main or secondary marker.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_create_dh_select, null);
        RelativeLayout user_1_rl = layout.findViewById(R.id.rl_radio1);
        RelativeLayout user_2_rl = layout.findViewById(R.id.rl_radio2);

        LinearLayout user_1_lay = layout.findViewById(R.id.ll_radio1);
        LinearLayout user_2_lay = layout.findViewById(R.id.ll_radio2);

        TextView user_1 = layout.findViewById(R.id.tv_user1);
        TextView user_2 = layout.findViewById(R.id.tv_user2);


        user_1.setText(firstChar(order.getMastercustomerContact())
                + "**" + ":" + PhoneUtil.maskPhone(order.getMastercustomerContactPhone()) + "(主)");

        // The secondary row is hidden when relaPhone is empty, which leaves the main phone as the
        // only choice.
        if (StringUtils.isNotEmpty(order.getRelaPhone())) {
            user_2.setText(firstChar(order.getContactName())
                    + "**" + ":" + PhoneUtil.maskPhone(order.getRelaPhone()) + "(副)");
        } else {
            user_2_rl.setVisibility(View.GONE);
        }

        // The main phone is the default each time the dialog opens, until the other row is tapped.
        selectedPhone = order.getMastercustomerContactPhone();

        user_1_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                user_1_lay.setVisibility(View.VISIBLE);
                user_2_lay.setVisibility(View.GONE);
                selectedPhone = order.getMastercustomerContactPhone();
            }
        });
        user_2_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                user_1_lay.setVisibility(View.GONE);
                user_2_lay.setVisibility(View.VISIBLE);
                selectedPhone = order.getRelaPhone();
            }
        });


        Button dismiss = layout.findViewById(R.id.cancel);
        Button other_account = layout.findViewById(R.id.other);

        final Dialog dialog = new Dialog(context, R.style.mdialog);

        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 拨打所选号码，并记录该工单已联系客户
        other_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Uri uri = Uri.parse("tel:" + selectedPhone);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);

                // The order is recorded as contacted as soon as the dialer opens, whether or not
                // the call is made. The ll_dhyy and ll_td checks in onClick look for this entry.
                PathHolder.paths.add(order.getOrderNo());
                dialog.dismiss();
            }
        });

        //点击取消则对话框关闭
        dismiss.setOnClickListener(new View.OnClickListener() {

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
     * Asks the server whether scanResult is valid for the selected item's SKU code. On a true
     * status the scanned code becomes verifiedCode, which unlocks handling in onClick. Otherwise
     * the server message is shown and verifiedCode keeps its current value.
     */
    private void verifyEquipment(){
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().validateQlyEqNo(BuildConfig.API_QLY_URL, peopleNo, scanResult, selectedEqu.getSkuCode())
                .callback(new HttpCallback() {

                    @Override
                    protected void onSuccess(Object data) {
                        handleResult((String) data);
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

                    protected void handleResult(String result) {
                        CommonResult commonResult = GsonUtil.fromJson(
                                result, new TypeToken<CommonResult<String>>() {
                                }.getType());
                        if (commonResult.isStatus()) {
                            verifiedCode=scanResult;
                            showToast("设备校验成功");

                        }else{
                            showToast(commonResult.getMsg());
                        }
                        super.onSuccess(result);
                    }

                });
    }

    /**
     * Shows the scanned code together with the equipment list so a type can be chosen. OK
     * verifies, the scan button rescans through request 101, and cancel just closes the dialog.
     */
    public void showScanResultDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_create_scan_select, null);
        TextView result = layout.findViewById(R.id.message);
        result.setText(scanResult);

        Button ok = layout.findViewById(R.id.ok);
        Button cancel = layout.findViewById(R.id.cancel);
        Button scan = layout.findViewById(R.id.scan);
        RecyclerView listView = layout.findViewById(R.id.list_view);
        final EquTypeAdapter adapter = new EquTypeAdapter();
        adapter.setNewData(equList);

        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Every selection flag is cleared before the tapped item is marked, so at most one
                // item shows as selected. Tapping an item also clears verifiedCode, so a new
                // verification is needed.
                for (ZhjtEquType equ : equList) {
                    equ.setSelected(false);
                }
                if (position > -1 ) {

                    equList.get(position).setSelected(true);
                    selectedEqu=equList.get(position);
                    verifiedCode="";
                }
                adapter.notifyDataSetChanged();

            }
        });


        final Dialog dialog = new Dialog(this, R.style.mdialog);

        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Verification uses the current selectedEqu, which keeps any earlier choice if no
                // item was tapped in this dialog.
                verifyEquipment();
                dialog.dismiss();
            }
        });

        //点击取消则对话框关闭
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        //点击扫一扫
        scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This dialog closes first; the new scan result opens a fresh one from
                // onActivityResult.
                dialog.dismiss();
                Intent intent = new Intent(OrderEditActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 101);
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
