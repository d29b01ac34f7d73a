/*
 * Holds four d0_2 holders for loading state, error message, preview result and share result, each
 * created once in the constructor and never reassigned.
 */
package com.obrenor.seadroid2.ui.media.image;

import androidx.lifecycle.d0_2;

import viewmodel.ReactivePresenter;

/**
 * Image Preview viewmodel.
 */
public class ImagePreviewViewModel extends ReactivePresenter {

    public final d0_2 loadingState;

    public final d0_2 errorMessage;


    public final d0_2 previewResult;


    public final d0_2 shareResult;

    public ImagePreviewViewModel() {
        loadingState = new d0_2();
        errorMessage = new d0_2();

        previewResult = new d0_2();

        shareResult = new d0_2();
    }

}
