/*
 * Calls the platform layer's helpers directly rather than through QYSdkManager. FileDownloader and
 * FileStorage are checked against the server's file map and against a connection cut off part way,
 * DeviceUtil's id and emulator check against Robolectric's settings and build values,
 * PrivacyDialog and ExitDialog through their buttons, and DownloadLogStore through per-URL
 * offsets. The dialog tests move the paused main looper by hand, so a countdown advances only as
 * far as the test lets it.
 */
package com.obmebex.sdkall.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.ExitDialog;
import app.dialog.PrivacyDialog;
import app.download.DownloadLogStore;

import com.norralia.gamesdk.SdkTestBase;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.raldenor.txsdk.R;
import com.snail.antifake.jni.EmulatorCheckService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The platform layer's pieces offered to callers: downloads, device id and check, dialogs, download log. */
public class PlatformToolsTest extends SdkTestBase {

    @Test
    public void downloadReportsProgressAndEndsDoneKeptOrFailed() throws Exception {
        // The cast repeats 0 to 255, so bytes written out of order would not match.
        byte[] pack = new byte[10000];
        for (int i = 0; i < pack.length; i++) {
            pack[i] = (byte) i;
        }
        server.files.put("/pack.zip", pack);
        List<String> progress = new ArrayList<>();
        AllMainRequest.DownloadListener listener = (state, value) -> progress.add(state + ":" + value);

        FileDownloader downloader = new FileDownloader(listener);
        // Return 0 is a fresh download, 1 a file already present and -1 a failure. The listener
        // first gets state 0 with the total length (10000), and at the end "1:10000" followed by
        // "2:0".
        assertEquals(0, downloader.download(game, server.url() + "/pack.zip", "games/", "pack.zip"));
        assertEquals("0:10000", progress.get(0));
        assertEquals(List.of("1:10000", "2:0"), progress.subList(progress.size() - 2, progress.size()));
        assertArrayEquals(pack, Files.readAllBytes(downloader.getFile().toPath()));

        progress.clear();
        // The same name a second time downloads nothing and reports only the done state.
        assertEquals(1, new FileDownloader(listener).download(game, server.url() + "/pack.zip", "games/", "pack.zip"));
        assertEquals(List.of("2:0"), progress);
        assertEquals(-1, new FileDownloader(listener).download(game, server.url() + "/missing.zip", "games/", "missing.zip"));
        // a download cut off part way fails and leaves nothing to be taken for done
        progress.clear();
        // brokenDownload sends 4 of the 4096 announced bytes and then resets the connection.
        assertEquals(-1, new FileDownloader(listener).download(game, brokenDownload(), "games/", "broken.zip"));
        assertFalse(progress.contains("2:0"));
        assertFalse(new FileStorage(listener).exists2("games/broken.zip"));
    }

    @Test
    public void deviceIdIsTheAndroidIdElseAKeptUuid() {
        // cachedId is cleared so that each call reads the id again; SdkTestBase set ANDROID_ID to
        // "device-1".
        DeviceUtil.cachedId = null;
        assertEquals("device-1", DeviceUtil.getDeviceId(game));

        DeviceUtil.cachedId = null;
        // With an empty ANDROID_ID a 36-character UUID is made, and the same one comes back after
        // the cache is cleared, so it is kept beyond that field.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String id = DeviceUtil.getDeviceId(game);
        assertEquals(36, id.length());
        DeviceUtil.cachedId = null;
        assertEquals(id, DeviceUtil.getDeviceId(game));
    }

    @Test
    public void emulatorCheckTellsAPhoneFromAnEmulator() {
        Intent intent = new Intent(game, EmulatorCheckService.class);
        // Binding EmulatorCheckService returns the real service's binder, so checkEmulator talks
        // to it, and its answer is applied once the looper is idled.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(game, EmulatorCheckService.class),
                Robolectric.buildService(EmulatorCheckService.class, intent).create().get().onBind(intent));
        DeviceUtil.checkEmulator(game);
        idle();
        assertEquals("mobile", Constants.getInstance().getDeviceType());

        // A generic sdk_gphone fingerprint is taken as an emulator.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        DeviceUtil.checkEmulator(game);
        idle();
        assertEquals("simulator", Constants.getInstance().getDeviceType());
    }

    @Test
    public void privacyDialogCountsFiveSecondsBeforeOkCloses() {
        PrivacyDialog dialog = new PrivacyDialog(game);
        dialog.show();
        idle();
        Button ok = dialog.findViewById(R.id.pgame_chat_ok);
        assertEquals(game.getString(R.string.pgame_privacy_message), ((TextView) dialog.findViewById(R.id.pgame_pri_message)).getText().toString());
        assertEquals("我已知悉 5秒", ok.getText().toString());
        assertFalse(ok.isEnabled());

        // After 4 of the 5 seconds the button is still off; the fifth second enables it and drops
        // the count from its text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ok.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ok.isEnabled());
        assertEquals("我已知悉", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogReportsOkOrCancel() {
        // Cancel and then ok each close their own dialog and call the callback once, in that
        // order.
        List<String> chosen = new ArrayList<>();
        ExitDialog.ExitCallback callback = new ExitDialog.ExitCallback() {
            public void onOk() {
                chosen.add("ok");
            }

            public void onCancel() {
                chosen.add("cancel");
            }
        };
        ExitDialog dialog = new ExitDialog(game, callback);
        dialog.show();
        assertEquals("确定要退出游戏吗？", ((TextView) dialog.findViewById(R.id.ppgame_sdk_exit_msg)).getText().toString());
        dialog.findViewById(R.id.ppgame_sdk_exit_btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        ExitDialog again = new ExitDialog(game, callback);
        again.show();
        assertEquals("退出", ((Button) again.findViewById(R.id.ppgame_sdk_exit_btn_ok)).getText().toString());
        again.findViewById(R.id.ppgame_sdk_exit_btn_ok).performClick();
        assertFalse(again.isShowing());
        assertEquals(List.of("cancel", "ok"), chosen);
    }

    @Test
    public void downloadLogKeepsReadsUpdatesAndClearsThreadOffsets() {
        DownloadLogStore store = new DownloadLogStore(game);
        String path = server.url() + "/pack.zip";
        // Offsets are kept per URL and per thread number; updating thread 2 and deleting the first
        // URL leave the other URL's entry untouched.
        store.saveLogs(path, Map.of(1, 100, 2, 200));
        store.saveLogs(server.url() + "/other.zip", Map.of(1, 7));
        store.updateDownloadLength(path, 2, 250);
        assertEquals(Map.of(1, 100, 2, 250), store.getLogs(path));
        store.deleteLogs(path);
        assertTrue(store.getLogs(path).isEmpty());
        assertEquals(Map.of(1, 7), store.getLogs(server.url() + "/other.zip"));
    }
}
