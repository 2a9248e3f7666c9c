/*
 * Records the start and end offsets of every EmojiSpan in a Spanned text, sorted by start, and
 * answers offset queries on them by binary search. findRangeIndex locates the range holding an
 * offset, start inclusive and end exclusive. nextSpanStart and getRangeEnd turn that index into
 * the following range's start or the containing range's end, and both give -1 when the offset lies
 * in no span.
 */
package com.vk.emoji;

import android.text.Spanned;

import androidx.annotation.NonNull;

import java.util.Arrays;

final class SpanRangeList {

    private final SpanRange[] ranges;

    public SpanRangeList(@NonNull Spanned text) {
        final EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
        ranges = new SpanRange[spans.length];

        for (int i = 0; i < spans.length; i++) {
            ranges[i] = new SpanRange(
                    text.getSpanStart(spans[i]),
                    text.getSpanEnd(spans[i])
            );
        }

        Arrays.sort(ranges);
    }

    private int findRangeIndex(int st) {
        int low = 0;
        int high = ranges.length - 1;
        while (low <= high) {
            // With ranges [0,2) and [5,7), offset 3 moves low past [0,2), then high below [5,7),
            // and the loop ends with -1.
            int mid = (low + high) >>> 1;
            SpanRange spanRange = ranges[mid];
            if (st >= spanRange.start && st < spanRange.end) {
                return mid; // key found
            } else if (spanRange.end <= st) {
                low = mid + 1;
            } else if (spanRange.start > st) {
                high = mid - 1;
            }
        }

        return -1; // key not found.
    }

    public int nextSpanStart(int st) {
        final int index = findRangeIndex(st);
        // The last range has no successor, so an offset inside it also yields -1.
        if (index >= 0 && index < ranges.length - 1) {
            return ranges[index + 1].start;
        }

        return -1;
    }

    public int getRangeEnd(int st) {
        final int index = findRangeIndex(st);
        return (index >= 0) ? ranges[index].end : -1;
    }

    private static class SpanRange implements Comparable<SpanRange> {
        final int start;
        final int end;

        public SpanRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int compareTo(@NonNull SpanRange another) {
            return start - another.start;
        }
    }
}
