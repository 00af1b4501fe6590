package example;

import android.app.Activity;
import android.os.Bundle;

import com.obmebex.sdkall.frame.QYSdkManager;
import com.raldenor.txsdk.RaldenorSDK;

/** The example host: a game's launcher Activity that starts the H5 shell and hands it the back key. */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QYSdkManager.language = "1";
        RaldenorSDK.ins().init(this);
    }

    @Override
    public void onBackPressed() {
        RaldenorSDK.ins().onBackPressed();
    }
}
