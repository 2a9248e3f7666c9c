/*
 * Lets the user choose a sub-range of a local video on a timeline, preview it in a player, and
 * then either hand back the original URI or trim a copy into a temp file and hand back that file's
 * URI. createView wires up the player, the timeline delegate and the buttons. Once the player is
 * prepared, its duration in milliseconds becomes the scale that turns the timeline's 0..1 progress
 * values into positions. While playing, a main-thread runnable polls the player every 16 ms to
 * move the playhead and to stop at the right handle, and pendingSeekMs holds where the next play
 * press must start. With a close listener and a drawn preview, closing first runs a scale
 * animation and only then closes.
 */
package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import core.utils.io.files.FileUtils;

import com.vk.attachpicker.AttachResulter;
import com.vk.attachpicker.Picker;
import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.util.AsyncTask;
import com.vk.attachpicker.util.OrientationLocker;
import com.vk.attachpicker.util.Utils;
import com.vk.attachpicker.videotrim.VideoTimelineView;
import com.vk.attachpicker.videotrim.VideoTrimmer;
import com.vk.attachpicker.widget.LoadingDialog;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.util.AnimationUtils;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;
import com.vk.crop.CropUtils;
import com.vk.imageloader.ImageScreenSize;
import com.vk.imageloader.OnLoadCallback;
import com.vk.imageloader.view.VKImageView;
import com.vk.log.L;
import com.vk.media.player.video.view.SystemVideoView;
import com.vtosters.lite.R;

import java.io.File;

public class TrimScreen extends BaseScreen
{
    /**
     * Locks orientation while the close and expand animations run; only the expand path unlocks it
     * again, because the close path ends with the screen gone.
     */
    private final OrientationLocker orientationLocker = new OrientationLocker();
    /**
     * Main-looper handler that runs progressUpdater and the limit-reached notice.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String sourcePath;
    private final Uri sourceUri;
    private VideoTimelineView timeline;
    private SystemVideoView videoView;
    private VKImageView imageView;
    private View dimView;
    private View confirmButton;
    private View playOverlay;
    private View bottomBar;
    private View playPauseButton;
    private View bottomPanel;
    private FrameLayout container;
    private TextView leftTimeView;
    private TextView rightTimeView;
    /**
     * Player duration in ms, set in onPrepared; it stays 0 until then, so every progress-to-ms
     * conversion made before preparation yields 0.
     */
    private int durationMs;
    /**
     * Position in ms to seek to on the next play press; -1 means none. It is set on completion, at
     * the right-edge stop, and whenever the playhead is moved or snapped.
     */
    private int pendingSeekMs = -1;
    /**
     * Highest progress progressUpdater has pushed to the timeline; each seek resets it to 0 so the
     * playhead may move backwards again.
     */
    private float lastProgress;
    /**
     * False while a close or expand animation runs; onBackPressed does nothing then.
     */
    private boolean controlsEnabled = true;
    /**
     * Longest allowed selection in ms; zero or less turns the check in trimAndSave off.
     */
    private final long maxDuration;
    /**
     * Initial right-handle position in ms; zero leaves the full length selected.
     */
    private final long rightLimit;
    private Toast toast;
    /**
     * Set when the preview image loads; onResume uses it to replay the expand animation, and both
     * animations clear it.
     */
    private boolean imageReady;
    /**
     * When non-null, close() may take the animated path, and onClosed runs after the base close on
     * both paths.
     */
    @Nullable
    private final TrimCloseListener closeListener;
    /**
     * Preferred receiver of the result intent, ahead of the activity.
     */
    @Nullable
    private final AttachResulter resulter;

    /**
     * With no resulter, results go to the activity, and only if it implements AttachResulter.
     */
    public TrimScreen(Uri sourceUri, long maxDuration, long rightLimitMs, @Nullable TrimCloseListener closer)
    {
        this(sourceUri, maxDuration, rightLimitMs, closer, null);
    }

    public TrimScreen(Uri sourceUri, long maxDuration, long rightLimitMs, @Nullable TrimCloseListener closer, @Nullable AttachResulter resulter)
    {
        this.maxDuration = maxDuration;
        this.rightLimit = rightLimitMs;
        this.sourceUri = sourceUri;
        // The path part of the URI is what the player, timeline, metadata retriever and trimmer
        // read.
        this.sourcePath = sourceUri.getPath();
        this.closeListener = closer;
        this.resulter = resulter;
    }

    /**
     * Wraps the URI in a result intent and copies owner_id and post_id from the activity's intent,
     * defaulting to 0. It gives the intent to the explicit resulter, otherwise to an
     * AttachResulter activity; if neither exists, nothing receives it. Without an activity it does
     * nothing.
     */
    private void deliverResult(Uri resultUri)
    {
        Activity activity = getActivity();
        if (activity == null)
            return;

        Intent resultIntent = SelectionContext.createResultIntent(resultUri);
        Intent activityIntent = activity.getIntent();
        if (activityIntent != null)
        {
            int ownerId = activityIntent.getIntExtra("owner_id", 0);
            int postId = activityIntent.getIntExtra("post_id", 0);
            resultIntent.putExtra("owner_id", ownerId);
            resultIntent.putExtra("post_id", postId);
        }

        if (resulter != null)
            resulter.deliverResult(resultIntent);
        else if (activity instanceof AttachResulter)
            ((AttachResulter) activity).deliverResult(resultIntent);
    }

    /**
     * Integer division drops the milliseconds and the hours are dropped too: 3,725,000 ms gives
     * 3725 s, so 3725 % 3600 / 60 = 2 minutes and 3725 % 60 = 5, which prints "2:05". Negative
     * input is made positive.
     */
    private String formatTime(int timeMs)
    {
        long seconds = Math.abs((long) (timeMs / 1000));
        long minutes = seconds % 3600L / 60L;
        seconds %= 60L;
        return String.format("%01d:%02d", minutes, seconds);
    }

    /**
     * Clearing lastProgress lets the next poll move the playhead back to the new spot.
     */
    private void setPendingSeek(int milliseconds)
    {
        lastProgress = 0.0F;
        pendingSeekMs = milliseconds;
    }

    /**
     * The flag gates back presses; of the buttons, only confirm is disabled here.
     */
    private void setControlsEnabled(boolean enabled)
    {
        controlsEnabled = enabled;
        confirmButton.setEnabled(enabled);
    }

    /**
     * Shows the still preview over the player and grows the container from its fitted box to the
     * box fitted into a space 108 dp taller. At the same time the dim layer fades out and the
     * bottom panel and bar slide down. The play overlay is counter-scaled by 1/scaleRatio so its
     * size on screen stays the same. After 175 ms the real close runs about 16 ms later.
     */
    private void animateToCrop()
    {
        final Activity activity = getActivity();
        orientationLocker.lock(activity);
        setControlsEnabled(false);
        imageView.setVisibility(View.VISIBLE);
        float imageAspect = imageView.getImageAspectRatio();
        RectF cropRect = CropUtils.fitRect(imageAspect, container.getMeasuredWidth(), container.getMeasuredHeight(), 0.0F, 0.0F, 0.0F, 0.0F);
        RectF expandedCropRect = CropUtils.fitRect(imageAspect, container.getMeasuredWidth(), container.getMeasuredHeight() + Screen.dp(108), 0.0F, 0.0F, 0.0F, 0.0F);

        // Example: a 1000 px wide container with scaleRatio 1.2 gives translateX = -(1200 - 1000)
        // / 2 = -100; translateY is the gap between the two fitted rects' tops.
        float scaleRatio = expandedCropRect.width() / cropRect.width();
        float translateY = expandedCropRect.top - cropRect.top;
        float translateX = -(container.getMeasuredWidth() * scaleRatio - container.getMeasuredWidth()) / 2.0F;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(AnimationUtils.fastOutLinearInInterpolator);
        Animator dimAnimator = ObjectAnimator.ofFloat(dimView, View.ALPHA, 1.0F, 0.0F);
        Animator translateXAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, 0.0F, translateX);
        Animator translateYAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0.0F, translateY);
        Animator scaleXAnimator = ObjectAnimator.ofFloat(container, View.SCALE_X, 1.0F, scaleRatio);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(container, View.SCALE_Y, 1.0F, scaleRatio);
        Animator overlayScaleXAnimator = ObjectAnimator.ofFloat(playOverlay, View.SCALE_X, 1.0F, 1.0F / scaleRatio);
        Animator overlayScaleYAnimator = ObjectAnimator.ofFloat(playOverlay, View.SCALE_Y, 1.0F, 1.0F / scaleRatio);
        // Panel and bar both move by the panel's height, not the bar's own.
        Animator panelTranslateAnimator = ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, 0.0F, bottomPanel.getHeight());
        Animator barTranslateAnimator = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y, 0.0F, bottomPanel.getHeight());
        animatorSet.playTogether(dimAnimator, translateXAnimator, translateYAnimator, scaleXAnimator, scaleYAnimator,
                overlayScaleXAnimator, overlayScaleYAnimator, panelTranslateAnimator, barTranslateAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationEnd(Animator animation)
            {
                // The close is deferred one short delay past the animation's end rather than run
                // inside the listener.
                Picker.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        finishClose();
                    }
                }, 16L);
            }
            public void finishClose()
            {
                TrimScreen.super.close();
                if (closeListener != null)
                    closeListener.onClosed();
            }
        });
        animatorSet.setDuration(175L);
        animatorSet.start();
        imageReady = false;
    }

    /**
     * Converts the handles to ms, then in order: rejects a selection longer than maxDuration,
     * returns the original URI when the selection is nearly the whole video or lies outside
     * 0..durationMs, and otherwise trims on a background task. An invalid path in setDataSource,
     * or a NumberFormatException from parsing the duration (a subclass of
     * IllegalArgumentException), reaches the save handler as IllegalArgumentException.
     */
    private void trimAndSave() throws IllegalArgumentException
    {
        // Keep-screen-on is released before any early return, so even a rejected selection clears
        // it.
        setKeepScreenOn(false);

        final Activity activity = getActivity();
        if (activity == null)
            return;

        // Example: durationMs 60000 with handles at 0.25 and 0.5 gives 15000..30000, so
        // trimDurationMs is 15000.
        final int trimLeftMs = (int) (durationMs * timeline.getLeftProgress());
        final int trimRightMs = (int) (durationMs * timeline.getRightProgress());
        final int trimDurationMs = trimRightMs - trimLeftMs;

        // With maxDuration 10000, that 15000 ms example is refused and the notice is posted
        // instead.
        if (maxDuration > 0L && trimDurationMs > maxDuration)
        {
            notifyLimitReached();
            return;
        }

        // A selection within 1% of both ends counts as untrimmed, and no copy is made.
        if (timeline.getLeftProgress() <= 0.01F && timeline.getRightProgress() >= 0.99F)
        {
            deliverResult(sourceUri);
            return;
        }

        if (trimLeftMs < 0 || trimRightMs > durationMs)
        {
            deliverResult(sourceUri);
            return;
        }

        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(sourcePath);
        // The retriever's duration, not durationMs, decides whether there is room to extend the
        // end.
        long videoDurationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        final File sourceFile = new File(sourcePath);
        int startMs = trimLeftMs;
        int endMs = trimRightMs;
        int minimumDuration = 1000;
        // Stretch clips shorter than a second, first towards the end, otherwise towards the start
        if (trimDurationMs < minimumDuration)
        {
            // Example: in a 10000 ms video, 4000..4400 has a deficit of 600, and 10000 - 4400 =
            // 5600 > 600, so the end becomes 5000. For 9500..9900 the room after is 100, so the
            // start moves to 8900. If neither side has more than the deficit, the clip stays
            // short.
            int deficit = minimumDuration - trimDurationMs;
            if (videoDurationMs - (long) trimRightMs > deficit)
            {
                endMs = trimRightMs + deficit;
            }
            else if (trimLeftMs > deficit)
            {
                startMs = trimLeftMs - deficit;
            }
        }

        // Effectively-final copies so the anonymous task can capture them.
        final int finalStartMs = startMs;
        final int finalEndMs = endMs;
        new AsyncTask<Void, Void, File>()
        {
            // Created in onPreExecute on the UI thread, made non-cancelable, and dismissed in
            // onPostExecute whether or not the trim worked.
            private Dialog progressDialog;
            protected File doInBackground(Void... params)
            {
                // On any trim exception the partial output is deleted and null comes back, which
                // leads to the error toast.
                File outputFile = FileUtils.createTempFile();
                try
                {
                    VideoTrimmer.trim(sourceFile, outputFile, finalStartMs, finalEndMs);
                    return outputFile;
                }
                catch (Exception error)
                {
                    FileUtils.delete(outputFile);
                    return null;
                }

            }
            protected void onPostExecute(File result)
            {
                LoadingDialog.dismiss(progressDialog);
                if (result == null)
                    ToastUtils.showToast(R.string.picker_error_video);
                else
                    deliverResult(Uri.fromFile(result));
            }
            protected void onPreExecute()
            {
                progressDialog = LoadingDialog.create(activity, R.string.loading);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    /**
     * Runs progressUpdater at once; it re-posts itself every 16 ms only while the player is
     * playing.
     */
    private void scheduleProgressUpdate()
    {
        handler.post(progressUpdater);
    }

    /**
     * Reverse of animateToCrop, used when the screen resumes with the preview loaded. The
     * container starts scaled and shifted and returns to identity, the dim layer fades in, and the
     * panel and bar slide back up. At the end, orientation is unlocked and the controls are
     * enabled again.
     */
    private void animateExpand()
    {
        final Activity activity = getActivity();
        orientationLocker.lock(activity);
        setControlsEnabled(false);
        float imageAspect = imageView.getImageAspectRatio();
        RectF cropRect = CropUtils.fitRect(imageAspect, container.getMeasuredWidth(), container.getMeasuredHeight(), 0.0F, 0.0F, 0.0F, 0.0F);
        RectF expandedCropRect = CropUtils.fitRect(imageAspect, container.getMeasuredWidth(), container.getMeasuredHeight() + Screen.dp(108), 0.0F, 0.0F, 0.0F, 0.0F);

        float scaleRatio = expandedCropRect.width() / cropRect.width();
        float translateY = expandedCropRect.top - cropRect.top;
        float translateX = -(container.getMeasuredWidth() * scaleRatio - container.getMeasuredWidth()) / 2.0F;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(AnimationUtils.linearOutSlowInInterpolator);
        Animator dimAnimator = ObjectAnimator.ofFloat(dimView, View.ALPHA, 0.0F, 1.0F);
        Animator translateXAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, translateX, 0.0F);
        Animator translateYAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, translateY, 0.0F);
        Animator scaleXAnimator = ObjectAnimator.ofFloat(container, View.SCALE_X, scaleRatio, 1.0F);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(container, View.SCALE_Y, scaleRatio, 1.0F);
        Animator overlayScaleXAnimator = ObjectAnimator.ofFloat(playOverlay, View.SCALE_X, 1.0F / scaleRatio, 1.0F);
        Animator overlayScaleYAnimator = ObjectAnimator.ofFloat(playOverlay, View.SCALE_Y, 1.0F / scaleRatio, 1.0F);
        Animator panelTranslateAnimator = ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, bottomPanel.getHeight(), 0.0F);
        Animator barTranslateAnimator = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y, bottomPanel.getHeight(), 0.0F);
        animatorSet.playTogether(dimAnimator, translateXAnimator, translateYAnimator, scaleXAnimator, scaleYAnimator,
                overlayScaleXAnimator, overlayScaleYAnimator, panelTranslateAnimator, barTranslateAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationEnd(Animator animation)
            {
                orientationLocker.unlock(activity);
                setControlsEnabled(true);
            }
        });
        animatorSet.setDuration(175L);
        animatorSet.start();
        imageReady = false;
    }

    /**
     * Pausing shows the overlay. Playing first applies any pending seek and sets it back to -1,
     * then starts polling.
     */
    private void togglePlayback()
    {
        if (videoView.isPlaying())
        {
            videoView.pause();
            playOverlay.setVisibility(View.VISIBLE);
        }
        else
        {
            if (pendingSeekMs >= 0)
            {
                videoView.seekTo(pendingSeekMs);
                pendingSeekMs = -1;
            }
            videoView.start();
            playOverlay.setVisibility(View.INVISIBLE);
            scheduleProgressUpdate();
        }
    }

    /**
     * Both labels come from durationMs, so they would read 0:00 before preparation; that is why
     * they stay hidden until then.
     */
    private void updateTimeLabels()
    {
        leftTimeView.setText(formatTime((int) (durationMs * timeline.getLeftProgress())));
        rightTimeView.setText(formatTime((int) (durationMs * timeline.getRightProgress())));
    }

    @Override
    public View createView(LayoutInflater inflater)
    {
        View root = inflater.inflate(R.layout.picker_screen_video_trim, null);
        imageView = root.findViewById(R.id.preview);
        timeline = root.findViewById(R.id.timeline);
        leftTimeView = root.findViewById(R.id.time_left);
        rightTimeView = root.findViewById(R.id.time_right);
        // Hidden until onPrepared provides a real duration.
        leftTimeView.setVisibility(View.INVISIBLE);
        rightTimeView.setVisibility(View.INVISIBLE);
        bottomPanel = root.findViewById(R.id.bottom_panel);
        bottomBar = root.findViewById(R.id.viewer_bottom_bar);
        container = root.findViewById(R.id.container);
        videoView = root.findViewById(R.id.video_view);
        videoView.setVideoPath(sourcePath);
        videoView.setOnPreparedListener(new OnPreparedListener()
        {
            public void onPrepared(MediaPlayer mp)
            {
                // Set first, because every later progress-to-ms conversion depends on it.
                durationMs = mp.getDuration();
                timeline.setDuration(durationMs);
                // Example: rightLimit 15000 on a 60000 ms video puts the right handle at 0.25;
                // videos no longer than the limit keep the full range.
                if (rightLimit != 0L && durationMs > rightLimit)
                    timeline.setProgressRight((float) rightLimit / durationMs);

                scheduleProgressUpdate();
                leftTimeView.setVisibility(View.VISIBLE);
                rightTimeView.setVisibility(View.VISIBLE);
                updateTimeLabels();
                // Seeks to the start on a later post, and after 300 ms hides the still preview to
                // uncover the player.
                Picker.post(new Runnable()
                {
                    public void run()
                    {
                        videoView.seekTo(0);
                    }
                });
                Picker.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        imageView.setVisibility(View.GONE);
                    }
                }, 300L);
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener()
        {
            public void onCompletion(final MediaPlayer mp)
            {
                // After playback ends, the next play press restarts from the left handle.
                setPendingSeek((int) (timeline.getLeftProgress() * durationMs));
            }
        });
        playOverlay = root.findViewById(R.id.bg_play_pause);
        playPauseButton = root.findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                togglePlayback();
            }
        });
        timeline.setVideoPath(sourcePath);
        timeline.setDelegate(new VideoTimelineView.TimelineDelegate()
        {
            public void onProgressChanged(float progress)
            {
                float clampedProgress;
                // Keeps the playhead inside the handles: with the left handle at 0.2, a drag to
                // 0.1 snaps it back to 0.2.
                if (progress < timeline.getLeftProgress())
                {
                    clampedProgress = timeline.getLeftProgress();
                    timeline.setProgress(clampedProgress);
                }
                else
                {
                    clampedProgress = progress;
                    if (progress > timeline.getRightProgress())
                    {
                        clampedProgress = timeline.getRightProgress();
                        timeline.setProgress(clampedProgress);
                    }
                }

                if (videoView == null)
                    return;

                lastProgress = 0.0F;
                try
                {
                    // This seek uses the player's own duration, while the pending seek below uses
                    // durationMs.
                    videoView.seekTo((int) (videoView.getDuration() * clampedProgress));
                }
                catch (Exception error)
                {
                    L.e(error);
                }

                setPendingSeek((int) (clampedProgress * durationMs));
            }

            // Stops polling, pauses, and shows the frame at the new left handle. If the playhead
            // now lies outside the range, it snaps to the nearer handle, and that spot becomes the
            // pending start.
            public void onLeftProgressChanged(float progress)
            {
                if (videoView == null)
                    return;

                handler.removeCallbacks(progressUpdater);
                try
                {
                    lastProgress = 0.0F;
                    if (videoView.isPlaying())
                    {
                        videoView.pause();
                        playOverlay.setVisibility(View.VISIBLE);
                    }
                    videoView.seekTo((int) (durationMs * progress));
                }
                catch (Exception error)
                {
                    L.e(error);
                }

                if (timeline.getProgress() < timeline.getLeftProgress())
                {
                    timeline.setProgress(timeline.getLeftProgress());
                    setPendingSeek((int) (timeline.getLeftProgress() * durationMs));
                }
                else if (timeline.getProgress() > timeline.getRightProgress())
                {
                    timeline.setProgress(timeline.getRightProgress());
                    setPendingSeek((int) (timeline.getRightProgress() * durationMs));
                }

                updateTimeLabels();
            }

            // Mirrors the left-handle case, but previews the frame at the right handle.
            public void onRightProgressChanged(float progress)
            {
                if (videoView == null)
                    return;

                handler.removeCallbacks(progressUpdater);
                try
                {
                    lastProgress = 0.0F;
                    if (videoView.isPlaying())
                    {
                        videoView.pause();
                        playOverlay.setVisibility(View.VISIBLE);
                    }
                    videoView.seekTo((int) (durationMs * progress));
                }
                catch (Exception error)
                {
                    L.e(error);
                }

                if (timeline.getProgress() < timeline.getLeftProgress())
                {
                    timeline.setProgress(timeline.getLeftProgress());
                    setPendingSeek((int) (timeline.getLeftProgress() * durationMs));
                }
                else if (timeline.getProgress() > timeline.getRightProgress())
                {
                    timeline.setProgress(timeline.getRightProgress());
                    setPendingSeek((int) (timeline.getRightProgress() * durationMs));
                }

                updateTimeLabels();
            }
        });
        dimView = root.findViewById(R.id.dim);
        confirmButton = root.findViewById(R.id.confirm);
        // Confirm only closes; trimmed output comes only from the save button.
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                close();
            }
        });
        root.findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // An invalid source or an unparsable duration shows the invalid-region toast; any
                // other exception shows a different string resource.
                try
                {
                    trimAndSave();
                }
                catch (IllegalArgumentException error)
                {
                    ToastUtils.showToast(R.string.video_trim_invalid_region);
                }
                catch (Exception error)
                {
                    ToastUtils.showToast(2131886953);
                }
            }
        });
        // imageReady turns true only on a successful load; a failure leaves it unchanged.
        imageView.load(sourceUri, ImageScreenSize.VERY_BIG);
        imageView.setOnLoadCallback(new OnLoadCallback()
        {
            public void onLoaded(int width, int height)
            {
                imageReady = true;
            }
            public void onLoadFailed()
            {
            }
        });
        // Cleared again in trimAndSave and onDestroy.
        setKeepScreenOn(true);
        return root;
    }

    /**
     * Animates only when there is a listener and the preview holds an image; otherwise it closes
     * at once and notifies the listener.
     */
    public void close()
    {
        if (closeListener != null && imageView.hasImage())
        {
            animateToCrop();
        }
        else
        {
            super.close();
            if (closeListener != null)
                closeListener.onClosed();
        }
    }

    @Override
    public void setTopInset(int topInset)
    {
        super.setTopInset(topInset);
        // Requires createView to have run, since dimView is set there.
        dimView.setPadding(0, topInset, 0, 0);
    }

    /**
     * Always consumes the back press; while an animation runs, nothing happens.
     */
    public boolean onBackPressed()
    {
        if (controlsEnabled)
            close();
        return true;
    }

    /**
     * The player is paused before it is released, and the timeline is destroyed after.
     */
    public void onDestroy()
    {
        super.onDestroy();
        setKeepScreenOn(false);
        videoView.pause();
        videoView.release();
        timeline.destroy();
    }

    public void onPause()
    {
        super.onPause();
    }

    /**
     * With a loaded preview, it waits for the timeline's layout so measured sizes are valid, then
     * expands. Otherwise it re-seeks the player to its own current position and ignores any error.
     */
    public void onResume()
    {
        super.onResume();
        if (imageReady)
        {
            Utils.runAfterLayout(timeline, new Runnable()
            {
                public void run()
                {
                    animateExpand();
                }
            });
        }
        else
        {
            try
            {
                videoView.seekTo(videoView.getCurrentPosition());
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    /**
     * Cancels the previous toast so repeated hits replace it, then shows the limit in whole
     * seconds (15500 ms shows 15). Any failure is swallowed.
     */
    public void showMaxDurationToast()
    {
        try
        {
            if (toast != null)
                toast.cancel();

            toast = null;
            toast = Toast.makeText(getActivity(), String.format(getString(R.string.video_trim_limit_reached), maxDuration / 1000L), Toast.LENGTH_SHORT);
            toast.show();
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * Does not act directly; it posts a TrimRefreshRunnable built with this screen to the
     * main-thread handler.
     */
    public void notifyLimitReached()
    {
        handler.post(new TrimRefreshRunnable(this));
    }

    /**
     * Position 30000 of 60000 gives 0.5, and the playhead only moves when that exceeds
     * lastProgress. With the right handle at 0.5, playback pauses once the position reaches 29984
     * and queues a restart at the left handle; otherwise it re-posts only while playing.
     */
    private Runnable progressUpdater = new Runnable()
    {
        public void run()
        {
            if (videoView == null)
                return;

            float progress = (float) videoView.getCurrentPosition() / (float) videoView.getDuration();
            if (lastProgress < progress)
            {
                timeline.setProgress(progress);
                lastProgress = progress;
            }

            // Stop one frame before the right edge of the selection
            int endTimeMs = (int) (durationMs * timeline.getRightProgress());
            if (videoView.getCurrentPosition() >= endTimeMs - 16)
            {
                videoView.pause();
                playOverlay.setVisibility(View.VISIBLE);
                setPendingSeek((int) (timeline.getLeftProgress() * durationMs));
            }
            else if (videoView.isPlaying())
            {
                handler.postDelayed(progressUpdater, 16L);
            }
        }
    };
    /**
     * Called after the screen has closed, on both the animated and the immediate path.
     */
    public interface TrimCloseListener
    {
        void onClosed();
    }

}
