/*
 * Builds a two-choice dialog inside a rounded container with a white background. A 15dp gray
 * message sits centered 41dp below the top and says the video must be watched to claim the reward.
 * A light-gray quit button is placed on the left and a teal keep-watching button on the right,
 * both with rounded backgrounds. The getters expose the message and both buttons.
 */
package com.oblalio.ad.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.ad.RoundedCornerContainer;
import com.oblalio.ad.util.ResourceUtils;
import com.oblalio.ad.util.ShapeDrawableBuilder;

/**
 * The ViewConstructor lint check is suppressed because only the Context constructor exists, so the
 * view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class DialogForceCloseView extends RoundedCornerContainer {

    private TextView message;

    private Button positiveButton;

    private Button negativeButton;

    /**
     * Covers setBackgroundDrawable, which sets all three backgrounds here.
     */
    @SuppressWarnings("deprecation")
    public DialogForceCloseView(Context context) {
        super(context);
        setBackgroundDrawable(new ShapeDrawableBuilder()
                .setColor(0xFFFFFFFF)
                .setShape(new RectShape())
                .build());

        message = new TextView(context);
        message.setId(ResourceUtils.generateViewId());
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Only a top margin is set; the horizontal placement comes from CENTER_HORIZONTAL.
        p.setMargins(0, ResourceUtils.dp2px(context, 41), 0, 0);
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        message.setTextColor(Color.parseColor("#555555"));
        message.setText("看完视频才能免费领取奖励哦");
        addView(message, p);

        // Left-hand button labelled to quit anyway; it is the positiveButton field and getter even
        // though its label means leaving rather than continuing.
        positiveButton = new Button(context);
        positiveButton.setId(ResourceUtils.generateViewId());
        positiveButton.setTextColor(Color.parseColor("#555555"));
        positiveButton.setText("坚持 退出");
        positiveButton.setBackgroundDrawable(new ShapeDrawableBuilder()
                .setColor(Color.parseColor("#eaeaea"))
                .setRadius(ResourceUtils.dp2px(context, WemeAdResources.Dimens.RADIUS))
                .build());

        RelativeLayout.LayoutParams pP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 20dp inset from the left edge, mirrored by a 20dp inset from the right on the other
        // button.
        pP.setMargins(ResourceUtils.dp2px(context, 20), 0, 0, 0);
        pP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        positiveButton.setLayoutParams(pP);

        // Runs after the text color and background are set, so any of those the theme also sets
        // end up with the theme's values.
        WemeAdResources.applyWemeAdForceCloseButtonTheme(positiveButton);

        addView(positiveButton, pP);

        // Right-hand button labelled to keep watching, with white text on teal.
        negativeButton = new Button(context);
        negativeButton.setId(ResourceUtils.generateViewId());

        negativeButton.setTextColor(Color.WHITE);
        negativeButton.setText("继续观看");
        negativeButton.setBackgroundDrawable(new ShapeDrawableBuilder()
                .setColor(Color.parseColor("#1abc9c"))
                .setRadius(ResourceUtils.dp2px(context, WemeAdResources.Dimens.RADIUS))
                .build());

        RelativeLayout.LayoutParams nP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        nP.setMargins(0, 0, ResourceUtils.dp2px(context, 20), 0);
        nP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        negativeButton.setLayoutParams(nP);
        WemeAdResources.applyWemeAdForceCloseButtonTheme(negativeButton);

        addView(negativeButton, nP);


    }

    public TextView getMessage() {
        return message;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

}
