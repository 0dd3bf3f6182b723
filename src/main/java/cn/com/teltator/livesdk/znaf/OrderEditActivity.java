/*
 * Shows one order passed in the "data" intent extra and drives its next step. initView binds the
 * views, then bindOrder fills the fields and picks the visible actions from the order's state
 * string, and loadJhState may then switch off the jh requirement. onClick sends each tapped view
 * to a server call or a follow-up activity; device entry runs from a type picker through
 * CaptureActivity (request 101) and showScanDialog to bindDevice, while onResume's loadCheckList
 * rebuilds the device list from the server. The flags scanDone, checkPassed and jhRequired, plus
 * CallRecords.calledOrderNos, gate the later steps, and an OK result from request 1001 or 1002
 * closes the screen.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.ZhjtEquType;
import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import cn.com.teltator.livesdk.zhjt.CommonResult;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.qly.CallRecords;
import cn.com.teltator.livesdk.util.StringUtil;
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


    @Override
    protected Object getLayout() {
        // The layout must contain every id that initView, bindOrder and onClick look up; a missing
        // view makes the matching findView return nothing usable.
        return ResourceIds.LayoutRes.activity_jtaf_order_edit;
    }

    /**
     * Read from the "data" extra in initView and read by nearly every method; its order state
     * string decides labels, visibility and click routing, so it must be set before bindOrder
     * runs.
     */
    OrderBean order;
    TextView gdbtText,gdbhText,gdztText,clsxText,gdlxText,yysjText,xxmcText,xxdzText,khmcText,yhxjText,khlxrText,lxdhText;
    Button submitButton;
    /**
     * Passed through unchanged as the "peopleNo" extra to follow-up activities and as a server
     * argument in acceptOrder, moveOutOfPool and bindDevice.
     */
    String peopleNo;



    LinearLayout ychzLayout,jhLayout,gyLayout;
    @Override
    protected void initView(View view) {
        // The order must arrive as a Serializable extra under "data"; bindOrder runs right after
        // and dereferences it without a null check.
        order= (OrderBean) getIntent().getSerializableExtra("data");
        peopleNo=getIntent().getStringExtra("peopleNo");
        gdbtText=findView(ResourceIds.IdRes.tv_gdbt);
        gdbhText=findView(ResourceIds.IdRes.tv_gdbh);
        gdztText=findView(ResourceIds.IdRes.tv_gdzt);
        clsxText=findView(ResourceIds.IdRes.tv_clsx);
        gdlxText=findView(ResourceIds.IdRes.tv_gdlx);
        yysjText=findView(ResourceIds.IdRes.tv_yysj);
        xxmcText=findView(ResourceIds.IdRes.tv_xxmc);
        xxdzText=findView(ResourceIds.IdRes.tv_xxdz);
        khmcText=findView(ResourceIds.IdRes.tv_khmc);
        yhxjText=findView(ResourceIds.IdRes.tv_yhxj);
        khlxrText=findView(ResourceIds.IdRes.tv_khlxr);
        lxdhText=findView(ResourceIds.IdRes.tv_lxdh);
        submitButton=findView(ResourceIds.IdRes.btn_submit);

        zzdhText=findView(ResourceIds.IdRes.tv_zzdh);
        jdsjText=findView(ResourceIds.IdRes.tv_jdsj);
        yytText=findView(ResourceIds.IdRes.tv_yyt);
        yyyText=findView(ResourceIds.IdRes.tv_yyy);
        tclxText=findView(ResourceIds.IdRes.tv_tclx);
        zdfffsText=findView(ResourceIds.IdRes.tv_zdfffs);
        oltxgxxText=findView(ResourceIds.IdRes.tv_oltxgxx);
        hdxxText=findView(ResourceIds.IdRes.tv_hdxx);

        ychzLayout=findView(ResourceIds.IdRes.ll_ychz);
        jhLayout=findView(ResourceIds.IdRes.ll_jh);
        gyLayout=findView(ResourceIds.IdRes.ll_gy);
        yyyghText=findView(ResourceIds.IdRes.tv_yyygh);
        yyylxdhText=findView(ResourceIds.IdRes.tv_yyylxdh);

        // bindOrder runs before loadJhState so that the asynchronous jh answer can still hide
        // ll_jh after showActions has made it visible.
        bindOrder();

        // Until this request answers, jhRequired stays true, so the ll_cl gate treats the check as
        // required.
        loadJhState();

    }
    LinearLayout tdLayout,bhLayout;

    LinearLayout dhyyLayout,clLayout,smLayout;


    TextView zzdhText,jdsjText,yytText,yyyText,tclxText,zdfffsText,oltxgxxText,hdxxText;
    TextView yyyghText,yyylxdhText;
    LinearLayout slLayout;
    /**
     * Fills every text field from the order and sets per-state button text and visibility, then
     * finds the action layouts and calls showActions. It is also called again after a successful
     * state change, just before the screen closes.
     */
    private void bindOrder(){
        zzdhText.setText(order.getCrmNo());
        jdsjText.setText(""+order.getCreattime());
        yytText.setText(order.getBusinessOffice());
        yyyText.setText(order.getAcceptWorkerName());
        yyyghText.setText(order.getAcceptWorkerCode());
        yyylxdhText.setText(order.getCallUserPhone());
        gdbtText.setText(order.getTitle());
        gdbhText.setText(order.getId());
        String state="";
        // States "1" and "2" share one label and button text, as do "3" and "12", and "4" and "7";
        // states with no button text here keep whatever the layout gives the button, and unlisted
        // states leave the status label empty.
        switch (order.getOrderState()){
            case "1":
                state="\u5f85\u53d7\u7406";
                submitButton.setText("\u53d7\u7406");
                break;
            case "2":
                state="\u5f85\u53d7\u7406";
                submitButton.setText("\u53d7\u7406");
                break;
            case "3":
                state="\u5f85\u9884\u7ea6";
                submitButton.setText("\u9884\u7ea6");
                break;
            case "4":
                state="\u73b0\u573a\u5f00\u901a";
                submitButton.setText("\u73b0\u573a\u5904\u7406");
                break;
            case "5":
                state="\u5df2\u5904\u7406";
                break;
            case "6":
                state="\u5f52\u6863";
                break;
            case "7":
                state="\u73b0\u573a\u5f00\u901a";
                submitButton.setText("\u73b0\u573a\u5904\u7406");
                break;
            case "8":
                state="\u5f85\u9000\u5355\u5ba1\u6279";
                break;
            case "9":
                state="\u5f85\u9000\u5355\u5ba1\u6279";
                break;
            case "10":
                state="\u5f52\u6863";
                break;
            case "12":
                state="\u5f85\u9884\u7ea6";
                submitButton.setText("\u9884\u7ea6");
                break;
            case "15":
                state="\u7f13\u88c5\u4e2d";
                submitButton.setText("\u79fb\u51fa");
                // Only state "15" makes the button and its split line visible explicitly; the
                // layout's defaults decide the others.
                submitButton.setVisibility(View.VISIBLE);
                findView(ResourceIds.IdRes.ll_btm_split).setVisibility(View.VISIBLE);
                break;
            case "13":
                state="\u5df2\u9000\u5355";
                break;
            default:
                break;
        }
        gdztText.setText(state);
        // Used only for the limit time, which is skipped when null so the field keeps its layout
        // text.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(order.getLimitTime()!=null){
            clsxText.setText(format.format(order.getLimitTime()));
        }
        gdlxText.setText("\u5bb6\u5ead\u5b89\u9632");
        yysjText.setText(order.getBespokeTime());
        // The bespoke-time field is hidden for states "1", "2", "3" and "12", the same set that
        // shows the dhyy action in showActions.
        if(order.getOrderState().equals("1")||order.getOrderState().equals("2")||order.getOrderState().equals("3")
                ||order.getOrderState().equals("12")){
            yysjText.setVisibility(View.GONE);
        }
        xxmcText.setText(order.getCellName());
        xxdzText.setText(order.getProdAddr());
        // names and phone numbers are shown masked
        if(StringUtil.isNotEmpty(order.getCustomerName())){
            // Keeps only the first character and appends two stars, so a one-character name and a
            // long name look the same length.
            khmcText.setText(order.getCustomerName().substring(0,1)+"**");
        }
        yhxjText.setText(order.getCustomerLevel());
        if(StringUtil.isNotEmpty(order.getContactName())){
            khlxrText.setText(order.getContactName().substring(0,1)+"**");
        }
        // Only numbers longer than 10 characters are masked and shown; for example "12345678901"
        // becomes "123" + "****" + "8901". Shorter or empty numbers leave the field as the layout
        // has it.
        if(StringUtil.isNotEmpty(order.getRelaPhone())&&order.getRelaPhone().length()>10){
            lxdhText.setText(order.getRelaPhone().substring(0,3)+"****"
                    +order.getRelaPhone().substring(7,order.getRelaPhone().length()));
        }
        zdfffsText.setText(order.getIsProvide());
        // States "5", "6", "8", "9" and "10" get no submit button; "5", "6" and "10" instead
        // reveal the hdxx row below.
        if(order.getOrderState().equals("5")||order.getOrderState().equals("6")||order.getOrderState().equals("8")
                ||order.getOrderState().equals("9")||order.getOrderState().equals("10")){
            submitButton.setVisibility(View.GONE);
        }
        if(order.getOrderState().equals("6")||order.getOrderState().equals("5")||order.getOrderState().equals("10")){
            findView(ResourceIds.IdRes.tr_hdxx).setVisibility(View.VISIBLE);
            if(StringUtil.isNotEmpty(order.getHdXml())){
                hdxxText.setText(order.getHdXml());
            }
        }
        if(order.getOrderState().equals("4")){
            gyLayout.setVisibility(View.VISIBLE);
        }
        // These layouts are looked up here rather than in initView because showActions, called
        // next, needs them.
        slLayout=findView(ResourceIds.IdRes.ll_sl);
        dhyyLayout=findView(ResourceIds.IdRes.ll_dhyy);
        bhLayout=findView(ResourceIds.IdRes.ll_bh);
        clLayout=findView(ResourceIds.IdRes.ll_cl);
        tdLayout=findView(ResourceIds.IdRes.ll_td);
        smLayout=findView(ResourceIds.IdRes.ll_sm);
        tclxText.setText(order.getRecName());
        showActions();
    }

    /**
     * Chooses which action layouts to reveal from the order state; it only ever sets views to
     * VISIBLE, so anything hidden by the layout or by loadJhState is not undone here.
     */
    private void showActions(){
        if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
            slLayout.setVisibility(View.VISIBLE);
        }
        if(order.getOrderState().equals("1")||order.getOrderState().equals("2")||order.getOrderState().equals("3")
                ||order.getOrderState().equals("12")){
            dhyyLayout.setVisibility(View.VISIBLE);
        }
        // For any state outside 5, 6, 8, 9, 10, 13 and 15, the five working actions are shown and
        // the device types are fetched, since the ll_sm picker and the scan dialog read equTypes.
        if(!order.getOrderState().equals("5")&&!order.getOrderState().equals("6")&&!order.getOrderState().equals("8")
                &&!order.getOrderState().equals("9")&&!order.getOrderState().equals("10")&&!order.getOrderState().equals("15")
                &&!order.getOrderState().equals("13")){
            bhLayout.setVisibility(View.VISIBLE);
            clLayout.setVisibility(View.VISIBLE);
            tdLayout.setVisibility(View.VISIBLE);
            smLayout.setVisibility(View.VISIBLE);
            jhLayout.setVisibility(View.VISIBLE);
            loadEquTypes();
        }
        if(order.getOrderState().equals("15")){
            ychzLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Each starts true, meaning its section is expanded; onClick flips the flag after swapping the
     * table and the up/down arrows.
     */
    boolean jcxxExpanded=true;
    boolean khxxExpanded=true;
    boolean qtxxExpanded=true;
    private boolean inited = false;
    /**
     * True once the number of known devices reaches order.getDevicenum(); set by bindDevice and
     * recomputed by loadCheckList, and required before the ll_cl and ll_jh actions.
     */
    private boolean scanDone = false;
    /**
     * Filled by loadEquTypes with addAll, so a second call appends the same types again; the ll_sm
     * picker removes duplicate type names before showing them.
     */
    List<ZhjtEquType> equTypes=new ArrayList<>();
    /**
     * Rebuilt by each showScanDialog from equTypes, keeping only entries whose type equals
     * selectedType; it backs the dialog's list and its click positions.
     */
    List<ZhjtEquType> filteredEqus=new ArrayList<>();


    /**
     * Starts as an empty object whose getType() is checked against null in showScanDialog; it is
     * not reset between dialogs, so an item chosen in an earlier dialog still satisfies that
     * check.
     */
    ZhjtEquType selectedEqu=new ZhjtEquType();
    /**
     * Devices known for this order, filled from the server by loadCheckList and appended by
     * bindDevice; sent as JSON in the "equType" extra, and its last entry's sn is what
     * checkDevices sends.
     */
    List<Home_Securitymac> securityMacs=new ArrayList<>();

    /**
     * Set from the scanner result in onActivityResult and overwritten by each edit in the scan
     * dialog, so bindDevice submits the edited text.
     */
    private String scannedSn;
    /**
     * Defaults to the primary phone each time showCallDialog opens; the radio rows switch it and
     * the dial button reads it.
     */
    private String phone;
    /**
     * Starts true; loadJhState sets it false when the server answers "N", and checkDevices sets it
     * false after a successful check, which lifts the checkPassed gate on ll_cl.
     */
    private boolean jhRequired=true;
    /**
     * Set again by each loadCheckList: false while any row of the order's devices fails its check.
     */
    private boolean checkPassed=true;
    /**
     * Set by the ll_sm picker just before the scanner opens and read by showScanDialog to filter
     * equTypes.
     */
    private  String selectedType="";

    /**
     * Asks the server whether the jh step applies. Only status "1" with result "N" changes
     * anything; any other answer or a failure leaves jhRequired true and ll_jh visible.
     */
    private void loadJhState(){
        ApiProvider.getApi().getJtaIsJiHe(BuildConfig.API_JTAF_URL).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object object) {
                handleResult((String) object);
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
            protected void handleResult(String string){
                // The base onSuccess is given the raw string before parsing, unlike checkDevices
                // and bindDevice, which call it after handling.
                super.onSuccess(string);
                CommonPageResult<String> result= GsonUtil.fromJson(string,new TypeToken<CommonPageResult<String>>(){}.getType());
                if(result.getStatus().equals("1")){
                    if(result.getResult().equals("N")){
                        jhRequired=false;
                        findView(ResourceIds.IdRes.ll_jh).setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    /**
     * Fetches the device type list used by the scan picker; a failure leaves equTypes empty, so
     * the picker then has no options.
     */
    private void loadEquTypes(){
        ApiProvider.getApi().getJtaEquType(BuildConfig.API_JTAF_URL).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object object) {
                handleResult((String) object);
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
            protected void handleResult(String string){
                super.onSuccess(string);
                CommonResult<List<ZhjtEquType>> result=GsonUtil.fromJson(string,new TypeToken<CommonResult<List<ZhjtEquType>>>(){}.getType());
                equTypes.addAll(result.getData());
            }
        });
    }

    /**
     * Handles every click for the screen by comparing the view id with each known id; the blocks
     * are independent ifs, and the gated ones return early with a toast when a precondition is not
     * met.
     */
    public void onClick(View view){
        if(view.getId()==ResourceIds.IdRes.btn_submit){
            // The submit button's action depends on state: "1"/"2" accept, "3"/"12" open
            // DHYYActivity, "4"/"7" open XCCLActivity and "15" calls moveOutOfPool; the two
            // activities use request 1001, so an OK result closes this screen.
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                acceptOrder();
            }
            if(order.getOrderState().equals("3")||order.getOrderState().equals("12")){
                Intent intent=new Intent(this,DHYYActivity.class);
                intent.putExtra("data",order);
                intent.putExtra("peopleNo",peopleNo);
                startActivityForResult(intent,1001);
            }
            // Unlike the ll_cl route below, this path opens XCCLActivity without the scan and
            // check gates and without the "equType" extra.
            if(order.getOrderState().equals("4")||order.getOrderState().equals("7")){
                Intent intent=new Intent(this,XCCLActivity.class);
                intent.putExtra("data",order);
                intent.putExtra("peopleNo",peopleNo);
                startActivityForResult(intent,1001);
            }
            if(order.getOrderState().equals("15")){
                moveOutOfPool();
            }
        }
        if(view.getId()==ResourceIds.IdRes.rl_sblb){
            Intent intent=new Intent(this,JhListActivity.class);
            intent.putExtra("data",order);
            intent.putExtra("peopleNo",peopleNo);
            intent.putExtra("jhFlag",jhRequired);
            // The device list goes over as a JSON string rather than as a Serializable list.
            intent.putExtra("equType",GsonUtil.toJson(securityMacs));
            startActivity(intent);
        }
        if(view.getId()==ResourceIds.IdRes.forum_toolbar_quit_Img_btn){
            finish();
        }
        if(view.getId()==ResourceIds.IdRes.tv_ckls){
            Intent intent=new Intent(this,GDLSActivity.class);
            intent.putExtra("data",order);
            startActivity(intent);
        }
        if(view.getId()==ResourceIds.IdRes.ll_sl){
            acceptOrder();
        }
        if(view.getId()==ResourceIds.IdRes.ll_dhyy){
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                showToast("\u8bf7\u5148\u8fdb\u884c\u5de5\u5355\u53d7\u7406");
                return;
            }
            // The order number must be in CallRecords.calledOrderNos, which only the dial button
            // in showCallDialog adds to, so the customer must be dialled from here before booking.
            if(!CallRecords.calledOrderNos.contains(order.getOrderNo())){
                showToast("\u8bf7\u5148\u62e8\u6253\u7535\u8bdd");
                return;
            }
            Intent intent=new Intent(this,DHYYActivity.class);
            intent.putExtra("data",order);
            intent.putExtra("peopleNo",peopleNo);
            startActivityForResult(intent,1001);
        }
        if(view.getId()==ResourceIds.IdRes.ll_bh){
            showCallDialog(this);
        }
        if(view.getId()==ResourceIds.IdRes.ll_cl){
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                showToast("\u8bf7\u5148\u8fdb\u884c\u5de5\u5355\u53d7\u7406");
                return;
            }
            if(order.getOrderState().equals("3")||order.getOrderState().equals("12")){
                showToast("\u8bf7\u5148\u8fdb\u884c\u9884\u7ea6");
                return;
            }
            // The ll_cl gates run in order: accepted, booked, all devices scanned, then the check
            // passed. For example, with jhRequired true and one row still at ISCHECK "0", the last
            // gate blocks; after a successful checkDevices jhRequired is false and it passes.
            if(!scanDone){
                showToast("\u8bf7\u5148\u5b8c\u6210\u7ec8\u7aef\u626b\u7801");
                return;
            }
            if(jhRequired&&!checkPassed){
                showToast("\u8bf7\u5148\u5b8c\u6210\u5b89\u9632\u5728\u7ebf\u7a3d\u6838");
                return;
            }
            Intent intent=new Intent(this,XCCLActivity.class);
            intent.putExtra("data",order);
            intent.putExtra("peopleNo",peopleNo);
            intent.putExtra("equType",GsonUtil.toJson(securityMacs));
            startActivityForResult(intent,1001);
        }
        if(view.getId()==ResourceIds.IdRes.ll_td){
            // The call-first rule for ll_td applies only to states "1", "2", "3" and "12"; in
            // other states TDActivity opens at once with request 1002.
            if((order.getOrderState().equals("1")||order.getOrderState().equals("2")
                    ||order.getOrderState().equals("3")||order.getOrderState().equals("12"))
                    &&!CallRecords.calledOrderNos.contains(order.getOrderNo())){
                showToast("\u8bf7\u5148\u62e8\u6253\u7535\u8bdd");
                return;
            }
            Intent intent=new Intent(this,TDActivity.class);
            intent.putExtra("data",order);
            intent.putExtra("peopleNo",peopleNo);
            startActivityForResult(intent,1002);
        }
        if(view.getId()==ResourceIds.IdRes.ll_sm){
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                showToast("\u8bf7\u5148\u8fdb\u884c\u5de5\u5355\u53d7\u7406");
                return;
            }
            if(order.getOrderState().equals("3")||order.getOrderState().equals("12")){
                showToast("\u8bf7\u5148\u8fdb\u884c\u9884\u7ea6");
                return;
            }
            // Once scanDone is true no further device can be added here; the toast includes
            // order.getDevicenum() as the limit.
            if(scanDone){
                showToast("\u60a8\u53ea\u80fd\u6dfb\u52a0"+order.getDevicenum()
                        +"\u4e2a\u8bbe\u5907\uff0c\u5982\u8981\u66f4\u6362\uff0c\u8bf7\u5230\u5df2\u626b\u8bbe\u5907\u5217\u8868\u4e2d\u66f4\u6362");
                return;
            }
            // distinct device types to pick from before scanning
            List types=new ArrayList<>();
            for(ZhjtEquType type:equTypes){
                if(!types.contains(type.getType())){
                    types.add(type.getType());
                }
            }
            OptionsPickerView typePicker=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // A negative index means nothing was picked, so the scanner does not open;
                    // otherwise the chosen name is kept for showScanDialog's filter before
                    // CaptureActivity starts with request 101.
                    if(options1>-1){
                        selectedType=(String) types.get(options1);
                        Intent scanIntent=new Intent(OrderEditActivity.this,CaptureActivity.class);
                        scanIntent.putExtra("isShowEdit",false);
                        startActivityForResult(scanIntent,101);
                    }
                }
            }).build();
            typePicker.setPicker(types);
            // Preselects the first entry.
            typePicker.setSelectOptions(0);
            typePicker.show();
        }
        if(view.getId()==ResourceIds.IdRes.ll_ychz){
            moveOutOfPool();
        }
        if(view.getId()==ResourceIds.IdRes.ll_jh){
            if(order.getOrderState().equals("1")||order.getOrderState().equals("2")){
                showToast("\u8bf7\u5148\u8fdb\u884c\u5de5\u5355\u53d7\u7406");
                return;
            }
            if(order.getOrderState().equals("3")||order.getOrderState().equals("12")){
                showToast("\u8bf7\u5148\u8fdb\u884c\u9884\u7ea6");
                return;
            }
            if(!scanDone){
                showToast("\u8bf7\u5148\u5b8c\u6210\u7ec8\u7aef\u626b\u7801");
                return;
            }
            // Reached only after all devices are scanned, which keeps securityMacs from being
            // empty when checkDevices reads its last entry.
            checkDevices();
        }
        if(view.getId()==ResourceIds.IdRes.ll_gy){
            Intent intent=new Intent(this,GYActivity.class);
            intent.putExtra("data",order);
            intent.putExtra("peopleNo",peopleNo);
            startActivityForResult(intent,1001);
        }
        if(view.getId()==ResourceIds.IdRes.rl_jcxx){
            if(jcxxExpanded){
                findView(ResourceIds.IdRes.tl_1).setVisibility(View.GONE);
                findView(ResourceIds.IdRes.iv_up_1).setVisibility(View.GONE);
                findView(ResourceIds.IdRes.iv_down_1).setVisibility(View.VISIBLE);
            }else{
                findView(ResourceIds.IdRes.tl_1).setVisibility(View.VISIBLE);
                findView(ResourceIds.IdRes.iv_up_1).setVisibility(View.VISIBLE);
                findView(ResourceIds.IdRes.iv_down_1).setVisibility(View.GONE);
            }
            jcxxExpanded=!jcxxExpanded;
        }
        if(view.getId()==ResourceIds.IdRes.rl_khxx){
            if(khxxExpanded){
                findView(ResourceIds.IdRes.tl_2).setVisibility(View.GONE);
                findView(ResourceIds.IdRes.iv_up_2).setVisibility(View.GONE);
                findView(ResourceIds.IdRes.iv_down_2).setVisibility(View.VISIBLE);
            }else{
                findView(ResourceIds.IdRes.tl_2).setVisibility(View.VISIBLE);
                findView(ResourceIds.IdRes.iv_up_2).setVisibility(View.VISIBLE);
                findView(ResourceIds.IdRes.iv_down_2).setVisibility(View.GONE);
            }
            khxxExpanded=!khxxExpanded;
        }
        if(view.getId()==ResourceIds.IdRes.rl_qtxx){
            if(qtxxExpanded){
                findView(ResourceIds.IdRes.tl_3).setVisibility(View.GONE);
                findView(ResourceIds.IdRes.iv_up_3).setVisibility(View.GONE);
                findView(ResourceIds.IdRes.iv_down_3).setVisibility(View.VISIBLE);
            }else{
                findView(ResourceIds.IdRes.tl_3).setVisibility(View.VISIBLE);
                findView(ResourceIds.IdRes.iv_up_3).setVisibility(View.VISIBLE);
                findView(ResourceIds.IdRes.iv_down_3).setVisibility(View.GONE);
            }
            qtxxExpanded=!qtxxExpanded;
        }
        if(view.getId()==ResourceIds.IdRes.rl_yssblb){
            Intent intent=new Intent(this,YssblbListActivity.class);
            intent.putExtra("data",order);
            intent.putExtra("peopleNo",peopleNo);
            intent.putExtra("jhFlag",jhRequired);
            intent.putExtra("equType",GsonUtil.toJson(securityMacs));
            startActivity(intent);
        }
    }

    /**
     * Sends the relaPhone and the sn of the most recently added device for a check. Success needs
     * both code 200 and status "1"; a 200 with another status shows the failure toast, while a
     * non-200 answer shows nothing.
     */
    private void checkDevices(){
        ApiProvider.getApi()
                .checkDeviceInfo(BuildConfig.API_JTAF_URL,order.getRelaPhone(),securityMacs.get(securityMacs.size()-1).getHome_Securitysn())
                .callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object object) {
                handleResult((String) object);
            }

            protected void handleResult(String string){
                CommonPageResult result=GsonUtil.fromJson(string,CommonPageResult.class);
                if(result.getCode()==200){
                    if(result.getStatus().equals("1")){
                        showToast("\u7a3d\u6838\u6210\u529f");
                        // Clearing jhRequired here removes the checkPassed gate on ll_cl for the
                        // rest of this screen's life, even if loadCheckList later finds unchecked
                        // rows.
                        jhRequired=false;
                    }else{
                        showToast("\u7a3d\u6838\u5931\u8d25");
                    }
                }
                super.onSuccess(string);
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
                showToast("\u7a3d\u6838\u5931\u8d25");
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }
        });
    }

    /**
     * Sends state "3" for this order with the progress dialog showing; on code 200 it updates the
     * local order, rebinds the views and closes the screen, so any other code leaves the order
     * unchanged.
     */
    private void acceptOrder(){
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().updateJtaOrderState(BuildConfig.API_JTAF_URL,peopleNo,order.getId(),"3","","",null)
                .callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object object) {
                handleResult((String) object);
            }

            protected void handleResult(String string){
                if(GsonUtil.fromJson(string,CommonPageResult.class).getCode()==200){
                    showToast("\u5df2\u53d7\u7406\u8be5\u5de5\u5355");
                    order.setOrderState("3");
                    bindOrder();
                    OrderEditActivity.this.finish();
                }
                super.onSuccess(string);
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
                showToast("\u53d7\u7406\u5931\u8d25");
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }
        });
    }

    /**
     * 1001 and 1002 come from the follow-up activities and close this screen on OK; 101 comes from
     * CaptureActivity and opens the scan dialog with the scanned text. Cancelled results do
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1001&&resultCode==RESULT_OK){
            finish();
        }else if(requestCode==1002&&resultCode==RESULT_OK){
            finish();
        }else if(requestCode==101&&resultCode==RESULT_OK){
            // The scanner returns its text in the "result" extra.
            scannedSn=data.getStringExtra("result");
            showScanDialog();
        }
    }

    /**
     * Builds a chooser between the primary and the secondary contact, each shown with a masked
     * name and a number masked by PhoneUtil; the dial button opens the phone's dialer with the
     * chosen number instead of placing the call directly.
     */
    public void showCallDialog(Context context){
        View view=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceIds.LayoutRes.dialog_create_dh_select,null);
        RelativeLayout radio1Layout=view.findViewById(ResourceIds.IdRes.rl_radio1);
        RelativeLayout radio2Layout=view.findViewById(ResourceIds.IdRes.rl_radio2);
        LinearLayout radio1Check=view.findViewById(ResourceIds.IdRes.ll_radio1);
        LinearLayout radio2Check=view.findViewById(ResourceIds.IdRes.ll_radio2);
        TextView user1Text=view.findViewById(ResourceIds.IdRes.tv_user1);
        TextView user2Text=view.findViewById(ResourceIds.IdRes.tv_user2);
        // An empty contact name shows only "**".
        user1Text.setText((StringUtil.isEmpty(order.getContactName())?"":order.getContactName().substring(0,1))+"**:"
                +PhoneUtil.maskPhone(order.getRelaPhone())+"(\u4e3b)");
        // The secondary option is shown only when the secondary phone is non-empty.
        if(StringUtil.isNotEmpty(order.getMastercustomerContactPhone())){
            user2Text.setText((StringUtil.isEmpty(order.getMastercustomerContact())?"":order.getMastercustomerContact().substring(0,1))+"**:"
                    +PhoneUtil.maskPhone(order.getMastercustomerContactPhone())+"(\u526f)");
        }else{
            radio2Layout.setVisibility(View.GONE);
        }
        // The primary row is the default even though the check marks come from the layout as they
        // are.
        phone=order.getRelaPhone();
        radio1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio1Check.setVisibility(View.VISIBLE);
                radio2Check.setVisibility(View.GONE);
                phone=order.getRelaPhone();
            }
        });
        radio2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio1Check.setVisibility(View.GONE);
                radio2Check.setVisibility(View.VISIBLE);
                phone=order.getMastercustomerContactPhone();
            }
        });
        Button cancelButton=view.findViewById(ResourceIds.IdRes.cancel);
        Button dialButton=view.findViewById(ResourceIds.IdRes.other);
        Dialog dialog=new Dialog(context,ResourceIds.Style.mdialog);
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("tel:"+phone);
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                // The order counts as called as soon as the dialer opens, whether or not the call
                // is made.
                startActivity(intent);
                // remembers that this order's customer has been called
                CallRecords.calledOrderNos.add(order.getOrderNo());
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
            public void onCancel(DialogInterface dialogInterface) {}
        });
        dialog.show();
    }

    /**
     * Validates scannedSn against the selected SKU and this order on the server; on status "1" the
     * device is appended and scanDone rises once the count reaches devicenum, and the server
     * message is shown either way.
     */
    private void bindDevice(){
        ProgressDialogUtil.showProgress(this);
        // The location flag is "0" when the selected type contains the given substring and "1"
        // otherwise.
        String locationFlag=selectedEqu.getType().contains("\u5ba4\u5916")?"0":"1";
        ApiProvider.getApi().validateJtaEqNo(BuildConfig.API_JTAF_URL,peopleNo,scannedSn,selectedEqu.getSkuCode(),order.getId(),"-1",locationFlag)
                .callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object object) {
                handleResult((String) object);
            }

            @Override
            protected void onFailure(Exception e) {
                showToast("\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                super.onFailure(e);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }

            protected void handleResult(String string){
                CommonPageResult result=GsonUtil.fromJson(string,new TypeToken<CommonPageResult<String>>(){}.getType());
                if(result.getStatus().equals("1")){
                    Home_Securitymac securitymac=new Home_Securitymac();
                    securitymac.setHome_Securitysn(scannedSn);
                    securitymac.setHome_Securitytype(selectedEqu.getSkuCode());
                    securityMacs.add(securitymac);
                    // For example, with devicenum 2 the first success leaves one entry and
                    // scanDone false; the second makes two entries and scanDone true, which then
                    // blocks ll_sm.
                    if(securityMacs.size()>=order.getDevicenum()){
                        scanDone=true;
                    }
                    showToast(result.getMessage());
                }else{
                    showToast(result.getMessage());
                }
                super.onSuccess(string);
            }
        });
    }

    /**
     * Shows the scanned text for editing plus the device types of selectedType; OK validates the
     * chosen type through bindDevice, and the scan button reopens the scanner, whose result builds
     * a new dialog.
     */
    public void showScanDialog(){
        View view=((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceIds.LayoutRes.dialog_create_jtaf_scan_select,null);
        EditText snEdit=view.findViewById(ResourceIds.IdRes.message);
        snEdit.setText(scannedSn);
        snEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                scannedSn=editable.toString();
            }
        });
        Button okButton=view.findViewById(ResourceIds.IdRes.ok);
        Button cancelButton=view.findViewById(ResourceIds.IdRes.cancel);
        Button scanButton=view.findViewById(ResourceIds.IdRes.scan);
        RecyclerView listView=view.findViewById(ResourceIds.IdRes.list_view);
        // The list is cleared and refilled in place because the adapter gets this same list
        // object.
        filteredEqus.clear();
        for(ZhjtEquType type:equTypes){
            if(selectedType.equals(type.getType())){
                filteredEqus.add(type);
            }
        }
        EquTypeAdapter adapter=new EquTypeAdapter();
        adapter.setNewData(filteredEqus);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                // All selected flags are cleared before one is set, so at most one item in the
                // list shows as selected.
                for(ZhjtEquType type:filteredEqus){
                    type.setSelected(false);
                }
                if(position>-1){
                    filteredEqus.get(position).setSelected(true);
                    selectedEqu=filteredEqus.get(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        Dialog dialog=new Dialog(this,ResourceIds.Style.mdialog);
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK needs a type chosen in this or an earlier dialog; the dialog stays open when
                // none has been chosen.
                if(selectedEqu.getType()==null){
                    showToast("\u8bf7\u9009\u62e9\u8bbe\u5907");
                    return;
                }
                bindDevice();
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
                // The dialog is dismissed first; the new scan result comes back through
                // onActivityResult with request 101 and opens a fresh dialog.
                dialog.dismiss();
                Intent intent=new Intent(OrderEditActivity.this,CaptureActivity.class);
                intent.putExtra("isShowEdit",false);
                startActivityForResult(intent,101);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {}
        });
        dialog.show();
    }

    /**
     * Sends state "3" through setJtaOrderState; on code 200 the local order moves to state "3",
     * the views are rebound and the screen closes, otherwise the order stays in state "15".
     */
    private void moveOutOfPool(){
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().setJtaOrderState(BuildConfig.API_JTAF_URL,peopleNo,order.getId(),"3","","",null)
                .callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object object) {
                handleResult((String) object);
            }

            protected void handleResult(String string){
                if(GsonUtil.fromJson(string,CommonPageResult.class).getCode()==200){
                    showToast("\u5df2\u79fb\u51fa\u7f13\u88c5\u6c60");
                    order.setOrderState("3");
                    bindOrder();
                    OrderEditActivity.this.finish();
                }
                super.onSuccess(string);
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
                showToast("\u79fb\u51fa\u5931\u8d25");
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }
        });
    }

    /**
     * Rebuilds the scan and check flags and securityMacs from the server's check list, one entry
     * per row. A row with ISCHECK "0" or "99" marks the check as not passed.
     */
    private void loadCheckList(){
        // Asks for the devices already recorded for this order; on status "1" the nested page's
        // list replaces securityMacs completely.
        ApiProvider.getApi().selectEquByOrderNo(BuildConfig.API_JTAF_URL,order.getId(),200,1).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object object) {
                handleResult((String) object);
            }

            protected void handleResult(String string){
                CommonPageResult result=GsonUtil.fromJson(string,new TypeToken<CommonPageResult<CommonPageResult<JHBean>>>(){}.getType());
                if(result.getStatus().equals("1")){
                    List list=((CommonPageResult) result.getResult()).getList();
                    securityMacs.clear();
                    // The flag is reset before the loop, so an empty list leaves checkPassed true;
                    // scanDone then becomes true only when devicenum is zero.
                    checkPassed=true;
                    for(JHBean bean:(List<JHBean>) list){
                        if(bean.getISCHECK().equals("0")||bean.getISCHECK().equals("99")){
                            checkPassed=false;
                        }
                        Home_Securitymac securitymac=new Home_Securitymac();
                        securitymac.setHome_Securitymac(bean.getHOME_SECURITYMAC());
                        securitymac.setHome_Securitysn(bean.getHOME_SECURITYSN());
                        securitymac.setHome_Securitytype(bean.getHOME_SECURITYTYPE());
                        securityMacs.add(securitymac);
                    }
                    // The row count, not the number of passed rows, decides scanDone; for example
                    // two rows with devicenum 2 set scanDone true even when one row has ISCHECK
                    // "0".
                    scanDone=list.size()>=order.getDevicenum();
                }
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
     * Reloading here refreshes the device list and flags on first display and after each return
     * from a follow-up activity or the scanner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCheckList();
    }


}
