package com.vk.audioipc.core;

import android.os.Bundle;

/**
 * Turns values into the bundles that travel in IPC messages, and back.
 */
public interface SerializeManager<T> {
    /**
     * Packs [val] into a bundle that fits in a message's data.
     */
    Bundle serialize(T val);

    /**
     * Reads back a value from a bundle made by serialize.
     */
    T deserialize(Bundle val);
}
