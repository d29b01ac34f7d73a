/*
 * Collects one primary and two secondary offload flags and turns them into a result object,
 * refusing any combination where a secondary flag is set without the primary one.
 */
package app.media.index;

public final class OffloadSupport {

    public boolean isFormatSupported;
    public boolean isSecondaryFormatSupported;
    public boolean isSecondaryOffloadEnabled;

    public OffloadSupport(boolean isFormatSupported, boolean isSecondaryFormatSupported, boolean isSecondaryOffloadEnabled) {
        this.isFormatSupported = isFormatSupported;
        this.isSecondaryFormatSupported = isSecondaryFormatSupported;
        this.isSecondaryOffloadEnabled = isSecondaryOffloadEnabled;
    }

    public OffloadSupport() {
    }

    public audio.OffloadResult build() {
        // E.g. flags false, true, false throw, while true, false, false build.
        if (!isFormatSupported && (isSecondaryFormatSupported || isSecondaryOffloadEnabled)) {
            throw new IllegalStateException("Secondary offload attribute fields are true but primary isFormatSupported is false");
        }
        return new audio.OffloadResult(this);
    }

    public boolean isOffloadSupported() {
        // True only when the primary flag and at least one secondary flag are set; unlike build,
        // it never throws.
        return (this.isSecondaryFormatSupported || this.isSecondaryOffloadEnabled) && this.isFormatSupported;
    }
}
