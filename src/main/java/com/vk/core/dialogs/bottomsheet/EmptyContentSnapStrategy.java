/*
 * Snap strategy with fixed results: computeSnap clamps the -1 height to 0 and stores a peek of 0,
 * so both offsets end at zero.
 */
package com.vk.core.dialogs.bottomsheet;

public final class EmptyContentSnapStrategy extends BaseContentSnapStrategy {
    @Override
    protected int computeHeight(int top, int parentHeight, int extra) {
        // Always returns -1 and a peek height of 0, whatever the inputs.
        return -1;
    }

    @Override
    protected int computePeekHeight(int top, int parentHeight, int extra) {
        return 0;
    }
}
