/*
 * Returns a new BaseCmdSerializeManager on every invocation, usable as a plain function.
 */
package com.vk.audioipc.communication.commands.serializer

/**
 * Класс для инстанса сериализатора
 */
internal object BaseCmdSerializeManagerInstanceFactory : () -> BaseCmdSerializeManager {
    override fun invoke(): BaseCmdSerializeManager = BaseCmdSerializeManager()
}
