/*
 * Lookup table from GuessUserSexCommand.Gender ordinals to switch case numbers: MALE maps to 1,
 * FEMALE to 2, and any other value stays 0.
 */
package com.vk.auth.entername;

import com.vk.auth.api.commands.GuessUserSexCommand;

public final class EnterNameGenderMapping {
    // Switch indices for each gender value
    public static final int[] $EnumSwitchMapping$0 = new int[GuessUserSexCommand.Gender.values().length];

    static {
        $EnumSwitchMapping$0[GuessUserSexCommand.Gender.MALE.ordinal()] = 1;
        $EnumSwitchMapping$0[GuessUserSexCommand.Gender.FEMALE.ordinal()] = 2;
    }
}
