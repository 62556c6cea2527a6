/*
 * Drives the platform account login and applies the server's answer to the game's ad and module
 * settings. login stores the calling Activity, creates the main-looper handler once and starts
 * MiCommplatform's login. On success, the callback passes the session id and uid to loginCheck,
 * which posts them with device data from AppData to Common.getLoginAddr() on a background thread.
 * That thread reports back to MyHandler with what 0 plus the response body, or with what -1.
 * startGame then parses the body so initGameData can update Common's flags, while every failure
 * path ends in enterGameActivity(false) and leaves the flags unchanged.
 */
package com.jalnedex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.jalnedex.util.AppData;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformLoginUtil {
    private Activity mContext;

    /**
     * A single instance is created eagerly and holds mContext and mHandler, so each login call
     * replaces the Activity that later callbacks use.
     */
    private static final PlatformLoginUtil instance = new PlatformLoginUtil();
    private static final int SOCKET_CONNECTION_TIMEOUT = 3000;



    private PlatformLoginUtil(){

    }

    public static PlatformLoginUtil getInstance(){
        return instance;
    }

    private Handler mHandler = null;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the handler is
     * created on the first call and reused by every later login.
     */
    public void login(Context context){
        if(mHandler == null){
            mHandler = new MyHandler();
        }
        mContext = (Activity) context;
        MiCommplatform.getInstance().miLogin(mContext, mLoginCallback);
    }

    private OnLoginProcessListener mLoginCallback = new OnLoginProcessListener() {
        @Override
        public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
            // Only code 0 continues to the server check. -18006 only logs and calls nothing
            // further, and every other code goes straight to the failure path.
            switch (code) {
                case 0:// 登录成功

                    long uid = accountInfo.getUid();
                    // The session id becomes the tn form field in loginCheck, and the uid, as a
                    // string, becomes sd.
                    String sessionId = accountInfo.getSessionId()+"";
                    String ssoid = uid + "";
                    Log.e("login","ssoid = "+ssoid);
                    loginCheck(sessionId,ssoid,mContext,mHandler);
                    break;
                case -12:// 取消登录
                    Log.e("login","login cancel ");
                    enterGameActivity(false,"");
                    break;

                case -18006://登陆进行中
                    Log.e("login","login ing.... ");
                    break;
                case -102:
                    Log.e("login","login fail code:-102");
                    enterGameActivity(false,"");
                    break;
                default:
                    Log.e("login","login fail default");
                    enterGameActivity(false,"");
                    break;
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler{
        public MyHandler() {
            super(Looper.getMainLooper());
        }

        public void dispatchMessage(Message msg){
            switch(msg.what){
                case 0:
                    Bundle bundle = msg.getData();
                    if(bundle != null){
                        String data = bundle.getString("data");
                        startGame(data);
                        Log.e("login","Login  success ...");
                    }
                    break;
                case -1:
                    enterGameActivity(false,"");
                    Log.e("login","Login  failed ...");
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * A false flag, or data that does not parse as JSON, leads to initGameData(null), which
     * returns at once; a failure therefore never changes Common's settings.
     */
    private void enterGameActivity(boolean isOK,String data){
        if(isOK){//OK
            try {
                initGameData(new JSONObject(data));
            } catch (JSONException e) {
                initGameData(null);
                e.printStackTrace();
            }
        }else{//NOK
            initGameData(null);
        }
    }
    /**
     * Success needs resultCode 1001, as in {"resultCode":1001,"resultMsg":{...}}, and then the
     * nested resultMsg object is passed on as a string. A missing key, a non-JSON body or null
     * data all fall to the failure path.
     */
    private void startGame(String data){
        if(data != null){
            try{
                Log.i("login","login data = "+data);
                JSONObject json = new JSONObject(data);
                int code = json.getInt("resultCode");
                if(code == 1001){//登陆成功
                    String resultMsg = json.getJSONObject("resultMsg").toString();
                    enterGameActivity(true,resultMsg);
                    Log.e("login","goToGame success ...");
                }else{//登陆失败
                    enterGameActivity(false,"");
                    Log.e("login","goToGame failed ...json result code = "+json.getInt("resultCode"));
                }
            }catch(Exception e){
                Log.e("login","goToGame exception ...");
                enterGameActivity(false,"");
                e.printStackTrace();
            }
        }else{
            enterGameActivity(false,"");
            Log.e("login","login data is null");
        }
    }
    /**
     * ac, wp, dp, ad and md must all be present as ints, and all five are read before anything is
     * assigned, so one missing key throws JSONException and no flag changes. For example,
     * {"ac":1,"wp":0,"dp":0,"ad":2,"md":0,"adr":30} sets AD_FLAG to 2 and keeps MODULE_FLAG
     * because 0 is not positive. The same input sets AD_RANDOM_RATE to 30 and saves that rate.
     */
    public void  initGameData(JSONObject json){
        if (json == null){
            return;
        }

        try {
            Log.i("login obj",""+json);
            int ac = json.getInt("ac");
            int wp = json.getInt("wp");
            int dp = json.getInt("dp");
            int adFlag = json.getInt("ad");
            int md = json.getInt("md");

            if( adFlag > 0 ) {
                Common.AD_FLAG = adFlag;
            }

            if(md > 0) {
                Common.MODULE_FLAG = md;
            }
            if(json.has("adr"))
            {
                int adr = json.getInt("adr");
                if( adr > 0 ) {
                    Common.AD_RANDOM_RATE = adr;
                    Common.initAdUserFlag();
                    // Saving the rate locally lets GameApplication.onCreate apply it at the next
                    // app start, before a login has completed.
                    AppHandler.setLocalAdRandomRate(mContext, adr);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private DefaultHttpClient createHttpClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // Both the connect timeout and the socket read timeout are 3000 ms, so a slow or
        // unreachable server ends in the what -1 path after a few seconds.
        params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, SOCKET_CONNECTION_TIMEOUT);
        params.setParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_CONNECTION_TIMEOUT);
        return httpClient;
    }
    public void  loginCheck( final String token, final String ssoid, final Activity act, final Handler handler){

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                DefaultHttpClient hc = createHttpClient();
                HttpPost req = new HttpPost();
                int status = -1;
                try {
                    Log.d("login", "login request params:"
                                    +", ver=" + AppData.getInstance().getVer()
                                    + ", did="+AppData.getInstance().getDid());


                    req.setURI(new URI(Common.getLoginAddr()));
                    List<NameValuePair> vps = new ArrayList<NameValuePair>();
                    vps.add(new BasicNameValuePair("tn", token));                   //token
                    vps.add(new BasicNameValuePair("sd", ssoid));                   //userID
                    vps.add(new BasicNameValuePair("did", AppData.getInstance().getDid()));
                    vps.add(new BasicNameValuePair("ver", "" + AppData.getInstance().getVer()));
                    vps.add(new BasicNameValuePair("ch", "" + AppData.getInstance().getCh()));
                    //基本信息
                    vps.add(new BasicNameValuePair("aid", "" + AppData.getInstance().getAid()));
                    vps.add(new BasicNameValuePair("md", AppData.getInstance().getModel()));
                    vps.add(new BasicNameValuePair("mc", AppData.getInstance().getMac()));
                    vps.add(new BasicNameValuePair("ii", AppData.getInstance().getImsi()));
                    vps.add(new BasicNameValuePair("bd", AppData.getInstance().getBrand()));
                    //广告监测参数
                    vps.add(new BasicNameValuePair("avc", "" + AppData.getInstance().getAver()));
                    vps.add(new BasicNameValuePair("avn", AppData.getInstance().getAvername()));
                    req.setEntity(new UrlEncodedFormEntity(vps, "UTF-8"));
                    response = hc.execute(req);
                    status = response.getStatusLine().getStatusCode();
                    Log.e("login", "login status = " + status);
                    // Any status outside 200–299, such as 302 or 500, counts as failure, and the
                    // body is not read.
                    if (status < 200 || status >= 300) {
                        Message msg = new Message();
                        msg.what = -1;
                        handler.sendMessage(msg);
                        Log.e("login", "login  resp failed");
                        return;
                    }
                    // The raw body travels to the main thread inside the Bundle under the key
                    // data, where MyHandler passes it to startGame.
                    String resp = EntityUtils.toString(response.getEntity());
                    Bundle bundle = new Bundle();
                    bundle.putString("data", resp);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = 0;
                    handler.sendMessage(msg);
                    Log.e("login", "login resp success: " + resp);

                }catch ( Exception e ){
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    if (handler != null ){
                        handler.sendMessage(msg);
                    }else {
                        Log.e("debug","mhandler is null ..");
                    }


                    Log.e("login","login  resp failed 2" + e.toString());
                }finally {
                    // Runs on every path, including the early return for a bad status, to release
                    // the client's connections.
                    hc.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

}
