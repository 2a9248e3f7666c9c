/*
 * Sets up the service-side dispatcher with the same routing scheme as the client factory, but with
 * its own command lists and a telemetry object. Requests for registration, capture, service sync,
 * tracking, seek, playing context, my-music changes, account and local settings, cache sync and
 * unknown commands go straight to the given processor. Any other request passes through a
 * LockActionProcessor that receives the telemetry. Responses go through an UnlockActionProcessor.
 * The exception is a cache-sync response, which is handed to the factory's event processor
 * instead.
 */
package com.vk.audioipc.communication.x;

import com.vk.audioipc.communication.DispatcherFactory;
import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;
import com.vk.audioipc.communication.a0.MusicPlayerTelemetry;
import com.vk.audioipc.communication.commands.service.control.LocalSettingChangeCmd;
import com.vk.audioipc.communication.commands.service.control.UnknownCmd;
import com.vk.audioipc.communication.u.b.e.SyncCacheCmd;
import com.vk.audioipc.communication.u.b.f.AddToMyMusicCmd;
import com.vk.audioipc.communication.u.b.f.RemoveFromMyMusicCmd;
import com.vk.audioipc.communication.u.b.f.SeekToCmd;
import com.vk.audioipc.communication.u.b.f.SetPlayingContextCmd;
import com.vk.audioipc.communication.u.b.f.TrackingBackgroundCmd;
import com.vk.audioipc.communication.u.b.f.UpdateAccountSettingsCmd;
import com.vk.audioipc.communication.u.b.g.CaptureServiceCmd;
import com.vk.audioipc.communication.u.b.g.RegisterOnServiceCmd;
import com.vk.audioipc.communication.u.b.g.SyncWithServiceCmd;
import com.vk.audioipc.communication.u.b.g.UnregisterOnServiceCmd;
import com.vk.audioipc.communication.w.ServiceActionProcessor;
import com.vk.audioipc.communication.w.c.LockActionProcessor;
import com.vk.audioipc.communication.w.c.UnlockActionProcessor;

public final class ServiceDispatcherFactory extends DispatcherFactory {

    /**
     * Passed to every LockActionProcessor this factory builds, where the client factory passes
     * null.
     */
    private final MusicPlayerTelemetry telemetry;

    public ServiceDispatcherFactory(MusicPlayerTelemetry telemetry) {
        this.telemetry = telemetry;
    }

    @Override
    public DispatcherFactory setRequestProcessor(ServiceActionProcessor processor) {
        // The anonymous processor captures the processor passed to this call and builds a new
        // LockActionProcessor for each locked request.
        super.setRequestProcessor(new ServiceActionProcessor() {
            @Override
            public void process(ServiceAction action) {
                ServiceCmd cmd = action.getCmd();
                if (cmd instanceof RegisterOnServiceCmd || cmd instanceof CaptureServiceCmd
                        || cmd instanceof SyncWithServiceCmd
                        || cmd instanceof TrackingBackgroundCmd
                        || cmd instanceof SeekToCmd || cmd instanceof SetPlayingContextCmd
                        || cmd instanceof AddToMyMusicCmd || cmd instanceof RemoveFromMyMusicCmd
                        || cmd instanceof UpdateAccountSettingsCmd
                        || cmd instanceof UnregisterOnServiceCmd
                        || cmd instanceof LocalSettingChangeCmd
                        || cmd instanceof SyncCacheCmd || cmd instanceof UnknownCmd) {
                    processor.process(action);
                } else {
                    new LockActionProcessor(processor, getLock(), getCondition(),
                            20L, telemetry).process(action);
                }
            }
        });
        // Returns this so the setters can be chained.
        return this;
    }

    @Override
    public DispatcherFactory setResponseProcessor(ServiceActionProcessor processor) {
        super.setResponseProcessor(new ServiceActionProcessor() {
            @Override
            public void process(ServiceAction action) {
                // A SyncCacheCmd response goes to getEventProcessor(), which is read when the
                // response arrives rather than when this method runs. The event processor
                // therefore has to be set before such a response comes in. The processor passed
                // here never sees it, and neither the lock nor the condition is touched.
                if (action.getCmd() instanceof SyncCacheCmd) {
                    ServiceDispatcherFactory.this.getEventProcessor().process(action);
                } else {
                    new UnlockActionProcessor(processor, getLock(), getCondition())
                            .process(action);
                }
            }
        });
        return this;
    }

}
