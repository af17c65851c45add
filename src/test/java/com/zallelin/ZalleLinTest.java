package com.zallelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.BridgeActivity;
import com.oblalio.ad.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZalleLinTest {

    @Test
    public void resumeLoadsAndShowsTheAdOnceThenStartsTheBridge() throws Exception {
        AdServer.start(new File("stubs/adserver"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZalleLin.onCreate(game);
        ZalleLin.onResume(game);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog prompt = ShadowDialog.getLatestDialog();
        Await.received("cmd 100");
        Await.received("cmd 104", "code=B");
        assertEquals(BridgeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        ZalleLin.onPause(game);
        ZalleLin.onDestroy(game);
    }
}
