/*
 * Contract for sending commands and responses, binding a client and connecting to actions; any
 * thread may call it, but client binding is marked worker-thread.
 */
package com.vk.audioipc.communication;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

@AnyThread
public interface CommunicationManager {

    void send(ServiceCmd cmd);

    void sendResponse(ServiceCmd cmd, boolean deliverToImportant, boolean important);

    @WorkerThread
    boolean bindClient(ServiceBinderClient binder);

    boolean connectTo(String action);

    void disconnectFrom(String action);

    final class CommunicationManagerDefaults {
        /**
         * Fills the default for the last argument: if mask bit 4 is set, important becomes false,
         * else it passes through; a non-null final argument throws. E.g. mask 4 with important
         * true sends false.
         */
        public static void sendWithDefaults(CommunicationManager receiver, ServiceCmd msg, boolean deliverToImportant, boolean important, int x, Object ignore) {
            if (ignore == null) {
                boolean i;
                if ((x & 4) != 0) {
                    i = false;
                } else {
                    i = important;
                }
                receiver.sendResponse(msg, deliverToImportant, i);
                return;

            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendResponse");
        }
    }
}
