package com.vk.dto.common.data;

/**
 * Marks the requests and models whose JSON keys are the server's own names, read and written
 * as they are.
 */
public interface ServerKeys
{
}
