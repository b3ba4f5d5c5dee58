/*
 * Binds activity_content_unavailable to its LinearLayout root, a retry button and a message text.
 * inflate creates the tree and hands its root to bind, which can also be called on an existing
 * root. bind returns the binding only when both views are found, so its fields are never null.
 */
package com.ixlaro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlaro.tv.R;

/**
 * View binding for {@link R.layout#activity_content_unavailable}.
 */
public final class ActivityContentUnavailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final TextView textMessage;

  private ActivityContentUnavailableBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonRetry,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and the root is added by
    // hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_content_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentUnavailableBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break out of this block leaves id naming the
    // missing view, whose resource name becomes the exception message.
    missingId: {
      id = R.id.button_retry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      return new ActivityContentUnavailableBinding((LinearLayout) rootView, buttonRetry, textMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
