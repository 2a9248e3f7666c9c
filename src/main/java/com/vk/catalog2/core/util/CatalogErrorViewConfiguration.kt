/*
 * Maps VK API error codes to the error text and retry visibility shown by a list's error view. The
 * Builder collects one mutable ErrorConfig per code in a SparseArray, and build passes that array
 * to the configuration. A lookup tries the top-level code first. When nested errors are enabled,
 * it then tries the first configured code among the execute errors. Any other throwable, or an API
 * error with no match, gets the generic text with retry shown.
 */
package com.vk.catalog2.core.util

import android.content.Context
import android.util.SparseArray
import androidx.annotation.StringRes
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.catalog2.core.StringResources
import com.vk.lists.ErrorViewConfiguration

class CatalogErrorViewConfiguration private constructor(
    private val context: Context,
    private val configs: SparseArray<ErrorConfig>,
    private val useNestedErrors: Boolean
) : ErrorViewConfiguration {

    override fun getErrorText(t: Throwable): CharSequence {
        if (t is VKApiExecutionException) {
            val config = findConfig(t)
            // A literal title wins over titleRes; if a config exists with neither set, the generic
            // text is used.
            return config?.title ?: config?.takeIf { it.titleRes != 0 }?.let { context.getString(it.titleRes) } ?: context.getString(StringResources.liblists_err_text)
        }

        return context.getString(StringResources.liblists_err_text)
    }

    override fun shouldRetry(t: Throwable): Boolean {
        if (t is VKApiExecutionException) {
            // A code with no config keeps retry visible, the same default as for non-API errors.
            return findConfig(t)?.retryVisible ?: true
        }

        return true
    }

    private fun findConfig(e: VKApiExecutionException): ErrorConfig? {
        val errorCode = e.code
        // Example: top-level code 100 is not configured, nested errors are 200 and 300, and only
        // 300 is configured, so the config for 300 is returned.
        return configs.get(errorCode) ?: run {
            // Fall back to the first configured code among the nested errors
            if (useNestedErrors && e.hasExecuteErrors()) {
                // Maps every nested code before filtering, so the order of executeErrors decides
                // which config wins.
                val versionErrorsConfig = e.executeErrors?.map { configs.get(it.code) }
                return versionErrorsConfig?.firstOrNull { it != null }
            }

            return@run null
        }
    }

    /**
     * The fields are mutable so Builder calls for the same code can set them one at a time on a
     * single instance.
     */
    private class ErrorConfig(
        @StringRes var titleRes: Int = 0,
        var title: CharSequence? = null,
        var retryVisible: Boolean = true
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorConfig) return false

            if (titleRes != other.titleRes) return false
            if (title != other.title) return false
            if (retryVisible != other.retryVisible) return false

            return true
        }

        override fun hashCode(): Int {
            var result = titleRes
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (if (retryVisible) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ApiErrorConfig(titleRes=$titleRes, title=$title, isRetryVisible=$retryVisible)"
        }
    }

    class Builder(private val context: Context) {

        private val configs = SparseArray<ErrorConfig>()
        private var useNestedErrors = false

        /**
         * Returns the existing entry, so setTitleRes and setRetryVisible on the same code update
         * one config instead of replacing it.
         */
        private fun getOrCreateConfig(array: SparseArray<ErrorConfig>, code: Int): ErrorConfig {
            return array.get(code) ?: run {
                val config = ErrorConfig()
                array.put(code, config)
                config
            }
        }

        fun setTitleRes(errorCode: Int, @StringRes titleRes: Int) = apply {
            val config = getOrCreateConfig(configs, errorCode)
            config.titleRes = titleRes
        }

        fun setRetryVisible(errorCode: Int, isVisible: Boolean) = apply {
            val config = getOrCreateConfig(configs, errorCode)
            config.retryVisible = isVisible
        }

        /**
         * Off by default, and when off only the top-level error code is looked up.
         */
        fun setUseNestedErrors(useNestedErrors: Boolean) = apply {
            this.useNestedErrors = useNestedErrors
        }

        fun build(): CatalogErrorViewConfiguration {
            return CatalogErrorViewConfiguration(context, configs = configs, useNestedErrors = useNestedErrors)
        }
    }
}
