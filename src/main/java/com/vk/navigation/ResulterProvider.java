package com.vk.navigation;

/**
 * A host that hands its activity results to the resulters registered with it.
 */
public interface ResulterProvider {
    void addResulter(ActivityResulter resulter);

    void removeResulter(ActivityResulter resulter);
}
