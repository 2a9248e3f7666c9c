/*
 * The protocol a response came over, as an executor reports it.
 */
package com.vk.httpexecutor.api

enum class HttpProtocol {
    HTTP_1_0,
    HTTP_1_1,
    HTTP_2,
    QUIC,
    UNKNOWN,
}
