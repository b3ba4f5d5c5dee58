/*
 * Plays a video URL full screen with ExoPlayer and watches for the end of what is playing. Callers
 * launch it through start() for any URL, or through startProgram() for a Program, which also
 * passes a scheduled flag, slot key and end time. onStart posts two self-repeating Handler polls.
 * The live poll asks the repository for live status and shows an ended dialog when the stream is
 * off. The schedule poll waits until endAt passes, then loads the programs, chains to the one now
 * airing and finishes. onStop cancels both polls and pauses the player, and onDestroy releases it.
 */
package com.ixlaro.tv.ui.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.ixlaro.tv.IclApp;
import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.LiveStatus;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.databinding.ActivityPlayerBinding;
import com.ixlaro.tv.player.PlayerFactory;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.util.Constants;
import com.ixlaro.tv.util.VideoUrls;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Passes no schedule extras, so isScheduled reads false and the schedule poll never runs for
     * this entry point.
     */
    public static void start(Context context, String url, String title, boolean isLive) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(Constants.EXTRA_PLAYBACK_URL, url);
        intent.putExtra(Constants.EXTRA_PLAYBACK_TITLE, title);
        intent.putExtra(Constants.EXTRA_IS_LIVE, isLive);
        context.startActivity(intent);
    }

    public static void startProgram(Context context, Program program) {
        // A null or non-playable program starts nothing and gives no feedback.
        if (program == null || !program.canPlay()) {
            return;
        }
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(Constants.EXTRA_PLAYBACK_URL, VideoUrls.forProgram(program));
        intent.putExtra(Constants.EXTRA_PLAYBACK_TITLE, program.getTitle());
        intent.putExtra(Constants.EXTRA_IS_LIVE, false);
        // The scheduled flag comes from isNow(), so only a program airing right now gets
        // auto-advance; replays of past programs do not. EXTRA_IS_LIVE is always false on this
        // path.
        intent.putExtra(Constants.EXTRA_IS_SCHEDULED, program.isNow());
        intent.putExtra(Constants.EXTRA_SLOT_KEY, program.getSlotKey());
        intent.putExtra(Constants.EXTRA_END_AT, program.getEndAt());
        context.startActivity(intent);
    }

    /**
     * Entry used by the auto-advance in pollSchedule().
     */
    public static void startScheduled(Context context, Program program) {
        startProgram(context, program);
    }

    private static final long POLL_INTERVAL_MS = Constants.LIVE_POLL_MS;
    private static final long SCHEDULE_POLL_INTERVAL_MS = Constants.SCHEDULE_POLL_MS;

    private ActivityPlayerBinding binding;
    private ExoPlayer player;
    /**
     * The Handler runs on the main looper. The runnables are kept as fields so removeCallbacks can
     * cancel the exact instances that were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable livePoll = this::pollLiveStatus;
    private final Runnable schedulePoll = this::pollSchedule;
    /**
     * Kept so the next live poll can detach its observer from the previous LiveData.
     */
    private LiveData<Resource<LiveStatus>> liveSource;
    private boolean isLive;
    private boolean isScheduled;
    private String slotKey;
    private String endAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = ActivityPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String videoUrl = getIntent().getStringExtra(Constants.EXTRA_PLAYBACK_URL);
        String title = getIntent().getStringExtra(Constants.EXTRA_PLAYBACK_TITLE);
        // isLive must be read before configurePlayerView(), which uses it to hide the seek
        // buttons.
        isLive = getIntent().getBooleanExtra(Constants.EXTRA_IS_LIVE, false);
        isScheduled = getIntent().getBooleanExtra(Constants.EXTRA_IS_SCHEDULED, false);
        slotKey = getIntent().getStringExtra(Constants.EXTRA_SLOT_KEY);
        endAt = getIntent().getStringExtra(Constants.EXTRA_END_AT);
        binding.textTitle.setText(title);

        // The title is already set, but the activity finishes at once when there is no URL.
        if (videoUrl == null || videoUrl.isEmpty()) {
            ContentUnavailableActivity.start(this, getString(R.string.video_missing));
            finish();
            return;
        }

        configurePlayerView();
        player = PlayerFactory.create(this, videoUrl, isLive);
        binding.playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // IDLE also counts as loading, so the spinner shows before preparation and after
                // stop().
                boolean loading = playbackState == Player.STATE_BUFFERING
                        || playbackState == Player.STATE_IDLE;
                binding.progressBuffering.setVisibility(loading ? View.VISIBLE : View.GONE);
                // For live playback, reaching ENDED is handled the same way as a poll reporting
                // the stream off.
                if (isLive && playbackState == Player.STATE_ENDED) {
                    showLiveEnded();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Not-found and bad-HTTP-status errors show the localized missing-video message.
                // Any other error shows the raw error code name. In both cases the activity
                // finishes.
                if (error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
                        || error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                    ContentUnavailableActivity.start(PlayerActivity.this, getString(R.string.video_missing));
                } else {
                    ContentUnavailableActivity.start(PlayerActivity.this, error.getErrorCodeName());
                }
                finish();
            }
        });
    }

    private void configurePlayerView() {
        PlayerView playerView = binding.playerView;
        playerView.setUseController(true);
        playerView.setControllerShowTimeoutMs(5000);
        playerView.setControllerAutoShow(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowFastForwardButton(!isLive);
        playerView.setShowRewindButton(!isLive);
        playerView.setFocusable(true);
        playerView.requestFocus();
    }

    /**
     * Each run re-posts itself after POLL_INTERVAL_MS. The loop continues until isLive is false,
     * the activity is finishing, onStop runs, or showLiveEnded() removes the callback.
     */
    private void pollLiveStatus() {
        if (!isLive || isFinishing()) {
            return;
        }
        // The previous poll's source is let go first, so its observer doesn't stay behind.
        if (liveSource != null) {
            liveSource.removeObservers(this);
        }
        liveSource = IclApp.getInstance().getRepository().loadLiveStatus();
        liveSource.observe(this, resource -> {
            // Loading, failed or empty results are ignored. Only a successful response whose data
            // reports off ends playback, so a failed request just waits for the next poll.
            if (resource == null || resource.getStatus() != Resource.Status.SUCCESS || resource.getData() == null) {
                return;
            }
            if (!resource.getData().isOn()) {
                showLiveEnded();
            }
        });
        // The next poll is scheduled right away, without waiting for this request's result.
        handler.postDelayed(livePoll, POLL_INTERVAL_MS);
    }

    /**
     * Does nothing if the activity is already finishing. Otherwise it stops the live loop and the
     * player, then shows a non-cancelable dialog whose OK button finishes the activity.
     */
    private void showLiveEnded() {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(livePoll);
        if (player != null) {
            player.stop();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.live_ended_title)
                .setMessage(R.string.live_ended_message)
                .setPositiveButton(android.R.string.ok, (d, w) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IclApp app = IclApp.getInstance();
        if (app != null) {
            app.setPlayerInForeground(true);
        }
        // onStart makes the first post of each loop. Because onStop removes them, returning to the
        // foreground restarts polling after a full interval.
        if (isLive) {
            handler.postDelayed(livePoll, POLL_INTERVAL_MS);
        }
        if (isScheduled) {
            handler.postDelayed(schedulePoll, SCHEDULE_POLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onStop() {
        // Pending polls are cancelled first so none fire while stopped. The player is only paused
        // here and stays allocated until onDestroy.
        handler.removeCallbacks(livePoll);
        handler.removeCallbacks(schedulePoll);
        IclApp app = IclApp.getInstance();
        if (app != null) {
            app.setPlayerInForeground(false);
        }
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    private void pollSchedule() {
        if (!isScheduled || isFinishing()) {
            return;
        }
        // A non-positive end value keeps the loop waiting indefinitely. Example: with an end of
        // 1,000,000 ms and a current time of 999,000, the poll is re-posted; at 1,000,500 it stops
        // re-posting and makes a single programs request.
        long end = ScheduleClock.parseMillis(endAt);
        if (end <= 0 || System.currentTimeMillis() < end) {
            handler.postDelayed(schedulePoll, SCHEDULE_POLL_INTERVAL_MS);
            return;
        }
        IclApp.getInstance().getRepository().loadPrograms().observe(this, resource -> {
            if (isFinishing() || resource == null || resource.getStatus() != Resource.Status.SUCCESS) {
                return;
            }
            // Chains only when a program is airing, this activity has a slot key, and the airing
            // program's slot differs. The new slot is recorded in the app before the next player
            // starts. Every successful result finishes this activity, even when nothing is
            // chained.
            Program next = ScheduleClock.findNow(resource.getData());
            if (next != null && slotKey != null && !next.getSlotKey().equals(slotKey)) {
                IclApp.getInstance().setLastAutoPlayedSlot(next.getSlotKey());
                startScheduled(PlayerActivity.this, next);
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // The view is detached before release so it no longer points at a released player. The
            // field is nulled so the earlier player checks skip it.
            binding.playerView.setPlayer(null);
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
