/*
 * Runs push registration off the main thread each time the service is started. The Handler is
 * created in onStartCommand, on the main thread, and passed to PushRegister.register so that work
 * can post back there. onBind returns null, so the service offers no binding.
 */
package com.lanvebex.client7adf2460128f98e0.pushmsg;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PushRegisterService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//这里向服务器提交用户数据
		LogUtil.d("PushRegisterService", "commit userId");
		final Handler handler = new Handler();
		new Thread(new Runnable(){

			@Override
			public void run() {
				PushRegister.register(getApplicationContext(),handler);
			}}).start();
		return super.onStartCommand(intent, flags, startId);
	}

}
