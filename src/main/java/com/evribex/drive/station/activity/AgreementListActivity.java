/*
 * Menu of user guide topics, where each row opens AgreementActivity with a fixed title and the
 * matching page under the server's app/ path. The URLs are static strings built when the class
 * loads, so RemoteConstants must be filled before then. onCreate only wires the rows to this
 * activity's onClick, which maps the tapped row's id to its title and URL.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;

public class AgreementListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AgreementListActivity.class.getSimpleName();

    private static final String ynjd = RemoteConstants.URL + "app/ynjd.html";
    private static final String fysm = RemoteConstants.URL + "app/fysm.html";
    private static final String hczf = RemoteConstants.URL + "app/hczf.html";
    private static final String wzyj = RemoteConstants.URL + "app/wzyj.html";
    private static final String clsy = RemoteConstants.URL + "app/cjsy.html";
    private static final String clyd = RemoteConstants.URL + "app/clyd.html";
    private static final String wdqc = RemoteConstants.URL + "app/wdqc.html";
    private static final String zcsq = RemoteConstants.URL + "app/zcsq.html";
    private static final String zcxy = RemoteConstants.URL + "app/zcxy.html";
    private static final String jyfw = RemoteConstants.URL + "app/jyfw.html";
    private static final String sgcl = RemoteConstants.URL + "app/sgcl.html";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_list);

        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);

        View rl_ynjd = findViewById(R.id.rl_ynjd);
        View rl_fysm = findViewById(R.id.rl_fysm);
        View rl_hczf = findViewById(R.id.rl_hczf);
        View rl_wzyj = findViewById(R.id.rl_wzyj);
        View rl_clsy = findViewById(R.id.rl_clsy);
        View rl_clyd = findViewById(R.id.rl_clyd);
        View rl_wdqc = findViewById(R.id.rl_wdqc);
        View rl_zcsq = findViewById(R.id.rl_zcsq);
        View rl_zcxy = findViewById(R.id.rl_zcxy);
        View rl_jyfw = findViewById(R.id.rl_jyfw);
        View rl_sgcl = findViewById(R.id.rl_sgcl);

        // All rows share one listener, so a row does nothing unless its id also has a case in
        // onClick.
        rl_ynjd.setOnClickListener(this);
        rl_fysm.setOnClickListener(this);
        rl_hczf.setOnClickListener(this);
        rl_wzyj.setOnClickListener(this);
        rl_clsy.setOnClickListener(this);
        rl_clyd.setOnClickListener(this);
        rl_wdqc.setOnClickListener(this);
        rl_zcsq.setOnClickListener(this);
        rl_zcxy.setOnClickListener(this);
        rl_jyfw.setOnClickListener(this);
        rl_sgcl.setOnClickListener(this);

        // The back row calls onBackPressed, which closes the list just as the system back key
        // would.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText("用户指南");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each case starts a new AgreementActivity without
        // finishing this one, so going back returns to the list.
        switch (v.getId()) {
            case R.id.rl_ynjd:
                // Example: tapping rl_ynjd opens AgreementActivity with the title "疑难解答" and loads
                // the ynjd URL.
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "疑难解答").putExtra(AgreementActivity.URL, ynjd));
                break;
            case R.id.rl_fysm:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "费用说明").putExtra(AgreementActivity.URL, fysm));
                break;
            case R.id.rl_hczf:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "还车支付").putExtra(AgreementActivity.URL, hczf));
                break;
            case R.id.rl_wzyj:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "违章押金").putExtra(AgreementActivity.URL, wzyj));
                break;
            case R.id.rl_clsy:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "车辆使用").putExtra(AgreementActivity.URL, clsy));
                break;
            case R.id.rl_clyd:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "车辆预订").putExtra(AgreementActivity.URL, clyd));
                break;
            case R.id.rl_wdqc:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "网点取车").putExtra(AgreementActivity.URL, wdqc));
                break;
            case R.id.rl_zcsq:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "注册申请").putExtra(AgreementActivity.URL, zcsq));
                break;
            case R.id.rl_zcxy:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "注册协议").putExtra(AgreementActivity.URL, zcxy));
                break;
            case R.id.rl_jyfw:
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "救援服务").putExtra(AgreementActivity.URL, jyfw));
                break;
            case R.id.rl_sgcl:
                // Adding a topic needs a layout row, a URL field, a findViewById and
                // setOnClickListener call in onCreate, and a case here.
                startActivity(new Intent(mContext, AgreementActivity.class).putExtra(AgreementActivity.NAME, "事故处理").putExtra(AgreementActivity.URL, sgcl));
                break;
            // Ids that are not listed are ignored.
            default:
                break;
        }
    }
}
