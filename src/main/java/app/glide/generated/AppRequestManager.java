/*
 * Subclasses Glide's RequestManager so the builders it creates are AppRequestBuilder instances and
 * the options it receives are AppRequestOptions. Every builder made through e is an
 * AppRequestBuilder, and n uses e for Drawable targets.
 */
package app.glide.generated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import k6.h;

import t6.o_2;

public final class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide componentRegistry, t6.h connectivityMonitor, o_2 statsCollector, Context context) {
        super(componentRegistry, connectivityMonitor, statsCollector, context);
    }

    @Override 
    public final RequestBuilder e(Class targetType) {
        // Passes the inherited fields c and d together with this manager; the casts in the other
        // methods succeed only if the builder they receive comes from here.
        return new AppRequestBuilder(this.c, this, targetType, this.d);
    }

    @Override 
    public final RequestBuilder i() {
        return (AppRequestBuilder)super.i();
    }

    @Override 
    public final RequestBuilder n() {
        return (AppRequestBuilder)this.e(Drawable.class);
    }

    @Override 
    public final RequestBuilder p(Uri uri) {
        return (AppRequestBuilder)super.p(uri);
    }

    @Override 
    public final RequestBuilder q(String model) {
        return (AppRequestBuilder)super.q(model);
    }

    @Override 
    public final RequestBuilder r(h request) {
        return (AppRequestBuilder)super.r(request);
    }

    @Override
    public final void u(w6.h options) {
        // Options that are already AppRequestOptions pass through unchanged; any other options are
        // merged into a new AppRequestOptions through applyTransform before being handed on.
        if(options instanceof AppRequestOptions) {
            super.u(options);
        }
        else {
            super.u(new AppRequestOptions().applyTransform(options));
        }
    }

    public final AppRequestBuilder asBitmapRequest() {
        return (AppRequestBuilder)super.i();
    }

    public final AppRequestBuilder loadFromUri(Uri uri) {
        return (AppRequestBuilder)super.p(uri);
    }

    public final AppRequestBuilder loadFromResourceId(Integer resourceId) {
        // Builds a Drawable builder through n, then sets the resource id with U.
        return (AppRequestBuilder)this.n().U(resourceId);
    }

    public final AppRequestBuilder loadFromString(String url) {
        return (AppRequestBuilder)super.q(url);
    }
}
