/*
 * Empty marker interface; CommunicationManager sends these, and Event and Response wrap them.
 */
package com.vk.audioipc.communication;

public interface ServiceCmd {}
