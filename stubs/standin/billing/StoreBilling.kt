// Stand-in: the app store's billing service, which is not rebuilt here. Every purchase answers
// unpaid; only a test's own call to answerPaidForTest may change that.
package standin.billing

object StoreBilling {
    private var paid = false

    /** Asks the store to charge for [productId]; true when it was paid. */
    fun purchase(productId: String): Boolean = paid

    fun answerPaidForTest(value: Boolean) {
        paid = value
    }
}
