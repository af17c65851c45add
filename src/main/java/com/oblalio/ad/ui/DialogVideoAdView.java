/*
 * Assembles a black video player layout. It holds a vertically centered VideoView and a hidden
 * rounded gray badge in the top-right with a time label and a close label split by a white
 * divider. A 2dp progress bar runs along the bottom, and a loading image sits centered over the
 * video. RelativeLayout children draw in add order, so the badge, bar and loading image sit above
 * the video. Callers reveal the badge and drive the time text, progress value and loading image
 * through the getters.
 */
package com.oblalio.ad.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.oblalio.ad.util.ResourceUtils;
import com.oblalio.ad.util.ShapeDrawableBuilder;

@SuppressLint("ViewConstructor")
public class DialogVideoAdView extends RelativeLayout {

    private VideoView videoContent;

    private ProgressBar progressBar;

    private TextView time;

    private ImageView loading;

    private TextView close;

    private LinearLayout timeContainer;

    /**
     * NewApi is suppressed for the divider calls, which run only behind the runtime SDK check
     * below; deprecation covers setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public DialogVideoAdView(Context context) {
        super(context);

        setBackgroundColor(Color.BLACK);

        videoContent = new VideoView(context);
        videoContent.setId(ResourceUtils.generateViewId());
        videoContent.setBackgroundColor(Color.BLACK);
        LayoutParams v = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // WRAP_CONTENT height with CENTER_IN_PARENT centers the video vertically, with the black
        // background above and below it.
        v.addRule(CENTER_IN_PARENT);

        addView(videoContent, v);

        timeContainer = new LinearLayout(context);
        timeContainer.setId(ResourceUtils.generateViewId());
        LayoutParams timeContainerP = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        timeContainerP.addRule(ALIGN_PARENT_TOP);
        timeContainerP.addRule(ALIGN_PARENT_RIGHT);
        int margin = ResourceUtils.dp2px(context, 4);
        timeContainerP.setMargins(margin, margin, margin, margin);
        // The background's padding values of 12 are passed as given, not converted through dp2px
        // like the other sizes here.
        timeContainer.setBackgroundDrawable(new ShapeDrawableBuilder()
                .setRadius(ResourceUtils.dp2px(context, 8))
                .setColor(Color.parseColor("#7f7f7f"))
                .setPadding(new Rect(12, 12, 12, 12))
                .build());

        // Dividers are set only from Honeycomb on; below that, the time and close labels sit side
        // by side with no separator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            timeContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            timeContainer.setDividerDrawable(new ShapeDrawableBuilder()
                    .setColor(Color.WHITE)
                    .setWidth(ResourceUtils.dp2px(context, 1))
                    .build());

            // Reuses the 4dp margin as divider padding, insetting the 1dp white divider from the
            // container's top and bottom.
            timeContainer.setDividerPadding(margin);
        }

        // Set after the background, so this 4dp padding replaces any padding that setting the
        // background drawable applied.
        timeContainer.setPadding(margin, margin, margin, margin);
        timeContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Starts hidden; nothing in this class shows it, so the owner has to make it visible.
        timeContainer.setVisibility(GONE);

        time = new TextView(context);
        time.setId(ResourceUtils.generateViewId());
        // A null typeface with ITALIC selects the default font family in italic.
        time.setTypeface(null, Typeface.ITALIC);
        WemeAdResources.applyWemeAdInfoDurationTextTheme(time);
        LinearLayout.LayoutParams timeP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        timeContainer.addView(time, timeP);
        close = new TextView(context);
        close.setId(ResourceUtils.generateViewId());
        close.setText("关闭");
        WemeAdResources.applyWemeAdInfoDurationTextTheme(close);

        LinearLayout.LayoutParams closeP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        timeContainer.addView(close, closeP);
        addView(timeContainer, timeContainerP);

        // The horizontal style attribute gives a determinate bar driven by setProgress instead of
        // the default spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams pp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                ResourceUtils.dp2px(context, 2));

        pp.addRule(ALIGN_PARENT_BOTTOM);
        Drawable backgroundDrawable = new ShapeDrawableBuilder()
                .setColor(Color.BLACK)
                .setRadius(ResourceUtils.dp2px(context, 2))
                .build();

        // The ClipDrawable with START gravity and HORIZONTAL orientation reveals the white bar
        // from the start edge in proportion to its level. ProgressBar sets that level from
        // progress, so at 30 of a max of 100 about 30% of the width shows.
        Drawable progressDrawable = new ClipDrawable(new ShapeDrawableBuilder()
                .setColor(Color.WHITE)
                .setRadius(ResourceUtils.dp2px(context, 2))
                .build(), Gravity.START, ClipDrawable.HORIZONTAL);

        LayerDrawable drawable = new LayerDrawable(new Drawable[] {
            backgroundDrawable, progressDrawable
       }) ;

        // ProgressBar finds its layers by these ids: the background layer draws as-is and the
        // progress layer's level follows the value. Without the ids, the bar would not fill.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);

        progressBar.setProgressDrawable(drawable);
        addView(progressBar, pp);

        // Added last, so the centered loading image draws over the video, badge and bar.
        loading = new ImageView(context);
        LayoutParams l = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        l.addRule(CENTER_IN_PARENT);
        addView(loading, l);

    }

    public VideoView getVideoContent() {
        return videoContent;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTime() {
        return time;
    }

    public ImageView getLoading() {
        return loading;
    }

    public TextView getClose() {
        return close;
    }

    public View getTimeContainer() {
        return timeContainer;
    }

}
