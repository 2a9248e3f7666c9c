/*
 * Wraps a Callable as an engine command with an optional name. Execution ignores the environment
 * and returns whatever the callable returns, passing its exceptions through.
 */
package com.vk.im.engine.i;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.im.engine.ImEnvironment;

import java.util.concurrent.Callable;

public final class CallableImEngineCmd<T> extends BaseImEngineCmd<T> {

  private final Callable<T> callable;

  private final String name;

  public CallableImEngineCmd(@NonNull final Callable<T> callable, @Nullable final String name){
    this.callable = callable;
    this.name = name;
  }

  @Override
  public T execute(@NonNull final ImEnvironment environment) throws Exception {
    return callable.call();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(final Object o) {
    // Equality and hashCode both follow the wrapped callable, so two commands wrapping equal
    // callables are equal whatever their names. Any other type of object is compared as null.
    return  callable.equals(o instanceof CallableImEngineCmd ? ((CallableImEngineCmd) o).callable : null);
  }

  @Override
  public int hashCode() {
    return callable.hashCode();
  }

  @Override
  public String toString() {
    return "CallableImEngineCmd";
  }
}
