/*
 * Stand-in for cn.shumaguo's request callback (see HttpManager): the answer's body on HTTP 200, or
 * the failure.
 */
package cn.shumaguo.net.http;

public abstract class AjaxCallBack {

    public abstract void onSuccess(String body);

    public abstract void onFailure(Throwable t, String message);
}
