package com.vk.audiomsg.player;

/**
 * Empty type passed with each player event to mark its origin.
 */
public interface Source {
}
