package com.vk.core.dialogs.bottomsheet;

public final class EmptyContentSnapStrategy extends BaseContentSnapStrategy {
    @Override
    protected int computeHeight(int i, int i2, int i3) {
        // Always returns -1 and a peek height of 0, whatever the inputs.
        return -1;
    }

    @Override
    protected int computePeekHeight(int i, int i2, int i3) {
        return 0;
    }
}
