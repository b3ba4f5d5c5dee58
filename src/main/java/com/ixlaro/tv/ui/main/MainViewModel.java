/*
 * Holds program list and live status for the screens as MediatorLiveData, each forwarding
 * whichever repository load is current. The constructor starts both loads and a main-thread tick
 * every SCHEDULE_POLL_MS. Each tick re-emits a copy of the cached programs so observers recompute
 * now and upcoming states. It also reloads programs once 45 seconds have passed since the last
 * program load. onCleared stops the tick.
 */
package com.ixlaro.tv.ui.main;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ixlaro.tv.IclApp;
import com.ixlaro.tv.data.model.LiveStatus;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.repository.ContentRepository;
import com.ixlaro.tv.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared data for program lists and live status. Re-emits the program list every 10s so
 * now/upcoming states advance, and reloads programs from the repository every 45s.
 */
public class MainViewModel extends AndroidViewModel {

  /**
   * This gap is checked only on ticks, so the real reload interval rounds up to the next tick
   * after 45 seconds.
   */
  private static final long PROGRAM_POLL_MS = 45_000L;
  private static final long SCHEDULE_TICK_MS = Constants.SCHEDULE_POLL_MS;

  private final MediatorLiveData<Resource<List<Program>>> programs = new MediatorLiveData<>();
  private final MediatorLiveData<Resource<LiveStatus>> liveStatus = new MediatorLiveData<>();
  private final ContentRepository repository;
  /**
   * The current sources are kept so a refresh can detach the previous load before attaching the
   * new one. Otherwise a late emission from an older load could overwrite newer data.
   */
  private LiveData<Resource<List<Program>>> programsSource;
  private LiveData<Resource<LiveStatus>> liveSource;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable scheduleTick = this::onScheduleTick;
  private long lastNetworkRefresh;

  public MainViewModel(@NonNull Application application) {
    super(application);
    repository = ((IclApp) application).getRepository();
    refresh();
    handler.postDelayed(scheduleTick, SCHEDULE_TICK_MS);
  }

  public LiveData<Resource<List<Program>>> getPrograms() {
    return programs;
  }

  public LiveData<Resource<LiveStatus>> getLiveStatus() {
    return liveStatus;
  }

  public void refresh() {
    refreshPrograms();
    refreshLive();
  }

  public void refreshPrograms() {
    // Manual refreshes also reset this timestamp, so pull-to-refresh pushes back the next
    // automatic reload.
    lastNetworkRefresh = System.currentTimeMillis();
    if (programsSource != null) {
      programs.removeSource(programsSource);
    }
    programsSource = repository.loadPrograms();
    programs.addSource(programsSource, programs::setValue);
  }

  public void refreshLive() {
    if (liveSource != null) {
      liveStatus.removeSource(liveSource);
    }
    liveSource = repository.loadLiveStatus();
    liveStatus.addSource(liveSource, liveStatus::setValue);
  }

  public LiveData<Resource<Program>> loadProgram(long id) {
    return repository.loadProgram(id);
  }

  private void onScheduleTick() {
    Resource<List<Program>> current = programs.getValue();
    if (current != null && current.getData() != null && !current.getData().isEmpty()) {
      // The copy is a new list object, so observers receive a fresh value. It is always emitted as
      // SUCCESS whatever the status of the current resource. Empty or missing data is not
      // re-emitted.
      programs.setValue(Resource.success(new ArrayList<>(current.getData())));
    }
    if (System.currentTimeMillis() - lastNetworkRefresh >= PROGRAM_POLL_MS) {
      refreshPrograms();
    }
    // Reposting at the end keeps the loop running until onCleared removes the callback.
    handler.postDelayed(scheduleTick, SCHEDULE_TICK_MS);
  }

  @Override
  protected void onCleared() {
    handler.removeCallbacks(scheduleTick);
    super.onCleared();
  }
}
