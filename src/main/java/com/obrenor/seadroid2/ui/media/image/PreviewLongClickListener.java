package com.obrenor.seadroid2.ui.media.image;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.x0_2;

import com.obrenor.seadroid2.jni.HeicNative;

import java.io.File;

/**
 * Listens on long clicks on the preview and loads the image details.
 */
public final class PreviewLongClickListener
    implements View.OnLongClickListener {
    /**
     * The target {@link RepoMapper} instance.
     */
    public final RepoMapper preview;

    /**
     * @param preview The target {@link RepoMapper} instance.
     */
    public PreviewLongClickListener(final RepoMapper preview) {
        this.preview = preview;
    }

    /**
     * Always returns false, so the long click is never consumed.
     */
    @Override
    public final boolean onLongClick(final View view) {
        // Ignore these preview types.
        if (-1 == preview.previewType || 2 == preview.previewType) return false;
        // Ignore the click while zooming, while HeicNative is flagged or
        // while a load is already running.
            final x0_2 zoomHelper = preview.zoomHelper;
            // Each of these returns before loading is set, so nothing starts.
            if ((null != zoomHelper && zoomHelper.g()) || HeicNative.loaded || preview.loading) {
                return false;
            }
        final File file = preview.file;
        final String filePath = preview.filePath;
        final int previewType = preview.previewType;
        // Only load when the file still matches the shown path.
        if (null != file &&
                TextUtils.equals(file.getAbsolutePath(), filePath)) {
            // loading is set before the work starts, so further long clicks are ignored. This
            // listener never clears it.
            preview.loading = true;
            final ImageDetailViewModel presenter = preview.presenter;
            if (file.exists() && !HeicNative.loaded) {
                final String absolutePath = file.getAbsolutePath();
                final ImageDetailCallable callable = new ImageDetailCallable(presenter, file, previewType);
                // Both consumers get the same absolutePath and differ only in their last argument,
                // 0 or 1.
                presenter.addDisposable(new io.reactivex.internal.operators.observable.f_2(3, callable),
                        new ImageDetailConsumer(presenter, absolutePath, 0),
                        new ImageDetailConsumer(presenter, absolutePath, 1));
            } else {
                // Reached when the file no longer exists. An ImageDetail built from two nulls is
                // still passed to imageDetail.h.
                presenter.imageDetail.h(new ImageDetail(null, null));
            }
        }
        return false;
    }
}
