/*
 * Sets up Flurry and Umeng analytics, Bugly crash reporting and an ad proxy when the base class
 * calls Init from onCreate, then passes every ad and tracking request in the base-class contract
 * on to those libraries. On launches after the first, it opens SplashActivity for a result. When
 * that activity returns RESULT_OK, it hands the splash's eye ad to SplashZoomOutManager so the ad
 * shows shrunk over the game. adProxy is only created in Init, so the ad methods depend on Init
 * having run first.
 */
package com.jalbenor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.jalbenor.ads.AdProxy;
import com.jalbenor.libumeng.UmengUtil;
import com.jalbenor.zoomout.SplashZoomOutManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;
import java.util.HashMap;

public class AppActivity extends BaseActivity {
    static final String TAG = "ylhyTopon";

    AdProxy adProxy;
    private static final int REQUEST_CODE = 777;
    /**
     * Static, so it outlives activity recreation within the same process: the splash opens at most
     * once per process even if Init runs again.
     */
    static boolean isShowSplash = false;

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.getInstance().onPause(AppActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.getInstance().onResume(AppActivity.this);
    }

    @Override
    protected void Init() {
        //flurry
        FlurryAgent.Builder builder = new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10 * 1000)
                .withLogLevel(Log.VERBOSE);
        // The key comes from manifest meta-data via GetMetaString, and a session resumed within 10
        // seconds counts as the same Flurry session.
        builder.build(this, GetMetaString("flurryKey"));

        //umeng
        UmengUtil.getInstance().Init(this);

        //bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(GetMetaString("UMENG_CHANNEL"));
        // Crash reports carry the UMENG_CHANNEL meta-data value as their channel; the false
        // argument is initCrashReport's debug flag.
        CrashReport.initCrashReport(this.getApplicationContext(), GetMetaString("buglyAppId"), false, strategy);

        // Must exist before any ad method is called, since every one of them dereferences adProxy.
        adProxy = new AdProxy();
        adProxy.InitAdSdk(this);

        // 开屏广告第一次启动不显示，之后每次都显示
        SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
        // Defaults to true when the key was never written, so a fresh install or cleared data
        // counts as a first run and skips the splash.
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = preferences.edit();

        if (isFirstRun) {
            editor.putBoolean("isFirstRun", false);
            editor.apply();
        } else {
            if (isShowSplash){
                return;
            }
            isShowSplash = true;
            //显示开屏广告
            Intent splashIntent = new Intent(this, SplashActivity.class);
            // The request code ties the result back to onActivityResult; SplashActivity sets
            // RESULT_OK only when it captured an eye ad, so every other outcome leaves no
            // zoom-out.
            startActivityForResult(splashIntent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //开屏广告交出的点睛广告，缩小显示在游戏里
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Relies on SplashActivity having called setSplashInfo with its ad view and decor view
            // before it finished.
            SplashZoomOutManager.getInstance(this).showZoomOut(this);
        }
    }

    @Override
    public void ShowBanner(boolean bottom, String tag) {
        // The bottom and tag arguments are ignored; placement is left to the ad proxy.
        adProxy.ShowBanner();
    }

    @Override
    public void HideBanner() {
        adProxy.HideBanner();
    }

    @Override
    public void ShowInterstitialAdForTag(String tag) {
        adProxy.ShowInterstitialAdForTag(tag);
    }

    @Override
    public boolean IsInterstitialAdAvailableForTag(String tag) {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }

    @Override
    public void ShowStaticInterstitialAdForTag(String tag) {
        // Static interstitials have no separate path: both this method and its availability check
        // reuse the regular interstitial calls.
        adProxy.ShowInterstitialAdForTag(tag);
    }

    @Override
    public boolean IsStaticInterstitialAdAvailableForTag(String tag) {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }

    @Override
    public void ShowIncentivizedAdForTag(String tag) {
        adProxy.ShowIncentivizedAdForTag(tag);
    }

    @Override
    public boolean IsIncentivizedAdAvailableForTag(String tag) {
        return adProxy.IsIncentivizedAdAvailableForTag(tag);
    }

    @Override
    public void Track(String eventName) {
        FlurryAgent.logEvent(eventName);
        UmengUtil.getInstance().Track(AppActivity.this, eventName, null);
    }

    @Override
    public void Track(String eventName, String params) {
        // A plain string parameter is wrapped in a one-entry map under the key "params", so
        // Track("level", "3") logs {params=3} to both analytics libraries.
        FlurryAgent.logEvent(eventName, Collections.singletonMap("params", params));
        UmengUtil.getInstance().Track(AppActivity.this, eventName, Collections.singletonMap("params", params));
    }

    @Override
    public void Track(String eventName, HashMap<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
        UmengUtil.getInstance().Track(AppActivity.this, eventName, params);
    }

    @Override
    public void UmengLevelStart(String levelName) {
        UmengUtil.getInstance().startLevel(levelName);
    }

    @Override
    public void UmengLevelFinish(String levelName) {
        UmengUtil.getInstance().finishLevel(levelName);
    }

    @Override
    public void UmengLevelFail(String levelName) {
        UmengUtil.getInstance().failLevel(levelName);
    }

    @Override
    public void UmengSetUserLevel(int level) {
        UmengUtil.getInstance().setPlayerLevel(level);
    }

    @Override
    public void Login() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengUtil.getInstance().onExit(this);
    }

    @Override
    public boolean IsLeaderboardSupported() {
        return false;
    }

    @Override
    public String GetChannel() {
        // Hard-coded rather than read from meta-data; it equals the build's FLAVOR_channel value.
        return "ylhyTopon";
    }
}
