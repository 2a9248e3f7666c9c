/*
 * Command holding an optional app package name, which it compares, hashes and prints.
 */
package com.vk.audioipc.communication.u.b.e.f

import com.vk.audioipc.communication.ServiceCmd

class OnCapturedCmd(appPackage: String?) : ServiceCmd {

    val appPackage: String? = appPackage

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is OnCapturedCmd) {
            return appPackage == other.appPackage
        }

        return false
    }

    override fun hashCode(): Int {
        // A null package hashes to 0, which matches equals, where two null packages count as
        // equal.
        return if (appPackage != null) appPackage.hashCode() else 0
    }

    override fun toString(): String {
        return "OnCapturedCmd(" +
                "appPackage=" + appPackage +
                ")"
    }

}
