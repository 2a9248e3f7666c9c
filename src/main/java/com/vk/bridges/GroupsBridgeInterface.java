/*
 * A single synchronous yes-or-no check by group id, with no callback or observable.
 */
package com.vk.bridges;

/**
 * Answers whether the current user belongs to the given group.
 */
public interface GroupsBridgeInterface {
   boolean isGroupMember(int groupId);
}
