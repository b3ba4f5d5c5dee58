/*
 * Turns a program list into a flat list of rows: an Integer is a header's string resource and a
 * Program is a card. The view type of each position follows from the row's class. submit rebuilds
 * the rows, keeping lists without schedule data flat and splitting scheduled ones into now,
 * upcoming, past and recorded sections. Binding fills card text from ScheduleClock, dims upcoming
 * cards and loads thumbnails with Glide.
 */
package com.ixlaro.tv.ui.mobile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the mobile home screen with section headers (now / upcoming / past /
 * recorded).
 */
public class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int TYPE_HEADER = 0;
  private static final int TYPE_PROGRAM = 1;

  /**
   * Rows must be Integer or Program. Any other object would be typed as a header and then fail the
   * Integer cast in onBindViewHolder.
   */
  private final List<Object> items = new ArrayList<>();
  private final Listener listener;

  public interface Listener {
    void onProgramClicked(Program program);
  }

  public ProgramAdapter(Listener listener) {
    this.listener = listener;
  }

  public void submit(List<Program> data) {
    items.clear();
    if (data != null && !data.isEmpty()) {
      if (!ScheduleClock.hasSchedule(data)) {
        items.addAll(data);
      } else {
        // Sections keep this order, and addSection drops empty ones. For example, one program on
        // now, none upcoming and two past give the rows: on_now header, program, past_program
        // header, program, program.
        addSection(R.string.on_now, ScheduleClock.ofStatus(data, Program.STATUS_NOW));
        addSection(R.string.upcoming, ScheduleClock.ofStatus(data, Program.STATUS_UPCOMING));
        addSection(R.string.past_program, ScheduleClock.ofStatus(data, Program.STATUS_PAST));
        addSection(R.string.recorded_programs, ScheduleClock.ofStatus(data, Program.STATUS_UNSCHEDULED));
      }
    }
    // The whole row list is rebuilt, so a full data-set change is reported rather than per-item
    // updates.
    notifyDataSetChanged();
  }

  private void addSection(int headerRes, List<Program> programs) {
    if (programs.isEmpty()) {
      return;
    }
    items.add(headerRes);
    items.addAll(programs);
  }

  /**
   * Used by the grid's span lookup so headers can take the full row width.
   */
  public boolean isHeader(int position) {
    return getItemViewType(position) == TYPE_HEADER;
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position) instanceof Program ? TYPE_PROGRAM : TYPE_HEADER;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == TYPE_HEADER) {
      return new HeaderHolder(inflater.inflate(R.layout.item_section_header, parent, false));
    }
    return new Holder(inflater.inflate(R.layout.item_program_card, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof HeaderHolder) {
      Integer titleRes = (Integer) items.get(position);
      ((HeaderHolder) holder).title.setText(titleRes.intValue());
      return;
    }

    Program program = (Program) items.get(position);
    Holder h = (Holder) holder;
    h.title.setText(program.getTitle());
    String window = ScheduleClock.formatWindow(h.itemView.getContext(), program);
    String statusLabel = ScheduleClock.statusLabel(h.itemView.getContext(), program);
    // The label and window are joined with a middle dot. A label L and window W give "L · W", and
    // either one alone is shown as is. When both are empty, the line is hidden below.
    if (!window.isEmpty() && !statusLabel.isEmpty()) {
      h.schedule.setText(statusLabel + " \u00b7 " + window);
    } else if (!window.isEmpty()) {
      h.schedule.setText(window);
    } else {
      h.schedule.setText(statusLabel);
    }
    h.schedule.setVisibility(h.schedule.getText().length() == 0 ? View.GONE : View.VISIBLE);

    // Upcoming cards are drawn at 62% opacity to show they cannot be opened yet.
    h.itemView.setAlpha(program.isUpcoming() ? 0.62f : 1f);

    // The image is decoded at a fixed thumbnail size, and the placeholder is shown both while
    // loading and when loading fails.
    Glide.with(h.thumb)
        .load(program.getThumbnailUrl())
        .override(Constants.THUMB_WIDTH, Constants.THUMB_HEIGHT)
        .centerCrop()
        .placeholder(R.drawable.thumb_placeholder)
        .error(R.drawable.thumb_placeholder)
        .into(h.thumb);

    // The listener is replaced on every bind, so a recycled holder always reports the program now
    // bound to it.
    h.itemView.setOnClickListener(v -> listener.onProgramClicked(program));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static class HeaderHolder extends RecyclerView.ViewHolder {
    final TextView title;

    HeaderHolder(@NonNull View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.text_header);
    }
  }

  static class Holder extends RecyclerView.ViewHolder {
    final ImageView thumb;
    final TextView title;
    final TextView schedule;

    Holder(@NonNull View itemView) {
      super(itemView);
      thumb = itemView.findViewById(R.id.image_thumb);
      title = itemView.findViewById(R.id.text_title);
      schedule = itemView.findViewById(R.id.text_schedule);
      // Making the card focusable in touch mode as well lets remote or D-pad navigation move
      // between cards.
      itemView.setFocusable(true);
      itemView.setFocusableInTouchMode(true);
    }
  }
}
