/*
 * Marker subtype of ServiceCmd with no members of its own.
 */
package com.vk.audioipc.communication.commands;

import com.vk.audioipc.communication.ServiceCmd;

public interface ExceptionServiceCmd extends ServiceCmd {}
