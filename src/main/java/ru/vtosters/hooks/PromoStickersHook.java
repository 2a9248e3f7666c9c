package ru.vtosters.hooks;

/**
 * The point where the client chooses which sticker packs the store lists. This build asks for the
 * packs the user has and the active ones, as the store names them.
 */
public final class PromoStickersHook {
    private PromoStickersHook() {
    }

    public static String hook() {
        // A comma-separated list; each name must be one the store accepts.
        return "purchased,active";
    }
}
