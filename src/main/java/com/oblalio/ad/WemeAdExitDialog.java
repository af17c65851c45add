/*
 * Shows a centered exit-confirmation dialog and, each time it appears, fetches an exit ad from the
 * server and shows its image. The constructor builds the view, starts nothing and wires the
 * clicks. onShow starts the loading animation and posts FETCH_EXIT_AD through HttpExecutor.aPost.
 * The callback arrives on the main thread, fills adInfo, and then either hides the ad area or
 * loads the image, swapping the spinner for it. adInfo is shared between that callback and the ad
 * click handler. The listener from setListener hears onExitDialogConfirm from the exit button and
 * onExitDialogDismiss from the close button or a cancel.
 */
package com.oblalio.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.oblalio.ad.http.HttpExecutor;
import com.oblalio.ad.http.HttpResponse;
import com.oblalio.ad.http.HttpResponseCallbackImpl2;
import com.oblalio.ad.http.HttpUtil;
import com.oblalio.ad.imageloader.ImageLoadingListenerImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.ad.ui.DialogExitView;
import com.oblalio.ad.ui.WemeAdResources;
import com.oblalio.ad.util.PhoneHelper;
import com.oblalio.ad.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class WemeAdExitDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnCancelListener {

    private ImageView ad;
    private ImageView loading;

    private AnimationDrawable loadingDrawable;

    private OnExitDialogListener listener;

    private DisplayImageOptions options;

    private View close;
    private View adContent;
    private View exit;

    private ImageAdInfo adInfo;

    @SuppressLint("InflateParams")
    public WemeAdExitDialog(Activity activity) {
        // The full-screen theme is later overridden by the window size set at the end of this
        // constructor, so the dialog ends up as a centered box of fixed dp size.
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        WemeAdResources.applyWemeAdExitDialogTheme(this);

        setOnCancelListener(this);

        options = PhoneHelper.defaultImageOptionsBuilder().build();

        DialogExitView contentView = new DialogExitView(activity);
        setContentView(contentView);

        adContent = contentView.getAdContent();
        ad = contentView.getAd();
        loading = contentView.getLoading();

        close = contentView.getClose();

        exit = contentView.getExit();

        // Two asset frames of 250 ms each, so the spinner cycles every 500 ms; it is started in
        // onShow and stopped once an image loads or the response has no image.
        loadingDrawable = new AnimationDrawable();
        loadingDrawable.addFrame(ResourceUtils.fromAssets(activity, "weme_ad_image_loading1.png"), 250);
        loadingDrawable.addFrame(ResourceUtils.fromAssets(activity, "weme_ad_image_loading2.png"), 250);
        loading.setImageDrawable(loadingDrawable);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so this path reports only
                // onExitDialogConfirm.
                dismiss();
                if (listener != null) {
                    listener.onExitDialogConfirm();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the same onExitDialogDismiss as a cancel does in onCancel; the dismiss()
                // that follows does not go through onCancel, so the listener hears it once.
                ActionHelper.action(ActionHelper.ACTION_EXIT_CLOSE_AD, null);
                if (listener != null) {
                    listener.onExitDialogDismiss();
                }
                dismiss();
            }
        });

        ad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // adInfo stays null until the first OK response arrives, so taps before then do
                // nothing.
                if (adInfo != null) {
                    String url = adInfo.h5;

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // The action is recorded and the activity started only when some installed
                    // activity can handle the h5 URL, which avoids ActivityNotFoundException for
                    // URLs nothing can open.
                    if (i.resolveActivity(getContext().getPackageManager()) != null) {
                        ActionHelper.action(ActionHelper.ACTION_EXIT_AD, null, adInfo.h5);
                        getContext().startActivity(i);
                    }
                }
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dp sizes are converted to pixels for this screen's density.
        params.height = ResourceUtils.dp2px(getContext(), WemeAdResources.Dimens.DIALOG_HEIGHT);
        params.width = ResourceUtils.dp2px(getContext(), WemeAdResources.Dimens.DIALOG_WIDTH);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        setOnShowListener(this);
    }

    public WemeAdExitDialog setListener(OnExitDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on every show, so showing the dialog again fetches a new ad and replaces adInfo.
        ActionHelper.action(ActionHelper.ACTION_EXIT, null);

        loadingDrawable.start();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("package_name", MobileAds.getDeviceInfo().packageName);
        params.put("did", MobileAds.getDeviceInfo().did);
        params.put("device_info", MobileAds.getDeviceInfo().toJSON().toString());
        HttpExecutor.aPost(HttpUtil.FETCH_EXIT_AD, params, false, new HttpResponseCallbackImpl2(getContext()) {

            @Override
            public void onHttpResponse(WeakReference<Context> ref, Application application,
                    HttpResponse response) {

                // The callback holds the dialog's context weakly; once that context has been
                // collected, the response is dropped.
                if (ref.get() == null) {
                    return;
                }

                // Responses that are not OK, and request errors handled by the base callback,
                // leave the loading view as it is.
                if (response.isOk()) {
                    adInfo = new ImageAdInfo();
                    adInfo.fromJSON(response.getContent());
                    // No image URL means there is no ad, so the whole ad area is removed and the
                    // spinner is stopped.
                    if (TextUtils.isEmpty(adInfo.image)) {
                        loadingDrawable.stop();
                        adContent.setVisibility(View.GONE);
                    } else {
                        // The ad area's current width and height are passed along with the image
                        // URL, and the loaded image goes into ad.
                        ImageLoader.getInstance().displayImage(
                                PhoneHelper.getSuitableImgUrl(adInfo.image, adContent.getWidth(), adContent.getHeight()),
                                ad, options, new ImageLoadingListenerImpl<WemeAdExitDialog>(WemeAdExitDialog.this) {
                                    @Override
                                    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                                        loadingDrawable.stop();
                                        loading.setVisibility(View.GONE);
                                        ad.setVisibility(View.VISIBLE);
                                    }

                                });
                    }
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel, such as from the back key, reports the same dismissal as the close button.
        if (listener != null) {
            listener.onExitDialogDismiss();
        }
    }

}
