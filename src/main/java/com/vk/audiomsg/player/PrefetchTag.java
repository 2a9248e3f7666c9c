/*
 * Empty class with no fields or methods; instances differ only by identity.
 */
package com.vk.audiomsg.player;

public class PrefetchTag {
}
