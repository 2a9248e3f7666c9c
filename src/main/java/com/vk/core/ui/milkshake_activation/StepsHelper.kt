/*
 * Builds a timed stream of ActivationStep events for a terminal-style activation animation: a
 * title, HTML text lines, cursor blinks, lines read from an asset, progress updates and a finish
 * step. createActivationSteps lists child Observables and concatenates them, so each one is
 * subscribed only after the previous completes and their delays add up. The asset and progress
 * parts use Observable.create with SystemClock.sleep, so they block whichever thread subscribes to
 * them. One shared Random drives line delays and progress increments.
 */
package com.vk.core.ui.milkshake_activation

import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.os.SystemClock
import android.text.Html
import androidx.annotation.ColorInt
import core.ui.resources.Attrs
import core.ui.resources.ResIds
import com.vk.core.util.colorFromAttr
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min
import kotlin.random.Random

object StepsHelper {
    val random = Random.Default

    fun createActivationSteps(context: Context, fileName: String, scanner: String): Observable<ActivationStep> {
        val invalidColor = context.colorFromAttr(Attrs.white_opacity40)
        return listOf(
            delayedStep(TitleStep(ResIds.bootloader), 700),
            delayedText("> init \"<font color=\"#fb733e\">$scanner</font>\" ", 300),
            createBlinkSteps(invalidColor, 1),
            delayedStep(BlinkEndStep, 100),
            delayedText("<br>Waiting for device. "),
            createBlinkSteps(invalidColor, 1),
            delayedStep(BlinkEndStep, 100),
            delayedText("<br>DEBUG INFORMATION:", addNewLine = true),
            delayedText("App version: ${getAppName()}", addNewLine = true),
            delayedText("System version: ${getSystemVersion()}", addNewLine = true),
            delayedText("<br>Processing testing module. ", 500),
            createBlinkSteps(invalidColor, 2),
            delayedStep(BlinkEndStep, 100),
            readStepsFromAsset(context.assets, fileName),
            delayedStep(ProgressStartStep, 500),
            createProgressSteps(),
            delayedStep(FinishStep, 100)
        ).let {
            Observable.concat(it)
        }
    }

    /**
     * Emits count*2 values, the first after 100 ms and then every 300 ms; even values turn the
     * blink on and odd ones off, so count = 1 gives On at 100 ms and Off at 400 ms.
     */
    private fun createBlinkSteps(@ColorInt colorNormal: Int, count: Int): Observable<ActivationStep> =
        Observable.intervalRange(0, (count * 2).toLong(), 100, 300, TimeUnit.MILLISECONDS)
            .map {
                if (it % 2 == 0L) BlinkOnStep(colorNormal)
                else BlinkOffStep
            }

    private fun readStepsFromAsset(assets: AssetManager, fileName: String): Observable<ActivationStep> =
        Observable.create { emitter ->
            // A "#start_commits" section pairs lines up, a "#start" section highlights each line
            var isCommitsSection = false
            var isStartSection = false
            var pendingCommit: String? = null
            assets.open(fileName)
                .reader()
                .forEachLine { line ->
                    if (emitter.isDisposed) return@forEachLine
                    // Any "#" line is a section header. "#start_commits" also starts with
                    // "#start", so the second flag must exclude it, and any other header clears
                    // both flags.
                    if (line.startsWith("#")) {
                        isCommitsSection = line.startsWith("#start_commits")
                        isStartSection = !isCommitsSection && line.startsWith("#start")
                        return@forEachLine
                    }

                    val timeoutMs: Long
                    val content: String
                    // A "++" prefix is stripped and the line is emitted with no delay.
                    if (line.startsWith("++")) {
                        content = line.substring(2)
                        timeoutMs = 0
                    } else {
                        // Random delay from 80 to 200 ms per line.
                        timeoutMs = 80L + abs(random.nextLong()) % 121
                        content = line
                    }

                    val steps = arrayListOf<ActivationStep>()

                    // In the commits section, the first line of a pair is held back. The second
                    // line emits the held one, two spaces, and then itself highlighted, so an
                    // unpaired last line is never emitted.
                    if (isCommitsSection) {
                        val previousContent = pendingCommit
                        if (previousContent == null) {
                            pendingCommit = content
                            return@forEachLine
                        }
                        steps.add(TextStep(toSpanned(previousContent), true))
                        steps.add(TextStep("  ", false))
                        steps.add(TextStep(toSpanned(content.highlightPrefix()), true))
                        pendingCommit = null
                    } else if (isStartSection) {
                        steps.add(TextStep(toSpanned(content.highlightPrefix()), true))
                    } else {
                        steps.add(TextStep(toSpanned(content), true))
                    }
                    // The pause comes before emitting; for a commit pair, it is the second line's
                    // delay.
                    SystemClock.sleep(timeoutMs)
                    steps.forEach { emitter.onNext(it) }
                }
            SystemClock.sleep(300)
            emitter.onComplete()
        }

    private fun createProgressSteps(): Observable<ActivationStep> =
        Observable.create { emitter ->
            var lastStep = 50
            // Progress starts from 50 and each update adds 0 to 20, capped at 100. The eighth
            // update is forced to 100, and the loop stops as soon as 100 is reached. For example,
            // 50 plus 13 gives 63.
            for (index in 1..8) {
                if (emitter.isDisposed) break
                val step = (lastStep + abs(random.nextInt()) % 21).let {
                    if (index == 8) 100 else it
                }
                lastStep = min(100, step)

                val nextDelay = 200L + abs(random.nextLong()) % 300
                val prevDelay = 500L

                SystemClock.sleep(nextDelay)
                // Because the sleep above takes 200 to 499 ms, the second value is 500 minus that,
                // which is 1 to 300.
                val s = Step(lastStep, prevDelay - nextDelay)
                emitter.onNext(s)
                if (lastStep >= 100) break
            }
            emitter.onComplete()
        }

    /**
     * Leaves the first 10 characters plain and wraps the rest in green; a line shorter than 10
     * characters throws.
     */
    private fun String.highlightPrefix() = "${substring(0, 10)}${colorGreen(substring(10))}"

    private fun colorGreen(s: String) = "<font color=\"#20da89\">$s</font>"

    private fun toSpanned(s: String): CharSequence = Html.fromHtml(s)

    /**
     * Even with a zero delay, the timer emits asynchronously on RxJava's computation scheduler.
     */
    private fun delayedStep(step: ActivationStep, timeoutMs: Long = 0): Observable<ActivationStep> =
        Observable.timer(timeoutMs, TimeUnit.MILLISECONDS).map { step }

    private fun delayedText(text: String, timeoutMs: Long = 0, addNewLine: Boolean = false): Observable<ActivationStep> =
        Observable.timer(timeoutMs, TimeUnit.MILLISECONDS).map { TextStep(toSpanned(text), addNewLine) }

    private fun getSystemVersion() = Build.VERSION.RELEASE

    private fun getAppName() = "Acme Client "
}
