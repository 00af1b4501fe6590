package com.obmebex.sdkall.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obmebex.sdkall.interfaces.ResultListener;
import com.obmebex.sdkall.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UrlFetchTask extends AsyncTask<Integer, Integer, String> {
    OkHttpClient client;
    String url;
    String indexes;
    String keyword;
    ResultListener listener;

    public UrlFetchTask(OkHttpClient client, String url, String indexes, String keyword,ResultListener listener) {
        this.client = client;
        this.listener =  listener;
        this.url = url;
        this.indexes = indexes;
        this.keyword = keyword;
    }

    public void enqueueRequest(OkHttpClient client, String url, Callback callback) {
    	Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

	@Override
    protected void onPreExecute() {
        // 在执行后台任务之前执行
    	LogUtil.log("MyAsyncTask onPreExecute");
    }

	@Override
    protected String doInBackground(Integer... integers) {
        // 在后台执行的耗时操作
    	LogUtil.log("MyAsyncTask doInBackground");
        int i = 0;
        if (!TextUtils.isEmpty(this.url)){
            Object[] urlArray = UrlSplitter.split(this.url);
            for (i = 0; i < urlArray.length; i++) {
            	String item = (String) urlArray[i];
                fetchUrl(client,  item);
                try {
                	// 更新任务进度，传入的参数将被发送到 onProgressUpdate 方法
                	if(i == (urlArray.length - 1)) {
                		publishProgress();
                	}
                }catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return "" + (i + integers[0]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // 在主线程中更新进度
    	LogUtil.log("MyAsyncTask onProgressUpdate");
    }


    public void fetchUrl(OkHttpClient client,String url) {
        enqueueRequest(client, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            	LogUtil.log("MyAsyncTask onFailure: " + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                	try {
                		String  htmlContent = response.body().string();
                		String regex = ".*"+keyword +".*\\{.*\\}";
                		String matchStr = "(.*asdtitle.*\\{)(.*width.*?)([a-zA-Z0-9]+)(;.*)\\}";
                		String ipStr = extractMatches(htmlContent, indexes,keyword,regex,matchStr);
                		LogUtil.log("ipStr ="+ipStr);
                		if(!ipStr.equals("")||!TextUtils.isEmpty(ipStr)) {
                			listener.onResult(ipStr);
                		}
                	}catch (Exception e) {
                		e.printStackTrace();
                	}
                } else {
                	response.close();
                }
            }
        });
    }

    public static String extractMatches(String htmlContent,String indexes,String keyword,String regex,String matchStr) {
        StringBuilder resultBuilder = new StringBuilder();
        if (htmlContent.contains(keyword)) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(htmlContent);
            List<String> matchList = new ArrayList<>();
            try {
                int[] indexList = Arrays.stream(indexes.split("-")).mapToInt(Integer::parseInt).toArray();
                while (matcher.find()) {
                    matchList.add(matcher.group(0));
                }
                for (int index : indexList) {
                    if (index <= matchList.size()) {
                        resultBuilder.append(extractLastMatch(matchList.get(index - 1),matchStr).substring(0, Math.max(0, extractLastMatch(matchList.get(index - 1),matchStr).length()-2))).append(".");
                    } 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "";
        }
        String resultString = resultBuilder.toString();
        if (resultString.endsWith(".")) {
            resultString = resultString.substring(0, resultString.length() - 1);
        }
        if (resultString.equals("...")) {
            return "";
        }

        return resultString;
    }
    
    public static String extractLastMatch(String text,String matchStr) {
    	 String pattern = matchStr;
         Pattern compiledPattern = Pattern.compile(pattern);
         Matcher matcher = compiledPattern.matcher(text);

         String lastMatch = "";
         while (matcher.find()) {
             lastMatch = matcher.group(3);
         }

         return lastMatch;
    }
   
}
