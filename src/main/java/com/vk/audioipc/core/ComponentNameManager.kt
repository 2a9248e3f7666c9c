/*
 * Chooses the component used to bind the audio service. It is either a default built from the
 * constructor's package and class, or a package taken from a list fetched through
 * AudioServicePackageGet. prepare fetches that list once, until a reset or a failed fetch, and
 * then runs the caller's continuation. selectComponent steps round-robin through the installed
 * packages and keeps the class name. reset returns to the default component and forces the next
 * prepare to fetch again.
 */
package com.vk.audioipc.core

import android.content.ComponentName

import common.core.utils.packages.PackageManagerHelper

import com.vk.api.audio.AudioServicePackageGet

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

open class ComponentNameManager(private val className: String,
                                private val packageName: String) {

    /**
     * True only after a fetch succeeded; until then selectComponent keeps falling back to the
     * default component.
     */
    private var prepared: Boolean = false
    /**
     * Starts at -1 so the first step in nextPackageName lands on index 0.
     */
    private var currentIndex: Int = -1
    private val packageNames: MutableList<String> = mutableListOf()
    private val defaultComponent = ComponentName(packageName, className)
    private var currentComponent = defaultComponent
    private var requestDisposable: Disposable? = null

    fun getComponentName() = currentComponent

    private fun requestPackages(doAfter: () -> Unit) {
        // Disposing a pending request keeps two fetches from both appending to packageNames.
        requestDisposable?.dispose()
        requestDisposable = AudioServicePackageGet(packageName).toObservable()
                .doFinally(Action {
                    requestDisposable = null
                    doAfter()
                })
                .subscribe({
                    prepared = true
                    packageNames.addAll(it)
                    // Selecting right after loading moves the current component to the first
                    // installed package in the fetched list.
                    selectComponent()
                }, {
                    prepared = false
                })
    }

    fun prepare(doAfter: () -> Unit) {
        if (prepared) {
            doAfter()
        } else {
            // The list is cleared before refetching so names do not pile up across fetches.
            packageNames.clear()
            requestPackages(doAfter)
        }
    }

    fun reset() {
        prepared = false
        currentIndex = -1
        currentComponent = defaultComponent
    }

    fun selectComponent() {
        currentComponent =
                if (prepared) {
                    ComponentName(nextPackageName(), className)
                } else {
                    defaultComponent
                }
    }

    /**
     * Round-robins from the last index and skips packages that are not installed. With three names
     * and currentIndex 2, the next index is (2 + 1) % 3 = 0. When no package in the list is
     * installed, the default package name is returned.
     */
    private fun nextPackageName(): String {
        var resultPackage: String
        var attempts = 0
        do {
            // With an empty list, attempts 0 equals size 0 and the default package is returned
            // before the modulo, which would otherwise divide by zero.
            if (attempts++ == packageNames.size) return packageName
            currentIndex = (currentIndex + 1) % packageNames.size
            resultPackage = packageNames[currentIndex]
        } while (PackageManagerHelper.getPackageInfo(resultPackage, 0) == null)
        return resultPackage
    }
}
