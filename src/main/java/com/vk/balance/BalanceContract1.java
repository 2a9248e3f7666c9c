package com.vk.balance;

import core.ui.mvp.BaseScreenContract1;

/**
 * Presenter side of the balance screen, bound to a BalanceContract view.
 */
public interface BalanceContract1 extends BaseScreenContract1<BalanceContract> {
   void refresh();

   void selectPage(int page);
}
