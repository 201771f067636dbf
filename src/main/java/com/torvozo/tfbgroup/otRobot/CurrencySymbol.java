package com.torvozo.tfbgroup.otRobot;

import java.util.Locale;

/**
 * The account's currency as the page reports it, and the sign appended to amounts.
 */
public class CurrencySymbol {

    String currency;

    public CurrencySymbol(String currency) {
        // Lower-cased with Locale.ROOT, so "USD" matches "usd" whatever the device locale. A null
        // currency throws here.
        this.currency = currency.toLowerCase(Locale.ROOT);
    }

    public String getCurrency() {return currency;}

    public String getSymbol() {
        switch (currency) {
            case "rub": return "₽";
            case "usd": return "$";
            case "eur": return "€";
            // An unknown code is shown as the code itself, e.g. "gbp".
            default: return currency;
        }
    }
}
