/*
 * Base for engine commands. It holds a cause producer built by CauseProducerFactory and provides
 * defaults: no name, and cancellable.
 */
package com.vk.im.engine.i;

import androidx.annotation.Nullable;

import com.vk.im.engine.internal.causation.CauseProducer;
import com.vk.im.engine.internal.causation.CauseProducerFactory;

public abstract class BaseImEngineCmd<V> implements ImEngineCmd<V> {

  @Nullable
  private volatile CauseProducer causeProducer;

  @Nullable
  public final CauseProducer getCauseProducer(){
    return causeProducer;
  }

  @Override
  public final void setCauseProducer(@Nullable final Object causeProducer){
    // Only the first assigned cause is kept
    if (this.causeProducer != null) return;
    // If the factory returns null here, the field stays empty and a later call can still set it.
    this.causeProducer = CauseProducerFactory.from(causeProducer);
  }

  @Nullable
  @Override
  public String getName() {
    return null;
  }

  @Override
  public boolean isCancellable() {
    return true;
  }
}
