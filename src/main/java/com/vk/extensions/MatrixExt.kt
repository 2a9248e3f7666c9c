/*
 * Reads rotation and translation out of a Matrix. Each thread reuses one nine-value buffer, so a
 * read allocates nothing and threads do not share it.
 */
package com.vk.extensions

import android.graphics.Matrix

private val matrixValues = ThreadLocal<FloatArray>()

private fun Matrix.value(index: Int): Float {
    // Created once per thread on first use.
    val values = matrixValues.get() ?: FloatArray(9).also { matrixValues.set(it) }
    getValues(values)
    return values[index]
}

/** Rotation of the matrix in degrees, in (-180, 180]. */
fun matrixAngle(matrix: Matrix): Float =
    Math.toDegrees(Math.atan2(matrix.value(Matrix.MSKEW_Y).toDouble(), matrix.value(Matrix.MSCALE_X).toDouble())).toFloat()

fun matrixTranslationX(matrix: Matrix): Float = matrix.value(Matrix.MTRANS_X)

fun matrixTranslationY(matrix: Matrix): Float = matrix.value(Matrix.MTRANS_Y)
