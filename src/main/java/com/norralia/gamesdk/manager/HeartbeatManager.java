/*
 * Reports the player's presence to the server. It sends "login" when heartbeats start, "alive" on
 * a fixed timer and "logout" when they stop. One lazily created instance owns the timer and the
 * context it was first built with. Each report runs on its own new thread: it reads server, role
 * and role id from UserDeclare, builds a UserNoteInfo with device model, screen size, OS release
 * and user name, and hands it to UserManager.heartbeatReporting. "login" and "logout" are sent
 * only when the role data is complete, and they also resend stored network errors.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;

import drasaRo.NetworkErrorDao;
import elteDor.NetworkError;
import elteDor.UserNoteInfo;
import rentaRo.DebugLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatManager {

    /**
     * Process-wide singleton, created on the first call without synchronization.
     */
    private static HeartbeatManager instance;

    /**
     * Context from the first getInstance call, used by the timer task and by getScreenSize.
     */
    private final Context appContext;

    private Timer heartbeatTimer;
    /**
     * Heartbeat interval in seconds, read from UserManager.heartbeat_frequency.
     */
    long period;

    private HeartbeatManager(Context context) {
        appContext = context;
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static HeartbeatManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeartbeatManager(context);
        }
        return instance;
    }

    public void startHeartbeat() {
        // The login report goes out right away, before the timer exists.
        sendHeartbeat("login", appContext);
        // Timer(true) runs its task on a daemon thread. Each call creates a new Timer, and the
        // field keeps only the latest one for stopHeartbeat to cancel.
        heartbeatTimer = new Timer(true);

        this.appContext.getSharedPreferences(
                "cof", 0);
        try {
            period = UserManager.heartbeat_frequency(appContext);
            DebugLog.log(period + "period??>>>>>>>");
            DebugLog.log("period" + period);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Example: a frequency of 30 gives a first "alive" report 30000 ms after start and then
        // one every 30000 ms.
        heartbeatTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                DebugLog
                        .log("执行了一次计时任务");

                sendHeartbeat(
                        "alive",
                        appContext);
            }
        }, period * 1000, period * 1000);// 单位毫秒：首次延迟和之后的间隔都是 period 秒
        DebugLog
                .log("period+++++" + period);

    }

    /**
     * Returns at once unless a user is logged in; otherwise it starts a new thread for each call,
     * so slow reports can overlap. "alive" is always sent, while any other state is sent only when
     * server, role name and role id are all non-empty.
     */
    public void sendHeartbeat(final String state, final Context context) {
        // The login check runs on the calling thread, before the report thread starts, so callers
        // that clear the user right after calling still pass it.
        if (!UserDeclare.isLogin(context)) {
            return;
        }
        if (context != null) {
            final User user = UserDeclare.getUser(context);

            new Thread(new Runnable() {

                @Override
                public void run() {

                    // The role fields are read from the user of the call when the report is built,
                    // so a role change shows up in the next report and a user cleared meanwhile
                    // still gets its report.
                    String servername = user
                            .getServerid();
                    String rolenanme = user
                            .getRolename();
                    String roleid = user
                            .getRoleid();
                    DebugLog.log(
                            "心跳取得的服务器和角色："
                                    + servername + " "
                                    + roleid + " "
                                    + rolenanme);
                    if (state.equals("alive")) {
                        UserNoteInfo heartbeatInfo = new UserNoteInfo();

                        // The channel field carries the user's access token.
                        heartbeatInfo.setChannel(user
                                .getAccesstoken());
                        heartbeatInfo.setPhonebrand(Build.MODEL);
                        heartbeatInfo
                                .setResolution(getScreenSize());
                        heartbeatInfo.setRole(rolenanme);
                        heartbeatInfo.setRoleid(roleid);
                        heartbeatInfo.setServer(servername);
                        heartbeatInfo.setState(state);
                        DebugLog.log("执行了2次计时任务");
                        DebugLog.log(heartbeatInfo + "note++++>>>>>>");
                        UserManager userManager = new UserManager(
                                context, null);
                        String name = UserManager
                                .getCurrentName(context);

                        User userdb = userManager.getUser(
                                context, name);
                        // If UserManager has no stored user under the current name, that name is
                        // sent as the username instead.
                        if (userdb != null) {
                            heartbeatInfo.setUsername(userdb
                                    .getUsername());
                            heartbeatInfo.setRole(rolenanme);
                            heartbeatInfo.setRoleid(roleid);
                            // realcheck is only logged and is not put into the report.
                            int realcheck = UserDeclare
                                    .getrealcheck(context);
                            DebugLog.log("user.getUsername(): "
                                    + userdb.getUsername());
                            // 不把访问令牌写进日志
                            DebugLog.log("user.getrealcheck();"
                                    + realcheck);
                        } else {
                            heartbeatInfo.setUsername(name);
                            heartbeatInfo.setRole(rolenanme);
                            heartbeatInfo.setRoleid(roleid);
                        }

                        heartbeatInfo.setVersion(Build.VERSION.RELEASE);

                        DebugLog.log("发送心跳"
                                + state + " note：\n"
                                + heartbeatInfo.toString());

                        userManager.heartbeatReporting(heartbeatInfo);
                        DebugLog.log(heartbeatInfo
                                + "note+>>>>>>>");
                    } else {
                        // Without all three role fields the whole branch is skipped, including the
                        // resend of stored network errors.
                        if (servername != null && !servername.equals("")
                                && rolenanme != null
                                && !rolenanme.equals("")
                                && roleid != null
                                && !roleid.equals("")) {

                            UserNoteInfo heartbeatInfo = new UserNoteInfo();

                            heartbeatInfo.setChannel(user
                                    .getAccesstoken());
                            heartbeatInfo.setPhonebrand(Build.MODEL);
                            heartbeatInfo
                                    .setResolution(getScreenSize());
                            heartbeatInfo.setRole(rolenanme);
                            heartbeatInfo.setRoleid(roleid);
                            heartbeatInfo.setServer(servername);
                            heartbeatInfo.setState(state);

                            UserManager userManager = new UserManager(
                                    context, null);
                            String name = UserManager
                                    .getCurrentName(context);

                            User userdb = userManager.getUser(
                                    context, name);
                            if (userdb != null) {
                                heartbeatInfo.setUsername(userdb
                                        .getUsername());
                                heartbeatInfo.setRole(rolenanme);
                                heartbeatInfo.setRoleid(roleid);
                                DebugLog
                                        .log("user.getUsername(): "
                                                + userdb.getUsername());
                            } else {
                                heartbeatInfo.setUsername(name);
                                heartbeatInfo.setRole(rolenanme);
                                heartbeatInfo.setRoleid(roleid);
                            }

                            heartbeatInfo.setVersion(Build.VERSION.RELEASE);

                            DebugLog.log("发送心跳"
                                    + state + " note：\n"
                                    + heartbeatInfo.toString());

                            userManager
                                    .heartbeatReporting(heartbeatInfo);
                            // 重新上报之前保存的网络错误记录，然后清空
                            NetworkErrorDao networkErrorDao = new NetworkErrorDao(
                                    context);
                            try {
                                List<NetworkError> networkErrors = networkErrorDao
                                        .queryAll();
                                if (networkErrors != null
                                        && networkErrors.size() > 0) {
                                    int size = networkErrors
                                            .size();
                                    for (int i = 0; i < size; i++) {
                                        NetworkError item = networkErrors
                                                .get(i);
                                        UserManager userManager2 = new UserManager(
                                                context, null);
                                        userManager2
                                                .networkerror(item);

                                    }

                                }
                                networkErrorDao.deleteAll();
                                networkErrorDao.close();
                            } catch (Exception e) {
                                // If queryAll, a resend or deleteAll throws, the clear is skipped
                                // and the records stay for the next login or logout report.
                                e.printStackTrace();
                            } finally {
                                networkErrorDao.close();
                            }

                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Sends "logout" before cancelling; the timer is cancelled only if startHeartbeat created one.
     */
    public void stopHeartbeat(Context context) {
        DebugLog.log("stopHeartbeat");
        sendHeartbeat("logout", context);
        if (heartbeatTimer != null) {
            DebugLog.log("心跳计时结束");
            heartbeatTimer.cancel();
        }

    }

    /**
     * 获取屏幕分辨率，格式为 宽*高
     */
    private String getScreenSize() {

        // Returns width*height in pixels, e.g. "1080*2340", and returns null only when
        // getDisplayMetrics returns null.
        DisplayMetrics displayMetrics = appContext.getResources()
                .getDisplayMetrics();
        if (displayMetrics != null) {
            String str = new StringBuffer().append(displayMetrics.widthPixels).append("*")
                    .append(displayMetrics.heightPixels).toString();
            return str;
        }
        return null;
    }

}
