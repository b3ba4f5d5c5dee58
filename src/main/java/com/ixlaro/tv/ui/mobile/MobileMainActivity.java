/*
 * Phone home screen driven by MainViewModel. Program resources fill a sectioned grid, drive the
 * refresh spinner, empty text and heading, and may trigger schedule auto-play. Live status shows
 * or hides a live card whose clicks open the player. Tapping a program opens its details, but
 * upcoming programs only show a toast. An error with an empty grid opens the fallback screen.
 */
package com.ixlaro.tv.ui.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.LiveStatus;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.databinding.ActivityMobileMainBinding;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.ui.common.ScheduleAutoPlay;
import com.ixlaro.tv.ui.main.MainViewModel;
import com.ixlaro.tv.ui.player.PlayerActivity;
import com.ixlaro.tv.util.Constants;

import java.util.List;

/**
 * Phone home screen. Program grid with section headers, live banner, pull-to-refresh, and a
 * fallback screen when loading fails with nothing to show.
 */
public class MobileMainActivity extends AppCompatActivity implements ProgramAdapter.Listener {

  private ActivityMobileMainBinding binding;
  private MainViewModel viewModel;
  private ProgramAdapter adapter;
  /**
   * Set only from successful live results and never cleared, so openLive checks isOn itself before
   * starting playback.
   */
  private LiveStatus currentLive;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityMobileMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    viewModel = new ViewModelProvider(this).get(MainViewModel.class);

    adapter = new ProgramAdapter(this);
    // Headers take the full span so each section starts on its own row, and program cards take one
    // cell each. With a span of 3, a header fills one row and the cards below it fill three per
    // row.
    int span = getResources().getInteger(R.integer.program_span);
    GridLayoutManager layoutManager = new GridLayoutManager(this, span);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return adapter.isHeader(position) ? span : 1;
      }
    });
    binding.recyclerPrograms.setLayoutManager(layoutManager);
    binding.recyclerPrograms.setAdapter(adapter);
    binding.recyclerPrograms.setHasFixedSize(true);

    binding.swipeRefresh.setColorSchemeResources(R.color.icl_gold);
    // Pull-to-refresh reloads both programs and live status. The spinner stops only when a program
    // resource arrives whose status is not LOADING.
    binding.swipeRefresh.setOnRefreshListener(viewModel::refresh);

    binding.buttonWatchLive.setOnClickListener(v -> openLive());
    binding.cardLive.setOnClickListener(v -> openLive());
    binding.cardLive.setFocusable(true);

    viewModel.getPrograms().observe(this, this::onPrograms);
    viewModel.getLiveStatus().observe(this, this::onLiveStatus);
  }

  private void onPrograms(Resource<List<Program>> resource) {
    if (resource == null) {
      return;
    }
    binding.swipeRefresh.setRefreshing(resource.getStatus() == Resource.Status.LOADING);

    if (resource.getStatus() == Resource.Status.SUCCESS) {
      List<Program> items = resource.getData();
      adapter.submit(items);
      boolean empty = items == null || items.isEmpty();
      binding.textEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
      binding.textProgramsHeading.setVisibility(
          (empty || ScheduleClock.hasSchedule(items)) ? View.GONE : View.VISIBLE);
      // Runs on every successful emission, including the view model's periodic re-emits, so
      // auto-play can fire when a new slot starts while this screen is open.
      ScheduleAutoPlay.maybeStart(this, items);
    } else if (resource.isError() && adapter.getItemCount() == 0) {
      ContentUnavailableActivity.start(this, resource.getMessage());
    }
  }

  private void onLiveStatus(Resource<LiveStatus> resource) {
    // Loading and error results both hide the live card.
    if (resource == null || resource.getStatus() != Resource.Status.SUCCESS) {
      binding.cardLive.setVisibility(View.GONE);
      return;
    }
    currentLive = resource.getData();
    boolean show = currentLive != null && currentLive.isOn();
    binding.cardLive.setVisibility(show ? View.VISIBLE : View.GONE);
    if (show) {
      binding.textLiveTitle.setText(currentLive.getTitle());
    }
  }

  private void openLive() {
    if (currentLive == null || !currentLive.isOn()) {
      return;
    }
    PlayerActivity.start(this, currentLive.getUrl(), currentLive.getTitle(), true);
  }

  @Override
  public void onProgramClicked(Program program) {
    // Upcoming programs are locked. The toast shows their time window, or the title when no window
    // can be formatted.
    if (program.isUpcoming()) {
      String window = ScheduleClock.formatWindow(this, program);
      Toast.makeText(this,
          getString(R.string.program_locked,
              window.isEmpty() ? program.getTitle() : window),
          Toast.LENGTH_LONG).show();
      return;
    }

    Intent intent = new Intent(this, ProgramDetailsActivity.class);
    intent.putExtra(Constants.EXTRA_PROGRAM_ID, program.getId());
    // Both the id and the program object are passed to the details screen.
    intent.putExtra(Constants.EXTRA_PROGRAM, program);
    startActivity(intent);
  }
}
