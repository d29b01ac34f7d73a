/*
 * Handles clicks on the video player screen, with one listener class serving four controls chosen
 * by the kind passed in. Kind 0 acts as back: it leaves fullscreen if it is active and finishes
 * the activity otherwise. Kind 1 toggles fullscreen. Kind 2 toggles between playing and paused,
 * restarting playback once it has ended, and the default kind shows or hides the control overlay.
 * Every branch reads and writes state held on the activity, such as isFullscreen, player and
 * binding views.
 */
package app.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.media.player.CustomExoVideoPlayerActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final CustomExoVideoPlayerActivity activity;

    public ClickHandler(CustomExoVideoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CustomExoVideoPlayerActivity activity = this.activity;
                if (activity.isFullscreen) {
                    activity.isFullscreen = false;
                    // Leaving fullscreen, shared with kind 1, clears the flag before
                    // updateFullscreenUi runs and requests orientation 13.
                    activity.setRequestedOrientation(13);
                    activity.updateFullscreenUi();
                } else {
                    activity.finish();
                }
                return;
            }
            case 1: {
                CustomExoVideoPlayerActivity activity = this.activity;
                if (activity.isFullscreen) {
                    activity.isFullscreen = false;
                    activity.setRequestedOrientation(13);
                    activity.updateFullscreenUi();
                } else {
                    // Entering fullscreen swaps in the exit icon here and requests landscape
                    // (orientation 0) without calling updateFullscreenUi.
                    activity.isFullscreen = true;
                    activity.binding.fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
                    activity.setRequestedOrientation(0);
                }
                return;
            }
            case 2: {
                CustomExoVideoPlayerActivity activity = this.activity;
                // A click that arrives before the player has been created does nothing.
                if (activity.player != null) {
                    activity.showControls();
                    // Playback ended: restart from the beginning
                    if (activity.player.H() == 4) {
                        activity.player.n(5, 0L);
                        // In every branch i0 comes before f0(1, ...); the second argument is true
                        // when playback has ended or g() is false, and false when g() is true.
                        activity.player.i0();
                        activity.player.f0(1, true);
                        // updatePlayButton always receives the opposite of the flag passed to f0.
                        activity.updatePlayButton(false);
                    } else if (activity.player.g()) {
                        activity.updatePlayButton(true);
                        activity.player.i0();
                        activity.player.f0(1, false);
                    } else {
                        activity.updatePlayButton(false);
                        activity.player.i0();
                        activity.player.f0(1, true);
                    }
                }
                return;
            }
            default: {
                CustomExoVideoPlayerActivity activity = this.activity;
                if (((LinearLayout) activity.binding.controlLayout).getVisibility() == View.VISIBLE) {
                    // Hiding resets controlsTimer to 0 and hides the center button, control bar
                    // and top bar together; when the control bar is already hidden, showControls
                    // brings them back.
                    activity.controlsTimer = 0;
                    ((AppCompatImageView) activity.binding.centerPlayButton).setVisibility(View.GONE);
                    ((LinearLayout) activity.binding.controlLayout).setVisibility(View.GONE);
                    activity.binding.topLayout.setVisibility(View.GONE);
                } else {
                    activity.showControls();
                }
                return;
            }
        }
    }
}
