package com.vk.audioipc.communication;

import com.vk.audioipc.communication.v.DefaultDispatcher;
import com.vk.audioipc.communication.w.ServiceActionProcessor;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Builds a dispatcher from the processors for requests, responses and events. Subclasses wrap the
 * processors; a request that waits for its response and the response that ends the wait share
 * this factory's lock and condition.
 */
public abstract class DispatcherFactory {
    /**
     * One lock and condition per factory, shared by the waiting request and the response that ends
     * the wait.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private ServiceActionProcessor requestProcessor;
    private ServiceActionProcessor responseProcessor;
    private ServiceActionProcessor eventProcessor;

    public ReentrantLock getLock() {
        return lock;
    }

    public Condition getCondition() {
        return condition;
    }

    /**
     * Subclasses read the event processor to wrap it.
     */
    public ServiceActionProcessor getEventProcessor() {
        return eventProcessor;
    }

    /**
     * Setters return this for chaining; a processor never set reaches the dispatcher as null.
     */
    public DispatcherFactory setRequestProcessor(ServiceActionProcessor processor) {
        requestProcessor = processor;
        return this;
    }

    public DispatcherFactory setResponseProcessor(ServiceActionProcessor processor) {
        responseProcessor = processor;
        return this;
    }

    public DispatcherFactory setEventProcessor(ServiceActionProcessor processor) {
        eventProcessor = processor;
        return this;
    }

    public Dispatcher create() {
        // Each call builds a new dispatcher from the processors set at that moment.
        return new DefaultDispatcher(requestProcessor, responseProcessor, eventProcessor);
    }
}
