/*
 * A single shared instance that forwards session pauses and resumes, custom events and level
 * progress to Umeng's analytics. Init must run first: it starts Umeng with the app key and channel
 * from the activity's meta-data and keeps the application context that the level methods use. The
 * other methods take their context as an argument.
 */
package com.jalbenor.libumeng;

import android.content.Context;

import com.jalbenor.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class UmengUtil {
    private static final UmengUtil instance = new UmengUtil();
    private Context context;

    public static UmengUtil getInstance() {
        return instance;
    }

    public void Init(BaseActivity activity) {
        context = activity.getApplicationContext();
        UMConfigure.init(context, activity.GetMetaString("UMENG_APPKEY"), activity.GetMetaString("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onExit(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public void Track(Context context, String eventName, Map<String, String> params) {
        // With a null map the bare event is sent; otherwise the map goes with it as the event's
        // attributes.
        if (params == null) {
            MobclickAgent.onEvent(context, eventName);
        } else {
            MobclickAgent.onEvent(context, eventName, params);
        }
    }

    // levels go to Umeng as events, the level as their value
    public void startLevel(String levelName) {
        MobclickAgent.onEvent(context, "level_start", levelName);
    }

    public void finishLevel(String levelName) {
        MobclickAgent.onEvent(context, "level_finish", levelName);
    }

    public void failLevel(String levelName) {
        MobclickAgent.onEvent(context, "level_fail", levelName);
    }

    public void setPlayerLevel(int level) {
        // The level goes as text, so level 3 becomes the value "3" of player_level.
        MobclickAgent.onEvent(context, "player_level", String.valueOf(level));
    }
}
