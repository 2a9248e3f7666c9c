package com.vk.attachpicker.screen;

import com.vk.attachpicker.filters.FilterProducer;
import com.vk.attachpicker.filters.impl.AllInOneFilter;

/**
 * Filter producer that always returns the same captured filter instance rather than creating a new
 * one.
 */
public final class EditorFilterProducer implements FilterProducer {
   private final AllInOneFilter image;

   public EditorFilterProducer(AllInOneFilter image) {
      this.image = image;
   }

   @Override
   public final AllInOneFilter getFilter() {
      AllInOneFilter filter = this.image;
      // The editor hook runs on every request, before the filter is handed out.
      EditorScreen.access$2900(filter);
      return filter;
   }
}
