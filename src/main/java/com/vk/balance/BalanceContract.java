/*
 * Declares a screen contract that adds three operations to BaseScreenContract: attaching a
 * BaseFragment, attaching a FragmentImpl, and closing the screen. The nested holder's static
 * methods each pass the contract straight to BaseScreenContract.DefaultImpls. An implementing
 * class can call them to keep the base lifecycle behaviour.
 */
package com.vk.balance;

import core.ui.mvp.BaseScreenContract;

import com.vk.core.fragments.BaseFragment;
import com.vk.core.fragments.FragmentImpl;

public interface BalanceContract extends BaseScreenContract {
   void attachBaseFragment(BaseFragment fragment);

   void attachFragment(FragmentImpl fragment);

   void close();

   // Default method bodies; each one delegates to the base contract's default.
   public static final class BalanceContractDefaults {
      /**
       * Returns whatever the base default reports for this contract and adds no balance-specific
       * check.
       */
      public static boolean isActive(BalanceContract contract) {
         return BaseScreenContract.DefaultImpls.isActive(contract);
      }

      public static void onCreate(BalanceContract contract) {
         BaseScreenContract.DefaultImpls.onCreate(contract);
      }

      public static void onStart(BalanceContract contract) {
         BaseScreenContract.DefaultImpls.onStart(contract);
      }

      public static void onStop(BalanceContract contract) {
         BaseScreenContract.DefaultImpls.onStop(contract);
      }

      public static void onPause(BalanceContract contract) {
         BaseScreenContract.DefaultImpls.onPause(contract);
      }

      public static void onDestroy(BalanceContract contract) {
         BaseScreenContract.DefaultImpls.onDestroy(contract);
      }
   }
}
