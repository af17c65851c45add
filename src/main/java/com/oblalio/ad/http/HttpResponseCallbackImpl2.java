/*
 * Adapts HttpResponseCallback so subclasses get a weak reference to the calling context and its
 * Application with every result. The weak reference lets a handler check whether the context still
 * exists. Errors default to PhoneHelper.handleHttpError.
 */
package com.oblalio.ad.http;

import android.app.Application;
import android.content.Context;

import com.oblalio.ad.util.PhoneHelper;

import java.lang.ref.WeakReference;

public abstract class HttpResponseCallbackImpl2 implements HttpResponseCallback {

    private WeakReference<Context> ref;

    private Application application;

    public HttpResponseCallbackImpl2(Context context) {
        this.ref = new WeakReference<Context>(context);
        // The context must be non-null and its application context an Application, or construction
        // throws.
        this.application = (Application) context.getApplicationContext();
    }

    @Override
    public void onResponse(HttpResponse response) {
        onHttpResponse(ref, application, response);
    }

    @Override
    public void onError(Exception e) {
        onHttpError(ref, application, e);
    }

    public abstract void onHttpResponse(WeakReference<Context> ref, Application application, HttpResponse response);

    public void onHttpError(WeakReference<Context> ref, Application application, Exception e) {
        PhoneHelper.handleHttpError(application, e);
    }

}
