/*
 * Tests the exit dialog that MobileAds.showExitDialog opens: the report it sends on showing, the
 * exit ad it fetches with cmd 103, the tap that opens the ad's link, and how exit, close and back
 * reach OnExitDialogListener. heard keeps each listener call in order. show() opens the dialog and
 * takes its content view; the ad parts fill in later, so checks poll with Await.until. The last
 * test edits AdServer.ads to get an empty ad and then a failed request.
 */
package com.oblalio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.oblalio.ad.ui.DialogExitView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class WemeAdExitDialogTest {

    private Activity host;
    private final List<String> heard = new ArrayList<String>();
    private Dialog dialog;
    private DialogExitView view;

    @Before
    public void setUp() throws Exception {
        host = Await.host();
    }

    private void show() {
        MobileAds.showExitDialog(host, new OnExitDialogListener() {
            @Override
            public void onExitDialogConfirm() {
                heard.add("confirm");
            }

            @Override
            public void onExitDialogDismiss() {
                heard.add("dismiss");
            }
        });
        // Pending main-thread work runs before getLatestDialog is asked for the new dialog.
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        view = Await.content(dialog.getWindow().getDecorView());
    }

    private void awaitVisibility(final View target, final int visibility) throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return target.getVisibility() == visibility;
            }
        });
    }

    @Test
    public void showsTheExitAdOpensItOnATapAndConfirms() throws Exception {
        show();
        // Showing reports code=301 and fetches the exit ad with cmd 103; the loading view then
        // hides and the ad shows.
        Await.received("cmd 104", "code=301");
        Await.received("cmd 103");
        awaitVisibility(view.getLoading(), View.GONE);
        assertEquals(View.VISIBLE, view.getAd().getVisibility());

        String h5 = "https://ad.example/media/exit.png";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Robolectric's package manager resolves no activity for an intent unless one is added, so
        // a browser is registered for a view intent of this URL. The tap then reports code=303
        // with the URL and starts an activity with it as data.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(h5)), browser);
        view.getAd().performClick();
        Await.received("cmd 104", "code=303", "url=" + h5);
        assertEquals(h5, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Exit closes the dialog and calls only onExitDialogConfirm; no dismiss is heard.
        view.getExit().performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", heard.toString());
    }

    @Test
    public void closeAndBackDismiss() throws Exception {
        show();
        // Close reports code=302. Close and back each end in one onExitDialogDismiss, giving two
        // in all.
        view.getClose().performClick();
        Await.received("cmd 104", "code=302");
        assertFalse(dialog.isShowing());
        show();
        dialog.onBackPressed();
        // The looper is idled so the dismissal started by back has run before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[dismiss, dismiss]", heard.toString());
    }

    @Test
    public void withoutAnImageTheAdAreaHidesAndAFailedRequestSaysSo() throws Exception {
        // AdServer sends this entry as the string content of a status 0 answer, escaping its
        // quotes; with an empty ad_img the whole ad area is hidden.
        AdServer.ads.setProperty("103", "{\"ad_img\":\"\",\"h5_url\":\"\"}");
        show();
        awaitVisibility(view.getAdContent(), View.GONE);
        dialog.dismiss();
        // An answer that is not JSON fails the request, which shows the toast "the network is
        // poor".
        AdServer.ads.setProperty("103", "not json");
        show();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络不给力".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
