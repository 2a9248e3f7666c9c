package com.vk.bridges;

/**
 * Answers whether the current user belongs to the given group.
 */
public interface GroupsBridge1 {
   boolean isGroupMember(int groupId);
}
