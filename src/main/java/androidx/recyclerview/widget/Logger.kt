package androidx.recyclerview.widget

/** Where a view pool provider reports what it does and what failed. */
interface Logger {
    fun log(message: String)

    /**
     * Gets the exceptions a provider catches while making a holder; they are not rethrown.
     */
    fun log(e: Exception)
}
