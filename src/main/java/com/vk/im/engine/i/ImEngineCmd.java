package com.vk.im.engine.i;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.internal.causation.WithCause;

/**
 * Interface for commands processed by the engine.
 *
 * @param <V> type of return result
 */
public interface ImEngineCmd<V> extends WithCause {

  /**
   * Executes the command.
   *
   * @param env container of the engine's components
   * @return the result of the operation
   * @throws Exception in case of operation's problems
   */
  public V execute(@NonNull ImEnvironment env) throws Exception;

  /**
   * Returns name of the command
   * @return name of the command
   */
  @Nullable
  public String getName();

  /**
   * Base commands return true unless overridden.
   */
  public boolean isCancellable();
}
