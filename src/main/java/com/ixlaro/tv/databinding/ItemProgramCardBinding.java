/*
 * Wraps an inflated program card and its three child views (thumbnail, schedule text, title) in
 * typed fields. Both inflate overloads inflate the layout without attaching it, then pass the root
 * to bind. bind looks up each child by id in a fixed order and throws on the first one that is
 * missing, naming that id's resource.
 */
package com.ixlaro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixlaro.tv.R;

/**
 * View binding for {@link R.layout#item_program_card}.
 */
public final class ItemProgramCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final TextView textSchedule;

  @NonNull
  public final TextView textTitle;

  private ItemProgramCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageThumb, @NonNull TextView textSchedule,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageThumb = imageThumb;
    this.textSchedule = textSchedule;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root equal to the card
    // itself. Passing true to inflate would return the parent instead. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.item_program_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves id
    // pointing at the missing view, and that id becomes the resource name in the exception
    // message.
    missingId: {
      id = R.id.image_thumb;
      ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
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

      // The layout's root must be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new ItemProgramCardBinding((MaterialCardView) rootView, imageThumb, textSchedule,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
