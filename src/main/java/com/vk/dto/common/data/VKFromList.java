package com.vk.dto.common.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/** A page of a list that goes on from a cursor: the next page starts at its "next_from". */
public class VKFromList<T> extends VKList<T> {
    /** An empty page that goes on from [nextFrom] (null: the last page). */
    public VKFromList(@Nullable String nextFrom) {
        // Sets only the cursor; the page stays empty, with total and more at zero.
        setNextFrom(nextFrom);
    }

    public VKFromList(@NonNull JSONObject json, @NonNull JsonParser<? extends T> parser) {
        // Paging, including next_from, is read by VKList's parser.
        super(json, parser);
    }

    public VKFromList(@NonNull JSONObject json, @NonNull Function1<? super JSONObject, ? extends T> parser) {
        super(json, parser);
    }
}
