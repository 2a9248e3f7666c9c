/*
 * Holds four VkViewPoolProvider instances, set once in the constructor and exposed through
 * getters; nothing here checks them for null.
 */
package com.vk.core.ui.w;

public final class VkPools {
    private final VkViewPoolProvider primaryPool;
    private final VkViewPoolProvider secondaryPool;
    private final VkViewPoolProvider tertiaryPool;
    private final VkViewPoolProvider quaternaryPool;

    /**
     * Argument order fixes which provider each getter returns: primary, secondary, tertiary, then
     * quaternary.
     */
    public VkPools(VkViewPoolProvider primaryPool, VkViewPoolProvider secondaryPool, VkViewPoolProvider tertiaryPool, VkViewPoolProvider quaternaryPool) {
        this.primaryPool = primaryPool;
        this.secondaryPool = secondaryPool;
        this.tertiaryPool = tertiaryPool;
        this.quaternaryPool = quaternaryPool;
    }

    public final VkViewPoolProvider getTertiaryPool() {
        return this.tertiaryPool;
    }

    public final VkViewPoolProvider getPrimaryPool() {
        return this.primaryPool;
    }

    public final VkViewPoolProvider getQuaternaryPool() {
        return this.quaternaryPool;
    }

    public final VkViewPoolProvider getSecondaryPool() {
        return this.secondaryPool;
    }
}
