/*
 * Builds MultiTypeLoader instances around the delegate that registry.c returns for k6.h and
 * InputStream. Kind 0 gives loader kind 0; any other kind gives loader kind 2, never kind 1.
 */
package app.glide.generated;

import java.io.InputStream;

import k6.h;
import k6.r_2;
import k6.s_2;
import k6.x_2;

public final class LoaderFactory implements s_2 {
    public final int kind;

    public LoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final r_2 a(x_2 registry) {
        switch (this.kind) {
            case 0:
                return new MultiTypeLoader(registry.c(h.class, InputStream.class), 0);
            default:
                return new MultiTypeLoader(registry.c(h.class, InputStream.class), 2);
        }
    }
}
