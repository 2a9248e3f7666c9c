/*
 * Declares the two calls that the presenter and the tabs use to drive the balance screen: reload
 * the shown page, or switch to another page.
 */
package com.vk.balance;

import core.ui.mvp.BaseScreenViewContract;

/**
 * View side of the balance screen, bound to a BalanceContract presenter.
 */
public interface BalanceViewContract extends BaseScreenViewContract<BalanceContract> {
   void refresh();

   void selectPage(int page);
}
