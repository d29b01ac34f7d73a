/*
 * Builds the screen's intent from system properties and starts the activity, or the launcher with
 * the named DialogFragment shown over it, then lets the main looper settle. It walks the view
 * trees printing the visible texts. It then draws the activity, a dim layer and the centred dialog
 * into one bitmap, saved as a PNG.
 */
package com.obrenor.seadroid2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrenor.seadroid2.ui.account.ObrenorAuthenticatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts one screen under Robolectric, prints the texts it shows and writes its picture to
 * target/screen.png. -Dscreen names the class (the launcher when none is named), each
 * -Dextra.NAME=VALUE is a string extra of its intent, and a DialogFragment is shown over the
 * launcher. Not a test: surefire runs it only when -Dtest names it (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        Class<?> screen = Class.forName(System.getProperty("screen", ObrenorAuthenticatorActivity.class.getName()));
        Intent intent = new Intent();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                // For example, -Dextra.SERVER_URI=x becomes the string extra SERVER_URI with the
                // value x.
                intent.putExtra(name.substring("extra.".length()), System.getProperty(name));
            }
        }
        Class<? extends Activity> activityClass = DialogFragment.class.isAssignableFrom(screen)
                ? ObrenorAuthenticatorActivity.class : screen.asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        View dialog = null;
        // The classes differ only in the dialog case; the fragment is made through an accessible
        // no-argument constructor.
        if (activityClass != screen) {
            DialogFragment fragment = (DialogFragment) screen.getDeclaredConstructor().newInstance();
            fragment.showNow(((FragmentActivity) activity).getSupportFragmentManager(), "screen");
            dialog = fragment.requireDialog().getWindow().getDecorView();
        }
        // Runs pending main-thread work, so the views are laid out and filled before they are read
        // and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen " + screen.getName() + ", title: " + activity.getTitle());
        printTexts(root);
        // The bitmap takes the size of the activity's decor view; the dialog is drawn into it and
        // gets no bitmap of its own.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            printTexts(dialog);
            // Half-transparent black goes over the activity, then the origin moves so the dialog
            // lands centred: a root 480 wide and a dialog 400 wide give an x offset of 40.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The path is relative to the working directory; the target folder must already exist, or
        // the stream fails to open.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
