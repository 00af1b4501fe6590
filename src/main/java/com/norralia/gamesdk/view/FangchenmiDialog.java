/*
 * Shows a non-cancellable real-name verification dialog with a read-only prompt line, fields for
 * the user's name and ID card number, a note, and submit and cancel buttons. Submit checks the
 * inputs on the UI thread. changePassword then sends them through UserManager.getFangChenMi on a
 * new thread, marks the user as verified on success, and reports to IHandleResult with what 8 or
 * 16. Cancel only records isRealCheck false and realcheck 0. The two prompt texts come from
 * splitting the static UserManager.Tiptext while the dialog is being created.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;

import elteDor.BaseRecord;
import rentaRo.DebugLog;
import seltaNor.DensityUtil;
import seltaNor.DrawableFactory;
import seltaNor.LoadingDialogHelper;
import seltaNor.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FangchenmiDialog extends Dialog{
	UserManager usManager;
	 private Context mContext;
	 EditText et_username;
	 EditText et_oldpassword;
	 EditText et_newpassword;
	 /**
	  * Starts true. The cancel button sets it false, and a successful submission sets it true
	  * again from the worker thread.
	  */
	 public boolean isRealCheck=true;
	 public int realcheck;
	 IHandleResult handleResult;
	 UserManager userManager;
	 BaseRecord reChenMi;
	 Activity activity;
	 DisplayMetrics dm;
	 private String userName;
	 User user;
	 /**
	  * Read once per instance from the static UserManager.Tiptext. It must contain both "||" and
	  * "注"; if either is missing, indexOf returns -1 and one of the substring calls below throws
	  * during construction.
	  */
	 String mainTitle = UserManager.Tiptext;
	 /**
	  * Takes the text before the first "||", so "A||B注C" gives "A". It is shown in the disabled
	  * top field.
	  */
	 String topText = mainTitle.substring(0, mainTitle.indexOf("||"));
	 /**
	  * Takes the text from the first "注" to the end, so "A||B注C" gives "注C". It is shown as the
	  * note above the buttons.
	  */
	 String noteText = mainTitle.substring(mainTitle.indexOf("注"));
	    /**
	     * The field initializers run before this body, so topText and noteText are already set when
	     * init() builds the views. init() runs before activity and userManager are assigned, and
	     * its listeners read those fields only at click time. The context must be an Activity or
	     * the cast below throws ClassCastException.
	     */
	    public FangchenmiDialog(Context context,Handler handler,IHandleResult handleResult) {
	        super(context);
	        mContext = context;
	        this.handleResult=handleResult;
	        init();
	        // Together with the empty onBackPressed, this leaves the two buttons as the only way
	        // to close the dialog.
	        this.setCancelable(false);
	        this.setCanceledOnTouchOutside(false);
	        
            activity = (Activity)mContext;
            userManager=new UserManager(activity, handler);
	        dm = activity.getResources().getDisplayMetrics();
	    }

	   

	    /**
	     * Despite its name, submits the user name, real name and ID card number. It shows a
	     * loading dialog and runs the request on a new thread so the call stays off the UI thread.
	     * The submit button dismisses this dialog right after calling this, so the outcome reaches
	     * the caller only through handleResult.
	     */
	    private void changePassword(final String userName, final String realName, final String idCard, final Activity activity ,final UserManager manager,final IHandleResult handleResult) {
	        final LoadingDialogHelper loadingDialogHelper = new LoadingDialogHelper(activity);
	        loadingDialogHelper.showMessage("");
	        // Filled in on the worker thread and handed to handleResult in the finally block,
	        // whether the request succeeded or threw.
	        final Message result = Message.obtain();
	        Thread thread=new Thread(new Runnable() {
	             @Override
		            public void run() {
	            	 try {
	            		// The argument order here is userName, idCard, realName, which differs
	            		// from this method's parameter order.
	            		JSONObject json=manager.getFangChenMi(userName,idCard,realName);
	            		 DebugLog.log("userName+>>>>"+json);
	            		 // Only code 1 is a success. Any other code, or a missing or non-numeric
	            		 // one, sends control to the failure branch with what 16.
	            		 if (json.getInt("code") != 1) {
	            			 throw new JSONException(json.optString("message"));
	            		 }
	            		 Bundle bundle = new Bundle();
	            		 User user=	UserManager.parseJSON(json);
	            		 // The parsed user and UserDeclare are both given realcheck 1, so the
	            		 // account counts as verified after this point.
	            		 user.setrealcheck(1);
	            		 UserDeclare.getUser(mContext);
	            		 UserDeclare.setrealcheck(mContext,1);
	            		 new UserManager(getContext(), null);
	            		 isRealCheck=true;
	            		 DebugLog.log("user+>>>>"+user);
	            			  // 提交成功
	            			  result.what = 8;
				              result.setData(bundle);
	            	 }catch (Exception e) {
	            		 e.printStackTrace();
				           String msg = "提交身份证号码异常";
				            
					        // 提交失败，附带提示信息
					        result.what = 16;
				            
					        result.obj = msg;
	            	 }finally {
	            		 // With no handleResult the outcome is dropped. The loading dialog is
	            		 // dismissed either way, and both calls run on the worker thread.
	            		 if (null != handleResult) {
	            			 handleResult.postResult(result);
	            	        }
	            	        loadingDialogHelper.dismiss();
	            	    }
	            	 
	            	 
		        }
	    	});
	        thread.start();
	        
	    }
	    /**
	     * Decodes a bitmap from the app's assets by path. It returns null when the file cannot be
	     * opened or read, and also when BitmapFactory cannot decode the data.
	     */
	    private Bitmap getImageFromAssetsFile(String fileName){
	        Bitmap image = null;
	        AssetManager am = mContext.getResources().getAssets();
	        try
	        {
	           InputStream is = am.open(fileName);
	           image = BitmapFactory.decodeStream(is);
	           is.close();
	        }catch (IOException e) 
	        {
	           e.printStackTrace();
	        }
	        return image;
	    }
	
	    /**
	     * Builds the whole view tree in code as a vertical LinearLayout inside a ScrollView, then
	     * sizes the window. It runs from the constructor, so activity and userManager may only be
	     * used inside the listeners.
	     */
	    private void init(){
	    	DensityUtil.dip2px(mContext, 50);
	        int padding = DensityUtil.dip2px(mContext, 10);
	        int width=DensityUtil.dip2px(mContext, 3);
	        
	        
	        // requestFeature must be called before any content is added to the window, which is
	        // why it comes ahead of setContentView at the end of this method.
	        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    	ScrollView scrollView = new ScrollView(mContext);
	    	// The account of the login in progress, read once when the dialog is built.
	    	userName=LoginActivity.userName2;
	        //只是实例化 LinearLayout
	        LinearLayout mainLayout = new LinearLayout(mContext);
	        LayoutParams mainLayoutParams = new LayoutParams(
	        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        mainLayout.setLayoutParams(mainLayoutParams);
	        mainLayout.setOrientation(LinearLayout.VERTICAL);
	        mainLayout.setPadding(50, 15, 50, 15);
	        mainLayout.setBackgroundColor(Color.parseColor("#EAEAE6"));
	        mainLayout.setBackgroundDrawable(DrawableFactory.getInstance().createSelector(0xFFF5F5F5, 0xFFF5F5F5, 7, 0));
	        
	        //title
	        TextView titleText = new TextView(mContext);
	        LayoutParams usernameViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        titleText.setPadding(0, 3, 0, 8);
	        titleText.setLayoutParams(usernameViewParams);
	        titleText.setText("实名认证");
	        titleText.setTextSize(22);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#F52222"));
	        titleText.setEnabled(false);
	        titleText.setGravity(Gravity.CENTER);
	        mainLayout.addView(titleText);
	        
	        
	        
	        this.et_username = new EditText(mContext);
	        LayoutParams editusernameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        editusernameParams.setMargins(10, width, width, width);
	        et_username.setLayoutParams(editusernameParams);
	        et_username.setText(topText);
	        et_username.setTextSize(16);
	        et_username.setGravity(Gravity.CENTER);
	        et_username.setTextColor(Color.BLACK);
	        this.et_username.setBackgroundDrawable(DrawableFactory.getInstance().createSelector(0xFFFFFFFF, 0xFFB4B0AF, 7, 0));
	        et_username.setEnabled(false);
	        mainLayout.addView(et_username);
	        
	        
	        
	        // Despite its name, this field collects the user's real name. The submit handler reads
	        // it as realName.
	        this.et_oldpassword = new EditText(mContext);
	        LayoutParams oldPswParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        oldPswParams.setMargins(10, width, width, width);
	        et_oldpassword.setLayoutParams(oldPswParams);
	        et_oldpassword.setText("");
	        et_oldpassword.setHint("请输入您的姓名");
	        et_oldpassword.setHintTextColor(Color.parseColor("#575353"));
	        et_oldpassword.setTextSize(16);
	        et_oldpassword.setTextColor(Color.BLACK);
	        this.et_oldpassword.setBackgroundDrawable(DrawableFactory.getInstance().createSelector(0xFFFFFFFF, 0xFFB4B0AF, 7, 0));
	        mainLayout.addView(et_oldpassword);
	        
	        // Despite its name, this field collects the ID card number, which is checked against
	        // the pattern in the submit handler.
	        this.et_newpassword = new EditText(mContext);
	        LayoutParams newPswParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        newPswParams.setMargins(10, width, width, width);
	        et_newpassword.setLayoutParams(newPswParams);
	        et_newpassword.setText("");
	        et_newpassword.setHint("请输入您的身份证号");
	       
	        et_newpassword.setHintTextColor(Color.parseColor("#575353"));
	        et_newpassword.setTextSize(16);
	        et_newpassword.setTextColor(Color.BLACK);
	        this.et_newpassword.setBackgroundDrawable(DrawableFactory.getInstance().createSelector(0xFFFFFFFF, 0xFFB4B0AF, 7, 0));
	        mainLayout.addView(et_newpassword);
	        
	        
	        
	        TextView ctitleText = new TextView(mContext); 
	       
	        LayoutParams Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        Params.setMargins(10, width, width, width);
	        ctitleText.setLayoutParams(Params);
	        ctitleText.setText(noteText);
	        ctitleText.setTextSize(14);
	        ctitleText.setTextColor(Color.BLACK);
	        mainLayout.addView(ctitleText);
	        
	        
	        LinearLayout buttonLayout = new LinearLayout(mContext);
	        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
	        buttonLayout.setPadding(padding, padding, padding, padding);
	        buttonLayout.setBackgroundColor(Color.WHITE);
	        buttonLayout.setGravity(Gravity.CENTER);
	        
	        Button btnConfirm = new Button(mContext);
	        LayoutParams btnConfirmParams = new LayoutParams(
	                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        
	        btnConfirmParams.setMargins(width, width, 20, 10);
	        btnConfirm.setLayoutParams(btnConfirmParams);
	        btnConfirm.setId(1);
	        btnConfirm.setText("提   交");
	        btnConfirm.setPadding(20, 10, 20, 10); 
	        btnConfirm.setTextSize(16);
	        btnConfirm.setTextColor(Color.WHITE);
	        btnConfirm.setBackgroundDrawable(DrawableFactory.getInstance().createSelector(0xFFF52222, 0xFFD75B40, 7, 0));
	        // The checks run in order: empty name, empty ID number, then format. Each failure
	        // shows a toast and returns with the dialog still open.
	        btnConfirm.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	String realName = et_oldpassword.getText().toString().trim();
	            	DebugLog.log(realName+"realname>>>>>>");
	                if (realName == null || realName.equals("")) {
	                    ToastUtil.showLongToast(activity, activity.getString(
	                            RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_idcark")));
	                    return;
	                }
	                String idCard = et_newpassword.getText().toString().trim();
	                DebugLog.log(idCard+"idcard>>>>>>");
	                if (idCard == null || idCard.equals("")) {
	                    ToastUtil.showLongToast(activity, activity.getString(
	                            RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_idcark_new")));
	                    return;
	                }
	                
	                // Accepts exactly 15 digits, or 17 digits followed by one more digit or an
	                // uppercase X. Seventeen digits plus "X" passes; the same with a lowercase "x"
	                // fails, and so do 16 digits.
	                Pattern p=Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
	                Matcher matcher=p.matcher(idCard);
	                boolean b = matcher.matches();
	                if (!b) {
	                	 ToastUtil.showToast(activity, "请输入18位数的身份证号码");
	                	 return;
	                }
	                    
	                // With no current user name nothing is submitted and handleResult is never
	                // called, yet the dialog still closes below.
	                if (userName == null) {
	                	DebugLog.log(userName+"username>>>>>>>>");
	                } else {
	                    changePassword(userName, realName, idCard, activity,userManager,handleResult);
	                }
	                // Runs right after the background submission starts, so the result arrives
	                // after this dialog is gone.
	                dismiss();
	            }
	        });
	        
	        
	        // A fresh params object for the cancel button, so setting its margins leaves the
	        // confirm button's layout unchanged.
	        btnConfirmParams = new LayoutParams(
	                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        
	        Button btnCancel = new Button(mContext);
	        btnConfirmParams.setMargins(20, width, width, 10);
	        btnCancel.setLayoutParams(btnConfirmParams);
	        btnCancel.setId(2);
	        btnCancel.setText("取    消");
	        btnCancel.setPadding(20, 10, 20, 10); 
	        btnCancel.setTextSize(16);
	        btnCancel.setTextColor(Color.BLACK);
	        btnCancel.setBackgroundDrawable(DrawableFactory.getInstance().createSelector(0xFFD8D6D2, 0xFFB4B0AF, 7, 0));
	        // Reports nothing to handleResult. It only records the choice in isRealCheck and
	        // realcheck before closing.
	        btnCancel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                isRealCheck=false;
	                realcheck=0;
	                dismiss();        
	            } 
	        });
	        
	        buttonLayout.addView(btnConfirm);
	        buttonLayout.addView(btnCancel);
	        
	       
	        mainLayout.addView(buttonLayout);
	        scrollView.addView(mainLayout);
	        getWindow().setContentView(scrollView);
	        // Sizes the window to 70% of the display in each direction; a 1080x1920 display gives
	        // 756x1344 pixels.
	        Display display = getWindow().getWindowManager().getDefaultDisplay();
	        WindowManager.LayoutParams par = getWindow()  
	                .getAttributes();
	        par.height = (int) (display.getHeight() * 0.7); // 设置高度  
	        par.width = (int) (display.getWidth() * 0.7); // 设置宽度  
	        getWindow().setAttributes(par);
	    }
	    @Override
	    public void onBackPressed() {
	        // 屏蔽返回键
	    }
	    /**
	     * Returns false for the back key so it is not consumed here. Every other key returns true,
	     * which marks its down event as handled.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            return false;
	        }
	        return true;
	    }
	    @Override
	    public void dismiss() {
	        super.dismiss();
	    }
	    /**
	     * 创建一个StateListDrawable（selector background）
	     * @param context
	     * @param pressed    焦点
	     * @param normal 正常
	     * @return
	     */
	    public StateListDrawable getStateCornerListDrawable(Context context,Drawable pressed , Drawable normal) {
	        // StateListDrawable uses the first state set that matches, in the order added:
	        // pressed, then selected, then enabled. A disabled view that is neither pressed nor
	        // selected matches none of them.
	        StateListDrawable bg = new StateListDrawable();
	        bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
	         
	        bg.addState(new int[] { android.R.attr.state_selected }, pressed);
	        bg.addState(new int[] { android.R.attr.state_enabled }, normal);
	      return bg;
	    }
	    public void showDialog(String title) {
	        super.show();
	    }
	    
	}
