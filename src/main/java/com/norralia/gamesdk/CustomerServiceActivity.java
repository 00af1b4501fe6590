/*
 * Shows the customer service screen. onCreate first runs SdkInitializer.init, then initViews
 * inflates the layout and takes the five widgets built by CustomerServiceLayout, and
 * bindContactInfo fills them from the record loaded by ContactInfoLoader. That record stays in
 * contactInfo so that onClick can later open its web address in a browser or call its number,
 * while the back button closes the screen.
 */
package com.norralia.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.CustomerServiceLayout;

import elteDor.PaymentFields;
import seltaNor.ContactInfoLoader;
import seltaNor.DeviceIdUtil;
import seltaNor.SdkInitializer;

/**
 * 客服页面
 *
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener{
    Context context=this;

    private RelativeLayout layoutRoot;
    private TextView talkToText;
    private TextView emailText;
    private TextView visitWebText;
    private TextView numberText;
    private Button backButton;

    private PaymentFields contactInfo;

    public CustomerServiceActivity() {
    }

    /**
     * Must run before bindContactInfo, because the text and button fields stay null until they are
     * read from the CustomerServiceLayout built here.
     */
    private void initViews() {
        setContentView(findLayoutIdByName("ppgame_sdk_activity_customer_service"));
        DisplayMetrics dm = getResources().getDisplayMetrics();

        layoutRoot = (RelativeLayout) findViewById(RHelper.getIdResIDByName(context,"rl_customer_root"));

        CustomerServiceLayout layout = new CustomerServiceLayout(context, layoutRoot, dm);
        backButton = layout.backButton;
        talkToText = layout.talkToText;
        emailText = layout.emailText;
        visitWebText = layout.visitWebText;
        numberText = layout.numberText;
    }
    /**
     * The fields map as name to talk-to, value to email, type to website and extra to phone
     * number. Each text is the named string resource formatted with that field.
     */
    private void bindContactInfo() {
        ContactInfoLoader fetcher = new ContactInfoLoader(context);
        contactInfo = fetcher.loadContactInfo();
        talkToText.setText(findAndMergeString("ppgame_sdk_tv_customer_talk_to",contactInfo.name));
        emailText.setText(findAndMergeString("ppgame_sdk_tv_customer_email",contactInfo.value));
        visitWebText.setText(findAndMergeString("ppgame_sdk_tv_customer_visit_web",contactInfo.type));
        numberText.setText(findAndMergeString("ppgame_sdk_tv_customer_number",contactInfo.extra));

        backButton.setOnClickListener(CustomerServiceActivity.this);
        visitWebText.setOnClickListener(CustomerServiceActivity.this);
        numberText.setOnClickListener(CustomerServiceActivity.this);
    }
    @Override
    public void onClick(View v) {
        // The click handler resolves each view id by name on every click and compares it, because
        // these ids are not compile-time constants.
        int id = v.getId();
        if (id == findViewIdByName("btn_customer_back")) {
            finish();
        } else if (id == findViewIdByName("tv_customer_visit_web")) {
            DeviceIdUtil.openBrowser(context, contactInfo.type);
        } else if (id == findViewIdByName("tv_customer_number")) {
            callPhone(contactInfo.extra);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SdkInitializer.init(context);
        initViews();
        bindContactInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * ACTION_CALL places the call at once rather than opening the dialer, and it needs the
     * CALL_PHONE permission. The number is appended to a tel: URI.
     */
    private void callPhone(String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

}
