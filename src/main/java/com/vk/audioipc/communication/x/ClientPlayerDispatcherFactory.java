/*
 * Sets up the client-side dispatcher by wrapping the request and response processors it is given
 * with routing based on the command type. Requests for a fixed set of commands go straight to the
 * given processor. All other requests pass through a LockActionProcessor built from getLock() and
 * getCondition(). Responses pass through an UnlockActionProcessor built from the same two getters,
 * which takes the lock, runs the processor and signals the condition. Permission-exception and
 * cache-sync responses are the exceptions and bypass it.
 */
package com.vk.audioipc.communication.x;

import com.vk.audioipc.communication.DispatcherFactory;
import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;
import com.vk.audioipc.communication.commands.service.control.LocalSettingChangeCmd;
import com.vk.audioipc.communication.commands.service.control.UnknownCmd;
import com.vk.audioipc.communication.u.b.e.SyncCacheCmd;
import com.vk.audioipc.communication.u.b.e.d.OnPermissionExceptionCmd;
import com.vk.audioipc.communication.u.b.f.PlayNextMsCmd;
import com.vk.audioipc.communication.u.b.f.PlayPreviousMsCmd;
import com.vk.audioipc.communication.u.b.f.SeekToCmd;
import com.vk.audioipc.communication.u.b.f.SetPlayingContextCmd;
import com.vk.audioipc.communication.u.b.f.TrackingBackgroundCmd;
import com.vk.audioipc.communication.u.b.f.UpdateAccountSettingsCmd;
import com.vk.audioipc.communication.w.ServiceActionProcessor;
import com.vk.audioipc.communication.w.c.LockActionProcessor;
import com.vk.audioipc.communication.w.c.UnlockActionProcessor;

public final class ClientPlayerDispatcherFactory extends DispatcherFactory {

    @Override
    public DispatcherFactory setRequestProcessor(ServiceActionProcessor processor) {
        // The anonymous processor captures the processor passed to this call. A new
        // LockActionProcessor is built for each locked action rather than reused.
        super.setRequestProcessor(new ServiceActionProcessor() {
            @Override
            public void process(ServiceAction action) {
                ServiceCmd cmd = action.getCmd();
                // Listed commands skip the lock entirely. Unlike the service-side list, this one
                // includes PlayNextMsCmd and PlayPreviousMsCmd and leaves out the register,
                // capture, sync-with-service and my-music commands.
                if (cmd instanceof TrackingBackgroundCmd || cmd instanceof SeekToCmd
                        || cmd instanceof PlayNextMsCmd || cmd instanceof PlayPreviousMsCmd
                        || cmd instanceof SetPlayingContextCmd
                        || cmd instanceof UpdateAccountSettingsCmd
                        || cmd instanceof LocalSettingChangeCmd || cmd instanceof SyncCacheCmd
                        || cmd instanceof UnknownCmd) {
                    processor.process(action);
                } else {
                    // 20L is the wait value passed to LockActionProcessor. The client supplies no
                    // telemetry.
                    new LockActionProcessor(processor, getLock(), getCondition(), 20L, null)
                            .process(action);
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
                ServiceCmd cmd = action.getCmd();
                // These two responses bypass UnlockActionProcessor, so they neither take the lock
                // nor signal the condition.
                if (cmd instanceof OnPermissionExceptionCmd
                        || cmd instanceof SyncCacheCmd) {
                    processor.process(action);
                } else {
                    new UnlockActionProcessor(processor, getLock(), getCondition())
                            .process(action);
                }
            }
        });
        return this;
    }

}
