/*
 * The request methods the executors can send.
 */
package com.vk.httpexecutor.api

enum class HttpMethod {
    GET,
    HEAD,
    POST,
}
