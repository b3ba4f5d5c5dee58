/*
 * Maps activity_tv_details onto a FrameLayout root with a play button, a background image and
 * three texts, the program-details set without poster and toolbar. Both inflate overloads end in
 * bind. bind resolves the five views by id in alphabetical order and either builds the binding or
 * throws with the name of the first one missing.
 */
package com.ixlaro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlaro.tv.R;

/**
 * View binding for {@link R.layout#activity_tv_details}.
 */
public final class ActivityTvDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonPlay;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSchedule;

  @NonNull
  public final TextView textTitle;

  private ActivityTvDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonPlay,
      @NonNull ImageView imageBackground,
      @NonNull TextView textDescription,
      @NonNull TextView textSchedule,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.imageBackground = imageBackground;
    this.textDescription = textDescription;
    this.textSchedule = textSchedule;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): a detached root with no parent params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without adding it. When
    // attachToParent is true the code adds it itself, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_tv_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvDetailsBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the break lands after this block with id still set to that view's id,
    // which getResourceName turns into the exception message.
    missingId: {
      id = R.id.button_play;
      Button buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_schedule;
      TextView textSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textSchedule == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Only a FrameLayout root can be cast here; another root type fails with ClassCastException.
      return new ActivityTvDetailsBinding((FrameLayout) rootView, buttonPlay, imageBackground, textDescription, textSchedule, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
