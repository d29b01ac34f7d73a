/*
 * Seeks the activity's player when the user releases the time bar, and ignores scrub start and
 * move events.
 */
package app.videoplayer;

import androidx.core.view.x0_2;

import com.obrenor.seadroid2.ui.media.player.CustomExoVideoPlayerActivity;

import timebar.ScrubListener;

public final class SeekBarListener implements ScrubListener {
    public final CustomExoVideoPlayerActivity activity;

    public SeekBarListener(CustomExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrubStart(long position) {
    }

    @Override
    public final void onScrubStop(long position, boolean fromUser) {
        x0_2 controller = activity.player;
        // Without a player the release does nothing; otherwise n(5, position) is called, the same
        // call ClickHandler makes with 0 to restart.
        if (controller != null) {
            controller.n(5, position);
        }
    }

    @Override
    public final void onScrubMove(long position) {
    }
}
