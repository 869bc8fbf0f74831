/*
 * An interactive console driver: run as a program, it runs its one Robolectric test, which
 * launches AppActivity and then reads commands from standard input. A line is launch, confirm for
 * the last dialog, or a public method of the activity held by UBridge followed by its arguments.
 * After every command a minute of main-looper time passes. Then the new log lines under the app's
 * tags, any new dialog and every started activity are printed, and a started SplashActivity is run
 * and its result handed back. The loop ends at the end of input or once the process is marked
 * killed, and the exit status is 0 only when the test passed.
 */
package com.jalbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The README's start: runs the app under Robolectric and plays the game's part. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private static final List<String> TAGS = Arrays.asList("Unity", "TopOn", "SplashActivity", "BaseActivity");

    private ActivityController<AppActivity> app;
    private AlertDialog dialog;
    private int logs;

    public static void main(String[] args) {
        // Going through JUnitCore lets RobolectricTestRunner set up the Android environment that a
        // plain main would lack.
        Result result = new JUnitCore().run(GameStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        launch();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The kill is checked before each read, so no line is read after a confirmed quit.
        for (String line; !ShadowProcess.wasKilled(Process.myPid()) && (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // Splits on runs of spaces, so "Track  a" gives Track and a; an argument can't hold a
            // space, and an empty line ends as no such call.
            String[] words = line.trim().split(" +");
            if (words[0].equals("launch")) {
                launch();
            } else if (words[0].equals("confirm")) {
                // Presses the positive button of the last dialog that settle printed.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                call(words);
            }
            settle();
        }
        System.out.println(ShadowProcess.wasKilled(Process.myPid()) ? "the app has ended" : "");
    }

    private void launch() {
        if (app != null) {
            // The old activity goes through pause, stop and destroy, so its closing calls run as
            // in a real relaunch.
            app.pause().stop().destroy();
        }
        // Cleared on every launch, so each launch counts as a new process for the splash.
        AppActivity.isShowSplash = false;
        app = Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("the app has started");
    }

    private void call(String[] words) throws Exception {
        // Tries every public method of the activity held by UBridge, inherited ones included, so
        // UBridge.activity must be set by the launch.
        for (Method method : UBridge.activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            try {
                for (int i = 0; i < args.length; i++) {
                    // A String word is used as it is; a primitive goes through its wrapper's
                    // valueOf, e.g. int from Integer.valueOf("3"). A type with no valueOf(String),
                    // or a missing word, throws, and the method is skipped.
                    args[i] = types[i] == String.class ? words[i + 1] : MethodType.methodType(types[i]).wrap().returnType()
                            .getMethod("valueOf", String.class).invoke(null, words[i + 1]);
                }
            } catch (Exception e) {
                continue;
            }
            // The name and the argument count must both match, and the first method that passes
            // wins, so overloads are told apart by count and by which conversions work.
            if (method.getName().equals(words[0]) && args.length == words.length - 1) {
                Object value = method.invoke(UBridge.activity, args);
                // A void call prints an empty line; any other prints = and its value.
                System.out.println(method.getReturnType() == void.class ? "" : "= " + value);
                return;
            }
        }
        System.out.println("no such call");
    }

    // a minute passes; what came back is printed, and activities of the app that were started are run
    private void settle() throws Exception {
        // A minute covers the delayed work seen in the tests: ad closes at 5 s, splash countdowns
        // and notifications up to 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // logs keeps its place between calls, so each log line is printed once.
        for (; logs < items.size(); logs++) {
            if (TAGS.contains(items.get(logs).tag)) {
                System.out.println(items.get(logs).tag + ": " + items.get(logs).msg);
            }
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog not seen before is printed and kept for confirm.
        if (latest != null && latest != dialog) {
            dialog = latest;
            System.out.println("dialog: " + shadowOf(latest).getTitle() + " / " + shadowOf(latest).getMessage());
        }
        // Takes every activity the application started, in order, until none is left.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + describe(intent));
            // filterEquals compares action, data, type, class and categories but not extras, so a
            // splash intent with extras still matches.
            if (new Intent(app.get(), SplashActivity.class).filterEquals(intent)) {
                // The app is paused while the splash runs, as it would be behind it.
                app.pause();
                Activity started = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
                // A nested settle lets the splash's own minute pass and handles what it starts.
                settle();
                System.out.println("SplashActivity " + (started.isFinishing() ? "finished" : "is open") + ", result " + shadowOf(started).getResultCode());
                // The splash's result is handed to the app by hand, since Robolectric doesn't pass
                // it between activities built this way.
                shadowOf(app.get()).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                app.resume();
            }
        }
    }

    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // A nested EXTRA_INTENT, as in a chooser, is printed on its own indented line, and its own
        // nested intent the same way.
        return intent + " " + intent.getData() + " " + intent.getExtras() + (inner == null ? "" : "\n    " + describe(inner));
    }
}
