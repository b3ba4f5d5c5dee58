/*
 * Binds the activity_mobile_main layout to seven typed views under a LinearLayout root. inflate
 * builds the view tree and passes its root to bind, which finds each view by id. bind returns the
 * binding only when all seven exist; a missing one stops the search and raises a
 * NullPointerException naming that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixlaro.tv.R;

/**
 * View binding for {@link R.layout#activity_mobile_main}.
 */
public final class ActivityMobileMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonWatchLive;

  @NonNull
  public final MaterialCardView cardLive;

  @NonNull
  public final RecyclerView recyclerPrograms;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textLiveTitle;

  @NonNull
  public final TextView textProgramsHeading;

  private ActivityMobileMainBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonWatchLive,
      @NonNull MaterialCardView cardLive,
      @NonNull RecyclerView recyclerPrograms,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView textEmpty,
      @NonNull TextView textLiveTitle,
      @NonNull TextView textProgramsHeading) {
    this.rootView = rootView;
    this.buttonWatchLive = buttonWatchLive;
    this.cardLive = cardLive;
    this.recyclerPrograms = recyclerPrograms;
    this.swipeRefresh = swipeRefresh;
    this.textEmpty = textEmpty;
    this.textLiveTitle = textLiveTitle;
    this.textProgramsHeading = textProgramsHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so inflation can use its layout params
    // without adding the root. Adding is done next by hand when asked, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_mobile_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor; id is updated before
    // each search, so after a jump it names the missing view.
    missingId: {
      // Lookups run in field-name order, so if several views are missing only the first in this
      // order is reported.
      id = R.id.button_watch_live;
      Button buttonWatchLive = ViewBindings.findChildViewById(rootView, id);
      if (buttonWatchLive == null) {
        break missingId;
      }

      id = R.id.card_live;
      MaterialCardView cardLive = ViewBindings.findChildViewById(rootView, id);
      if (cardLive == null) {
        break missingId;
      }

      id = R.id.recycler_programs;
      RecyclerView recyclerPrograms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrograms == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.text_live_title;
      TextView textLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLiveTitle == null) {
        break missingId;
      }

      id = R.id.text_programs_heading;
      TextView textProgramsHeading = ViewBindings.findChildViewById(rootView, id);
      if (textProgramsHeading == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of another type would throw
      // ClassCastException here.
      return new ActivityMobileMainBinding((LinearLayout) rootView, buttonWatchLive, cardLive, recyclerPrograms, swipeRefresh, textEmpty, textLiveTitle, textProgramsHeading);
    }
    // Turns the numeric id into its full resource name, for example com.ixlaro.tv:id/card_live,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
