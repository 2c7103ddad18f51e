/*
 * Receives JPush broadcasts and branches on the intent action. Registration, notification, rich
 * push and connection events are only logged. A custom message whose text is the account-abnormal
 * notice wipes the stored user data in the flag preferences and posts three EventBus events. Every
 * custom message is then passed to processCustomMessage. Opening a notification launches
 * StartActivity with the push extras.
 */
package com.example.administrator.igy.Bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.utils.FortyfourEvent;
import com.example.administrator.igy.utils.ThreeEvent;
import com.example.administrator.igy.utils.TwentyfiftEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收
 */
public class MyServer extends BroadcastReceiver {
	private static final String TAG = "JPush555";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			// The registration ID is only logged here, not stored.
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
						
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			// 账号异常时清除本地登录信息并通知界面刷新
			if (bundle.getString("cn.jpush.android.MESSAGE").equals("您的帐号异常")){
				// Resets the stored user keys: ids and coordinates become "0", islogin becomes
				// "false", the city falls back to a default name, and the rest become empty.
				SharedPreferences sp=context.getSharedPreferences("flag", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("userphone","");
				editor.putString("userid","0");
				editor.putString("data","0");
				editor.putString("islogin","false");
				editor.putString("image","");
				editor.putString("name","");
				editor.putString("mobile","");
				editor.putString("goodsId","");
				editor.putString("goods_id","");
				editor.putString("addressId1","");
				editor.putString("address_ID1","");
				editor.putString("address22","");
				editor.putString("store_id1","");
				editor.putString("sex","");
				editor.putString("type","");
				editor.putString("city2","广州市");
				editor.putString("accountphone","");
				editor.putString("longitude1","0");
				editor.putString("latitude1","0");
				// commit writes synchronously, so the cleared values are saved before the events
				// below are posted.
				editor.commit();

				// The three events go out in turn, so listening screens learn that the stored
				// login was cleared.
				EventBus.getDefault().post(new FortyfourEvent("OK"));
				EventBus.getDefault().post(new ThreeEvent(""));
				EventBus.getDefault().post(new TwentyfiftEvent("OK"));
			}
			// Runs for every custom message, after any clearing above.
			processCustomMessage(context, bundle);
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// getInt yields 0 when the ID extra is missing.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
						
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			//打开自定义的Activity
			Intent i = new Intent(context, StartActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP drops
			// activities above an existing StartActivity in its task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			
		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Treated as disconnected when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			// Any other action is only logged.
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private static String printBundle(Bundle bundle) {
		return null;
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
