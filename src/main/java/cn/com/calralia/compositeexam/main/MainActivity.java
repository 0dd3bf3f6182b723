/*
 * Home screen that shows the signed-in user's name, region and collected certificates, and routes
 * taps to exam lists or to certificate capture. initView reads two user records from AppPrefs: the
 * session user fills the labels and the capture extras, while the second record's card number is
 * what certificates are fetched by. loadCertificates runs once at start and again whenever the
 * card-collect broadcast arrives. The receiver registered in initView is unregistered in
 * onDestroy, before ParentActivity's own teardown runs.
 */
package cn.com.calralia.compositeexam.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.ApiFactory;
import cn.com.calralia.compositeexam.api.bean.RequestResult;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamListActivity;
import cn.com.calralia.compositeexam.jcwh.JcwhExamListActivity;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.ttkaoshi.TtExamListActivity;
import cn.com.teltator.livesdk.activity.zhengjian.CertificateInfo;
import cn.com.teltator.livesdk.activity.zhengjian.OrcNActivity;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.publicutils.LivenessStart;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import cn.com.teltator.livesdk.network.http.HttpCallback;

public class MainActivity extends ParentActivity {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_region)
    TextView tv_region;
    @BindView(R.id.tv_card)
    TextView tv_card;
    /**
     * user is the session record used for display and for capture extras; cardUser is the stored
     * user info whose card number keys the certificate query.
     */
    UserInfo user,cardUser;
    /**
     * Created in registerCardReceiver and passed to unregisterReceiver in onDestroy, so it must be
     * registered before the activity is destroyed.
     */
    MyBroadcastReceiver receiver;

    @Override
    protected Object getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View view) {
        user = AppPrefs.getInstance().getSession();
        cardUser = AppPrefs.getInstance().getUserInfo();
        tv_name.setText(user.getUsername());
        tv_region.setText(user.getRegionname());
        loadCertificates();
        registerCardReceiver();
        // After this line the SDK's test base URL holds the same value as its main base URL, so
        // SDK code reading either field uses one server.
        BuildConfig.API_BASE_URL_TEST = BuildConfig.API_BASE_URL;
    }


    /**
     * Dispatches on the clicked view's id; ids with no case reach default and do nothing. The
     * exam-list cases differ only in the business filter string they pass on.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_card:
                // The card number goes out twice, as both "userid" and "sfzh", alongside the
                // display name.
                Intent intent = new Intent(this,OrcNActivity.class);
                intent.putExtra("userid",user.getCardno());
                intent.putExtra("username",user.getUsername());
                intent.putExtra("sfzh",user.getCardno());
                startActivity(intent);
                break;
            case R.id.rl_jk:
                openTtExamList("家客");
                break;
            case R.id.rl_aqgf:
                openDwExamList("'安全规范'");
                break;
            case R.id.rl_zhdw:
                // One extra can carry several businesses: the value is a comma-separated list of
                // single-quoted names, here four of them.
                openDwExamList("'传输线路','基站与配套','直放站、室分及WLAN','铁塔及天馈系统'");
                break;
            case R.id.rl_jtkh:
                openDwExamList("'集客'");
                break;
                //人力资源
            case R.id.rl_rlzy:
                openRlzyExamList("人力资源");
                break;
            case R.id.rl_sz:
                startActivity(new Intent(this, JcwhExamListActivity.class));
                break;
            default:
                break;

        }
    }

    public void openDwExamList(String business) {
        Intent intent = new Intent(this, DwExamListActivity.class);
        intent.putExtra("business", business);
        startActivity(intent);
    }

    public void openRlzyExamList(String business) {
        // Fully qualified because this DwExamListActivity lives in the rlzyexam package and shares
        // its simple name with the imported one.
        Intent intent = new Intent(this, cn.com.calralia.compositeexam.rlzyexam.DwExamListActivity.class);
        intent.putExtra("business", business);
        startActivity(intent);
    }

    public void openTtExamList(String business) {
        startActivity(new Intent(this, TtExamListActivity.class));
    }

    /**
     * Queries certificates by cardUser's card number and, on success, rewrites tv_card with one
     * label per certificate, each followed by ';'. The result arrives through the HttpCallback; an
     * empty list leaves the previous text in place.
     */
    public void loadCertificates() {
        ApiFactory.examApi().getCertificateByUserId("http://203.0.113.10:8000","getByUserId",cardUser.getCardno())
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object value) {
                        parseCertificates((String) value);
                    }

                    protected void parseCertificates(String json) {
                        // The overriding onSuccess above does not call super, so this line is
                        // where the base callback's onSuccess receives the raw JSON.
                        super.onSuccess(json);
                        // The anonymous TypeToken subclass keeps the full generic type
                        // RequestResult<List<CertificateInfo>> at runtime, so Gson can build the
                        // nested list.
                        Type listType = new TypeToken<RequestResult<List<CertificateInfo>>>() {
                        }.getType();
                        RequestResult<List<CertificateInfo>> infos = GsonUtil.fromJson(json, listType);
                        if (!infos.getValue().isEmpty()) {
                            String textViewValue = "";
                            for (CertificateInfo certificateInfo : infos.getValue()) {
                                String cardType = "";
                                // CARD01, CARD02 and CARD06 map to fixed names; CARD04 and CARD05
                                // append L1 or L2 to the business type, so business type "X" with
                                // CARD05 yields "XL2". Any other type leaves cardType empty and
                                // adds only ";".
                                switch (certificateInfo.getCardType()) {
                                    case "CARD01":
                                        cardType = "登高证";
                                        break;
                                    case "CARD02":
                                        cardType = "电工证";
                                        break;
                                    case "CARD04":
                                        cardType = certificateInfo.getBusinessType()+"L1";
                                        break;
                                    case "CARD05":
                                        cardType = certificateInfo.getBusinessType()+"L2";
                                        break;
                                    case "CARD06":
                                        cardType = "制冷空调证";
                                        break;

                                }
                                textViewValue +=cardType+";";
                            }
                            tv_card.setText(textViewValue);
                        }
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                    }
                });

    }

    /**
     * 证件采集广播，收到后刷新证件信息
     */
    private void registerCardReceiver() {
        // Matches only the SDK's card-collect action, so the receiver reacts to nothing else.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LivenessStart.CARD_COLLECT_ACTION);
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);
    }
    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registerReceiver call in initView; leaving it out would
        // leak the receiver past this activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    public class MyBroadcastReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast re-runs the whole query and replaces tv_card's text, so repeated
            // broadcasts simply refetch.
            loadCertificates();
        }
    }

}
