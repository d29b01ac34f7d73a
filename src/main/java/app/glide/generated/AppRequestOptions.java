/*
 * Subclasses w6.h so every option call returns AppRequestOptions for chaining. Each override
 * forwards to the superclass, or to C or G, and casts the result back. AppRequestManager.u
 * converts plain options into this type through applyTransform, which merges them into a fresh
 * instance by super.b.
 */
package app.glide.generated;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import e6.g;
import e6.i_2;

import g6.l_2;

import n6.m_2;

import w6.a_2;
import w6.h;

public final class AppRequestOptions extends h {
    /**
     * Each cast relies on the superclass returning an instance of this class; otherwise a
     * ClassCastException is thrown.
     */
    @Override 
    public final a_2 C(i_2 option, Object value) {
        return (AppRequestOptions)super.C(option, value);
    }

    @Override 
    public final a_2 D(g loader) {
        return (AppRequestOptions)super.D(loader);
    }

    @Override 
    public final a_2 E() {
        return (AppRequestOptions)super.E();
    }

    @Override 
    public final a_2 F(Resources.Theme theme) {
        return (AppRequestOptions)super.F(theme);
    }

    /**
     * Goes through G with true rather than calling super.J.
     */
    @Override 
    public final a_2 J(n6.h request) {
        return (AppRequestOptions)this.G(request, true);
    }

    @Override 
    public final a_2 K() {
        return (AppRequestOptions)super.K();
    }

    @Override 
    public final a_2 b(a_2 other) {
        return (AppRequestOptions)super.b(other);
    }

    @Override 
    public final a_2 c() {
        return (AppRequestOptions)super.c();
    }

    /**
     * The only method here that is not an override; it merges the given options with super.b and
     * is used by AppRequestManager.u to wrap options of other types.
     */
    public final AppRequestOptions applyTransform(h transformation) {
        return (AppRequestOptions)super.b(transformation);
    }

    /**
     * clone and e_4 both return super.e_4 cast to this type, so either one keeps the subclass
     * type.
     */
    @Override
    public final Object clone() {
        return (AppRequestOptions)super.e_4();
    }

    @Override 
    public final a_2 e_4() {
        return (AppRequestOptions)super.e_4();
    }

    @Override 
    public final a_2 f(Class type) {
        return (AppRequestOptions)super.f(type);
    }

    @Override 
    public final a_2 g(l_2 compression) {
        return (AppRequestOptions)super.g(compression);
    }

    /**
     * Records the format as the option keyed by m_2.g through C.
     */
    @Override 
    public final a_2 i(m_2 format) {
        return (AppRequestOptions)this.C(m_2.g, format);
    }

    @Override 
    public final a_2 j(int timeout) {
        return (AppRequestOptions)super.j(timeout);
    }

    @Override 
    public final a_2 k(Drawable error) {
        return (AppRequestOptions)super.k(error);
    }

    @Override 
    public final a_2 l(int errorId) {
        return (AppRequestOptions)super.l(errorId);
    }

    /**
     * Sets the inherited field G and returns this same instance, skipping the superclass.
     */
    @Override 
    public final a_2 o() {
        this.G = true;
        return this;
    }

    @Override 
    public final a_2 p() {
        return (AppRequestOptions)super.p();
    }

    @Override 
    public final a_2 q() {
        return (AppRequestOptions)super.q();
    }

    @Override 
    public final a_2 r() {
        return (AppRequestOptions)super.r();
    }

    /**
     * t is implemented as u with 128 for both arguments.
     */
    @Override 
    public final a_2 t() {
        return (AppRequestOptions)super.u(128, 128);
    }

    @Override 
    public final a_2 u(int scale, int mode) {
        return (AppRequestOptions)super.u(scale, mode);
    }

    @Override 
    public final a_2 v(int preload) {
        return (AppRequestOptions)super.v(preload);
    }

    @Override 
    public final a_2 w(Drawable placeholder) {
        return (AppRequestOptions)super.w(placeholder);
    }

    @Override 
    public final a_2 x() {
        return (AppRequestOptions)super.x();
    }
}
