/*
 * Starts the app as Android would, with Robolectric standing in for the phone: the launcher
 * activity, the splash's hand-over to MainActivity, and, given -Dtag=FILE (see NfcTagStub), that
 * tag held to the scan screen and then to the config screen that opens. Each screen's text is
 * printed and its picture saved as target/screen-NAME.png.
 * Run: mvn -q test -Dtest=Launcher [-Dtag=stubs/wf503b.tag]
 */
package stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralaro.nfclogger.StartActivity;
import com.dralaro.nfclogger.app_pages.MainActivity;
import com.dralaro.nfclogger.app_pages.WF503ConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NfcTagStub.phoneNfc(app, true);
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(splash, "splash");
        // Robolectric only records the intent that an activity starts and never launches it,
        // unlike Android, so the splash's hand-over is done here by building MainActivity from the
        // intent the splash started, polled for up to 5000 ms.
        Activity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash, 5000)).setup().get();
        show(main, "scan");
        String tagFile = System.getProperty("tag");
        if (tagFile == null) return;

        NfcTagStub tag = new NfcTagStub(Paths.get(tagFile));
        tag.present(app, false);
        Intent config = nextStarted(main, 0);
        if (config == null) {
            show(main, "scan");
            return;
        }
        // As with the splash, the config screen that the scan screen asked for is only recorded by
        // Robolectric, so it is built here from that intent instead of being opened by the system.
        Activity configScreen = Robolectric.buildActivity(WF503ConfigActivity.class, config).setup().get();
        tag.present(app, false);
        show(configScreen, "config");
    }

    /** The activity that a screen started, waiting up to timeoutMs for it. */
    public static Intent nextStarted(Activity from, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        System.out.println("=== " + name + ": " + activity.getClass().getSimpleName()
                + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + file + ")");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println(indent + "[" + (edit.getText().length() > 0 ? edit.getText() : "(" + edit.getHint() + ")") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
