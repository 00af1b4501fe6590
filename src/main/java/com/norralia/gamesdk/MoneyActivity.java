/*
 * Lets the user pick or type a top-up amount and forwards it to DepositsActivity. onCreate reads
 * the preset amounts and any earlier amount, builds a grid of preset cells whose view ids equal
 * their array index, shows the current user name and makes the money layout visible. onClick
 * dispatches by view id: presets fill the amount field, and the confirm button validates the
 * amount and starts the deposit screen. When either child screen returns result 10013 for request
 * 10012, this screen closes as well.
 */
package com.norralia.gamesdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;

import elteDor.CornerRadii;

import seltaNor.StringUtil;
import seltaNor.ToastUtil;
import seltaNor.ViewSizer;

/**
 * 金额页
 */
public class MoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in init to this activity; the handler, dialogs and toasts use it, so init must run
     * before them.
     */
    Context context;
    LinearLayout moneyLayout;//金额页面总布局

    EditText moneyInput; // 金额选择
    /**
     * Loaded from the "ppgame_money" string array; index i is also the view id of the i-th preset
     * cell.
     */
    String[] moneyOptions; // 充值金额选项

    private EditText usernameInput; // 用户名输入
    private EditText passwordInput; // 密码输入
    private EditText confirmPasswordInput; // 确认密码输入
    private TextView userTextView; // 用户名展示
    private TextView moneyTextView; // 余额展示

    /**
     * Amount passed in by the launching intent; it is later overwritten with whatever the user
     * confirms.
     */
    String originalMoney;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            User user = (User) bundle.getSerializable("user");
            switch (msg.what) {
                case 1://绑定成功
                    removeDialog(10);
                    ToastUtil.showLongToast(context, findStringByName("ppgame_sdk_tv_binding_success"));
                    showMoneyLayout();//显示充值界面
                    break;
                case 3:
                    ToastUtil.showLongToast(context, user.getMessage());
                    break;
                case 4:
                    ToastUtil.showLongToast(context, findStringByName("ppgame_sdk_text_timeout"));
                    break;
            }
        }
    };

    private void init() {
        context = MoneyActivity.this;
        // The array id is resolved by name at run time, so a resource named ppgame_money must
        // exist in the package.
        moneyOptions = getResources().getStringArray(RHelper.getArrayResIDByName(context, "ppgame_money"));
        originalMoney = getIntent().getStringExtra("originalMoney");//金额
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens are started with request 10012; only result code 10013 closes this
        // screen, and any other result returns here.
        if (requestCode == 10012 && resultCode == 10013) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
         // Branches are tried in order, and the named ids before the preset-index test are checked
         // first. Named ids after that test are reached only when their id exceeds the number of
         // presets.
         if (id == findViewIdByName("tv_money_service")) {
            startActivityForResult(new Intent(context, CustomerServiceActivity.class), 10012);
        } else if (id == RHelper.getIdResIDByName(context, "bt_sdk_deposits_back_to_game")) {
            finish();
        } else if (id == findViewIdByName("et_money_sure")) {//充值
            String moneyStr = moneyInput.getText().toString().trim();
            originalMoney = moneyStr;
            // Empty input gets a prompt; after that only strings made of digits pass, so "12.5" or
            // "-3" get the range message.
            if ("".equals(moneyStr)) {
                ToastUtil.showLongToast(context, findStringByName("p2r9r_sdk_deposits_no_choose_money"));
            } else if (!moneyStr.matches("\\d+")) {
                ToastUtil.showToast(context,"请输入0到10万之间的整数");
            } else if (Float.valueOf(moneyStr).compareTo(Float.valueOf(1)) >= 0&&Float.valueOf(moneyStr).compareTo(Float.valueOf(100000))<=0){//1元到10万元之间
                Intent intent = new Intent(context, DepositsActivity.class);
                // The range check above keeps the value within int range. For example, "50" is
                // sent as 50.0 under "money", with "info" copied from this screen's own intent and
                // an empty product id.
                Integer smallPoint = Integer.valueOf(moneyStr);//以元为单位
                intent.putExtra("money", smallPoint.doubleValue());
                intent.putExtra("info", getIntent().getStringExtra("info"));
                intent.putExtra("productid", "");
                startActivityForResult(intent, 10012);
            }else{
                ToastUtil.showToast(context,"请输入0到10万之间的整数");
            }
        } else if (id <= moneyOptions.length) {
            // A preset cell's id is its index, so the text of that option is copied into the
            // amount field.
            moneyInput.setText(moneyOptions[id]);
        } else if (id == findViewIdByName("btn_binding_back")) {//返回注册界面
            showMoneyLayout();//显示充值界面
        } else if (id == findViewIdByName("btn_register")) {//注册按钮
            String username = usernameInput.getText().toString().trim();//用户名
            // 验证逻辑
            if (username == null || username.equals("")) {
                ToastUtil.showToast(context, findStringByName("ppgame_sdk_text_no_username"));
            } else {
                String password = passwordInput.getText().toString().trim();//密码
                if (password == null || password.equals("")) {
                    ToastUtil.showToast(context, findStringByName("ppgame_sdk_text_no_password"));
                } else {
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();//确认密码
                    if (confirmPassword == null || confirmPassword.equals("")) {
                        ToastUtil.showToast(context, findStringByName("ppgame_sdk_text_no_password"));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView(context);
        bindUserInfo();
        restoreMoneyLayout();
    }

    /***
     * 恢复显示充值界面
     ***/
    private void restoreMoneyLayout() {
        //显示充值界面
            showMoneyLayout();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Dialog 10 is the loading dialog, built on demand by the framework's managed-dialog
            // mechanism and removed with removeDialog(10) in the handler.
            case 10:
                ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("加載中...");
                return dialog;
        }
        return super.onCreateDialog(id);
    }

    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings({"deprecation", "unused"})
    private void initView(Context context) {
        setContentView(findLayoutIdByName("ppgame_sdk_activity_money"));

        moneyLayout = (LinearLayout) findViewByName("ll_money");
        /**** 返回游戏按钮 ****/
        Button back = (Button) findViewByName("bt_sdk_deposits_back_to_game");
        back.setOnClickListener(this);
        /**** 充值选中 ****/
        Button btnSure = (Button) findViewByName("et_money_sure");
        ViewSizer.setButtonSize(btnSure, context, new CornerRadii(0, 90, 80, 0, 0, 60), 36, getResources().getDisplayMetrics());
        btnSure.setOnClickListener(this);
        userTextView = (TextView) findViewByName("tv_sdk_deposits_user");// 用户名
        moneyTextView = (TextView) findViewByName("tv_sdk_deposits_money");// 余额
        moneyInput = (EditText) findViewByName("et_money");//充值金额输入框
        ((TextView) findViewByName("tv_money_service")).setOnClickListener(this);// 客服

        /**** 钱 *****/
        TableLayout moneyRoot = (TableLayout) findViewByName("tl_money_root");
        TableLayout.LayoutParams trLp = null;
        TableRow tableRow = null;
        // Builds rows of four: a new TableRow starts whenever i is a multiple of 4, so 10 options
        // give rows of 4, 4 and 2 cells, each stretched with weight 1.
        int count = moneyOptions.length;
        for (int i = 0; i < count; i++) {
            if (i % 4 == 0) {
                trLp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tableRow = new TableRow(this);
                moneyRoot.addView(tableRow, trLp);
            }
            // 设置金额框 参数1：宽，参数2：高，参数3：金额框占一行的权重
            ViewGroup.MarginLayoutParams moneyLinearLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            if (i < 4)// 第一行金额与导航栏距离
            {
                moneyLinearLayoutParams.setMargins(1, 1, 1, 1);
            } else// 其他行金额间距
            {
                moneyLinearLayoutParams.setMargins(1, 1, 1, 1);
            }

            TextView tv = new TextView(this);
            tv.setBackgroundColor(Color.WHITE);
            tv.setPadding(0, 10, 0, 10);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);

            // The id equals the index so onClick can map a cell back to its amount; these small
            // ids share the id space with the named views.
            tv.setId(i);

            tv.setTextColor(getResources().getColorStateList(RHelper.getColorResIDByName(context, "ppgame_sdk_gray")));

            tv.setText(moneyOptions[i]);
            tv.setOnClickListener(this);
            tableRow.addView(tv, moneyLinearLayoutParams);
        }
    }

    /**
     * 功能描述：绑定用户相关信息
     *
     */
    private void bindUserInfo() {
        // 用户信息相关内容绑定
        userTextView.setText(UserManager.getCurrentName(context).split("\\|")[0]);//用户名

        /****动态修改页面样式：用户ID垂直居中，隐藏余额****/
        RelativeLayout.LayoutParams usertextViewLayoutParams = (RelativeLayout.LayoutParams) userTextView.getLayoutParams();
        usertextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams user1layout = (RelativeLayout.LayoutParams) findViewByName("tv_sdk_deposits_user_str").getLayoutParams();
        user1layout.addRule(RelativeLayout.CENTER_VERTICAL);

        findViewByName("tv_sdk_deposits_money_str").setVisibility(View.GONE);
        moneyTextView.setVisibility(View.GONE);
        // A non-empty amount from the launching intent is prefilled, and the user can still change
        // it before confirming.
        if (!StringUtil.isEmpty(originalMoney)) {
            moneyInput.setText(originalMoney);
        }
    }

    /** 显示充值界面 */
    private void showMoneyLayout() {
        moneyLayout.setVisibility(View.VISIBLE);
    }

}
