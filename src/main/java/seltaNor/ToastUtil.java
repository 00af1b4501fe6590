/*
 * Shows short or long toasts from either a string resource id given as an Integer or a literal
 * String.
 */
package seltaNor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {
	/**
	 * @param message 可以为int和string
	 */
	@SuppressLint("ShowToast")
	public static void showToast(Context context, Object message){
		// Any other type, including null, shows nothing. An unknown resource id makes getString
		// throw Resources.NotFoundException.
		if(message instanceof Integer){
			Toast.makeText(context, context.getResources().getString((Integer)message), Toast.LENGTH_SHORT).show();
		}else if(message instanceof String){
			Toast.makeText(context, (String)message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param message 可以为int和string
	 */
	@SuppressLint("ShowToast")
	public static void showLongToast(Context context, Object message){
		if(message instanceof Integer){
			Toast.makeText(context, context.getResources().getString((Integer)message), Toast.LENGTH_LONG).show();
		}else if(message instanceof String){
			Toast.makeText(context, (String)message, Toast.LENGTH_LONG).show();
		}
	}
}
