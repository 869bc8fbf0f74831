// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.core.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Consumer;

/** The stand-in's ads: loads answer on the main looper; a shown ad is a plain "AD" placeholder. */
public class ATAdStub {
    public static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean ready;

    public ATAdStub(String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        load(() -> { }, error -> { });
    }

    public void load(Runnable loaded, Consumer<AdError> failed) {
        later(0, () -> {
            String error = ATSDK.appId == null ? "ATSDK.init was not called" : placementId.isEmpty() ? "the placement id is empty" : null;
            Log.i("TopOn", placementId + ": " + (error == null ? "loaded" : error));
            if (error == null) {
                ready = true;
                loaded.run();
            } else {
                failed.accept(new AdError(error));
            }
        });
    }

    public ATAdInfo show(ViewGroup parent) {
        if (!ready) {
            return null;
        }
        ready = false;
        Log.i("TopOn", placementId + " shown");
        TextView ad = new TextView(parent.getContext());
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(46, 125, 50));
        ad.setGravity(Gravity.CENTER);
        parent.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return new ATAdInfo(placementId);
    }

    public void showFullScreen(Activity activity, Consumer<ATAdInfo> closed) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ATAdInfo info = show(content);
        if (info == null) {
            return;
        }
        View view = content.getChildAt(content.getChildCount() - 1);
        later(SHOW_MILLIS, () -> {
            content.removeView(view);
            closed.accept(info);
        });
    }

    public void later(long millis, Runnable task) {
        handler.postAtTime(task, this, SystemClock.uptimeMillis() + millis);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(this);
    }
}
