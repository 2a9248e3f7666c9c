package com.vk.lists;

/**
 * Chooses the message of the error state and whether it offers a retry, by the error that occurred.
 */
public interface ErrorViewConfiguration {
    /**
     * Consulted only when showError gets both an error and a configuration.
     */
    CharSequence getErrorText(Throwable t);

    boolean shouldRetry(Throwable t);
}
