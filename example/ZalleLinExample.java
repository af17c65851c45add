/*
 * Does a game's part under Robolectric, against the ad server stand-in.
 * Run it with: mvn test -Dtest=ZalleLinExample
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallelin.ZalleLin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

/**
 * The ad server is started before ZalleLin gets any lifecycle call. ZalleLin then receives the
 * host's lifecycle in the order a game would send it: onCreate and onResume now, onPause and
 * onDestroy at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalleLinExample {

    @Test
    public void run() throws Exception {
        AdServer.start(new File("stubs/adserver"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZalleLin.onCreate(game);
        ZalleLin.onResume(game);

        // The game's main thread: run the looper, as time passes, until the ad is shown.
        long end = System.currentTimeMillis() + 30000;
        // Each pass sleeps 50 ms of real time so background threads can progress. It then advances
        // the paused main looper by the same 50 ms so posted and delayed tasks run. The loop stops
        // at the first dialog or after 30 seconds, so shown can still be null.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        System.out.println("On screen:");
        if (shown != null) {
            print(shown.getWindow().getDecorView());
        }
        // Reports sent after the dialog appeared get one second to reach AdServer before its list
        // is printed.
        Thread.sleep(1000);
        System.out.println("Reports the server received:");
        // The list is read under its own lock, as Await.received also reads it.
        synchronized (AdServer.received) {
            for (String line : AdServer.received) {
                System.out.println("  " + line);
            }
        }
        ZalleLin.onPause(game);
        ZalleLin.onDestroy(game);
    }

    /**
     * Walks the view tree depth first and prints the class and text of each shown TextView.
     * Buttons extend TextView, so their labels print as well.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
