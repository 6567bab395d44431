/*
 * start installs each provider the manifest declares, builds the launcher's activity and passes it
 * to show; each requested click then searches the top window with find, and if that click started
 * an activity, the new one is built and becomes the current one. topWindow decides which view tree
 * show, print and find all walk: the latest dialog while it is showing, otherwise the activity's
 * decor view. The step field is the state they share: show labels each printed screen and its PNG
 * with it and then advances it, so the files follow the order of the screens.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): does the host's part of starting the app on Robolectric, the
 * phone here. It installs the manifest's content providers, as Android does at process start,
 * launches the activity that the launcher intent resolves to, lets its timers run, prints the
 * screen's views with their texts and writes a PNG screenshot to target/screenshots. With
 * -Dclicks="text,text,..." it then clicks, one after another, the view showing each text, and
 * prints and screenshots each screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * A relative path, so the folder is created under the directory the test run starts in.
     */
    private final File screenshots = new File("target/screenshots");
    /**
     * Number of screens shown so far, used for the printed heading and the next file name.
     */
    private int step;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Without GET_PROVIDERS the providers array of the returned PackageInfo is null;
        // GET_META_DATA adds each provider's meta-data.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // create(provider) attaches the manifest's ProviderInfo, so each provider sees the
            // authority it is declared with.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        // Resolves the activity the launcher would open, so the start screen is not named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before they are printed and drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        screenshots.mkdirs();
        show(activity);

        String clicks = System.getProperty("clicks", "");
        // An empty property gives no clicks; entries are split on commas and trimmed, so "A, B"
        // names two texts.
        for (String text : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            View target = find(topWindow(activity), text.trim());
            // A text that no visible view shows ends the run, keeping the screens already written.
            if (target == null) {
                System.out.println("== no view shows \"" + text.trim() + "\"; stopping");
                return;
            }
            System.out.println("== click \"" + text.trim() + "\"");
            target.performClick();
            // Only a started activity with a component replaces the current one; otherwise the
            // same activity, perhaps now with a dialog, is shown again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            show(activity);
        }
    }

    /** Lets the screen's timers run, then prints its views and writes its screenshot. */
    private void show(Activity activity) throws Exception {
        // Advances the paused main looper's clock by nine seconds, running every task posted
        // within that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        View root = topWindow(activity);
        System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName()
                + (root == activity.getWindow().getDecorView() ? "" : " with a dialog"));
        print(root, "  ");
        // Sized from the window's layout: at xhdpi a full-screen 360dp × 640dp window is 720 ×
        // 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // step++ applies after the name is built, so the first file is screen-0.png.
        File file = new File(screenshots, "screen-" + step++ + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getPath());
    }

    private View topWindow(Activity activity) {
        // Only the latest dialog is considered; an earlier one still showing beneath it is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
    }

    private void print(View view, String indent) {
        // A view that is invisible or gone is skipped with its whole subtree, so only what is on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName gives the id's name without its package and type.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Buttons and EditTexts are TextViews too, so their labels print.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isEnabled() ? "" : " (disabled)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text exactly, so part of a label does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A label that is not clickable itself passes the click to its parent, as in a row
            // whose container takes the tap; a view with no View parent is returned as it is.
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        // Depth-first in child order, so when two views show the same text the first one in the
        // tree wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
