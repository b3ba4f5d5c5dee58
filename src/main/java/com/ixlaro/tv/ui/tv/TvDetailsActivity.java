/*
 * Details screen for one program. It binds a Program passed in the intent, or loads one by id
 * through MainViewModel when none was passed, and shows the title, description, schedule line and
 * a blurred thumbnail backdrop. The play button's label and enabled state follow the program's air
 * status. play() checks that status and the resolved video URL again before handing the program to
 * the player.
 */
package com.ixlaro.tv.ui.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.databinding.ActivityTvDetailsBinding;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.ui.main.MainViewModel;
import com.ixlaro.tv.ui.player.PlayerActivity;
import com.ixlaro.tv.util.Constants;
import com.ixlaro.tv.util.Parcelables;
import com.ixlaro.tv.util.VideoUrls;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class TvDetailsActivity extends FragmentActivity {

    private ActivityTvDetailsBinding binding;
    private Program program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTvDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.buttonPlay.setOnClickListener(v -> play());
        binding.buttonPlay.setFocusable(true);
        binding.buttonPlay.setFocusableInTouchMode(true);
        // Focus goes to the play button at once so that D-pad navigation starts there.
        binding.buttonPlay.requestFocus();

        Program extra = Parcelables.get(getIntent(), Constants.EXTRA_PROGRAM, Program.class);
        if (extra != null) {
            bind(extra);
            return;
        }

        // With no id extra the value is -1, and that value is passed to loadProgram as it is.
        long id = getIntent().getLongExtra(Constants.EXTRA_PROGRAM_ID, -1);
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.loadProgram(id).observe(this, resource -> {
            // Loading updates are ignored. An error, or a success with no data, opens the
            // unavailable screen and closes this one, so no empty details page stays visible.
            if (resource == null || resource.getStatus() == Resource.Status.LOADING) {
                return;
            }
            if (resource.isError() || resource.getData() == null) {
                ContentUnavailableActivity.start(this, resource.getMessage());
                finish();
                return;
            }
            bind(resource.getData());
        });
    }

    private void bind(Program data) {
        program = data;
        binding.textTitle.setText(data.getTitle());
        binding.textDescription.setText(data.getDescription());

        String window = ScheduleClock.formatWindow(this, data);
        String status = ScheduleClock.statusLabel(this, data);
        if (!window.isEmpty() && !status.isEmpty()) {
            binding.textSchedule.setText(status + " · " + window);
        } else {
            binding.textSchedule.setText(window.isEmpty() ? status : window);
        }
        // The schedule line is hidden when both status and window are empty, since the combined
        // text is then empty.
        binding.textSchedule.setVisibility(binding.textSchedule.getText().length() == 0
                ? View.GONE
                : View.VISIBLE);

        if (data.isUpcoming()) {
            binding.buttonPlay.setEnabled(false);
            // The button is disabled and shows the start window, falling back to the status label
            // when there is no window.
            binding.buttonPlay.setText(getString(R.string.starts_at, window.isEmpty() ? status : window));
        } else if (data.isNow()) {
            binding.buttonPlay.setEnabled(true);
            binding.buttonPlay.setText(R.string.watch_now);
        } else if (data.isPast()) {
            binding.buttonPlay.setEnabled(true);
            binding.buttonPlay.setText(R.string.play_again);
        } else {
            binding.buttonPlay.setEnabled(true);
            binding.buttonPlay.setText(R.string.play);
        }

        // The thumbnail is fetched at 1280x720 and blurred with radius 25 at a sampling factor of
        // 3 to serve as the backdrop.
        Glide.with(this)
                .load(data.getThumbnailUrl())
                .override(1280, 720)
                .transform(new BlurTransformation(25, 3))
                .into(binding.imageBackground);
    }

    private void play() {
        // program is null until bind runs, which happens only once the intent extra or the loaded
        // program is available.
        if (program == null) {
            return;
        }
        // The upcoming check is repeated here even though bind already disables the button for
        // such programs.
        if (program.isUpcoming()) {
            String when = ScheduleClock.formatWindow(this, program);
            Toast.makeText(this, getString(R.string.program_locked, when), Toast.LENGTH_LONG).show();
            return;
        }
        // The URL is only checked for presence; PlayerActivity receives the program itself.
        String url = VideoUrls.forProgram(program);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.video_missing, Toast.LENGTH_LONG).show();
            return;
        }
        PlayerActivity.startProgram(this, program);
    }
}
