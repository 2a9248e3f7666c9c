package com.vk.balance;

import core.ui.mvp.BaseScreenContract1;

/**
 * View side of the balance screen, bound to a BalanceContract presenter.
 */
public interface BalanceViewContract extends BaseScreenContract1<BalanceContract> {
   void refresh();

   void selectPage(int page);
}
