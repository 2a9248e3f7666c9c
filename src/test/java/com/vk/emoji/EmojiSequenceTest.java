package com.vk.emoji;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Emoji rendering marks whole sequences: a skin tone, a joined family and a flag each stay one emoji. */
public class EmojiSequenceTest {

    @Test
    public void sequencesEndAfterTheirModifiersJoinsAndFlagPairs() {
        String thumb = "\uD83D\uDC4D\uD83C\uDFFD!";
        // The thumb and its skin tone are two surrogate pairs, so the sequence ends at 4, before
        // "!".
        assertEquals(4, Emoji.sequenceEnd(thumb, 0));
        String family = "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67 ";
        // Three pairs joined by two joiners make 8 code units, ending before the space.
        assertEquals(family.length() - 1, Emoji.sequenceEnd(family, 0));
        String flags = "\uD83C\uDDF7\uD83C\uDDFA\uD83C\uDDEB\uD83C\uDDF7";
        assertEquals(4, Emoji.sequenceEnd(flags, 0));
        // Flags pair up: the second flag starts at 4 and ends at 8.
        assertEquals(8, Emoji.sequenceEnd(flags, 4));
        // When no emoji starts at the index, the start itself comes back.
        assertEquals(0, Emoji.sequenceEnd("a\uD83D\uDE00", 0));
        // The variation selector joins, but the next emoji does not: the end is 2.
        assertEquals(2, Emoji.sequenceEnd("\u2764\uFE0F\uD83D\uDE00", 0));
    }
}
