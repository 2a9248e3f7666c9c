/*
 * Keeps one static, mutable ErrorsBridgeInterface delegate, which setDelegate replaces.
 */
package com.vk.bridges;

public final class ErrorsBridge {
   public static ErrorsBridgeInterface delegate;

   public static final void setDelegate(ErrorsBridgeInterface bridge) {
      delegate = bridge;
   }
}
