/*
 * Three fixed choices of turn: clockwise, none, or counterclockwise.
 */
package com.vk.cameraui.entities

sealed class RotationDirection {
    object Clockwise : RotationDirection()
    object NoRotation : RotationDirection()
    object CounterClockwise : RotationDirection()
}
