/*
 * Lays out an exit dialog as a rounded container with a white rectangular background. A full-width
 * 43dp exit button sits along the bottom, an ad area fills all the space above it, and a close
 * icon sits in the top-right corner. The ad area is a gray frame holding the ad image with a
 * loading image stacked over it. The close icon is added last, so it draws above the ad area.
 */
package com.oblalio.ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.shapes.RectShape;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblalio.ad.RoundedCornerContainer;
import com.oblalio.ad.util.ResourceUtils;
import com.oblalio.ad.util.ShapeDrawableBuilder;

public class DialogExitView extends RoundedCornerContainer {

    private ImageView ad;

    private ImageView close;

    private Button exit;

    private ImageView loading;

    private FrameLayout adContent;

    public DialogExitView(Context context) {
        super(context);
        setBackgroundDrawable(new ShapeDrawableBuilder()
                .setColor(0xFFFFFFFF)
                .setShape(new RectShape())
                .build());

        exit = new Button(context);
        // The exit button needs a generated id because the ad area is placed ABOVE it by that id.
        // Without the id, that rule would have nothing to reference.
        exit.setId(ResourceUtils.generateViewId());
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ResourceUtils.dp2px(context, 43));

        int mleft = ResourceUtils.dp2px(context, 17);
        int mright = mleft;
        int mtop = ResourceUtils.dp2px(context, 10);
        int mbottom = ResourceUtils.dp2px(context, 16);
        // Margins are 17dp left and right, 10dp top and 16dp bottom. They inset the button from
        // the container edges and separate it from the ad area.
        p.setMargins(mleft, mtop, mright, mbottom);

        exit.setText("退出游戏");
        WemeAdResources.applyWemeAdInfoButtonTheme(exit);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(exit, p);

        adContent = new FrameLayout(context);
        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT height combined with ABOVE makes the ad area stretch from the top edge down
        // to the exit button's top margin.
        ap.addRule(RelativeLayout.ABOVE, exit.getId());

        adContent.setBackgroundColor(Color.parseColor("#D8D8D8"));

        ad = new ImageView(context);
        FrameLayout.LayoutParams adP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        adContent.addView(ad, adP);
        // Added after the ad image, so the loading view draws on top and covers the ad while both
        // are visible.
        loading = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        adContent.addView(loading, lp);
        addView(adContent, ap);

        close = new ImageView(context);
        RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 4dp inset of the close icon from the top and right edges.
        int mg = ResourceUtils.dp2px(context, 4);

        ip.setMargins(0, mg, mg, 0);
        ip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setImageDrawable(ResourceUtils.fromAssets(context, "dialog_exit_close.png"));
        addView(close, ip);

    }

    public ImageView getAd() {
        return ad;
    }

    public ImageView getClose() {
        return close;
    }

    public Button getExit() {
        return exit;
    }

    public ImageView getLoading() {
        return loading;
    }

    public FrameLayout getAdContent() {
        return adContent;
    }

}
