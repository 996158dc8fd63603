/*
 * Maps an ISO 4217 currency code to its display symbol and switches a view between visible and
 * gone.
 */
package app.util;

import android.view.View;

import java.util.Currency;

import kotlin.jvm.internal.Intrinsics;

public final class CurrencyFormat {
   public static final String getCurrencySymbol(String $this$getCurrencySymbol) {
      Intrinsics.checkNotNullParameter($this$getCurrencySymbol, "$this$getCurrencySymbol");

      String symbol;
      try {
         // getInstance throws for a code it does not recognize, and the catch then returns the
         // input as it stands.
         Currency currency = Currency.getInstance($this$getCurrencySymbol);
         Intrinsics.checkNotNullExpressionValue(currency, "currency");
         // getSymbol uses the default locale, so "USD" may show as "$" or as "US$" depending on
         // the device.
         symbol = currency.getSymbol();
      } catch (Exception e) {
         // Unknown currency codes are returned unchanged
         symbol = $this$getCurrencySymbol;
      }

      return symbol;
   }

   public static final String format(String currencyUnit) {
      return getCurrencySymbol(currencyUnit);
   }

   public static final void setVisible(View $this$setVisible, boolean visible) {
      Intrinsics.checkNotNullParameter($this$setVisible, "$this$setVisible");
      int visibility;
      if (visible) {
         // 0 is View.VISIBLE and 8 is View.GONE, so a hidden view also gives up its layout space.
         visibility = 0;
      } else {
         visibility = 8;
      }

      $this$setVisible.setVisibility(visibility);
   }
}
