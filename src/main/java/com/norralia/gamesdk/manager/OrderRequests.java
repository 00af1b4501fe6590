/*
 * Builds and sends signed payment requests: deposit orders and Google purchase confirmations. Each
 * request starts from the common parameters returned by UserManager.addCommon and adds the user,
 * role and payment fields. The whole map is then signed with RequestSigner and posted to a URL that
 * PropertiesUtils builds from the domain host and a key in the assets config. The response bytes
 * are decoded into a string and returned. On any exception the deposit path returns null and the
 * Google path returns an empty string, so callers must handle both.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.util.Log;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.util.PropertiesUtils;

import elteDor.OrderInfo;

import seltaNor.HttpUtil;
import seltaNor.RequestSigner;
import seltaNor.StreamReader;

import java.io.InputStream;
import java.util.HashMap;

public class OrderRequests {

    /**
     * Payment type that requestDeposit sends when the caller gives none.
     */
    public final static int defaultPaymentType = 0;

    /**
     * Shared static product id, sent as product_id on every deposit request; it must be assigned
     * before requestDepositDetailed runs, or null is sent.
     */
    public static String productId;

    static OrderInfo client = new OrderInfo();

    /**
     * Status of the last payment, as the deposit screen reads it.
     */
    public static int payStatus;

    private static User currentUser = new User();

    /**
     * 以默认支付类型和空卡信息请求下单
     */
    public static String requestDeposit(Context context, int payment_method, double amount, String info, String provider, String mainPart) {

        // Card number, password and PIN are all empty here, so card_info becomes "@@".
        String result = requestDepositDetailed(context, payment_method, defaultPaymentType, amount, "", "", "", info, provider, mainPart);

        return result;
    }

    public static String requestDepositDetailed(Context context, int payment_method, int payment_type, double amount, String cardNumber, String cardPassword, String cardPin, String info,
                                               String provider, String mainPart){
        try {
            HashMap params = new HashMap();
            PropertiesUtils pu = new PropertiesUtils();
            String gatway = pu.getProerties(context, "deposit_url");
            System.out.println("获取订单信息==billingUrl" + gatway);
            params.putAll(UserManager.addCommon(context));
            params.put("userName", UserManager.getCurrentName(context));
            params.put("payment", payment_method);
            params.put("payment_type", payment_type);
            params.put("amount", amount);
            params.put("server", UserDeclare.getUser(context).getServerid());
            params.put("role", UserDeclare.getUser(context).getRolename());
            params.put("roleid", UserDeclare.getUser(context).getRoleid());
            params.put("product_id", productId);
            // The three card fields are joined with "@", e.g. "123", "abc" and "9" give
            // "123@abc@9"; a field that itself contains "@" adds an extra separator.
            params.put("card_info", cardNumber + "@" + cardPassword + "@" + cardPin);
            params.put("info", info);
            params.put("package_name", context.getPackageName());
            params.put("provider", provider);
            params.put("mainPart", mainPart);


            // The signature covers every parameter put so far, so any new parameter must be added
            // before this call; "sign" itself is added afterwards and is not part of what it
            // covers.
            String sign = RequestSigner.buildSignature(context, params);
            params.put("sign", sign);
            // 不打印参数值，避免卡信息进入日志
            System.out.println("获取订单信息==params" + params.keySet());
            // The config key is passed to HttpUtil.postStream along with the URL resolved from it.
            InputStream returnStream = HttpUtil.postStream(context, "deposit_url", gatway, params);
            String ret = StreamReader.readString(returnStream);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String submitGoogleOrder(Context context, String signature, String signatureData, String orderData){
        try {
            HashMap params = new HashMap();
            PropertiesUtils pu = new PropertiesUtils();
            String gatway = pu.getProerties(context, "submit_google_order_url");


            params.putAll(UserManager.addCommon(context));
            // Google orders identify the user by login user id, not by the user name that deposits
            // send.
            params.put("userId", UserManager.getLoginUserId(context));

            // The key spellings "signtrue" and "signtrue_data" are what get sent and signed, so
            // renaming them changes the request.
            params.put("signtrue", signature);
            params.put("signtrue_data", signatureData);
            params.put("order_data", orderData);


            String sign = RequestSigner.buildSignature(context, params);
            params.put("sign", sign);
            Log.e("pgame", "params = " + params);
            InputStream returnStream = HttpUtil.postStream(context, "submit_google_order_url", gatway, params);
            String ret = StreamReader.readString(returnStream);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
