/*
 * Holds two string constants for the auth bridge. Because they are compile-time constants, Java
 * copies their values into the code that reads them.
 */
package com.vk.bridges;

/**
 * Holds string constants only; the private constructor blocks outside instances.
 */
public final class AuthBridgeConstants {
   public static final String USER = "user";
   public static final String BANNED = "banned";

   static {
      // Static initializer builds the single instance once on class load.
      new AuthBridgeConstants();
   }

   private AuthBridgeConstants() {}
}
