/*
 * Wraps Umeng analytics behind UmentSDKInterface: init reads the channel and app key from the
 * manifest meta-data and configures the SDK, then the lifecycle and event methods forward to
 * MobclickAgent with the stored context. Each forwarding method checks the initialized flag, so
 * init must run first and a failed init turns them into no-ops.
 */
package com.dl.xfowx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dl.sj.UmentSDKInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengSdk implements UmentSDKInterface{
    private Context context;
    // Set once UMConfigure.init succeeded; all tracking calls are skipped otherwise
    boolean initialized=false;

    @Override
    public void init(Context context){
        this.context = context;
        try{
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            // If the manifest declares no meta-data, metaData is null and this line throws, which
            // the catch below handles.
            String channel=appInfo.metaData.getString("UMENG_CHANNEL");
            String appKey=appInfo.metaData.getString("UMENG_APPKEY");
            System.out.println(channel+"umd,"+appKey);
            UMConfigure.init(context,appKey,channel,UMConfigure.DEVICE_TYPE_PHONE,null);
            initialized=true;
        }catch (Throwable t){
            // Catching Throwable also covers lookup and SDK errors, and a later failed init clears
            // a flag an earlier call set.
            initialized=false;
            t.printStackTrace();
        }
    }

    @Override
    public  void onResume(){
        if (initialized){
            MobclickAgent.onResume(context);
        }
    }

    @Override
    public void onPause() {
        if (initialized){
            MobclickAgent.onPause(context);
        }
    }

    @Override
    public void onEvent(String eventId) {
        if (initialized){
            System.out.println(eventId);
            MobclickAgent.onEvent(context, eventId);
        }
    }

    @Override
    public void onEventValue(String eventId) {
        if (initialized){
            System.out.println("onEnvntValue");
            System.out.println(eventId);
            // The event id serves as both key and value, so onEventValue("win") sends
            // {"win":"win"} with a value of 1.
            Map<String, String> map = new HashMap<String, String>();
            map.put(eventId, eventId);
            MobclickAgent.onEventValue(context, eventId, map,1);
        }
    }
}
