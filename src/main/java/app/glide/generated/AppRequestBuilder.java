/*
 * Subclasses Glide's RequestBuilder so every chained option call returns AppRequestBuilder. Each
 * override forwards to the superclass or to a sibling method and casts the result back. The
 * readable methods near the end are aliases for the same inherited calls, such as
 * applyRequestOptions for M_2 and withPlaceholder for w. Instances come from AppRequestManager,
 * which passes its registry, itself, the target class and a context to the constructor.
 */
package app.glide.generated;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import e6.g;
import e6.i_2;

import g6.l_2;

import n6.h;
import n6.m_2;

import w6.a_2;

public final class AppRequestBuilder extends RequestBuilder {
    /**
     * Every override follows one pattern: call the inherited method, then cast to
     * AppRequestBuilder so callers can keep chaining subclass methods. The cast relies on the
     * superclass returning an instance of this class; otherwise a ClassCastException is thrown.
     */
    @Override 
    public final a_2 C(i_2 option, Object value) {
        return (AppRequestBuilder)super.C(option, value);
    }

    @Override 
    public final a_2 D(g loader) {
        return (AppRequestBuilder)super.D(loader);
    }

    @Override 
    public final a_2 E() {
        return (AppRequestBuilder)super.E();
    }

    @Override 
    public final a_2 F(Resources.Theme theme) {
        return (AppRequestBuilder)super.F(theme);
    }

    @Override 
    public final a_2 J(h request) {
        // Goes through G with a second argument of true instead of calling super.J.
        return (AppRequestBuilder)this.G(request, true);
    }

    @Override 
    public final a_2 K() {
        return (AppRequestBuilder)super.K();
    }

    @Override 
    public final RequestBuilder L(w6.g listener) {
        return (AppRequestBuilder)super.L(listener);
    }

    @Override 
    public final RequestBuilder M_2(a_2 options) {
        return (AppRequestBuilder)super.M_2(options);
    }

    @Override 
    public final RequestBuilder P_2() {
        return (AppRequestBuilder)super.P_2();
    }

    @Override 
    public final RequestBuilder S(w6.g listener) {
        return (AppRequestBuilder)super.S(listener);
    }

    @Override 
    public final RequestBuilder T(Uri uri) {
        return (AppRequestBuilder)super.T(uri);
    }

    @Override 
    public final RequestBuilder U(Integer resourceId) {
        return (AppRequestBuilder)super.U(resourceId);
    }

    /**
     * V and W both route their model through X rather than through their own superclass versions.
     */
    @Override 
    public final RequestBuilder V(Object model) {
        return (AppRequestBuilder)this.X(model);
    }

    @Override 
    public final RequestBuilder W(String model) {
        return (AppRequestBuilder)this.X(model);
    }

    /**
     * b is handled by super.M_2, the same path as applyRequestOptions.
     */
    @Override 
    public final a_2 b(a_2 other) {
        return (AppRequestBuilder)super.M_2(other);
    }

    /**
     * addThumbnail is an alias for S, not for L, although both take a w6.g listener.
     */
    public final AppRequestBuilder addThumbnail(w6.g listener) {
        return (AppRequestBuilder)super.S(listener);
    }

    public final AppRequestBuilder applyRequestOptions(a_2 options) {
        return (AppRequestBuilder)super.M_2(options);
    }

    public final AppRequestBuilder applyTransformation(l_2 compression) {
        return (AppRequestBuilder)super.g(compression);
    }

    public final AppRequestBuilder cloneRequest() {
        return (AppRequestBuilder)super.d();
    }

    @Override 
    public final a_2 d() {
        return (AppRequestBuilder)super.d();
    }

    /**
     * clone and e_4 both hand back the result of super.P_2, so either one yields an
     * AppRequestBuilder.
     */
    @Override
    public final Object clone() {
        return (AppRequestBuilder)super.P_2();
    }

    @Override 
    public final a_2 e_4() {
        return (AppRequestBuilder)super.P_2();
    }

    @Override 
    public final a_2 f(Class type) {
        return (AppRequestBuilder)super.f(type);
    }

    @Override 
    public final a_2 g(l_2 compression) {
        return (AppRequestBuilder)super.g(compression);
    }

    /**
     * Stores the format as the option keyed by m_2.g through C, so it follows the same path as any
     * other option.
     */
    @Override 
    public final a_2 i(m_2 format) {
        return (AppRequestBuilder)this.C(m_2.g, format);
    }

    @Override 
    public final a_2 j(int timeout) {
        return (AppRequestBuilder)super.j(timeout);
    }

    @Override 
    public final a_2 k(Drawable error) {
        return (AppRequestBuilder)super.k(error);
    }

    @Override 
    public final a_2 l(int errorId) {
        return (AppRequestBuilder)super.l(errorId);
    }

    /**
     * Sets the inherited field G directly and returns this same builder without calling the
     * superclass.
     */
    @Override 
    public final a_2 o() {
        this.G = true;
        return this;
    }

    @Override 
    public final a_2 p() {
        return (AppRequestBuilder)super.p();
    }

    @Override 
    public final a_2 q() {
        return (AppRequestBuilder)super.q();
    }

    @Override 
    public final a_2 r() {
        return (AppRequestBuilder)super.r();
    }

    @Override 
    public final a_2 u(int scale, int mode) {
        return (AppRequestBuilder)super.u(scale, mode);
    }

    @Override 
    public final a_2 v(int preload) {
        return (AppRequestBuilder)super.v(preload);
    }

    @Override 
    public final a_2 w(Drawable placeholder) {
        return (AppRequestBuilder)super.w(placeholder);
    }

    @Override 
    public final a_2 x() {
        return (AppRequestBuilder)super.x();
    }

    /**
     * Arguments go straight to RequestBuilder; AppRequestManager.e supplies them.
     */
    public AppRequestBuilder(Glide componentRegistry, RequestManager lifecycleAwareLoader, Class targetType, Context context) {
        super(componentRegistry, lifecycleAwareLoader, targetType, context);
    }

    /**
     * withLoadOption and withPlaceholder are named aliases for D and w.
     */
    public final AppRequestBuilder withLoadOption(g loader) {
        return (AppRequestBuilder)super.D(loader);
    }

    @Override
    public final AppRequestBuilder Y(p6.b_2 completionHandler) {
        return (AppRequestBuilder)super.Y(completionHandler);
    }

    public final AppRequestBuilder withPlaceholder(Drawable placeholder) {
        return (AppRequestBuilder)super.w(placeholder);
    }
}
