/*
 * Launches the app's launcher activity under Robolectric once TestSupport.serve has the backend
 * running, then walks the first-run route: tick and accept the terms, page to the guide's end and
 * press done, then cancel home's first dialog. TestSupport.next hands over the activity each
 * screen started, so every tap that navigates must come before the next call to it. At each stop
 * show settles layout and the main looper, draws the window into a 1080x1920 bitmap, prints the
 * visible texts and writes the PNG. The fixed bitmap size matches the qualifiers: 360dp and 640dp
 * at xxhdpi's factor of 3.
 */
package com.draranix.volvo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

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
 * The README start command: the launcher activity under Robolectric with the backend stand-in serving,
 * through the first-run route to HomePage. Prints each screen's texts and saves a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.serve();
        // The launcher intent comes from the package manager, so the route starts at whichever
        // activity the manifest marks as launcher, not at a named class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs the activity through create, start and resume, so the splash can already
        // have started its successor when get() returns.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();

        Activity term = TestSupport.next(splash);
        show("1-term", term, null);
        ViewGroup agreeContainer = term.findViewById(R.id.agreeContainer);
        ((CheckBox) agreeContainer.getChildAt(0)).setChecked(true);
        term.findViewById(R.id.agree).performClick();

        Activity guide = TestSupport.next(term);
        show("2-guide-first", guide, null);
        ViewPager pages = guide.findViewById(R.id.list);
        // Jumps straight to the last page: with the three pages the other test asserts, count - 1
        // is index 2, where the done button is shown.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        show("3-guide-last", guide, null);
        guide.findViewById(R.id.done).performClick();

        Activity home = TestSupport.next(guide);
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // Home loads its banners in the background, so this waits until the pager's adapter
        // reports the three the backend serves.
        TestSupport.waitFor("the stand-in's banners", () -> banners.getAdapter().getCount() == 3);
        // The newest dialog is the one home opened on arrival from the guide; its texts are
        // printed over the screenshot.
        Dialog authNow = ShadowDialog.getLatestDialog();
        show("4-home-auth-now", home, authNow);
        // Cancelling dismisses it, so the last shot shows home alone.
        authNow.findViewById(R.id.cancel).performClick();
        show("5-home", home, null);
    }

    /** Prints the screen's title and texts and saves it (with the dialog over it, if any) as target/screens/NAME.png. */
    private static void show(String name, Activity page, Dialog dialog) throws Exception {
        View root = page.getWindow().getDecorView();
        // Twenty rounds give about 2 s of looper time and 1 s of real time; layout is redone in
        // each round so newly posted content is measured before the next idle.
        for (int i = 0; i < 20; i++) { // lets Glide, the stand-in's answers and page scrolls finish
            layout(root, View.MeasureSpec.EXACTLY);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        System.out.println("== " + page.getClass().getSimpleName() + " [" + page.getTitle() + "] " + name + ".png");
        for (String text : TestSupport.texts(root)) System.out.println("   " + text.replace('\n', ' '));
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog take only its own height, up to 1920, so it can be centred.
            layout(box, View.MeasureSpec.AT_MOST);
            // 0x99 is the alpha byte, about 60% black, which dims the page under the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 1080x600 box is shifted by (0, 660), because (1920 - 600) / 2
            // = 660.
            canvas.translate((1080 - box.getMeasuredWidth()) / 2f, (1920 - box.getMeasuredHeight()) / 2f);
            box.draw(canvas);
            System.out.println("   dialog:");
            for (String text : TestSupport.texts(box)) System.out.println("   " + text.replace('\n', ' '));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void layout(View view, int mode) {
        // The width is always exactly 1080; only the height mode changes, EXACTLY for pages and
        // AT_MOST for dialogs.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
