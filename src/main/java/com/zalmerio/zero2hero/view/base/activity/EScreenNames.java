/*
 * Fixed list of screen identifiers, each pairing the string name used for that screen with a
 * tracking flag. Six of the twenty constants are marked for tracking and the rest are not.
 */
package com.zalmerio.zero2hero.view.base.activity;

import androidx.annotation.NonNull;

public enum EScreenNames {
    Splash("splash", false),
    Casino("casino", true),
    GameScreen("main_game", true),
    Shop("shop", true),
    Status("character_status", true),
    GoalsAndCalendar("goals_and_calendar", true),
    Exchange("exchange", true),

    NewGame("new_game", false),
    Sessions("sessions", false),
    Settings("settings", false),
    MainMenu("main", false),
    Megabonus("megabonus", false),
    ActionEvents("quest_event", false),
    Warning("warning", false),

    CasinoWinDialog("casino_win_dialog", false),
    CasinoTicketsDialog("casino_tickets_dialog", false),
    CasinoLackMoney("casino_lack_money", false),
    ExchangeLackMoney("exchange_lack_money", false),
    OfferDialog("offer_dialog", false),
    BoosterPack("booster_pack_dialog", false);

    /**
     * Lowercase snake_case name passed on as the screen identifier, e.g. EScreenNames.Megabonus
     * gives "megabonus" to the rewarded-ad call in LifeActivity.
     */
    private final String _screenName;
    private final boolean _tracking;

    EScreenNames(String screenName, boolean tracking) {
        this._screenName = screenName;
        this._tracking = tracking;
    }

    @NonNull
    public String getScreenName() {
        return _screenName;
    }

    public boolean isTracking() {
        return _tracking;
    }
}
