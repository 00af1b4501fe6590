/*
 * Runs the deposit screen for one order. init reads the amount, order id and product id from the
 * launching intent. initLayout adds one clickable row for each of eight payment types and hides
 * the rows listed in the "payment" config. A click on a supported row starts PayRunnable on a
 * worker thread, and handler processes its reply on the main thread, starting a GooglePay purchase
 * for type 7. onActivityResult routes results back from the other payment screens. Outcomes are
 * broadcast as "pay_result", and closeAndReturn leaves the SDK.
 */
package com.norralia.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.manager.OrderRequests;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.PayResultDialogs;

import rentaRo.DebugLog;
import seltaNor.LoadingDialogHelper;
import seltaNor.ResourceFinder;
import seltaNor.SdkLifecycle;
import seltaNor.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositsActivity extends BaseActivity implements View.OnClickListener {
	private OrderRequests paymentManager = new OrderRequests();
	private TextView userNameText;
	private TextView balanceText;
	private TextView hintText;

	private LoadingDialogHelper progressHelper;

	private double money;
	private boolean ration = false;
	private Context context;
	private GooglePay googlePay;
	private boolean paySuccess = false;
	private String orderId;
	private String productId;

	/**
	 * Must run first in onCreate, because initLayout reads iconResIds and nameResIds, and the
	 * click path uses the context, progressHelper, money, orderId and productId set here.
	 */
	private void init(){
		context = this;
		progressHelper = new LoadingDialogHelper(this);
		// Index i of both arrays describes payment type i + 1, so the eight icons line up with the
		// eight names and with the view ids that initLayout assigns.
		iconResIds = new int[8];
		iconResIds[0] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type1");
		iconResIds[1] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type2");
		iconResIds[2] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type3");
		iconResIds[3] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type4");
		iconResIds[4] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type5");
		iconResIds[5] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type6");
		iconResIds[6] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type7");
		iconResIds[7] = ResourceFinder.getDrawableId(context,"ppgame_sdk_botton_deposit_type8");

		nameResIds = new int[8];
		nameResIds[0] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type1");
		nameResIds[1] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type2");
		nameResIds[2] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type3");
		nameResIds[3] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type4");
		nameResIds[4] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type5");
		nameResIds[5] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type6");
		nameResIds[6] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type7");
		nameResIds[7] = ResourceFinder.getStringId(context,"p2r9r_sdk_deposit_type8");
		money = getIntent().getDoubleExtra("money", 0.0);
		ration = getIntent().getBooleanExtra("isRation",false);
		orderId = getIntent().getStringExtra("orderid");
		productId = getIntent().getStringExtra("productid");
		// The product id is also copied into a static field of OrderRequests, which is shared by
		// every user of that class.
		OrderRequests.productId = productId;
	}
	
	/**
	 * The handler is built with the no-argument constructor on the activity's main thread.
	 * Messages sent from PayRunnable's worker thread are therefore handled on the main thread and
	 * may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String smsCode = null;
			// The loading dialog shown in onClick is dismissed before any outcome is checked, so
			// it also closes on failure.
			progressHelper.dismiss();
			String src = msg.getData().getString("data");
			Log.i("tag", "result = " + src);
			if (src == null) {
				ToastUtil.showToast(context,context.getResources().getString(RHelper.getStringResIDByName(context,"com_obmebex_submit_FAIL__1")));
				return;
			} 
			else{
				try
				{
					JSONObject jsonObj = new JSONObject(src);
					smsCode =jsonObj.getString("code");
					String resultMessage = jsonObj.getString("message");
					// Only code 16 goes on to the payment step. For example,
					// {"code":"3","message":"x"} shows x as a toast and returns, while code "16"
					// continues. If the reply is not valid JSON, the exception is printed and
					// control reaches the switch below.
					if (Integer.parseInt(smsCode) != 16) {
						if (resultMessage.equals("")) {
						}
						ToastUtil.showToast(context,resultMessage);
						return;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
			Log.i("tag", "msg.what = " + msg.what);
			// msg.what is the payment type set by PayRunnable. Types 1 and 2 (3 arrives as 2) need
			// no further step here, 7 launches a Google purchase, and any other type, such as 8,
			// is only logged.
			switch (msg.what) {
			case 1:
			case 2:
				break;
			case 7:
				// The new GooglePay is kept in the googlePay field so that onActivityResult can
				// pass request 10001 results to it. The listener broadcasts the outcome and then
				// shows a dialog.
				googlePay = new GooglePay();
				googlePay.init(context);
				googlePay.pay((Activity)context,orderId, productId, new GooglePay.OnGooglePayFinishListener() {
					@Override
					public void onPaySuccess(String orderId, String magicCode) {
						int payStatus = OrderRequests.payStatus;
						sendBroadcast(new Intent("pay_result").putExtra("msg", "success"));
						showPaySuccessDialog();
					}

					@Override
					public void onPayFail(String orderId, String magicCode) {
						int payStatus = OrderRequests.payStatus;
						sendBroadcast(new Intent("pay_result").putExtra("msg", "fail"));
						PayResultDialogs.showPayResult(context, findStringByName("ppgame_unionpay_pay_fail"));
					}
				});
				break;
			default:
				DebugLog.log("未定义的储值方式");
			}
		}

	};
	private int[] iconResIds;
	private int[] nameResIds;

	/**
	 * Runs requestDeposit off the main thread. The reply reaches handler both as msg.obj and under
	 * the "data" key, with what set to the payment type so the handler can branch on it.
	 */
	class PayRunnable implements Runnable {

		int type;
		
		public PayRunnable(int type) {
			this.type = type;
		}
		@Override
		public void run() {
			String s = paymentManager.requestDeposit(context, type, money, getIntent().getStringExtra("info"),"","");
			Message message= new Message();
			message.what = type;
			message.obj = s;
			message.getData().putString("data", s);
			handler.sendMessage(message);
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10014 && resultCode == 10015) {
			showPaySuccessDialog();
		}
		if (data != null) {
			// Request 10 expects a pay_result extra of success, fail or cancel. Cancel is also
			// broadcast as "fail", so receivers see only two outcomes. A success additionally
			// opens the success dialog, whose button calls closeAndReturn.
			if (requestCode == 10) {
				String msg = "";
				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success")) {
					msg = findStringByName("ppgame_unionpay_pay_success");
					paySuccess = true;
					Intent intent = new Intent();
					intent.setAction("pay_result");
					intent.putExtra("msg", "success");
					sendBroadcast(intent);
					}else if (str.equalsIgnoreCase("fail")) {
						msg = findStringByName("ppgame_unionpay_pay_fail");
						Intent intent = new Intent();
						intent.setAction("pay_result");
						intent.putExtra("msg", "fail");
						sendBroadcast(intent);
					}else if (str.equalsIgnoreCase("cancel")) {
						msg = findStringByName("ppgame_unionpay_pay_cancel");
						Intent intent = new Intent();
						intent.setAction("pay_result");
						intent.putExtra("msg", "fail");
						sendBroadcast(intent);
					}
					PayResultDialogs.showPayResult(context, msg);
					if (paySuccess) {
						showPaySuccessDialog();
						paySuccess = false;
					}
			}
			// The result is forwarded only when handler has started a Google purchase; otherwise
			// googlePay is null and the result is ignored.
			if(requestCode == 10001){
				if(googlePay != null){
					googlePay.handle(requestCode, resultCode, data);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// The service and back buttons are handled first. Every other view that reaches this
		// listener is a payment row whose id is its type number.
		if(vId == findViewIdByName("tv_deposit_customer_service")){
			Intent intent = new Intent(context, CustomerServiceActivity.class);
			startActivityForResult(intent,21110);
			return;
		} else if (vId == findViewIdByName("bt_sdk_deposits_back_to_game")) {
			closeAndReturn();
			return;
		}
		// 只处理支付方式按钮
		if (vId != 2 && vId != 1 && vId != 3 && vId != 7 && vId != 8) {
			return;
		}
		// Only ids 1, 2, 3, 7 and 8 reach this point. Type 3 is sent as type 2, so rows 2 and 3
		// make the same request.
		progressHelper.showLoading();
		if (vId == 3) {
			vId = 2;
		}
		new Thread(new PayRunnable(vId)).start();
	}

	/**
	 * The dialog is not cancelable, so its close button, which calls closeAndReturn, is the only
	 * way out.
	 */
	private void showPaySuccessDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String tip = getString(RHelper.getStringResIDByName(context, "ppgame_unionpay_pay_success"));
		String close = getString(RHelper.getStringResIDByName(context, "ppgame_unionpay_pay_result_close"));
		builder.setTitle("").setMessage(tip).setNegativeButton(close, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeAndReturn();
			}
		}).setCancelable(false).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("DepositsActivity create");
		init();
		initLayout(context);
		refreshUserInfo();
		SdkLifecycle.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the amount as a double string, so 6.0 gives "6.0". It shows only the part of the
	 * current name before the first '|', so "player|123" gives "player".
	 */
	private void refreshUserInfo() {
		balanceText.setText(money+"");
		userNameText.setText(UserManager.getCurrentName(context).split("\\|")[0]);
	}

	private void initLayout(Context context) {
		// 设置界面布局
		setContentView(findLayoutIdByName("ppgame_sdk_activity_deposit"));

		// 设置按钮回调
		Button button = (Button) findViewByName("bt_sdk_deposits_back_to_game");
		button.setOnClickListener(this);
		userNameText = (TextView) findViewByName("tv_sdk_deposits_user");
		balanceText = (TextView) findViewByName("tv_sdk_deposits_money");
		hintText = (TextView) findViewByName("ppgame_deposit_hint_text");

		TextView tvServiceBtn = (TextView)findViewByName("tv_deposit_customer_service");
		tvServiceBtn.setOnClickListener(this);
		
		// 设置按钮样式布局
		LinearLayout linearLayoutRoot = (LinearLayout) findViewByName("ll_deposit_type_root");
		LinearLayout ll_deposit_type_parent_root = (LinearLayout) findViewByName("ll_deposit_type_parent_root");

		for (int i = 0; i < iconResIds.length; i++) {
			// Rows get ids i + 1, that is 1 to 8, and both onClick and the payment config below
			// use these ids as type numbers.
			View depositTypeView = createDepositTypeView(ll_deposit_type_parent_root, i + 1, iconResIds[i],
					nameResIds[i]);
			linearLayoutRoot.addView(depositTypeView);
		}

		// 隐藏配置中列出的支付方式
		String payMethod = new UserManager(this, null).getConfByKey("payment");
		// The config holds comma-separated type numbers. For example, "7,8" hides the rows with
		// ids 7 and 8 and leaves the others visible.
		String[] split = payMethod.split(",");

		if (split != null && split.length > 0) {

			for (int i = 0; i < split.length; i++) {
				int id = Integer.valueOf(split[i]);
				for (int k = 0; k < linearLayoutRoot.getChildCount(); k++) {
					View childAt = linearLayoutRoot.getChildAt(k);
					if (childAt.getId()==id)
						childAt.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * The row is inflated with attachToRoot false, so parent only supplies layout parameters and
	 * the caller adds the row itself.
	 */
	private View createDepositTypeView(LinearLayout parent,int id,int imageResId,int titleResId){
		View view = getLayoutInflater().inflate(findLayoutIdByName("ppgame_sdk_layout_deposit_type"),parent,false);
		view.setId(id);
		ImageView imageView = (ImageView) view.findViewById(findViewIdByName("p2r9r_deposit_type_icon"));
		imageView.setImageResource(imageResId);
		TextView textView = (TextView) view.findViewById(findViewIdByName("p2r9r_deposit_type_name"));
		textView.setText(titleResId);
		view.setOnClickListener(this);
		return view;
	}
	/**
	 * Sets result 10013 for the caller before calling SdkLifecycle.finishAll, which was given this
	 * activity in onCreate.
	 */
	private void closeAndReturn() {
		setResult(10013);
		SdkLifecycle.getInstance().finishAll();
	}
	

}
