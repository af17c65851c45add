/*
 * Adapts the image loader's listener callbacks to overridable no-op hooks that run only while a
 * weakly held owner object is still reachable. Each of the four loading callbacks checks the weak
 * reference first and returns silently once the owner has been collected. Subclasses can therefore
 * react to loads without the pending load keeping the owner alive.
 */
package com.oblalio.ad.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public class ImageLoadingListenerImpl<T> implements ImageLoadingListener {

    /**
     * Weak so a pending load does not keep the owner reachable; it is set once and never cleared
     * explicitly.
     */
    private WeakReference<T> ref;

    public ImageLoadingListenerImpl(T t) {
        ref = new WeakReference<T>(t);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (ref.get() == null)
            return;
        onStart(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (ref.get() == null)
            return;
        onFailed(imageUri, view, failReason);
    }

    /**
     * These hooks do nothing by default; subclasses override only the stages they care about.
     */
    public void onFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (ref.get() == null)
            return;
        onComplete(imageUri, view, loadedImage);
    }

    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (ref.get() == null)
            return;
        onCancel(imageUri, view);
    }

    public void onCancel(String imageUri, View view) {
    }

    public void onStart(String imageUri, View view) {
    }

}
