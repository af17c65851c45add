/*
 * Builds a full-screen ad layout in code: an image filling the frame, a close icon in the top-end
 * corner, and a white 67dp strip pinned to the bottom holding a centered 247x43dp download button.
 * Children of a FrameLayout draw in the order they are added, so the close icon and the bottom
 * strip sit over the image. Callers reach the three interactive views through the getters to load
 * content and attach click handling.
 */
package com.oblalio.ad.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalio.ad.util.ResourceUtils;

public class ActivityAdView extends FrameLayout {

    private ImageView image;

    private ImageView close;

    private Button downloadButton;

    public ActivityAdView(Context context) {
        super(context);
        image = new ImageView(context);
        // FIT_START scales the whole image to fit and aligns it to the top-left, leaving any spare
        // space below or to the right rather than cropping.
        image.setScaleType(ImageView.ScaleType.FIT_START);
        image.setId(ResourceUtils.generateViewId());
        LayoutParams ip = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(image, ip);

        close = new ImageView(context);
        close.setId(ResourceUtils.generateViewId());
        LayoutParams cp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);

        // 8dp converted to pixels for the current density, used as the margin on all four sides of
        // the close icon.
        int padding = ResourceUtils.dp2px(context, 8);
        cp.setMargins(padding, padding, padding, padding);

        close.setImageDrawable(ResourceUtils.fromAssets(context, "dialog_exit_close.png"));
        addView(close, cp);

        FrameLayout container = new FrameLayout(context);

        LayoutParams contentLayoutP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                ResourceUtils.dp2px(context, 67),
                Gravity.BOTTOM);

        container.setBackgroundColor(0xffffffff);
        downloadButton = new Button(context);
        downloadButton.setId(ResourceUtils.generateViewId());
        LayoutParams bp = new LayoutParams(
                ResourceUtils.dp2px(context, 247),
                ResourceUtils.dp2px(context, 43),
                Gravity.CENTER);

        // Theme is applied before the label text is set.
        WemeAdResources.applyWemeAdInfoButtonTheme(downloadButton);
        downloadButton.setText("立即下载");

        container.addView(downloadButton, bp);
        addView(container, contentLayoutP);

    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getClose() {
        return close;
    }

    public Button getDownloadButton() {
        return downloadButton;
    }

}
