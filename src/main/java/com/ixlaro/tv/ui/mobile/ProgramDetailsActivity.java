/*
 * Shows one program's details and decides whether it may be played. The program arrives either as
 * a parcelable extra or, failing that, is loaded by id through MainViewModel. Either way, bind()
 * fills the screen and stores the program in the field that play() reads. play() refuses upcoming
 * programs and programs without a video URL, and otherwise hands off to PlayerActivity. A bad id
 * or a failed load opens ContentUnavailableActivity and closes this screen.
 */
package com.ixlaro.tv.ui.mobile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.databinding.ActivityProgramDetailsBinding;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.ui.main.MainViewModel;
import com.ixlaro.tv.ui.player.PlayerActivity;
import com.ixlaro.tv.util.Constants;
import com.ixlaro.tv.util.Parcelables;
import com.ixlaro.tv.util.VideoUrls;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ProgramDetailsActivity extends AppCompatActivity {

    private ActivityProgramDetailsBinding binding;
    /**
     * Set only by bind(), so it stays null while the id-based load is pending; play() returns
     * early in that case.
     */
    private Program program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProgramDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Listeners are wired before any program is known, which is why play() has its own null
        // guard.
        binding.buttonPlay.setOnClickListener(v -> play());
        binding.buttonPlay.requestFocus();
        binding.toolbar.setNavigationOnClickListener(v ->
                getOnBackPressedDispatcher().onBackPressed()
        );

        // A full Program extra takes priority and skips the repository load entirely.
        Program extra = Parcelables.get(getIntent(), Constants.EXTRA_PROGRAM, Program.class);
        if (extra != null) {
            bind(extra);
            return;
        }

        // A missing extra yields the -1 default, and zero or negative ids are treated the same
        // way.
        long id = getIntent().getLongExtra(Constants.EXTRA_PROGRAM_ID, -1L);
        if (id <= 0) {
            ContentUnavailableActivity.start(this, getString(R.string.content_unavailable_message));
            finish();
            return;
        }

        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.loadProgram(id).observe(this, resource -> {
            // LOADING emissions are skipped, so the screen stays unbound until a final result
            // arrives.
            if (resource == null || resource.getStatus() == Resource.Status.LOADING) {
                return;
            }
            // A successful result with null data is handled like an error, using whatever message
            // the resource carries.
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
        // With both parts present, the text is the status, a middle dot, then the window. With
        // only one part, that part is shown alone. With neither, the empty status is set and the
        // visibility check below hides the view.
        if (!window.isEmpty() && !status.isEmpty()) {
            binding.textSchedule.setText(status + " · " + window);
        } else if (!window.isEmpty()) {
            binding.textSchedule.setText(window);
        } else {
            binding.textSchedule.setText(status);
        }
        binding.textSchedule.setVisibility(binding.textSchedule.getText().length() == 0
                ? View.GONE : View.VISIBLE);

        // Upcoming is tested first, so it wins over the other states. A program matching none of
        // the three states still gets an enabled button with the plain Play label. The disabled
        // label shows the window, or the status when the window is empty.
        if (data.isUpcoming()) {
            binding.buttonPlay.setEnabled(false);
            binding.buttonPlay.setText(getString(R.string.starts_at,
                    window.isEmpty() ? status : window));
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

        // The same thumbnail is loaded twice. The first load is a blurred copy (radius 25,
        // sampling 3) delivered to a CustomTarget that sets the background drawable. The second is
        // a sharp, center-cropped poster with a placeholder.
        Glide.with(this)
                .load(data.getThumbnailUrl())
                .override(Constants.THUMB_WIDTH, Constants.THUMB_HEIGHT)
                .transform(new BlurTransformation(25, 3))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> transition) {
                        binding.imageBackground.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // no-op
                    }
                });

        Glide.with(this)
                .load(data.getThumbnailUrl())
                .override(Constants.THUMB_WIDTH, Constants.THUMB_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.thumb_placeholder)
                .into(binding.imagePoster);
    }

    private void play() {
        if (program == null) {
            return;
        }
        // The button is already disabled for upcoming programs, but this check still blocks
        // playback and explains the start window in a toast.
        if (program.isUpcoming()) {
            String window = ScheduleClock.formatWindow(this, program);
            Toast.makeText(this, getString(R.string.program_locked, window), Toast.LENGTH_LONG).show();
            return;
        }
        String videoUrl = VideoUrls.forProgram(program);
        // A null or empty URL gives a toast instead of opening the player.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, R.string.video_missing, Toast.LENGTH_LONG).show();
            return;
        }
        PlayerActivity.startProgram(this, program);
    }
}
