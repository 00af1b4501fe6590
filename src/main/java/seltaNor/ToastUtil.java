package seltaNor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {
	/**
	 * ToastUtil
	 * @param ct
	 * @param o 可以为int和string
	 */
	@SuppressLint("ShowToast")
	public static void showToast(Context ct, Object o){
		if(o instanceof Integer){
			Toast.makeText(ct, ct.getResources().getString((Integer)o), Toast.LENGTH_SHORT).show();
		}else if(o instanceof String){
			Toast.makeText(ct, (String)o, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * ToastUtil
	 * @param ct
	 * @param o 可以为int和string
	 */
	@SuppressLint("ShowToast")
	public static void showLongToast(Context ct, Object o){
		if(o instanceof Integer){
			Toast.makeText(ct, ct.getResources().getString((Integer)o), Toast.LENGTH_LONG).show();
		}else if(o instanceof String){
			Toast.makeText(ct, (String)o, Toast.LENGTH_LONG).show();
		}
	}
}
