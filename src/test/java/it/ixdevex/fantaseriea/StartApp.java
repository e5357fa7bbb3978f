package it.ixdevex.fantaseriea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.GameServer;

/**
 * The start command (README): boots the app as a phone does, its server already running and its
 * store (the billing stand-in) installed, from the manifest's launcher, on a 1080x1920 screen;
 * writes the first screen to target/screenshots/start.png and prints the texts it shows. Surefire
 * leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", application = StartApp.ServedApp.class)
public class StartApp {

    /**
     * The app on a phone whose server is up before it starts: the stand-in server goes up on the
     * API's port, then App starts as the manifest names it.
     */
    public static class ServedApp extends App {

        private static GameServer server;

        @Override
        public void onCreate() {
            try {
                server = GameServer.start(Uri.parse(getString(R.string.api_base_url)).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @After
    public void stopServer() {
        ServedApp.server.close();
    }

    @Test
    public void start() throws Exception {
        TestSupport.installStore(new InAppBillingService());
        Activity first = LauncherTest.launch(LauncherTest.launcherIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = first.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("basedir", "."), "target/screenshots/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + first.getClass().getName());
        printTexts(root);
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
