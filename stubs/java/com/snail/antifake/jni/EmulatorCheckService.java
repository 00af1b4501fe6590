/*
 * Stand-in for the emulator-check library's service (a device check that can't be had here): it
 * tells an emulator from a phone by the build values an emulator image carries.
 */
package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.snail.antifake.IEmulatorCheck;

public class EmulatorCheckService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() {
                return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
                        || Build.HARDWARE.equals("ranchu") || Build.MODEL.startsWith("Android SDK built for");
            }
        };
    }
}
