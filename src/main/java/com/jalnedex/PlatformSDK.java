/*
 * Routes a purchase request from any thread to the platform pay flow. payPlatform packs the order
 * into a Message for the static mHandler, and SDKHandler unpacks it and calls pay, which builds a
 * MiBuyInfo and starts miUniPay; the result callback only logs. The constructor must run first,
 * with an Activity, because it sets the static context and handler that payPlatform and pay rely
 * on.
 */
package com.jalnedex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class PlatformSDK {
	private static final int COMMAND_PAY = 1001;

	private static Context mContext  = null;
	private static Handler mHandler = null;

	public PlatformSDK(Context context){
		mContext = context;
		// The no-argument Handler binds to the Looper of the constructing thread, so pay runs on
		// that thread; constructing again replaces both statics.
		mHandler = new SDKHandler();
	}

	//此为调用Android支付函数
	// 参数依次为：	商品编号、商品名称、商品信息描述、货币价格分、计费点编号
	public static void payPlatform(String unionSerial,String pName,String goodsParams,int imoney, int ifeeIndex) {
		Log.e("pay","goodsParams = " + goodsParams);
		Log.e("pay","orderID = " + unionSerial);
		Log.e("pay","money = " + imoney);
		Log.e("pay","flag = " + ifeeIndex);
		Log.e("pay","pName = " + pName);

		// The price is passed as an int in 分 and the fee index as flag. The callback value is
		// always the empty string.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("callback", "");
		bundle.putString("goodsName", pName);
		bundle.putString("goodsDes", pName);
		bundle.putInt("goodsPrice", imoney);
		bundle.putString("orderID", unionSerial);
		bundle.putInt("flag", ifeeIndex);

		msg.setData(bundle);
		msg.what = COMMAND_PAY;
		mHandler.sendMessage(msg);
	}

	//actually, we pay here
	private  void pay(String orderID, String goodsName, String goodsDes,int goodsPrice,int flag, String callback){
		MiBuyInfo mMiBuyInfo = new MiBuyInfo();
		mMiBuyInfo.setCpOrderId(orderID);
		mMiBuyInfo.setCpUserInfo(Common.APP_ID + "");
		// Integer division turns the price in 分 into whole units and drops the remainder, so 600
		// becomes 6 and 199 becomes 1.
		mMiBuyInfo.setAmount(goodsPrice/100);
		Log.d("pay", "orderId:" + orderID + ",money:" + goodsPrice);
		MiCommplatform.getInstance().miUniPay((Activity)mContext, mMiBuyInfo,
				new OnPayProcessListener() {

					@Override
					public void finishPayProcess(int code) {
						// 可以在这里调用相应  成功、失败、取消
						switch (code) {
							case 0:
								Log.d("pay", "pay success:" + code);
								break;
							case -18004:// 取消购买
								Log.d("pay", "pay cancel:" + code);
								break;

							case -18003: // 购买失败
								Log.d("pay", "pay fail:" + code);
								break;
							case -18006:
								Log.d("pay", "pay excuted:"+code);
								break;
							default:
								Log.d("pay", "pay fail default:"+code);
								break;
						}
					}
				});
	}



	@SuppressLint("HandlerLeak")
	private class SDKHandler  extends Handler{

		public void handleMessage(Message msg){
			// Only COMMAND_PAY is handled; a message with any other what value is ignored.
			switch (msg.what) {

				case COMMAND_PAY:
					Bundle bundle = msg.getData();
					String orderID = bundle.getString("orderID");
					String goodsName = bundle.getString("goodsName");
					String goodsDes = bundle.getString("goodsDes");
					int goodsPrice = bundle.getInt("goodsPrice");
					int flag = bundle.getInt("flag");
					String callback = bundle.getString("callback");
					pay(orderID, goodsName, goodsDes,goodsPrice,flag,callback);
					break;
			}
		}
	}
}
