/*
 * Groups the ad UI's fixed text and dp sizes with static helpers that restyle views the caller has
 * already built. Each helper takes one existing Button, TextView or Dialog and changes it in
 * place. Each helper converts its dp values to pixels through ResourceUtils.dp2px, using the
 * view's own context.
 */
package com.oblalio.ad.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.ad.util.ResourceUtils;
import com.oblalio.ad.util.ShapeDrawableBuilder;

public final class WemeAdResources {
    public static class Strings {
        /**
         * Package-private, like CLOSE_CANCEL, CLOSE_CONFIRM, EXIT and DOWNLOAD, so only classes in
         * com.oblalio.ad.ui can read them.
         */
        static final String CLOSE_REMINDER = "看完视频才能免费领取奖励哦";
        /** 继续观看 */
        static final String CLOSE_CANCEL = "继续观看";
        static final String CLOSE_CONFIRM = "坚持 退出";

        /** 退出提示 */
        static final String EXIT = "退出游戏";
        /** 退出时，关闭 */
        public static final String CLOSE = "关闭";

        /**
         * %1$d is a positional integer slot, so String.format(CLOSE_TIME_LEFT, 5) gives
         * "5秒后可关闭广告".
         */
        public static final String CLOSE_TIME_LEFT = "%1$d秒后可关闭广告";

        public static final String TIME_LEFT = "%1$d秒";

        /** 开始下载，后面有省略号 */
        public static final String BEGIN_DOWNLOAD = "开始下载……";

        // network 部分
        public static final String NETWORK_MESSAGE = "当前为非WiFi网络,\n继续观看会产生流量费用";
        public static final String NETWORK_NEGATIVE = "继续观看";
        public static final String NETWORK_POSITIVE = "含泪退出";

        /** 立即下载 */
        static final String DOWNLOAD = "立即下载";

    }

    public static class Dimens {

        // dialog 的高和宽，单位：dp
        public static final int DIALOG_WIDTH = 280;
        public static final int DIALOG_HEIGHT = 183;
        /** 圆角半径 */
        public static final int RADIUS = 4;

        // 关闭 dialog 的高和宽，单位：dp
        public static final int CLOSE_DIALOG_WIDTH = 280;
        public static final int CLOSE_DIALOG_HEIGHT = 152;
    }

    /**
     * The text size is always set. The bottom anchoring and the 108x36 dp size apply only when the
     * button already holds RelativeLayout params. Call this after adding the button to a
     * RelativeLayout; otherwise only the text changes.
     */
    static void applyWemeAdForceCloseButtonTheme(Button button) {
        // DIP units ignore the user's font scale, so the text stays 15 dp whatever the system font
        // setting.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ViewGroup.LayoutParams param = button.getLayoutParams();
        if (param instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) param;
            // Left, top and right margins are kept, and only the bottom margin becomes 20 dp.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, ResourceUtils.dp2px(button.getContext(), 20));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.width = ResourceUtils.dp2px(button.getContext(), 108);
            layoutParams.height = ResourceUtils.dp2px(button.getContext(), 36);
            // Reassigning the changed params makes the view request a new layout, so the new size
            // and position take effect.
            button.setLayoutParams(layoutParams);
        }
    }

    /**
     * 信息按钮的样式
     */
    static void applyWemeAdInfoButtonTheme(Button button) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // The corner radius is Dimens.RADIUS, 4 dp, converted to pixels for the current screen
        // density.
        button.setBackgroundDrawable(new ShapeDrawableBuilder().setColor(Color.parseColor("#1abc9c"))
                .setRadius(ResourceUtils.dp2px(button.getContext(), Dimens.RADIUS)).build());
    }

    /**
     * 广告剩余时间和关闭图标的样式
     */
    static void applyWemeAdInfoDurationTextTheme(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        int padding = ResourceUtils.dp2px(textView.getContext(), 8);
        // Only the horizontal padding is replaced with 8 dp; the existing top and bottom padding
        // stay.
        textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * 退出弹窗的样式设置
     */
    public static void applyWemeAdExitDialogTheme(Dialog mdialog) {
        // Edits the window's attribute object and writes it back with setAttributes, which is the
        // call that applies the change.
        WindowManager.LayoutParams lp = mdialog.getWindow().getAttributes();
        lp.dimAmount = 0; // 背景不变暗
        mdialog.getWindow().setAttributes(lp);
        // A transparent window background leaves only the dialog's own content views visible.
        mdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
