package com.obrenor.seadroid2.ui.media.image;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Hides the progress bar when the preview image is loaded and shows the
 * error view when loading fails.
 */
public final class PreviewImageLoadListener
    implements w6.g {
    /**
     * The target {@link RepoMapper} instance.
     */
    public final RepoMapper preview;

    /**
     * @param preview The target {@link RepoMapper} instance.
     */
    public PreviewImageLoadListener(final RepoMapper preview) {
        this.preview = preview;
    }

    /**
     * Both callbacks hide the progress bar. Only n also shows the error view, so a successful load
     * leaves the error view untouched.
     */
    @Override
    public final void e(final Object t, final e6.a_2 dataSource, final boolean isFirstResource) {
        preview.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void n(@Nullable final g6.w_2 e) {
        preview.binding.progressBar.setVisibility(View.GONE);
        preview.binding.errorView.setVisibility(View.VISIBLE);
    }
}
