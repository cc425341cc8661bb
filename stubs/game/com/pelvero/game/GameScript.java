/*
 * Stand-in for the Unity game: it starts the store's server stand-in, points every HTTP request at it
 * (http.proxyHost/http.proxyPort), creates MainActivity under Robolectric and plays a script, one call
 * a line. The game's calls are MainActivity's public methods by name ("login", "pay {json}",
 * "sendUserInfo upgradeRole {json}", "doFunction openGMStore {}", "getAppName", ...: the last argument
 * takes the rest of the line); the player's hands are "back" (the back key), "result <request> <result>
 * [uri]" (an activity result), "click <id name> [n]" (the n-th shown view with that id in the window on
 * top, the first when n is left out, so a row of a list is picked by its place), "wait <seconds>" (time
 * passes and the main looper runs) and "shot <file.png>" (the window on top as a PNG). Lines starting with #
 * are comments. It prints each call with what it returned, every message the game receives (printed by
 * UnityPlayer) and each toast.
 *
 * Run: mvn -q test -Dtest=GameScript -Dgame.script=stubs/example.script
 */
package com.pelvero.game;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.caldavel.server.StoreServer;
import com.pelvero.cqbt.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class GameScript {

    private MainActivity activity;
    private int toasts;

    @Test
    public void play() throws Exception {
        List<String> lines = Files.readAllLines(new File(System.getProperty("game.script", "stubs/example.script")).toPath(), StandardCharsets.UTF_8);
        StoreServer server = StoreServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(5);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            run(line);
            settle(5);
            printToasts();
        }
        server.stop();
    }

    /** Lets background work (HTTP) finish and the main looper run, for about steps * 100 ms. */
    public static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private void run(String line) throws Exception {
        String[] head = line.split("\\s+", 2);
        String cmd = head[0];
        String rest = head.length > 1 ? head[1] : "";
        switch (cmd) {
            case "wait":
                settle((int) (Double.parseDouble(rest) * 10));
                return;
            case "back":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "result": {
                String[] a = rest.split("\\s+");
                Intent data = a.length > 2 ? new Intent().setData(Uri.parse(a[2])) : null;
                activity.onActivityResult(Integer.parseInt(a[0]), Integer.parseInt(a[1]), data);
                return;
            }
            case "click":
                click(rest);
                return;
            case "shot":
                shot(rest);
                return;
            default:
                call(cmd, rest);
        }
    }

    private void call(String name, String rest) throws Exception {
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            int n = m.getParameterCount();
            String[] args = n == 0 ? new String[0] : rest.split("\\s+", n);
            if (args.length != n) {
                continue;
            }
            Object result = m.invoke(activity, (Object[]) args);
            if (m.getReturnType() != void.class) {
                System.out.println("  = " + result);
            }
            return;
        }
        System.out.println("  ? no such call: " + name);
    }

    private View topWindow() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    private void click(String rest) {
        String[] a = rest.split("\\s+");
        String idName = a[0];
        int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> shown = new ArrayList<>();
        if (id != 0) {
            collectShown(topWindow(), id, shown);
        }
        if (shown.size() < n) {
            System.out.println("  ? no view " + rest + " on top");
        } else {
            shown.get(n - 1).performClick();
        }
    }

    /** The shown views with that id under v, in the order findViewById searches them. */
    private static void collectShown(View v, int id, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShown(group.getChildAt(i), id, out);
            }
        }
    }

    private void shot(String file) throws Exception {
        View v = topWindow();
        int w = v.getWidth() > 0 ? v.getWidth() : 1280;
        int h = v.getHeight() > 0 ? v.getHeight() : 720;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File out = new File(file);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  saved " + out.getPath());
    }

    private void printToasts() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
