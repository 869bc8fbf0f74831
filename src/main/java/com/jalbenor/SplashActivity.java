/*
 * Shows a splash ad full screen for AppActivity, which starts it for a result, and finishes once
 * the ad is dismissed or fails to load. SDK listener callbacks drive the flow, and
 * jumpToMainActivity is the single exit. Two flags guard that exit: canJump lets it finish only
 * while the activity is in the foreground, and hasHandleJump makes it finish only once. When the
 * dismissed ad leaves an eye ad, the ad view and window go to SplashZoomOutManager, and RESULT_OK
 * tells the caller to show the zoomed-out ad.
 */
package com.jalbenor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListenerWithConfirmInfo;
import com.anythink.splashad.api.ATSplashSkipAdListener;
import com.anythink.splashad.api.ATSplashSkipInfo;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.jalbenor.zoomout.SplashEyeAdHolder;
import com.jalbenor.zoomout.SplashZoomOutManager;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity implements ATSplashExListenerWithConfirmInfo {
    private static final String TAG = SplashActivity.class.getSimpleName();

    FrameLayout container;

    ATSplashAd splashAd;
    boolean hasHandleJump = false;
    /**
     * Set from the custom_skip_view intent extra; AppActivity never sets that extra, so from there
     * it is false and the SDK's own skip button is used.
     */
    boolean isCustomSkipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);

        // The placement id is read from the TOPON_SPLASH manifest meta-data entry.
        String PLACEMENT_ID = GetMetaString("TOPON_SPLASH");

        isCustomSkipView = getIntent().getBooleanExtra("custom_skip_view", false);
        container = findViewById(R.id.splash_ad_container);

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Full screen width and 85% of the height, truncated: a 1080x2400 screen gives a 1080x2040
        // container, and the same pixel sizes go to the ad as key_width and key_height.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);

        // 5000 is the load timeout in milliseconds; this activity receives all the listener
        // callbacks below.
        splashAd = new ATSplashAd(this, PLACEMENT_ID, null, this, 5000);

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", layoutParams.width);//px
        localMap.put("key_height", layoutParams.height);//px
        localMap.put("ad_click_confirm_status", true);

        splashAd.setLocalExtra(localMap);

        // A cached ad is shown at once; otherwise loadAd runs and onAdLoaded shows the ad when it
        // arrives.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            splashAd.show(this, container);
        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
        Log.i(TAG, "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG, "onAdLoaded---------");
        if (isCustomSkipView) {
            showAdWithCustomSkipView();
        } else {
            splashAd.show(this, container);
        }
    }

    /**
     * Show ad with a custom countdown skip view.
     */
    private void showAdWithCustomSkipView() {
        final TextView skipView = findViewById(R.id.splash_ad_skip);
        final long time = 5;
        skipView.setText(time + "s | Skip");
        long duration = time * 1000;
        // A 5-second countdown that ticks every 1000 ms.
        long countDownIntervalSecond = 1;

        ATSplashSkipInfo atSplashSkipInfo = new ATSplashSkipInfo(skipView, duration, (countDownIntervalSecond * 1000), new ATSplashSkipAdListener() {
            @Override
            public void onAdTick(long duration, long millisUntilFinished) {
                // Integer division drops the fraction: 3400 ms left shows "3s | Skip".
                long second = millisUntilFinished / 1000;
                skipView.setText(second + "s | Skip");
            }

            @Override
            public void isSupportCustomSkipView(boolean support) {
                Log.i(TAG, "isSupportCustomSkipView: " + support);
                // The skip view is made visible only when the ad network supports a custom skip
                // view.
                if (support) {
                    skipView.setVisibility(View.VISIBLE);
                }
            }
        });

        splashAd.show(this, container, atSplashSkipInfo);
    }


    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
        // With no ad, the splash still exits, through the same foreground gate as a dismissed ad.
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i(TAG, "onAdShow:\n" + entity.toString());
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i(TAG, "onAdClick:\n" + entity.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
        Log.i(TAG, "onAdDismiss:\n" + entity.toString());
        // The eye ad, possibly null, is stored statically so jumpToMainActivity and the later
        // zoom-out can still reach it after this activity finishes.
        SplashEyeAdHolder.splashEyeAd = iatSplashEyeAd;
        jumpToMainActivity();
    }

    //只有页面处于前台时才跳转，否则等到 onResume 再跳转
    boolean canJump;

    /**
     * When the activity is in the background, canJump is false, so the call only sets it and
     * returns, and the next onResume finishes instead; hasHandleJump keeps the finish to a single
     * run even if both dismiss and resume call in.
     */
    public void jumpToMainActivity() {
        if (!canJump) {
            canJump = true;
            return;
        }
        if(!hasHandleJump) {
            hasHandleJump = true;
            if (SplashEyeAdHolder.splashEyeAd != null) {

                try {
                    // Passes the ad view (the container's first child) and the window's decor view
                    // on for the zoom-out; any failure is logged and the result is still set.
                    SplashZoomOutManager.getInstance(getApplicationContext()).setSplashInfo(container.getChildAt(0), getWindow().getDecorView());
                } catch (Throwable throwable) {
                    Log.e(TAG, "jumpToMainActivity: ------------------------------------------ error");
                    throwable.printStackTrace();
                }

                // RESULT_OK only when an eye ad exists; otherwise finish leaves the default
                // canceled result and the caller shows no zoom-out. The zero transition skips the
                // animation into the game.
                setResult(Activity.RESULT_OK);
                this.overridePendingTransition(0,0);
            }
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // True here only when a jump was deferred while paused; the first onResume just sets the
        // flag.
        if (canJump) {
            jumpToMainActivity();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks finishing while in the background, so a jump requested now waits for onResume.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Releases the SDK splash ad along with the activity.
            splashAd.onDestory();
        }
    }

    /**
     * The same meta-data lookup as BaseActivity.GetMetaString, repeated because this activity does
     * not extend that class.
     */
    public String GetMetaString(String key)
    {
        try {
            String data = "";
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                data = value.toString();
            }
            return data;
        }
        catch (Exception e)
        {
            return "not found!";
        }
    }

}
