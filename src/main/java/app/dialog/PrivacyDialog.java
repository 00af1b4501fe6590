/*
 * Shows a modal privacy notice whose only exit is an acknowledge button that stays disabled for
 * five seconds. The constructor builds the dialog from style, layout and id resources looked up by
 * name. It then wires the button to dismiss and starts the countdown, and onFinish enables and
 * restyles the button. Each dialog keeps its own activity and timer, so nothing holds a dialog or
 * its activity once the timer has run out.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obmebex.sdkall.utils.ResourceLookup;

public class PrivacyDialog extends Dialog {
    /**
     * Read by the anonymous timer in onFinish.
     */
    private Activity activity;
    /**
     * Holds the timer started by this dialog.
     */
    public CountDownTimer countdownTimer;
    private final TextView titleView;
    private final TextView messageView;
    private final Button okButton;

    public PrivacyDialog(Activity activity) {
        super(activity, ResourceLookup.getStyleId(activity, "pgame_privacy_style"));
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("pgame_chat_show", "layout", activity.getPackageName()));
        // Neither a touch outside nor the back key closes the dialog, so the timed button is the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        titleView = (TextView) findViewById(ResourceLookup.getIdId(activity, "pgame_chat_title"));
        messageView = (TextView) findViewById(ResourceLookup.getIdId(activity, "pgame_pri_message"));
        okButton = (Button) findViewById(ResourceLookup.getIdId(activity, "pgame_chat_ok"));

        this.okButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        startCountdown();
    }

    private void startCountdown() {
        this.okButton.setEnabled(false);

        countdownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onFinish() {
                okButton.setText("我已知悉");
                okButton.setEnabled(true);
                okButton.setTextColor(Color.WHITE);
                okButton.setBackgroundResource(getDrawableId(activity,"pgame_privacy_btn"));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors and the +1 rounds up: 3400 ms left gives 3, shown as 4
                // seconds.
                long secondsLeft = millisUntilFinished / 1000;
                okButton.setTextColor(Color.GRAY);
                okButton.setText("我已知悉 " + (secondsLeft + 1) + "秒");
            }
        }.start();
    }
    /**
     * 获取指定 drawable id
     * @param context 上下文
     * @param name drawable name
     */
    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, "drawable", name);
    }
    /**
     * 获取指定 资源 id
     * @param context 上下文
     * @param type 类型
     * @param name name
     */
    public static int getResourceId(Context context, String type, String name) {
        if (context == null) {
            throw new NullPointerException("-----获取id的上下文为空-----");
        }
        // getIdentifier returns 0 when no resource of that type and name exists in the app
        // package.
        return context.getResources().getIdentifier(name,type,context.getPackageName());
    }
}
