/*
 * Both ends of the span come in one call, so a caller reports only after the span has ended.
 */
package com.vk.bridges;

/**
 * Reports one benchmark span; error may carry the failure that ended it.
 */
public interface BenchmarkBridge {
   void reportBenchmark(String name, long startTime, long endTime, int count, String source, Throwable error);
}
