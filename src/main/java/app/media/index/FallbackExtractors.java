/*
 * Provides three distinct singleton instances of g2.e0_2; the class adds no state or methods, so
 * the instances differ only by identity.
 */
package app.media.index;

import g2.e0_2;

public final class FallbackExtractors implements e0_2 {
    public static final FallbackExtractors FIRST = new FallbackExtractors();
    public static final FallbackExtractors SECOND = new FallbackExtractors();
    public static final FallbackExtractors THIRD = new FallbackExtractors();
}
