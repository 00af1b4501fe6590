/*
 * Stand-in for the SDK's own server (accounts, runtime config, reports, orders, logs, the float
 * menu page, and the platform layer's calls with its web pay page), which can't be had here. It runs in-process on the JDK's HTTP server, on a free port
 * of 127.0.0.1, and keeps accounts, SMS codes, sessions, play-time budgets and orders in memory,
 * answering from them with the fields and codes the client reads. The SMS code it "sends" is
 * printed to its log. Tests and the example start it and point the SDK's hosts at url().
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

/**
 * Each exchange goes through handle: the form body and the query string are parsed into one map,
 * so a query value replaces a body value of the same name, and the request is recorded before
 * routing. Routing tries the files map first, then fixed page and platform paths, and otherwise
 * the key that ppgamesdk_conf.properties maps to the path, which answer turns into a JSON object
 * carrying code and message. Routing runs inside synchronized(this), the lock addAccount, lastCode
 * and requests(key) take. A path without a key gets 404, and a JSONException while answering gets
 * 500 with its text.
 */
public class SdkServer {

    /** One account as the server keeps it. */
    public static class Account {
        public final String userId;
        public String username;
        String passwordMd5;
        public String phone = "";
        public String realName = "";
        public String idCard = "";
        final boolean oauth;
        String accessToken = "";
        String loginTime = "";
        public boolean live;
        boolean registered = true;
        /** Play time left in seconds; -1 is unlimited. */
        public long remain = -1;
        long lastBeat;
        public String serverId = "";
        public String roleId = "";
        public String roleName = "";

        Account(String userId, String username, String passwordMd5, boolean oauth) {
            this.userId = userId;
            this.username = username;
            this.passwordMd5 = passwordMd5;
            this.oauth = oauth;
        }
    }

    /** One order created by deposit_url. */
    public static class Order {
        public final String id;
        public final String userName;
        public final String payment;
        public final String amount;
        public final String productId;
        public boolean paid;
        String purchaseToken;

        Order(String id, String userName, String payment, String amount, String productId) {
            this.id = id;
            this.userName = userName;
            this.payment = payment;
            this.amount = amount;
            this.productId = productId;
        }
    }

    /** A request as it arrived: the path and its form parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer http;
    private final Properties paths = new Properties();
    private final Random random = new Random();
    private int nextUserId = 10001;
    private int nextOrderId = 1;

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, String> codes = new HashMap<String, String>();
    public final List<Request> requests = new ArrayList<Request>();
    /** The runtime config's data, as getSdkRuntimeConf_url answers it. */
    public final JSONObject config = new JSONObject();
    /** Files it serves as they are, such as the exit screen's picture, by path. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Whether an account needs a real name before it may play (3009 until it has one). */
    public boolean realNameRequired;
    /** The platform layer's settings, as its init answers them. */
    public final JSONObject platform = new JSONObject();
    /** Whether the platform layer's orders are paid on the web pay page instead of Google Play. */
    public boolean webPay;
    /** Whether the platform layer's address is down (503), so that the client looks for the backup. */
    public boolean platformDown;
    /** The backup server's address that the backup page hides in its CSS. */
    public String backupHost = "127.0.0.1";
    /** Crash reports and request logs whose sign held, as their forms came. */
    public final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();

    public SdkServer() throws IOException {
        try (InputStream in = SdkServer.class.getResourceAsStream("/ppgamesdk_conf.properties")) {
            paths.load(in);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        try {
            config.put("logger", "0");
            config.put("payment", "0");
            config.put("teenageTips", "根据国家规定，游戏用户需进行实名认证||注：身份信息仅用于实名认证");
            config.put("agreement_site", url() + "/agreement");
            config.put("official_site", url() + "/");
            config.put("service_qq", "800100200");
            config.put("service_email", "service@example.com");
            config.put("service_tel", "4001002000");
            config.put("heartbeat_frequency", "60");
            config.put("visible_float", "1");
            config.put("visible_float_url", url() + "/floatWindow/index");
            platform.put("loginMethods", "4|2");
            platform.put("serviceInfo", "客服邮箱：service@example.com");
            platform.put("floatWindow", 1);
            platform.put("yysqp", "local-yysqp");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** An account made here, as if it had registered with that name and password. */
    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(String.valueOf(nextUserId++), username, md5(password), false);
        accounts.put(account.userId, account);
        return account;
    }

    /** The last SMS code sent to a phone or e-mail, or null. */
    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    public synchronized List<Request> requests(String key) {
        List<Request> found = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.path.equals(paths.getProperty(key, key))) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            params.putAll(parse(query));
        }
        String body;
        byte[] file = null;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            synchronized (this) {
                requests.add(new Request(path, params));
                String key = keyOf(path);
                file = files.get(path);
                if (file != null) {
                    body = "";
                    type = "application/octet-stream";
                } else if (path.equals("/floatWindow/index")) {
                    body = floatPage(params);
                    type = "text/html; charset=utf-8";
                } else if (path.equals("/main/index.php") && platformDown) {
                    status = 503;
                    body = "";
                } else if (path.equals("/main/index.php")) {
                    body = platformAnswer(params).toString();
                } else if (path.equals("/game/index.html")) {
                    body = gamePage(params);
                    type = "text/html; charset=utf-8";
                } else if (path.equals("/backup/index.html")) {
                    body = backupPage();
                    type = "text/html; charset=utf-8";
                } else if (path.equals("/main/webpay")) {
                    body = payPage(params);
                    type = "text/html; charset=utf-8";
                } else if (path.equals("/agreement")) {
                    body = "<html><body><h1>用户协议与隐私政策</h1><p>本页为示例协议。</p></body></html>";
                    type = "text/html; charset=utf-8";
                } else if (key == null) {
                    status = 404;
                    body = "";
                } else {
                    body = answer(key, params).toString();
                }
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String keyOf(String path) {
        for (String key : paths.stringPropertyNames()) {
            if (paths.getProperty(key).equals(path)) {
                return key;
            }
        }
        return null;
    }

    private JSONObject answer(String key, Map<String, String> p) throws JSONException {
        switch (key) {
            case "login_url":
                return login(p);
            case "register_url":
                return register(p);
            case "register_quick_url":
                return guest(2, "注册成功");
            case "get_sms_code_url":
                return sendCode(p.get("userName"));
            case "val_sms_code_url":
                return validateCode(p);
            case "change_password_url":
                return changePassword(p);
            case "forget_password_url":
                return findPassword(p);
            case "fang_chen_mi_url":
                return realName(p);
            case "getSdkRuntimeConf_url":
                config.put("session_id", UUID.randomUUID().toString());
                config.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                return result(1, "ok").put("data", config);
            case "setServer_url": {
                Account account = byName(p.get("username"));
                if (account == null) {
                    return result(4004, "账号不存在");
                }
                account.serverId = p.get("serverid");
                return result(1, "ok");
            }
            case "setRole_url": {
                Account account = byName(p.get("username"));
                if (account == null) {
                    return result(4004, "账号不存在");
                }
                account.roleId = p.get("roleid");
                account.roleName = p.get("rolename");
                return result(1, "ok");
            }
            case "heartbeatReporting_url":
                return heartbeat(p);
            case "logout_url": {
                Account account = accounts.get(p.get("hashUserName"));
                if (account == null || !account.live) {
                    return result(4004, "账号未登录");
                }
                account.live = false;
                return result(15, "已退出登录");
            }
            case "deposit_url":
                return deposit(p);
            case "submit_google_order_url":
                return googleOrder(p);
            case "deposits_url": {
                JSONArray list = new JSONArray();
                for (Order order : orders.values()) {
                    if (order.paid && order.userName.equals(nameOf(p.get("userName")))) {
                        list.put(new JSONObject().put("game", p.get("game")).put("paycode", order.payment)
                                .put("gold", order.amount).put("money", order.amount).put("time", order.id));
                    }
                }
                return result(1, "ok").put("data", list);
            }
            case "openLogin_url":
            case "openid_url": {
                String channel = p.containsKey("type") ? p.get("type") : p.get("openidchannel");
                String openid = p.containsKey("openid") ? p.get("openid") : p.get("openuid");
                return result(15, "登录成功").put("data", startSession(oauthAccount(channel, openid)));
            }
            case "binding_account_url": {
                Account account = accounts.get(p.get("oldusername"));
                if (account == null) {
                    return result(4004, "账号不存在");
                }
                if (byName(p.get("username")) != null) {
                    return result(4009, "用户名已存在");
                }
                account.username = p.get("username");
                account.passwordMd5 = md5(p.get("password"));
                return result(13, "绑定成功").put("data", data(account));
            }
            case "bindingCheck_url":
                return byName(p.get("username")) == null ? result(15, "可以绑定") : result(4009, "用户名已存在");
            case "bindingRelieve_url": {
                Account account = byName(p.get("userName"));
                if (account == null || !useCode(p.get("phoneNum"), p.get("veriCode"))) {
                    return result(4001, "验证码错误");
                }
                account.phone = "";
                return result(15, "已解除绑定");
            }
            default:
                // log_url (always 200), networkerror_url, ignore_change_url, rank_url,
                // share_record_url: recorded above
                return result(1, "ok");
        }
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        String type = p.get("type");
        Account account;
        boolean second = false;
        if ("autoLogin".equals(type)) {
            account = byName(p.get("userName"));
            if (account == null || !account.accessToken.equals(p.get("accesstoken"))) {
                return result(4003, "登录已失效，请重新登录");
            }
            second = true;
        } else {
            JSONObject info = new JSONObject(p.get("userInfo"));
            second = "1".equals(info.optString("secondLogin"));
            if ("1".equals(type)) {
                account = byName(info.optString("userName"));
                if (account == null || !account.passwordMd5.equals(info.optString("password"))) {
                    return result(1001, "用户名或密码错误");
                }
            } else if ("2".equals(type) || "4".equals(type)) {
                if (info.optString("userId").isEmpty() || info.optString("token").isEmpty()) {
                    return result(1001, "第三方账号验证失败");
                }
                account = oauthAccount("2".equals(type) ? "facebook" : "google", info.optString("userId"));
            } else {
                return result(1004, "不支持的登录方式");
            }
        }
        if (account.live && !second) {
            return result(403, "该账号已在其他设备登录，是否继续登录？");
        }
        if (realNameRequired && account.realName.isEmpty()) {
            return result(3009, "根据国家规定，请先完成实名认证");
        }
        if (account.remain == 0) {
            return result(3010, "您今日的游戏时间已用完，请明天再来");
        }
        return result(1, "登录成功").put("data", startSession(account));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        if ("15".equals(p.get("type"))) {
            return guest(2, "游客账号已创建，请牢记账号和密码");
        }
        String phone = p.get("userName");
        if (phone == null || phone.isEmpty() || p.get("password") == null) {
            return result(1005, "请填写手机号和密码");
        }
        if (byName(phone) != null) {
            return result(1002, "该手机号已注册");
        }
        if (!useCode(phone, p.get("smsCode"))) {
            return result(4001, "验证码错误或已失效");
        }
        Account account = new Account(String.valueOf(nextUserId++), phone, p.get("password"), false);
        account.phone = phone;
        accounts.put(account.userId, account);
        return result(2, "注册成功").put("data", data(account));
    }

    private JSONObject guest(int code, String message) throws JSONException {
        String userId = String.valueOf(nextUserId++);
        String password = String.format("%06d", random.nextInt(1000000));
        Account account = new Account(userId, userId, md5(password), false);
        accounts.put(userId, account);
        return result(code, message).put("data", data(account).put("password", password));
    }

    private JSONObject sendCode(String target) throws JSONException {
        if (target == null || target.isEmpty()) {
            return result(4002, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        System.out.println("[sdk-server] SMS code for " + target + ": " + code);
        return result(15, "验证码已发送");
    }

    private boolean useCode(String target, String code) {
        if (target == null || code == null || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    private JSONObject validateCode(Map<String, String> p) throws JSONException {
        if (p.containsKey("phoneNum")) {
            return useCode(p.get("phoneNum"), p.get("veriCode")) ? result(21, "验证成功") : result(4001, "验证码错误");
        }
        Account account = accounts.get(p.get("userName"));
        if (account == null) {
            return result(4004, "账号不存在");
        }
        String phone = p.get("email");
        if (!useCode(phone, p.get("smsCode"))) {
            return result(4001, "验证码错误或已失效");
        }
        account.phone = phone;
        return result(15, "手机号绑定成功");
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        String target = p.get("email");
        Account account = byPhone(target);
        if (account == null) {
            account = byName(target);
        }
        if (account == null) {
            return result(4004, "账号不存在");
        }
        if (!useCode(target, p.get("smsCode"))) {
            return result(4001, "验证码错误或已失效");
        }
        account.passwordMd5 = p.get("newPassword");
        return result(15, "密码修改成功").put("data", data(account));
    }

    private JSONObject findPassword(Map<String, String> p) throws JSONException {
        Account account = byName(p.get("userName"));
        String phone = p.get("callnumber");
        if (account == null || account.phone.isEmpty() || !account.phone.equals(phone)) {
            return result(7009, "用户名与绑定手机号不一致");
        }
        String password = String.format("%06d", random.nextInt(1000000));
        account.passwordMd5 = md5(password);
        System.out.println("[sdk-server] SMS to " + phone + ": new password " + password);
        return result(7008, "新密码已发送到绑定手机");
    }

    private JSONObject realName(Map<String, String> p) throws JSONException {
        Account account = byName(p.get("username"));
        if (account == null) {
            return result(3008, "账号不存在");
        }
        String idCard = p.get("idcard");
        if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[\\dXx]") || !checkDigitOk(idCard) || p.get("realname") == null || p.get("realname").isEmpty()) {
            return result(3007, "姓名或身份证号码无效");
        }
        account.realName = p.get("realname");
        account.idCard = idCard;
        return result(1, "实名认证成功");
    }

    /** An 18-digit number ends in the ISO 7064 check character of its first 17 digits. */
    private static boolean checkDigitOk(String id) {
        if (id.length() != 18) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private JSONObject heartbeat(Map<String, String> p) throws JSONException {
        Account account = byName(p.get("username"));
        if (account == null) {
            return result(4004, "账号不存在").put("data", new JSONObject().put("remain", -1));
        }
        long now = System.currentTimeMillis();
        String status = p.get("status");
        if (account.remain > 0 && account.lastBeat > 0 && !"login".equals(status)) {
            account.remain = Math.max(0, account.remain - (now - account.lastBeat) / 1000);
        }
        account.lastBeat = "logout".equals(status) ? 0 : now;
        if ("logout".equals(status)) {
            account.live = false;
        }
        JSONObject data = new JSONObject().put("remain", account.remain);
        if (realNameRequired && account.realName.isEmpty()) {
            return result(3009, "您的游戏时间已达上限").put("data", data);
        }
        if (account.remain == 0) {
            return result(3010, "您今日的游戏时间已用完，请明天再来").put("data", data);
        }
        return result(1, "ok").put("data", data);
    }

    private JSONObject deposit(Map<String, String> p) throws JSONException {
        String name = nameOf(p.get("userName"));
        if (byName(name) == null) {
            return result(4004, "账号不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return result(5001, "充值金额无效");
        }
        Order order = new Order("P" + (nextOrderId++), name, p.get("payment"), p.get("amount"), p.get("product_id"));
        orders.put(order.id, order);
        return result(16, "下单成功").put("data", new JSONObject().put("orderid", order.id));
    }

    private JSONObject googleOrder(Map<String, String> p) throws JSONException {
        JSONObject purchase;
        try {
            purchase = new JSONObject(p.get("signtrue_data"));
        } catch (RuntimeException | JSONException e) {
            return result(5002, "购买凭证无效");
        }
        String orderId = p.get("order_data");
        Order order = orders.get(orderId);
        if (order == null || !orderId.equals(purchase.optString("obfuscatedAccountId"))) {
            return result(5003, "订单不存在");
        }
        String token = purchase.optString("purchaseToken");
        if (order.paid && !token.equals(order.purchaseToken)) {
            return result(5004, "订单已支付");
        }
        order.paid = true;
        order.purchaseToken = token;
        return result(4, "支付成功");
    }

    /** The platform layer's calls (index.php?m=index&a=<action>). */
    private JSONObject platformAnswer(Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("userid"));
        switch (String.valueOf(p.get("a"))) {
            case "init":
                return result(15, "ok").put("data", platform);
            case "googlelogin":
                if (account == null || !account.live
                        || !md5(account.userId + account.loginTime + account.accessToken).equals(p.get("sign"))) {
                    return result(4003, "登录校验失败");
                }
                return result(15, "ok").put("data", new JSONObject().put("userid", account.userId)
                        .put("openuid", p.get("openuid")).put("username", account.username));
            case "createOrder": {
                if (account == null || !account.live) {
                    return result(4004, "账号未登录");
                }
                Order order = new Order("Q" + (nextOrderId++), account.username, webPay ? "web" : "google", p.get("money"), p.get("productId"));
                orders.put(order.id, order);
                JSONObject data = new JSONObject().put("orderId", order.id).put("money", order.amount).put("currency", "USD");
                return result(15, "下单成功").put("data", webPay ? data.put("cnP", url() + "/main/webpay?orderId=" + order.id) : data);
            }
            case "addLog": {
                String signed = p.get("gameAlias") + p.get("channelId") + p.get("apkNum") + p.get("time") + "localtoken";
                if (!md5(signed).equals(p.get("sign"))) {
                    return result(4005, "签名错误");
                }
                logs.add(p);
                return result(15, "ok");
            }
            case "checkOrder": {
                Order order = orders.get(p.get("orderId"));
                return order != null && order.paid ? result(15, "订单已支付") : result(16, "订单未支付");
            }
            default:
                return result(4000, "未知操作");
        }
    }

    /** The H5 game page: it defines the TxGame calls the shell makes and calls the shell through txApp. */
    private String gamePage(Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("userid"));
        String enter = new JSONObject().put("account", account == null ? "" : account.username).put("agent", 1)
                .put("cdn", url() + "/cdn/").toString();
        String pay = new JSONObject().put("productId", "gem_60").put("productName", "60 gems").put("money", "6.0").toString();
        return "<html><head><meta charset=\"utf-8\"><script>\n"
                + "var TxGame={tparams:{},SDK_doWindowBack:function(){txApp.handlerJSEvent(4,'false');},"
                + "SDK_showLockView:function(){},SDK_hideLockView:function(){},SDK_shareCallBack:function(n){},"
                + "sendEnterLoginBack:function(d){TxGame.currency=d.currencyCode;}};\n"
                + "window.onload=function(){txApp.registJSEvent(1002,'roleInfo');txApp.enterLogin('" + enter + "');};\n"
                + "</script></head><body>"
                + "<button onclick=\"txApp.handlerJSEvent(10,'" + pay.replace("\"", "&quot;") + "')\">充值</button>"
                + "<button onclick=\"txApp.handlerJSEvent(8,'')\">退出登录</button>"
                + "<button onclick=\"txApp.handlerJSEvent(9,'')\">切换账号</button>"
                + "</body></html>";
    }

    /** The backup page: the address's parts are the widths of the asdtitle rules, among other rules. */
    private String backupPage() {
        StringBuilder css = new StringBuilder(".title{width:300px;}\n");
        String[] parts = backupHost.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            css.append(".asdtitle").append(i + 1).append("{height:20px;width:").append(parts[i]).append("px;}\n");
        }
        return "<html><head><style>\n" + css + "</style></head><body></body></html>";
    }

    /** The web pay page: paying marks the order paid and hands status 1 to the OrderData bridge, cancelling status 0. */
    private String payPage(Map<String, String> p) throws JSONException {
        Order order = orders.get(p.get("orderId"));
        boolean pay = "1".equals(p.get("pay"));
        if (pay) {
            order.paid = true;
        }
        String result = new JSONObject().put("status", pay ? 1 : 0).put("paySuccessOrderId", order.id).put("money", order.amount).toString();
        return "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<script>function done(){window.OrderData.getData('" + result + "');}</script>"
                + (pay ? "<p>支付成功</p><script>done();</script>"
                        : "<p>" + order.id + " " + order.amount + "</p><a href=\"?orderId=" + order.id + "&pay=1\">支付</a>"
                        + "<button onclick=\"done()\">取消</button>")
                + "</body></html>";
    }

    /** The float menu: each button hands its action to the client's FloatData bridge. */
    private String floatPage(Map<String, String> p) {
        return "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<h3>" + p.get("game") + " " + p.get("hashUserName") + "</h3>"
                + "<button onclick=\"send({action:1})\">退出登录</button>"
                + "<button onclick=\"send({action:2})\">切换账号</button>"
                + "<button onclick=\"send({action:3})\">隐藏浮标</button>"
                + "<button onclick=\"send({action:4,url:'https://www.facebook.com/',way:'facebook'})\">Facebook</button>"
                + "<button onclick=\"send({action:4,url:'" + config.optString("official_site") + "',way:'browser'})\">官网</button>"
                + "<script>function send(d){window.FloatData.getData(JSON.stringify({data:d}));}</script>"
                + "</body></html>";
    }

    private Account oauthAccount(String channel, String openid) {
        for (Account account : accounts.values()) {
            if (account.oauth && account.username.equals(channel + "-" + openid)) {
                return account;
            }
        }
        // "_" separates the client's saved accounts, so a sign-in account's name holds none
        Account account = new Account(String.valueOf(nextUserId++), channel + "-" + openid, "", true);
        accounts.put(account.userId, account);
        return account;
    }

    private JSONObject startSession(Account account) throws JSONException {
        account.live = true;
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        account.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = data(account);
        account.registered = false;
        return data;
    }

    private JSONObject data(Account account) throws JSONException {
        return new JSONObject()
                .put("userId", account.userId)
                .put("username", account.username)
                .put("platformUserId", account.userId)
                .put("nickname", account.username)
                .put("accesstoken", account.accessToken)
                .put("loginTime", account.loginTime)
                .put("sign", md5(account.userId + account.loginTime + account.accessToken))
                .put("bind_email", account.phone.isEmpty() ? "0" : "1")
                .put("isOauth", account.oauth)
                .put("realcheck", account.realName.isEmpty() ? 0 : 1)
                .put("isRegister", account.registered ? 1 : 0)
                .put("account_status", 1)
                .put("serverid", account.serverId)
                .put("roleid", account.roleId)
                .put("rolename", account.roleName);
    }

    /** The account of a user name; the client may send "name|password", of which the name counts. */
    private Account byName(String name) {
        name = nameOf(name);
        for (Account account : accounts.values()) {
            if (account.username.equalsIgnoreCase(name)) {
                return account;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (!account.phone.isEmpty() && account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private static String nameOf(String name) {
        if (name == null) {
            return "";
        }
        int bar = name.indexOf('|');
        return bar < 0 ? name : name.substring(0, bar);
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            // the float menu page's form carries raw values
            return text;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
