package com.vtosters.lite.ui.adapters.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.vtosters.lite.R;
import com.vtosters.lite.ui.holder.RecyclerHolder;

/**
 * A section title of a list, from a string resource, with a counter beside it when it is above 0.
 */
public class TitleHolder extends RecyclerHolder<Integer> {
    private final TextView title;
    private final TextView counter;
    /**
     * Set through setCounter; read only when the holder is bound.
     */
    private int count;

    private TitleHolder(int layout, ViewGroup parent) {
        super(layout, parent);
        title = itemView.findViewById(R.id.title);
        counter = itemView.findViewById(R.id.counter);
    }

    /** The title of the newer theme; both styles share one layout here. */
    public static TitleHolder createMilkshakeTitle(ViewGroup parent) {
        return new TitleHolder(R.layout.list_title, parent);
    }

    /** The title with its counter badge. */
    public static TitleHolder createTitleWithBadge(ViewGroup parent) {
        return new TitleHolder(R.layout.list_title, parent);
    }

    /**
     * Takes effect at the next bind, not at once.
     */
    public void setCounter(int count) {
        this.count = count;
    }

    @Override
    protected void onBind(@StringRes Integer titleRes) {
        // A null or 0 resource clears the title, since looking up resource 0 would throw.
        if (titleRes != null && titleRes != 0) {
            title.setText(titleRes);
        } else {
            title.setText(null);
        }
        counter.setText(String.valueOf(count));
        // A zero or negative count hides the badge.
        counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
