/*
 * Gives the Unity game one fixed set of native entry points. Ads, banners, tracking and login are
 * abstract, so each channel's subclass supplies them. Sharing, email, rating, vibration, a
 * persistent device id and local notifications are implemented here, and the remaining features
 * default to no-ops or false. onCreate calls UBridge.Start and then the subclass's Init, and
 * results go back to the game through SendMessageToUnity. Local notifications keep their state in
 * isEnableNotification and id, so RegisterLocalNotification must run before adds or clears have
 * any effect.
 */
package com.jalbenor;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity.unitynotification.UnityNotificationManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity {

    abstract protected void Init();

    public static void SendMessageToUnity(String ev, String params) {
        // Delivers ev as the method name and params as its single string argument to the scene
        // object named __mtapplication__, which must exist with exactly that name to receive it.
        UnityPlayer.UnitySendMessage("__mtapplication__", ev, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first so the Unity player exists before UBridge.Start and the
        // subclass Init use this activity.
        super.onCreate(savedInstanceState);
        UBridge.Start(this);
        Init();
    }

    public void RequestBuy(String pid) {
        // No store flow: the product id is reported back at once as a completed transaction,
        // consistent with IsIapSupported returning false.
        SendMessageToUnity("callback_completeTransaction", pid);
    }

    public boolean IsIapSupported() {
        return  false;
    }

    //-- ads extension ----//
    public abstract void ShowInterstitialAdForTag(String tags);
    public abstract boolean IsInterstitialAdAvailableForTag(String tags);
    public abstract void ShowStaticInterstitialAdForTag(String tags);
    public abstract boolean IsStaticInterstitialAdAvailableForTag(String tags);
    public abstract void ShowIncentivizedAdForTag(String tags);
    public abstract boolean IsIncentivizedAdAvailableForTag(String tags);

    //-- banner extension ---//
    public abstract void ShowBanner(boolean bottom, String tag);
    public abstract void HideBanner();

    //-- track extension ---//
    public abstract void Track(String eventName);
    public abstract void Track(String eventName, String params);
    public abstract void Track(String eventName, HashMap<String, String> params);

    public abstract void Login();

    //-- gif ads --//
    public void ShowGifAds(int y, int adindex, int delayMillis, float scale)
    {
        return;
    }

    public void HideGifAds()
    {
        return;
    }

    //-- umeng extension ---//
    public void UmengLevelStart(String stage)
    {
        return;
    }
    public void UmengLevelFinish(String stage)
    {
        return;
    }
    public void UmengLevelFail(String stage)
    {
        return;
    }
    public void UmengLevelFinish(String stage, int score)
    {
        return;
    }
    public void UmengLevelFail(String stage,int score)
    {
        return;
    }
    public void ReYunTrackEvent(String stage)
    {
        return;
    }
    public void UmengSetUserLevel(int val){

    }
    //-- app advance --//
    public void QuitApp()
    {
        ActivityManager ac = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ac.getAppTasks();

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.mt_title_message));
        dialog.setMessage(getString(R.string.mt_title_quit));
        dialog.setNegativeButton(getString(R.string.mt_title_cancel), null);
        dialog.setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the confirm button ends the app; cancel has a null listener and just
                    // closes the dialog.
                    AppUtils.QuitApp(BaseActivity.this);
                }
            }
        });
        dialog.show();
    }

    public void RateByUrl()
    {
        String appurl = getString(R.string.app_rate_url);
        Uri uri = Uri.parse(appurl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The rate link comes from a string resource; startActivity throws
        // ActivityNotFoundException if no installed app can view that URI.
        startActivity(intent);
    }

    public void Share(String localPath)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        Uri uri;
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the application id plus ".fileprovider" and must match a provider
            // declared in the manifest, and localPath must lie under a path that provider exposes,
            // or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".fileprovider", new File(localPath));
        } else {
            uri = Uri.fromFile(new File(localPath));
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.mt_title_share)));
    }

    public void FBShareImage(String desc, String localPath)
    {
        return;
    }

    public void FBShareText(String desc, String title)
    {
        return;
    }

    public void SendEmail(String title, String to, String desc)
    {
        //email
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects an array, so the single recipient is wrapped in one.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        emailIntent.putExtra(Intent.EXTRA_TEXT, desc);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.mt_title_mail)));
    }

    /**
     * Returns an application meta-data entry from the manifest as a string: an absent key gives an
     * empty string, and any exception, such as a missing metaData bundle, gives the literal "not
     * found!".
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

    public String GetUDID()
    {
        // Lazily fills the identity cache, first from default shared preferences; only if nothing
        // was stored does it generate a random UUID and persist it, so the id stays the same
        // across launches until app data is cleared.
        if(identity==null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            identity = pref.getString("_mtudid_", null);
            if(identity==null) {

                identity = UUID.randomUUID().toString();
                {
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString("_mtudid_", identity);
                    ed.apply();
                }
            }
        }
        return identity;
    }

    String identity = null;

    public abstract  String GetChannel();

    public void MoreGameClick() {
        return;
    }

    public boolean IsNeedShowMoreGame()
    {
        return false;
    }

    public boolean IsNeedShowLogout() {
        return false;
    }

    public void ShowLogout() {
        return;
    }

    public boolean IsNeedShowPrivacy() {
        return false;
    }
    public boolean IsNeedShowAntiAddiction() {
        return false;
    }

    public void ShowPrivacy(int type) {
        return;
    }

    public void ShowAntiAddction() {
        return;
    }

    public void RateInGame() {
        return;
    }

    public boolean IsNeedShowFeedBack()
    {
        return false;
    }

    //触感反馈
    public void TapticImpact(int type)
    {
        int strength = VibrationEffect.DEFAULT_AMPLITUDE;

        // Type 0 maps to amplitude 50 and type 1 to 150 on the 1–255 scale, type 2 to the maximum,
        // and any other value to the device default.
        if (type == 0) {
            strength = 50;
        } else if (type == 1) {
            strength = 150;
        } else if (type == 2) {
            strength = VibrationEffect.MAX_AMPLITUDE;
        }

        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (!vib.hasVibrator()) {
            return;
        }

        int milliSeconds = 20;
        // Amplitude control needs API 26; older devices get a plain 20 ms pulse at their fixed
        // strength, so type has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(milliSeconds, strength));
        } else {
            vib.vibrate(milliSeconds);
        }
    }

    //本地通知
    boolean isEnableNotification = false;

    /**
     * Last notification id handed out; it starts at 0 so the first notification gets id 1, and
     * ClearAllLocalNotifications resets it.
     */
    int id = 0;
    public void RegisterLocalNotification() {
        isEnableNotification = true;
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        boolean isFirst = sharedPreferences.getBoolean("isFirst", true);

        // Opens the system notification settings at most once per install, and only while
        // notifications are off: isFirst is kept in the "data" preferences and set to false before
        // the redirect.
        if (!UnityNotificationManager.isNotificationEnabled(this) && isFirst) {
            SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
            editor.putBoolean("isFirst", false);
            editor.apply();
            UnityNotificationManager.toNotificationSetting(this);
        }
    }

    public void AddLocalNotification(String text , float delay)
    {
        // Does nothing unless RegisterLocalNotification has run on this activity instance and
        // notifications are currently enabled.
        if(!isEnableNotification || !UnityNotificationManager.isNotificationEnabled(this)) return;
        Log.d("BaseActivity", "AddLocalNotification");

        id += 1;
        // delay is in seconds and may be fractional: 1.5 becomes 1500 ms.
        long timeOut = (long) (delay * 1000L);
        UnityNotificationManager.SetNotification(
                id,// id 消息id
                timeOut, //delay 延迟毫秒数
                AppUtils.getAppName(this),//title 通知标题
                text,//message 通知消息
                "ticker",//ticker
                0,//sound
                null,//vibrate
                0, // small icon
                0, // large icon
                "app_icon", // small icon name
                "app_icon", // large icon name
                -1,// color
                getApplicationContext().getPackageName(),// packageName 包名
                "default",// channelId 渠道id
                null //intent
        );
    }

    public void ClearAllLocalNotifications() {
        if(!isEnableNotification ) return;

        UnityNotificationManager.ClearShowingNotifications();
        // Cancels every id from 0 up to and including the last one issued; after three adds id is
        // 3, so ids 0 to 3 are cancelled, and the counter then restarts so new ids count from 1
        // again.
        for (int i = 0; i <= id; i++)
        {
            UnityNotificationManager.CancelPendingNotification(i);
        }

        id = 0;
        Log.d("BaseActivity","ClearAllLocalNotifications");
    }

    //排行榜
    public boolean IsLeaderboardSupported() { return  false;}
    public void SyncNetIapProducts(String products) {
        return;
    }

    public void CheckSubscriptionStatus(){
        return;
    }

    public void ShowLeaderboard() {
        return;
    }

    public void ReportScoreToLeaderboard(long score, String leaderboardId) {
        return;
    }

    public void ShowAchievement() {
        return;
    }

    public void ReportAchievement(long increasePercent, String achievementId) {
        return;
    }
    //能否评分
    public boolean CanRateInGame() {
        return false;
    }
}
