/*
 * Builds engine commands, such as a restart of the engine's environment, bound to one ImEngine.
 */
package com.vk.im.engine

import com.vk.im.engine.i.CallableImEngineCmd
import com.vk.im.engine.i.ImEngineCmd

/** Makes the engine's own commands. */
class ImCmdFactory(private val engine: ImEngine) {

    fun createRestartCmd(cause: ImEngineRestartCause?): ImEngineCmd<Unit> =
        CallableImEngineCmd({ engine.restart(cause) }, "restart")
}
