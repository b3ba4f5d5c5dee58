/*
 * Typed access to the activity_player layout's FrameLayout root and its three views: a media3
 * PlayerView, a buffering ProgressBar and a title TextView. The inflate overloads create the tree
 * and delegate to bind, the one place that looks the views up and builds the binding.
 */
package com.ixlaro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlaro.tv.R;

/**
 * View binding for {@link R.layout#activity_player}.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBuffering;

  @NonNull
  public final TextView textTitle;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBuffering,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progressBuffering = progressBuffering;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from that
    // parent. The manual addView below runs only when attachToParent is true, and then needs
    // parent non-null.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    // If any of the three lookups returns null, control breaks out of this block with id holding
    // that view's id, and the method throws instead of returning.
    missingId: {
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_buffering;
      ProgressBar progressBuffering = ViewBindings.findChildViewById(rootView, id);
      if (progressBuffering == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, the type this binding's getRoot returns.
      return new ActivityPlayerBinding((FrameLayout) rootView, playerView, progressBuffering, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
