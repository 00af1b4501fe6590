package com.obmebex.sdkall.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.utils.LogReporter;
import com.obmebex.sdkall.utils.LogUtil;
import com.norralia.gamesdk.util.RHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 异常捕获类
 * @ClassName: CrashHandler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {  
    /** Debug Log tag*/  
    public static String LOG_TAG = "QyGameBoxCrash";
      
    //上下文
    private Context context;  
    //错误日志,格式：key:val 
    private Map crashInfo = new HashMap();      
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
    private Thread.UncaughtExceptionHandler defaultHandler;  
    private static CrashHandler INSTANCE = new CrashHandler();  
    
    private CrashHandler() {}
    
    /** 
     * 单例，获取异常处理类CrashHandler的实例 
     * @return 异常处理类CrashHandler
     */  
    public static CrashHandler getInstance() {  
        return INSTANCE;  
    }

    /** 
     * 如果自定义了异常处理类，则必须初始化, 将CrashHandler注册给Thread 
     * @param context 
     */  
    public void init(Context context) {  
        this.context = context;
        if (TextUtils.isEmpty(Constants.LOGURL)) {
            Constants.LOGURL = context.getString(RHelper.getStringResIDByName(context, "log_api_url"));
        }
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);  
    }  

    /**
     * 当UncaughtException发生时会转入此方法
     */
    @Override  
    public void uncaughtException(Thread thread, Throwable ex) {  
        if (!handleException(ex) && this.defaultHandler != null) {  
            this.defaultHandler.uncaughtException(thread, ex);  
        } else {  
            //睡眠1s
            SystemClock.sleep(1 * 1000);  
            android.os.Process.killProcess(android.os.Process.myPid());  
            System.exit(1);  
        }  
    }   

    /** 
     * 自定义的异常处理类
     * @param ex 
     * @return
     */  
	private boolean handleException(final Throwable ex) {  

        if (ex == null) {  
            return false;  
        }  
       
        try {  
            new Thread() {  
                public void run() {  
                    Looper.prepare();  
                    Toast.makeText(context, "很抱歉,程序出现异常.", Toast.LENGTH_LONG).show();  
                    Looper.loop();  
                }  
            }.start();  
                    
            //捕获错误日志(设备信息、包信息、错误日志信息)
            collectDeviceInfo(context);  

            //日志收集或上传
            saveCrashInfo(ex);  
        
        	SystemClock.sleep(3 * 1000);  
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return true;  
    }  

    
    /** 
     * 保存错误信息
     * @param ex
     */
    private String saveCrashInfo (Throwable ex) {  
        StringBuffer sb = new StringBuffer();  
        try {  
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
            sb.append("\r\n" + sdf.format(new Date()) + "\n");  
            for (Map.Entry entry : (Set<Map.Entry>) crashInfo.entrySet()) {  
                String key = (String) entry.getKey();  
                String value = (String) entry.getValue();  
                sb.append(key + "=" + value + "\n");  
            }  
              
            Writer writer = new StringWriter();  
            PrintWriter printWriter = new PrintWriter(writer);  
            ex.printStackTrace(printWriter);  
            Throwable cause = ex.getCause();  
            while (cause != null) {  
                cause.printStackTrace(printWriter);  
                cause = cause.getCause();  
            }  
            printWriter.flush();  
            printWriter.close();  
            sb.append(writer.toString());  
            Log.e("exception", sb.toString());
            // 上传数据到服务器
            sendCrashLog(sb.toString());
        } catch (Exception e) {  
            Log.e(LOG_TAG, "an error occured while writing file...", e);   
            sb.append("an error occured while writing file...\r\n");  
              
        }  
        return null;   
    }  
      
    /** 
     * 收集设备参数信息 
     * @param ctx 
     */  
    public void collectDeviceInfo(Context ctx) {  
        try {  
            PackageManager pm = ctx.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);   
            if (pi != null) {  
                String versionName = pi.versionName == null ? "null" : pi.versionName;  
                String versionCode = pi.versionCode + "";  
                crashInfo.put("versionName", versionName);  
                crashInfo.put("versionCode", versionCode);  
            }  
            String model = getOsVersion();
            String os = getPlatformName() + "-" + model;
            crashInfo.put("deviceOsVersion", os);  
        } catch (PackageManager.NameNotFoundException e) {  
            Log.e(LOG_TAG, "an error occured when collect package info", e);   
        }  
        Field[] fields = Build.class.getDeclaredFields();    
        for (Field field : fields) {  
            try {  
                field.setAccessible(true);  
                crashInfo.put(field.getName(), field.get(null).toString());  
            } catch (Exception e) { 
                Log.e(LOG_TAG, "an error occured when collect crash info", e);   
            }  
        }  
    }  
    
    /** 
     * 提交SDK日志文件接口方法 
     */  
    public void submitLog() {  
    	LogUtil.log("submitSdkLog");
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
    	String log_date = format.format(new Date(System.currentTimeMillis()));
    	Activity act = (Activity)context;
    	LogReporter.sendLogInfo(Constants.LOGURL + "addLog",act);  
    }
    
    
    /** 
     * 提交游戏crash错误日志接口
     * @param exceptionStr
     */
    public void sendCrashLog(String exceptionStr) {
    		LogUtil.log("exceptionStr--->>>"+exceptionStr);
    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        	String log_date = format.format(new Date(System.currentTimeMillis()));
        	Activity act = (Activity)context;
        	byte[] b = exceptionStr.getBytes();
        	String dateStr = Base64.encodeToString(b, Base64.NO_WRAP);
        	LogReporter.sendLog(Constants.LOGURL + "addLog",act,dateStr);  
    }
    
    // ---------------------------- 获取操作系统版本------------------------------------
	
    /**
     * 获取操作系统版本
     * @return 操作系统版本
     */
    public static String getOsVersion() {
         return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取平台名称
     * @return 平台名称
     */
    public static String getPlatformName() {
        return "android";
    }
    
}
