/*
 * Host callbacks StatusBar relies on: it calls showGoalsButton during init and the show methods
 * from taps and offer clicks.
 */
package com.zalmerio.zero2hero.view.game;

import com.zalmerio.zero2hero.manager.PackType;

public interface StatusBarController {

    void showModifiersTable(String reason);
    void showModifiersTableIfAble(String reason);

    boolean showGoalsButton();
    boolean showPurchases();
    boolean showPurchases(ShopActivity.ShopSection section);
    void showStarterPack(boolean isFromOfferButton);
    void showUpgradePack(PackType type, boolean isFromOfferButton);
    void showMenu();

    void showCalendar();

    void showCharacterStatus();
}
