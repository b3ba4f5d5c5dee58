/*
 * Leanback browse screen that turns the activity-scoped MainViewModel's program list and live
 * status into rows of cards. Both observers store the latest data and call rebuildRows, which
 * redraws only when the row signature has changed. The rows are a live hero row first, then either
 * one recorded row or up to four rows grouped by air status. A main-thread handler polls the live
 * status between onStart and onStop, and a click opens the player, a toast or the details screen
 * depending on the item.
 */
package com.ixlaro.tv.ui.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.lifecycle.ViewModelProvider;

import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.LiveStatus;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.ui.common.ScheduleAutoPlay;
import com.ixlaro.tv.ui.main.MainViewModel;
import com.ixlaro.tv.ui.player.PlayerActivity;
import com.ixlaro.tv.util.Constants;

import java.util.List;

public class TvBrowseFragment extends BrowseSupportFragment {

    private MainViewModel viewModel;
    private ArrayObjectAdapter rowsAdapter;
    /**
     * Polling runs on the main looper, and pollLive reposts itself after each refresh, so removing
     * it in onStop is what ends the loop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollLive = this::refreshLiveOnly;
    private List<Program> currentPrograms;
    private LiveStatus currentLive;
    /**
     * Signature of the rows last drawn; it stays null until the first rebuild, so the first call
     * always draws.
     */
    private String lastRowSignature;
    /**
     * Live on/off state from the last successful live result; null before the first one arrives.
     */
    private Boolean lastLiveOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_name));
        setHeadersState(HEADERS_DISABLED);
        setHeadersTransitionOnBackEnabled(false);
        setBrandColor(requireContext().getResources().getColor(R.color.icl_navy_deep));

        setOnItemViewClickedListener(itemClickListener());

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);

        // The ViewModel is scoped to the activity, while both observers are tied to this
        // fragment's lifecycle.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        viewModel.getPrograms().observe(this, this::onPrograms);
        viewModel.getLiveStatus().observe(this, this::onLive);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first poll fires one full period after start, not immediately.
        handler.postDelayed(pollLive, Constants.LIVE_POLL_MS);
        // This runs on every start with whatever list is held, which is null until the first
        // successful load; onPrograms repeats the call once data arrives.
        ScheduleAutoPlay.maybeStart(requireContext(), currentPrograms);
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(pollLive);
        super.onStop();
    }

    private void refreshLiveOnly() {
        viewModel.refreshLive();
        handler.postDelayed(pollLive, Constants.LIVE_POLL_MS);
    }

    private void onPrograms(Resource<List<Program>> resource) {
        if (resource == null) {
            return;
        }
        // An error opens the unavailable screen only when no programs are held yet; once programs
        // are shown, a failed reload keeps the old rows. Loading states fall through and change
        // nothing.
        if (resource.isError() && (currentPrograms == null || currentPrograms.isEmpty())) {
            ContentUnavailableActivity.start(requireContext(), resource.getMessage());
            return;
        }
        if (resource.getStatus() == Resource.Status.SUCCESS) {
            currentPrograms = resource.getData();
            rebuildRows();
            ScheduleAutoPlay.maybeStart(requireContext(), currentPrograms);
        }
    }

    private void onLive(Resource<LiveStatus> resource) {
        if (resource == null || resource.getStatus() != Resource.Status.SUCCESS) {
            return;
        }
        currentLive = resource.getData();
        boolean on = currentLive != null && currentLive.isOn();
        // The rows are rebuilt whether or not the on/off state changed. rowSignature decides
        // whether anything is actually redrawn, because a title or URL change in the same state
        // also alters the signature.
        if (lastLiveOn != null && lastLiveOn == on) {
            rebuildRows();
            return;
        }
        lastLiveOn = on;
        rebuildRows();
    }

    private void rebuildRows() {
        String signature = rowSignature();
        if (signature.equals(lastRowSignature)) {
            return;
        }
        lastRowSignature = signature;
        // Every row is removed and rebuilt from scratch, with fixed header ids: 0 for live and 1
        // to 4 for program rows.
        rowsAdapter.clear();

        if (currentLive != null && currentLive.isOn()) {
            ArrayObjectAdapter heroRow = new ArrayObjectAdapter(new HeroCardPresenter());
            heroRow.add(currentLive);
            rowsAdapter.add(new ListRow(new HeaderItem(0, getString(R.string.live_now)), heroRow));
        }

        if (currentPrograms == null || currentPrograms.isEmpty()) {
            return;
        }

        // When no program carries a schedule, the whole list goes into one recorded row. Otherwise
        // each status gets its own row, and addProgramRow skips the empty ones, so a list holding
        // only now and upcoming items yields just the on_now and upcoming rows.
        if (!ScheduleClock.hasSchedule(currentPrograms)) {
            addProgramRow(1, getString(R.string.recorded_programs), currentPrograms);
            return;
        }

        addProgramRow(1, getString(R.string.on_now), ScheduleClock.ofStatus(currentPrograms, Program.STATUS_NOW));
        addProgramRow(2, getString(R.string.upcoming), ScheduleClock.ofStatus(currentPrograms, Program.STATUS_UPCOMING));
        addProgramRow(3, getString(R.string.past_program), ScheduleClock.ofStatus(currentPrograms, Program.STATUS_PAST));
        addProgramRow(4, getString(R.string.recorded_programs), ScheduleClock.ofStatus(currentPrograms, Program.STATUS_UNSCHEDULED));
    }

    private void addProgramRow(int id, String title, List<Program> programs) {
        // Null or empty lists add no row, so a status with no programs leaves no empty header.
        if (programs == null || programs.isEmpty()) {
            return;
        }
        ArrayObjectAdapter programAdapter = new ArrayObjectAdapter(new ProgramCardPresenter());
        for (Program program : programs) {
            programAdapter.add(program);
        }
        rowsAdapter.add(new ListRow(new HeaderItem(id, title), programAdapter));
    }

    /**
     * Encodes the live flag, title and URL plus each program's slot key and resolved status in list
     * order, e.g. "L1:title:url|a:now|b:upcoming". Only these fields trigger a redraw; a program's
     * title or thumbnail changes alone do not.
     */
    private String rowSignature() {
        StringBuilder sb = new StringBuilder();
        sb.append(currentLive != null && currentLive.isOn()
                ? "L1:" + currentLive.getTitle() + ':' + currentLive.getUrl() : "L0");
        if (currentPrograms != null) {
            for (Program program : currentPrograms) {
                sb.append('|').append(program.getSlotKey()).append(':').append(program.resolveAirStatus());
            }
        }
        return sb.toString();
    }

    private OnItemViewClickedListener itemClickListener() {
        return (itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof LiveStatus) {
                LiveStatus live = (LiveStatus) item;
                PlayerActivity.start(requireContext(), live.getUrl(), live.getTitle(), true);
            } else if (item instanceof Program) {
                Program program = (Program) item;
                // Upcoming programs are locked: a long toast shows their time window and nothing
                // opens.
                if (program.isUpcoming()) {
                    String when = ScheduleClock.formatWindow(requireContext(), program);
                    Toast.makeText(requireContext(), getString(R.string.program_locked, when), Toast.LENGTH_LONG).show();
                    return;
                }
                // The details screen receives both the id and the parcelable program. It binds the
                // program directly and loads by id only when the program extra is missing.
                Intent intent = new Intent(requireContext(), TvDetailsActivity.class);
                intent.putExtra(Constants.EXTRA_PROGRAM_ID, program.getId());
                intent.putExtra(Constants.EXTRA_PROGRAM, program);
                startActivity(intent);
            }
        };
    }
}
