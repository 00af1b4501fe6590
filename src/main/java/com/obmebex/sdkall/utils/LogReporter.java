/*
 * Posts log records to a report URL with OkHttp. sendLog wraps a caller's text and sendLogInfo
 * wraps the url, data and result held by LogInfo; both send that JSON as a string in the "log"
 * field along with app metadata, the channel, a Unix time in seconds, fixed terminal and type
 * values, and a sign. Requests run asynchronously and their outcomes are only logged. buildSign
 * feeds the same metadata and time into buildSignString, which concatenates them with a token and
 * hashes the result.
 */
package com.obmebex.sdkall.utils;

import android.app.Activity;
import android.content.Context;

import com.obmebex.sdkall.constants.Constants;
import elteDor.LogInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import seltaNor.RequestSigner;

public abstract class LogReporter {


    /**
     * Sends type "2", while sendLogInfo sends "1"; the other form fields are built the same way.
     */
    public static void sendLog(String urlReport, final Activity act, String report){
        LogUtil.log("url ="+urlReport);
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject();
            // The report is nested in a JSON object, so the log field carries a string like
            // {"log":"text"} with the text escaped.
            jsonobj.put("log",report);
            OkHttpClient okHttpClient = new OkHttpClient();
            // Whole seconds, e.g. 1234567890123 ms becomes "1234567890"; the same string goes into
            // both the body and the sign so they agree.
            String time = System.currentTimeMillis()/1000+"";
            FormBody formBody =  new FormBody.Builder()
                    .add("log",jsonobj.toString())
                    .add("gameAlias", MetaDataUtils.getMetaDataString(act, "com_game_name"))
                    .add("channelId", Constants.channel)
                    .add("time",time)
                    .add("apkNum",MetaDataUtils.getMetaDataString(act, "com_pakage_num"))
                    .add("ver",MetaDataUtils.getMetaDataChannel(act, "com_game_pvc"))
                    .add("terminal","1")
                    .add("type","2")
                    .add("sign",buildSign(act, time))
                    .build();

            Request request = new Request.Builder()
                    .post(formBody)
                    .url(urlReport)
                    .build();
            LogUtil.log("formBody ="+formBody);
            // enqueue runs the call and its callbacks on OkHttp threads, so sendLog returns before
            // the request finishes and the callbacks must not touch views.
            okHttpClient.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    // 请求失败：输出log
                    LogUtil.log("OKHTTP--FAIL ="+e.getMessage());

                }
                public void onResponse(Call call, Response response) throws IOException {
                    // 成功接收到服务器返回的数据，判断响应码
                    if (response.isSuccessful()) {
                        // string() reads and closes the body; the else branch closes the response
                        // itself.
                        final String responseData = response.body().string();
                        LogUtil.log("OKHTTP--SUC ="+responseData);
                    } else {
                        response.close();
                    }
                }


            });
        } catch (JSONException e) {
            // The checked JSONException from put is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
    public static void sendLogInfo(String urlReport, final Activity act){
        LogUtil.log("url ="+urlReport);
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject();
            // Values come from the shared LogInfo singleton, so it must be filled before this
            // call.
            jsonobj.put("url", LogInfo.getInstance().getUrl());
            jsonobj.put("data", LogInfo.getInstance().getParamsString());
            jsonobj.put("result", LogInfo.getInstance().getParamsResult());
            OkHttpClient okHttpClient = new OkHttpClient();
            String time = System.currentTimeMillis()/1000+"";
            FormBody formBody =  new FormBody.Builder()
                    .add("log",jsonobj.toString())
                    .add("gameAlias", MetaDataUtils.getMetaDataString(act, "com_game_name"))
                    .add("channelId", Constants.channel)
                    .add("time",time)
                    .add("apkNum",MetaDataUtils.getMetaDataString(act, "com_pakage_num"))
                    .add("ver",MetaDataUtils.getMetaDataChannel(act, "com_game_pvc"))
                    .add("terminal","1")
                    .add("type","1")
                    .add("sign",buildSign(act, time))
                    .build();

            Request request = new Request.Builder()
                    .post(formBody)
                    .url(urlReport)
                    .build();
            LogUtil.log("formBody ="+formBody.toString());
            okHttpClient.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    // 请求失败：输出log
                    LogUtil.log("OKHTTP--FAIL ="+e.getMessage());

                }
                public void onResponse(Call call, Response response) throws IOException {
                    // 成功接收到服务器返回的数据，判断响应码
                    if (response.isSuccessful()) {
                        final String responseData = response.body().string();
                        LogUtil.log("OKHTTP--SUC ="+responseData);
                    } else {
                        response.close();
                    }
                }


            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * 创建签名sign字符串
     */
    public static String buildSign(Activity act, String time){
        HashMap<String,String> allSingMap = new HashMap<>();
        HashMap<String,String> signMap = new HashMap<>();
        signMap.put("gameAlias",MetaDataUtils.getMetaDataString(act,"com_game_name"));
        signMap.put("channelId",Constants.channel);
        signMap.put("time",time);
        signMap.put("apkNum",MetaDataUtils.getMetaDataString(act,"com_pakage_num"));
        return buildSignString(act,signMap);
    }
    /**
     * 创建每次请求时的签名
     */
    public static String buildSignString(Context ctx,HashMap pram){
        Set keySet = pram.keySet();
        List<String> list = new ArrayList<String>(keySet);
        Collections.sort(list);
        System.out.println("------------------");
        StringBuffer signStr = new StringBuffer();
        // Concatenation order is fixed as gameAlias, channelId, apkNum, then time, with no
        // separators; a missing key appends "null".
        signStr.append(pram.get("gameAlias"))
                .append(pram.get("channelId"))
                .append(pram.get("apkNum"))
                .append(pram.get("time"));
        // The com_game_token meta-data is appended after the four values but left out of the log
        // line; for alias a, channel c, apkNum 7, time 100 and token t the hashed input is
        // "ac7100t".
        String reString = signStr.toString()+ MetaDataUtils.getMetaDataString(ctx, "com_game_token");
        LogUtil.log("reString =="+signStr.toString());
        return RequestSigner.md5(reString);
    }
}
