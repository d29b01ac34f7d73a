/*
 * Gives typed access to the twelve child views of the activity_video_player2 layout, whose root
 * must be a ConstraintLayout. Callers either call inflate, which builds the view tree and then
 * delegates to bind, or pass an already inflated root to bind directly. bind looks up each child
 * by ID in a fixed order and stops at the first one it cannot find. In that case it throws a
 * NullPointerException that names that ID, so an instance exists only when every field is
 * non-null.
 */
package com.obrenor.seadroid2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.media.player.exoplayer.ExoPlayerView;

public final class ActivityVideoPlayer2Binding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, which returns it as a ConstraintLayout
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout backContainer;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final FrameLayout playContainer;

  @NonNull
  public final AppCompatImageView playerPlay;

  @NonNull
  public final ExoPlayerView playerView;

  @NonNull
  public final DefaultTimeBar progress;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressDivider;

  @NonNull
  public final TextView progressDuration;

  @NonNull
  public final TextView progressPosition;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private ActivityVideoPlayer2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout backContainer, @NonNull ImageView fullscreen,
      @NonNull ProgressBar loadingProgress, @NonNull FrameLayout playContainer,
      @NonNull AppCompatImageView playerPlay, @NonNull ExoPlayerView playerView,
      @NonNull DefaultTimeBar progress, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressDivider, @NonNull TextView progressDuration,
      @NonNull TextView progressPosition) {
    this.rootView = rootView;
    this.back = back;
    this.backContainer = backContainer;
    this.fullscreen = fullscreen;
    this.loadingProgress = loadingProgress;
    this.playContainer = playContainer;
    this.playerPlay = playerPlay;
    this.playerView = playerView;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressDivider = progressDivider;
    this.progressDuration = progressDuration;
    this.progressPosition = progressPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayer2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's root rather than the
    // parent; parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_video_player2, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayer2Binding bind(@NonNull View rootView) {
    // Kept outside the block so the throw below knows which lookup failed.
    int id;
    // Any break skips the return and jumps to the throw after the block. Example: if back and
    // back_container are found but fullscreen is not, id still equals R.id.fullscreen and the
    // message names that ID.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants and returns null when none has the ID;
      // the result is cast to the declared variable type, so a view of another class throws
      // ClassCastException.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_container;
      LinearLayout backContainer = ViewBindings.findChildViewById(rootView, id);
      if (backContainer == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.play_container;
      FrameLayout playContainer = ViewBindings.findChildViewById(rootView, id);
      if (playContainer == null) {
        break missingId;
      }

      id = R.id.player_play;
      AppCompatImageView playerPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerPlay == null) {
        break missingId;
      }

      id = R.id.player_view;
      ExoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress;
      DefaultTimeBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_divider;
      TextView progressDivider = ViewBindings.findChildViewById(rootView, id);
      if (progressDivider == null) {
        break missingId;
      }

      id = R.id.progress_duration;
      TextView progressDuration = ViewBindings.findChildViewById(rootView, id);
      if (progressDuration == null) {
        break missingId;
      }

      id = R.id.progress_position;
      TextView progressPosition = ViewBindings.findChildViewById(rootView, id);
      if (progressPosition == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityVideoPlayer2Binding((ConstraintLayout) rootView, back, backContainer,
          fullscreen, loadingProgress, playContainer, playerPlay, playerView, progress,
          progressContainer, progressDivider, progressDuration, progressPosition);
    }
    // getResourceName gives the full name, e.g. "com.obrenor.seadroid2:id/back", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never gets a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
