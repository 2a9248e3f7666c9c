/*
 * Routes service actions that arrive at the client. Four event kinds are handled here: capture,
 * player stop, player mode change and subscription update. The first three either change the
 * shared PlayerState under its field's lock or change the connection state, and then listeners are
 * notified; a subscription update goes only to a callback. Capture and stop also invoke the
 * onFinished callback once they are handled. Any other command is passed to the response
 * processor, so this class is the entry point for every incoming action.
 */
package com.vk.audioipc.communication.w.b;

import com.vk.audioipc.communication.AudioPlayerConnectionState;
import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;
import com.vk.audioipc.communication.u.b.e.f.OnCapturedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPlayerModeChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPlayerStoppedCmd;
import com.vk.audioipc.communication.u.b.e.e.p.OnAdvertisementModeChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.p.OnLoadingModeChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.p.OnPodcastModeChangedCmd;
import com.vk.audioipc.communication.u.b.f.OnUpdateSubscriptionStateCmd;
import com.vk.audioipc.communication.y.ServiceConnectedHelper;
import com.vk.audioipc.communication.notifier.AudioPlayerListenersNotifyManager;
import com.vk.audioipc.communication.w.ServiceActionProcessor;
import com.vk.audioipc.core.PlayerState;
import com.vk.audioipc.core.ThreadSafeField;
import com.vk.music.logger.MusicLogger;
import com.vk.music.player.AdvertisementInfo;
import com.vk.music.player.PlayState;
import com.vk.music.player.PlayerMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EventClientActionProcessor implements ServiceActionProcessor {

    /**
     * Player state guarded by the field's own lock; every read and write in this class first
     * synchronizes on getLock().
     */
    private final ThreadSafeField<PlayerState> playerState;
    /**
     * Receives every action whose command matches none of the four event types checked in process.
     */
    private final ResponseClientActionProcessor responseProcessor;
    private final ServiceConnectedHelper serviceConnectedHelper;
    private final AudioPlayerListenersNotifyManager listenersNotifyManager;
    /**
     * Invoked only after a capture or stop event has been handled, never for mode or subscription
     * events.
     */
    private final Function0<Unit> onFinished;
    private final Function1<Boolean, Unit> onSubscriptionStateChanged;

    public EventClientActionProcessor(ThreadSafeField<PlayerState> playerState,
                                      ResponseClientActionProcessor responseProcessor,
                                      ServiceConnectedHelper serviceConnectedHelper,
                                      AudioPlayerListenersNotifyManager listenersNotifyManager,
                                      Function0<Unit> onFinished,
                                      Function1<? super Boolean, Unit> onSubscriptionStateChanged) {
        this.playerState = playerState;
        this.responseProcessor = responseProcessor;
        this.serviceConnectedHelper = serviceConnectedHelper;
        this.listenersNotifyManager = listenersNotifyManager;
        this.onFinished = onFinished;
        // The unchecked cast compiles because generics are erased, and the stored function is only
        // ever given Boolean values, which any function accepting a supertype of Boolean can take.
        this.onSubscriptionStateChanged = (Function1<Boolean, Unit>) onSubscriptionStateChanged;
    }

    /**
     * Picks a PlayerMode from the command's runtime subtype, sets or clears advertisement info to
     * match, and notifies listeners while still holding the state lock.
     */
    private final void handlePlayerModeChanged(OnPlayerModeChangedCmd cmd) {
        synchronized (this.playerState.getLock()) {
            PlayerState state = this.playerState.getValue();
            PlayerMode playerMode;

            // Only advertisement mode carries data: its button title, URL, duration and image URLs
            // are copied into a new AdvertisementInfo.
            if (cmd instanceof OnAdvertisementModeChangedCmd) {
                state.setAdvertisementInfo(new AdvertisementInfo(((OnAdvertisementModeChangedCmd) cmd).getBtnTitle(),
                        ((OnAdvertisementModeChangedCmd) cmd).getBtnUrl(),
                        ((OnAdvertisementModeChangedCmd) cmd).getDuration(),
                        ((OnAdvertisementModeChangedCmd) cmd).getImgUrls()));
                playerMode = PlayerMode.ADVERTISEMENT;
            } else if (cmd instanceof OnPodcastModeChangedCmd) {
                state.setAdvertisementInfo(null);
                playerMode = PlayerMode.PODCAST;
            } else  if (cmd instanceof OnLoadingModeChangedCmd) {
                state.setAdvertisementInfo(null);
                state.setPlayState(PlayState.PLAYING);
                playerMode = PlayerMode.LOADING;
            } else {
                state.setAdvertisementInfo(null);
                playerMode = PlayerMode.AUDIO;
            }
            state.setPlayerMode(playerMode);
            // The notification runs inside the synchronized block, so listener code executes while
            // the state lock is held.
            listenersNotifyManager.notifyPlayerModeChanged(state.getPlayerMode());
        }
    }

    /**
     * Clears the state under the lock, but notifies listeners only after the lock is released.
     */
    private final void handlePlayerStopped(OnPlayerStoppedCmd cmd) {
        synchronized (this.playerState.getLock()) {
            this.playerState.getValue().clear();
        }
        this.listenersNotifyManager.notifyPlayerStopped();
    }

    /**
     * Passes the subscription flag straight to the callback; the player state is not touched.
     */
    private final void handleSubscriptionStateUpdate(OnUpdateSubscriptionStateCmd cmd) {
        this.onSubscriptionStateChanged.invoke(cmd.getHasSubscription());
    }

    @Override
    public void process(ServiceAction action) {
        MusicLogger.log("eventClientCmdExecution: ", action);

        // Dispatch is by the command's runtime type; the order of the instanceof checks decides
        // which branch wins for a command that matches more than one type.
        ServiceCmd cmd = action.getCmd();
        if (cmd instanceof OnCapturedCmd) {
            // The connection state becomes CAPTURED before onFinished runs.
            this.serviceConnectedHelper.dispatchState(AudioPlayerConnectionState.CAPTURED);
            this.onFinished.invoke();

        } else if (cmd instanceof OnPlayerStoppedCmd) {
            handlePlayerStopped((OnPlayerStoppedCmd) cmd);
            this.onFinished.invoke();

        } else if (cmd instanceof OnPlayerModeChangedCmd) {
            handlePlayerModeChanged((OnPlayerModeChangedCmd) cmd);

        } else if (cmd instanceof OnUpdateSubscriptionStateCmd) {
            handleSubscriptionStateUpdate((OnUpdateSubscriptionStateCmd) cmd);

        } else {
            // Anything that is not an event is treated as a response
            this.responseProcessor.process(action);
        }
    }
}
