// Stand-in for the PageIndicatorView library, which no registry serves: a view the text sticker
// dialog shows below its colours (the dots of its pages are not drawn here).
package com.rd;

import android.content.Context;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) {
        super(context);
    }
}
