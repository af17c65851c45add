package com.oblalio.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.oblalio.ad.util.PhoneHelper;

/**
 * Shared part of the builders. Callbacks are posted to the main thread, and an info counts as
 * loaded only while no request is running.
 */
abstract class AdInfoBuilderImpl implements AdInfoBuilder {

    private Context context;
    private Handler handler;
    private volatile boolean requesting;

    AdInfoBuilderImpl(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    Context getContext() {
        return context;
    }

    void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    void callback(Runnable runnable) {
        handler.post(runnable);
    }

    boolean networkEnabled() {
        return PhoneHelper.networkEnabled(context);
    }

    @Override
    public boolean isLoaded(VideoAdInfo info) {
        return info != null && !requesting;
    }

    @Override
    public boolean wifiEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected()
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Nothing to build here; subclasses fall back to this when their request fails.
     */
    @Override
    public VideoAdInfo build(AdRequest request, AdListener listener) {
        return null;
    }
}
