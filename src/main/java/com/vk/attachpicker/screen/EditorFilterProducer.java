/*
 * Filter producer that returns the same AllInOneFilter instance it was built with on every call,
 * so all callers share that one filter object.
 */
package com.vk.attachpicker.screen;

import com.vk.attachpicker.filters.FilterProducer;
import com.vk.attachpicker.render.filters.AllInOneFilter;

public final class EditorFilterProducer implements FilterProducer {
   private final AllInOneFilter image;

   public EditorFilterProducer(AllInOneFilter image) {
      this.image = image;
   }

   @Override
   public final AllInOneFilter getFilter() {
      return this.image;
   }
}
