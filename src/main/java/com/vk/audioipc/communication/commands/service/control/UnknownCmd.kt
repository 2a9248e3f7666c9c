package com.vk.audioipc.communication.commands.service.control

import android.os.Bundle
import com.vk.audioipc.communication.ServiceCmd

/**
 * Fallback for a command that could not be recognized; may carry the original bundle.
 */
data class UnknownCmd(
    val bundle: Bundle? = Bundle()
) : ServiceCmd
