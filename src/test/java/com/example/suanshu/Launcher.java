/*
 * A single JUnit method uses native graphics mode so that drawing the decor view yields real
 * pixels. The screen text is gathered by a recursive walk over the view tree.
 */
package com.example.suanshu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app, not a test: Robolectric stands in for the phone, this
 * starts the manifest's launcher activity at a phone's size, writes target/screens/main.png and
 * prints the texts on screen. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches and lays out the window, so the decor view has real width and height;
        // zero sizes would make createBitmap throw.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory the run starts in; mkdirs
        // creates the folders when they are missing.
        File screen = new File("target/screens/main.png");
        screen.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screen)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(window);
        System.out.println("Screen written to " + screen.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are
        // skipped. Buttons extend TextView and their labels print too. Recursion continues only
        // into ViewGroups.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
