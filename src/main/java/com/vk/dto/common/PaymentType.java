/*
 * Maps payment-type names from server data to enum constants.
 */
package com.vk.dto.common;

import androidx.annotation.Nullable;

public enum PaymentType
{
    Balance,
    Inapp,
    Subs;

    /**
     * Matching is exact and case-sensitive; null or unknown names give null.
     */
    @Nullable
    public static PaymentType fromName(@Nullable String name)
    {
        if (name != null)
        {
            switch (name)
            {
                case "balance":
                    return Balance;
                case "subs":
                    return Subs;
                case "inapp":
                    return Inapp;
            }
        }

        return null;
    }
}
