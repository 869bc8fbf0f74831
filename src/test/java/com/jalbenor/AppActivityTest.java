/*
 * Robolectric tests that drive AppActivity, and the SplashActivity it launches, through the calls
 * the game makes. They read the results from shadows: started intents, views, dialogs,
 * notifications, vibrations and the log lines tagged Unity that carry replies to the game. Two
 * shadows turn Umeng's and Flurry's static event calls into entries in one shared list, so a test
 * can check their order. Before each test the list is cleared, isShowSplash is reset and the app
 * is launched once. Time moves only when idle advances the main looper, which is how delayed ad
 * closes, countdowns and notifications are reached.
 */
package com.jalbenor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.jalbenor.zoomout.SplashEyeAdHolder;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Static because the shadow methods are static; start clears it, so each test sees only its
     * own calls.
     */
    static final List<String> calls = new ArrayList<>();

    @Implements(MobclickAgent.class)
    public static class ShadowUmeng {
        @Implementation protected static void onEvent(Context c, String id) { calls.add("umeng " + id); }
        @Implementation protected static void onEvent(Context c, String id, String value) { calls.add("umeng " + id + " " + value); }
        @Implementation protected static void onEvent(Context c, String id, Map<String, String> map) { calls.add("umeng " + id + map); }
        @Implementation protected static void onResume(Context c) { calls.add("resume"); }
        @Implementation protected static void onPause(Context c) { calls.add("pause"); }
        @Implementation protected static void onKillProcess(Context c) { calls.add("exit"); }
    }

    @Implements(FlurryAgent.class)
    public static class ShadowFlurry {
        /**
         * The one-argument form goes through the map form with null, so it records the id with no
         * map text.
         */
        @Implementation protected static FlurryEventRecordStatus logEvent(String id) { return logEvent(id, null); }
        @Implementation protected static FlurryEventRecordStatus logEvent(String id, Map<String, String> map) {
            calls.add("flurry " + id + (map == null ? "" : map));
            return null;
        }
    }

    ActivityController<AppActivity> controller;
    AppActivity app;

    @Before
    public void start() {
        // Cleared so this process counts as not yet having shown the splash, which lets a later
        // launch start it.
        AppActivity.isShowSplash = false;
        calls.clear();
        launch();
    }

    void launch() {
        // setup runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
        // Runs the work the launch posted with no delay, such as the ad loads.
        idle(0);
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock ahead and runs every task due by then; 0 runs only
        // tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String game() {
        // Only the first Unity log line is read, so a test checks one reply to the game.
        return ShadowLog.getLogsForTag("Unity").get(0).msg;
    }

    Intent started() {
        // getNextStartedActivity also removes the intent, so repeated calls give the next one and
        // then null.
        return shadowOf(app).getNextStartedActivity();
    }

    // a later launch, and the splash that it starts
    ActivityController<SplashActivity> splash(boolean customSkipView) {
        // The launch in start already recorded the first run, so this launch starts
        // SplashActivity, whose intent gets the custom_skip_view extra before it is built.
        launch();
        return Robolectric.buildActivity(SplashActivity.class, started().putExtra("custom_skip_view", customSkipView)).setup();
    }

    @Test
    public void firstLaunchOnlyRecordsItAndLaterLaunchesShowTheSplashOncePerProcess() {
        // The default true would mean the first run was never recorded.
        assertFalse(app.getSharedPreferences("share", 0).getBoolean("isFirstRun", true));
        assertTrue(FlurryAgent.isSessionActive() && UMConfigure.getInitStatus());
        assertEquals("ylhyTopon", CrashReport.getAppChannel());
        // The first run starts no splash.
        assertNull(started());
        launch();
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
        launch();
        // A third launch in the same process starts no splash.
        assertNull(started());
    }

    @Test
    public void gameCallsAreAnswered() {
        app.RequestBuy("gems");
        // A purchase is answered at once with callback_completeTransaction and the product id.
        assertEquals("__mtapplication__.callback_completeTransaction(gems)", game());
        assertEquals("FLURRY_KEY", app.GetMetaString("flurryKey"));
        // A missing meta-data key gives an empty string, not null.
        assertEquals("", app.GetMetaString("missing"));
        // Two calls give the same id.
        assertEquals(app.GetUDID(), app.GetUDID());
        assertEquals("ylhyTopon", app.GetChannel());
    }

    @Test
    @Config(shadows = {ShadowUmeng.class, ShadowFlurry.class})
    public void eventsLevelsAndSessionsReachFlurryAndUmeng() {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        app.Track("a");
        app.Track("b", "x");
        app.Track("c", params);
        app.UmengLevelStart("1");
        app.UmengLevelFinish("1");
        app.UmengLevelFail("2");
        app.UmengSetUserLevel(3);
        // Closing the activity adds pause and then exit after the resume recorded at launch.
        controller.pause().stop().destroy();
        // Each Track reaches Flurry before Umeng; a single value arrives as a map under params,
        // and the level calls arrive as Umeng events with their value.
        assertEquals("[resume, flurry a, umeng a, flurry b{params=x}, umeng b{params=x}, flurry c{k=v}, umeng c{k=v}, umeng level_start 1, "
                + "umeng level_finish 1, umeng level_fail 2, umeng player_level 3, pause, exit]", calls.toString());
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        app.ShowBanner(true, "b");
        idle(0);
        // AdProxy adds the banner to the content frame, so it is that frame's first child.
        ViewGroup banner = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // One child: the view added by the banner's load, which idle(0) has run.
        assertEquals(1, banner.getChildCount());
        app.HideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        app.ShowBanner(true, "b");
        // Showing again reuses the same view and only makes it visible.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialAndRewardedAdsShowCloseAndReload() {
        ViewGroup content = app.findViewById(android.R.id.content);
        // True once the load posted at launch has run.
        assertTrue(app.IsStaticInterstitialAdAvailableForTag("i"));
        app.ShowStaticInterstitialAdForTag("i");
        // The interstitial adds one full-screen view to the content frame.
        assertEquals(1, content.getChildCount());
        // Showing used up the ready ad, so this is false and starts a new load.
        assertFalse(app.IsInterstitialAdAvailableForTag("i"));
        // ATAdStub.SHOW_MILLIS is 5000, so after 5 s the ad view is removed and the close starts
        // another load.
        idle(5000);
        assertEquals(0, content.getChildCount());
        assertTrue(app.IsInterstitialAdAvailableForTag("i") && app.IsIncentivizedAdAvailableForTag("r"));
        app.ShowIncentivizedAdForTag("r");
        idle(5000);
        // The reward arrives when the rewarded ad closes, with the tag r given to its show.
        assertEquals("__mtapplication__.callback_incentivizedAdReward(r)", game());
    }

    @Test
    public void emptyPlacementsGiveNoAd() {
        // Editing the installed package's metaData changes what GetMetaString returns for the rest
        // of this test.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("TOPON_SPLASH", "");
        meta.putString("TOPON_INTERSTITIAL", "");
        // A splash with an empty placement finishes at once.
        assertTrue(splash(false).get().isFinishing());
        // The interstitial loaded after the edit has an empty placement, so its load fails and it
        // never becomes ready.
        assertFalse(app.IsInterstitialAdAvailableForTag("i"));
    }

    @Test
    public void splashShowsItsAdCountsDownAndReturnsToTheGameOnlyWhenInFront() {
        ActivityController<SplashActivity> splash = splash(true);
        TextView skip = splash.get().findViewById(R.id.splash_ad_skip);
        assertEquals(1, splash.get().container.getChildCount());
        // With custom_skip_view set, the label counts the 5 s down by one each second of looper
        // time.
        assertEquals("5s | Skip", skip.getText().toString());
        idle(1000);
        assertEquals("4s | Skip", skip.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());
        idle(3000);
        // Paused at 4 s, so the dismiss due at 5 s fires while the splash is in the background.
        splash.pause();
        idle(1000);
        // A dismiss in the background leaves the splash open.
        assertFalse(splash.get().isFinishing());
        splash.resume();
        // The splash finishes only when it comes back to the front.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void eyeAdOfTheSplashIsShownZoomedOutInTheGame() {
        SplashActivity splash = splash(false).get();
        View ad = splash.container.getChildAt(0);
        // onAdDismiss is called directly with an eye ad, so the splash takes the eye-ad path.
        splash.onAdDismiss(new ATAdInfo("s"), new IATSplashEyeAd() { });
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        // The result is handed to the app by hand, because Robolectric doesn't pass it between
        // activities built apart.
        shadowOf(app).receiveResult(splash.getIntent(), Activity.RESULT_OK, null);
        // The splash's ad view is now in the game's window.
        assertSame(app.getWindow().getDecorView(), ad.getRootView());
        // Showing the eye ad cleared the holder.
        assertNull(SplashEyeAdHolder.splashEyeAd);
    }

    @Test
    public void quitAsksAndEndsTheAppOnlyWhenConfirmed() {
        app.QuitApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit the game?", shadowOf(dialog).getMessage());
        // The negative button neither finishes the activity nor kills the process.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(app.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        app.QuitApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming finishes the activity and kills the process.
        assertTrue(app.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rateShareAndMailStartTheirActivities() throws Exception {
        app.RateByUrl();
        assertEquals("market://details?id=com.megamomo.carrescue", started().getDataString());
        File image = new File(app.getCacheDir(), "shot.png");
        // One byte, 7, is written so that reading it back through the shared URI shows the file
        // itself is shared.
        new FileOutputStream(image).write(7);
        app.Share(image.getPath());
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(7, app.getContentResolver().openInputStream(uri).read());
        // The receiving app gets read access to the URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.SendEmail("t", "a@b.c", "hello");
        Intent chooser = started();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joins the chooser's title with the mail's address, subject and text.
        assertEquals("Send mail a@b.c t hello", chooser.getStringExtra(Intent.EXTRA_TITLE) + " "
                + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " "
                + mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tapticImpactVibratesByType() {
        // Types 0 to 3 give amplitudes 50 and 150 out of 255, then full, then -1, Android's
        // default amplitude; e.g. type 1 gives 150/255, about 0.588.
        for (int type = 0; type < 4; type++) {
            app.TapticImpact(type);
            // The last effect's segments are read by reflection from a static field of
            // ShadowVibrator.
            List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
            assertEquals(new float[] {50 / 255f, 150 / 255f, 1, -1}[type], ((StepSegment) segments.get(0)).getAmplitude(), 0.001);
        }
        // The last vibration lasted 20 ms.
        assertEquals(20, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void localNotificationsArePostedOnlyAfterRegisteringAndAreCleared() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Added before RegisterLocalNotification, so it is never posted.
        app.AddLocalNotification("early", 1);
        app.RegisterLocalNotification();
        app.AddLocalNotification("hi", 60);
        // The delay is in seconds: 60 means 60000 ms, so nothing is posted at 59 s and one is
        // posted at 60 s.
        idle(59000);
        assertEquals(0, shadowOf(manager).size());
        idle(1000);
        assertEquals("Game", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
        app.AddLocalNotification("later", 60);
        // Clearing removes the posted notification and cancels the pending one.
        app.ClearAllLocalNotifications();
        idle(60000);
        assertEquals(0, shadowOf(manager).size());
        shadowOf(manager).setNotificationsEnabled(false);
        app.RegisterLocalNotification();
        // With notifications turned off, registering opens the app's notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started().getAction());
        app.RegisterLocalNotification();
        app.AddLocalNotification("off", 0);
        idle(0);
        assertNull(started());
        // A second register opens no settings, and while notifications are off nothing is posted.
        assertEquals(0, shadowOf(manager).size());
    }
}
