/*
 * Holds the state of a roulette round: the bets on the table, their running total, the drawn
 * number, its payout and a short history of drawn numbers. Bets enter through addBet and leave
 * through removeLastBet or removeAllBets, and each total these produce is pushed to the registered
 * BetListeners. generateNumber then draws or accepts a number and computes the payout and bonus
 * from the current bets. updateParams commits that result to the session, the money stat and the
 * history. Static helpers map bet types to their numbers, names and wheel angles.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import android.graphics.Point;

import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Вся бизнеслогика
 */

public class Core {
    /**
     * The wheel has 37 numbers, 0 to 36; this count is also the bound for random draws and the
     * divisor for the angle step.
     */
    private static final int NUMBERS_COUNT = 37;
    /**
     * Maximum length of the drawn-number history kept in lastNumbers.
     */
    private static final int RS_LAST_NUMBERS_COUNT = 6;

    private final Context context;

    private List<Bet> bets;
    /**
     * Each listener is notified with the new total whenever setTotalBet runs, and null entries are
     * skipped there.
     */
    private List<RouletteSimulator.BetListener> totalBetChangeListeners = new ArrayList<>();
    private int totalBet;
    private int winningBonus;
    private double winningAmt;
    private double winningAmountWithoutBonus;
    private double totalGeneratedWinningAmount;
    /**
     * Set by generateNumber and read by updateParams, so generateNumber must run first for a
     * round's result to be recorded.
     */
    private int generatedNumber;

    /**
     * Stored newest first, with at most RS_LAST_NUMBERS_COUNT entries.
     */
    private List<Integer> lastNumbers;

    private Stat moneyStat;

    Core(Context context) {
        this.context = context;

        bets = new ArrayList<>();
        totalBet = 0;

        winningAmt = 0;

        lastNumbers = new ArrayList<>();

        // Looked up once from the shared engine's session; updateParams passes each round's
        // winnings to it.
        moneyStat = LifeEngine.getSharedEngine(context).getSession().getStat("money_stat");
    }

    /**
     * Returns a new mutable list of 1 to 36 in order, without zero, so callers may add to it or
     * take subList views by index.
     */
    private static List<Integer> allNumbers() {
        return new ArrayList<Integer>() {{
            add(1);
            add(2);
            add(3);
            add(4);
            add(5);
            add(6);
            add(7);
            add(8);
            add(9);
            add(10);
            add(11);
            add(12);
            add(13);
            add(14);
            add(15);
            add(16);
            add(17);
            add(18);
            add(19);
            add(20);
            add(21);
            add(22);
            add(23);
            add(24);
            add(25);
            add(26);
            add(27);
            add(28);
            add(29);
            add(30);
            add(31);
            add(32);
            add(33);
            add(34);
            add(35);
            add(36);
        }};
    }

    /**
     * @return угол, на котором находится номер на колесе, в радианах
     */
    @SuppressWarnings("SpellCheckingInspection")
    static float angleForNumber(int number) {
        @SuppressWarnings("serial") List<Integer> loop = new ArrayList<Integer>() {{
            add(0);
            add(32);
            add(15);
            add(19);
            add(4);
            add(21);
            add(2);
            add(25);
            add(17);
            add(34);
            add(6);
            add(27);
            add(13);
            add(36);
            add(11);
            add(30);
            add(8);
            add(23);
            add(10);
            add(5);
            add(24);
            add(16);
            add(33);
            add(1);
            add(20);
            add(14);
            add(31);
            add(9);
            add(22);
            add(18);
            add(29);
            add(7);
            add(28);
            add(12);
            add(35);
            add(3);
            add(26);
        }};

        int index = loop.indexOf(number);
        double count = index;

        // Each pocket spans 2π/37 radians, so the angle is the pocket index times that step; 26,
        // at index 36, gives about 6.11 rad.
        return (float) (count * (360 * (Math.PI / 180) / NUMBERS_COUNT));
    }

    /**
     * @return русское название типа ставки
     */
    public static String betName(Bet.BetType type) {
        // Builds the name map on every call, and a type without an entry yields null.
        return new HashMap<Bet.BetType, String>() {{
            put(Bet.BetType.RED, "Красное");
            put(Bet.BetType.BLACK, "Черное");
            put(Bet.BetType.EVEN, "Четное");
            put(Bet.BetType.ODD, "Нечетное");
            put(Bet.BetType.SMALL, "Малые");
            put(Bet.BetType.LARGE, "Большие");
            put(Bet.BetType.FROM_1_TO_12, "1 дюжина");
            put(Bet.BetType.FROM_13_TO_24, "2 дюжина");
            put(Bet.BetType.FROM_25_TO_36, "3 дюжина");
            put(Bet.BetType.COLUMN_1, "1 колонна");
            put(Bet.BetType.COLUMN_2, "2 колонна");
            put(Bet.BetType.COLUMN_3, "3 колонна");
            put(Bet.BetType.SIXLINE, "На 6 номеров");
            put(Bet.BetType.CORNER, "На 4 номера");
            put(Bet.BetType.STREET, "На 3 номера");
            put(Bet.BetType.SPLIT, "На 2 номера");
            put(Bet.BetType.STRAIGHT_UP, "На 1 номер");
            put(Bet.BetType.ZERO, "На Zero");
        }}.get(type);
    }

    /**
     * Fixed groups are listed explicitly, and range groups are cut from allNumbers below. Types in
     * neither switch, such as SPLIT, CORNER or STRAIGHT_UP, return null.
     */
    public static List<Integer> numbersWithType(Bet.BetType type) {
        //noinspection SwitchStatementWithoutDefaultBranch
        switch (type) {
            case RED:
                return new ArrayList<Integer>() {{
                    add(1);
                    add(3);
                    add(5);
                    add(7);
                    add(9);
                    add(12);
                    add(14);
                    add(16);
                    add(18);
                    add(19);
                    add(21);
                    add(23);
                    add(25);
                    add(27);
                    add(30);
                    add(32);
                    add(34);
                    add(36);
                }};
            case BLACK:
                return new ArrayList<Integer>() {{
                    add(2);
                    add(4);
                    add(6);
                    add(8);
                    add(10);
                    add(11);
                    add(13);
                    add(15);
                    add(17);
                    add(20);
                    add(22);
                    add(24);
                    add(26);
                    add(28);
                    add(29);
                    add(31);
                    add(33);
                    add(35);
                }};
            case EVEN:
                return new ArrayList<Integer>() {{
                    add(2);
                    add(4);
                    add(6);
                    add(8);
                    add(10);
                    add(12);
                    add(14);
                    add(16);
                    add(18);
                    add(20);
                    add(22);
                    add(24);
                    add(26);
                    add(28);
                    add(30);
                    add(32);
                    add(34);
                    add(36);
                }};
            case ODD:
                return new ArrayList<Integer>() {{
                    add(1);
                    add(3);
                    add(5);
                    add(7);
                    add(9);
                    add(11);
                    add(13);
                    add(15);
                    add(17);
                    add(19);
                    add(21);
                    add(23);
                    add(25);
                    add(27);
                    add(29);
                    add(31);
                    add(33);
                    add(35);
                }};
            case COLUMN_1:
                return new ArrayList<Integer>() {{
                    add(1);
                    add(4);
                    add(7);
                    add(10);
                    add(13);
                    add(16);
                    add(19);
                    add(22);
                    add(25);
                    add(28);
                    add(31);
                    add(34);
                }};
            case COLUMN_2:
                return new ArrayList<Integer>() {{
                    add(2);
                    add(5);
                    add(8);
                    add(11);
                    add(14);
                    add(17);
                    add(20);
                    add(23);
                    add(26);
                    add(29);
                    add(32);
                    add(35);
                }};
            case COLUMN_3:
                return new ArrayList<Integer>() {{
                    add(3);
                    add(6);
                    add(9);
                    add(12);
                    add(15);
                    add(18);
                    add(21);
                    add(24);
                    add(27);
                    add(30);
                    add(33);
                    add(36);
                }};
            case ZERO:
                return new ArrayList<Integer>() {{
                    add(0);
                }};
        }

        // Index ranges map to values because the list is 1..36, so subList(12, 24) holds 13 to 24.
        // The returned lists are views over this fresh list.
        List<Integer> all = Core.allNumbers();

        //noinspection SwitchStatementWithoutDefaultBranch
        switch (type) {
            case SMALL:
                return all.subList(0, 18);
            case LARGE:
                return all.subList(18, 36);
            case FROM_1_TO_12:
                return all.subList(0, 12);
            case FROM_13_TO_24:
                return all.subList(12, 24);
            case FROM_25_TO_36:
                return all.subList(24, 36);
        }

        return null;
    }

    static List<Integer> redNumbers() {
       return numbersWithType(Bet.BetType.RED);
    }

    /**
     * Every change of the total goes through here, so listeners always see the current value.
     */
    private void setTotalBet(int totalBet) {
        this.totalBet = totalBet;

        for (RouletteSimulator.BetListener listener : totalBetChangeListeners) {
            if (listener != null) listener.onBetChange(totalBet);
        }
    }

    /**
     * Добавляет ставку на стол
     */
    void addBet(Bet bet) {
        bets.add(bet);
        // The total grows by the bet's amount, and removeLastBet later subtracts the same amount.
        setTotalBet(totalBet + bet.betAmount());
    }

    void addTotalBetListener(RouletteSimulator.BetListener betListener) {
        totalBetChangeListeners.add(betListener);
        // A new listener is called at once with the current total, so it does not wait for the
        // next change.
        betListener.onBetChange(totalBet);
    }

    /**
     * @return все ставки которые лежат на этих координатах
     */
    List<Bet> betsWithChipPosition(Point position) {
        // Matches by Point.equals, meaning equal x and y. Bets whose chip has no position are
        // skipped, and a null position gives an empty list.
        List<Bet> result = new ArrayList<>();
        if (position == null) return result;
        for (Bet bet : bets) {
            Point betPosition = bet.getChip().getPosition();
            if (betPosition != null && betPosition.equals(position)) {
                result.add(bet);
            }
        }

        return result;
    }

    /**
     * @return сет из номеров на которые поставлены ставки
     */
    Set<Integer> bettingNumbers() {
        // Builds the union of the numbers of all bets; bets without numbers add nothing.
        Set<Integer> nums = new HashSet<>();
        if (bets == null) return nums;

        for (Bet bet : bets) {
            if (bet.getNumbers() != null)
                nums.addAll(bet.getNumbers());
        }

        return nums;
    }

    /**
     * @return выпавший номер (если номер передан, используется он, иначе выбирается случайно)
     */
    int generateNumber(Integer number) {
        if (number == null) {
            // nextInt(37) yields 0 to 36, so zero can be drawn.
            number = new Random().nextInt(NUMBERS_COUNT);
        }

        generatedNumber = number;
        double totalWinningAmt = 0;

        // A winning bet returns its stake plus the stake times the multiplier: 10 on STRAIGHT_UP
        // returns 10*35+10 = 360, and 10 on RED returns 20. Payouts are summed, so each
        // overlapping bet on the drawn number pays.
        for (Bet bet : bets) {
            if (bet.getNumbers() == null) continue;
            if (bet.getNumbers().contains(number)) {
                int multiply = multiplierForType(bet.getType());
                totalWinningAmt  += bet.betAmount()*multiply + bet.betAmount();
            }
        }

        // Kept separately so the pre-bonus payout stays available through getCleanWinningAmt.
        winningAmountWithoutBonus = totalWinningAmt;
        if (LifeEngine.getSharedEngine(context).getSession().isCasinoPro(context)) {
            // The bonus is 5% of winnings minus the total bet, truncated, and never below zero. For
            // example, winnings of 360 on a total bet of 100 give (int)(260 * 0.05) = 13.
            winningBonus = (int) (Math.max(0, totalWinningAmt - totalBet) * 0.05f);
            totalWinningAmt += winningBonus;
        } else {
            winningBonus = 0;
        }

        // The result is only stored here; the session and stats are not touched until updateParams
        // runs.
        totalGeneratedWinningAmount = totalWinningAmt;

        return number;
    }

    List<Bet> getBets() {
        return bets;
    }

    double getCleanWinningAmt() {
        return winningAmountWithoutBonus;
    }

    int getTotalBet() { return totalBet; }

    double getTotalGeneratedWinningAmount() { return totalGeneratedWinningAmount; }

    /**
     * Keeps the previous round's value until updateParams copies the new payout in.
     */
    double getWinningAmt() {
        return winningAmt;
    }

    int getWinningBonus() {
        return winningBonus;
    }

    /**
     * @return последняя добавленная ставка
     */
    Bet lastBet() {
        if (bets != null && !bets.isEmpty()) {
            return bets.get(bets.size() - 1);
        }
        return null;
    }

    /**
     * @return на сколько нужно умножать ставку в случае выигрыша
     */
    int multiplierForType(Bet.BetType type) {
        //noinspection SwitchStatementWithoutDefaultBranch
        switch (type) {
            // These multipliers exclude the returned stake. Even-money types such as RED, ODD or
            // SMALL are absent and fall back to 1.
            case STRAIGHT_UP: return 35;
            case ZERO: return 35;
            case SPLIT: return 17;
            case STREET: return 11;
            case SIXLINE: return 5;
            case CORNER: return 8;
            case FROM_1_TO_12: return 2;
            case FROM_13_TO_24: return 2;
            case FROM_25_TO_36: return 2;
            case COLUMN_1: return 2;
            case COLUMN_2: return 2;
            case COLUMN_3: return 2;
        }

        return 1;
    }

    /**
     * @return сет из номеров на которые ставок не поставлено
     */
    Set<Integer> nonBettingNumbers() {
        // Returns the numbers 0 to 36 that no bet covers.
        Set<Integer> betting = bettingNumbers();
        Set<Integer> non = new HashSet<>();

        List<Integer> all = Core.allNumbers();
        // allNumbers lacks zero, so it is added here to cover the whole wheel.
        all.add(0);

        for (Integer num : all) {
            if (!betting.contains(num)) {
                non.add(num);
            }
        }

        return non;
    }

    /**
     * Убирает все ставки
     */
    void removeAllBets() {
        // Listeners are told the total is 0 before the chips are removed and the list is cleared.
        setTotalBet(0);

        for (Bet bet : bets) {
            bet.removeChip();
        }

        bets.clear();
    }

    /**
     * Убирает последнюю поставленную ставку
     */
    void removeLastBet() {
        // Does nothing on an empty table. Otherwise the newest bet's chip is removed and its
        // amount is taken off the total before the bet leaves the list.
        if (bets.size() == 0) return;
        Bet bet = bets.get(bets.size() - 1);
        bet.removeChip();
        setTotalBet(totalBet - bet.betAmount());
        bets.remove(bets.size() - 1);
    }

    /**
     * Обновляет статы в случае выигрыша по номеру
     */
    void updateParams() {
        // Skips everything when no context or session is available, leaving history and winnings
        // unchanged.
        if (context == null) return;
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null) return;

        // Passes the round's total payout, bonus included, to the session.
        session.updateRouletteNewValue(totalGeneratedWinningAmount);

        // Prepends the drawn number to a copy of the history and keeps at most six entries. With
        // six stored, the copy has seven and subList(0, 6) drops the oldest; with two stored, all
        // three are kept.
        List<Integer> number = new ArrayList<>(lastNumbers);
        number.add(0, generatedNumber);
        lastNumbers = number.subList(0, lastNumbers.size() < RS_LAST_NUMBERS_COUNT ? lastNumbers.size() + 1 : RS_LAST_NUMBERS_COUNT);

        // winningAmt now mirrors the committed payout, and the same amount is passed to the money
        // stat.
        winningAmt = totalGeneratedWinningAmount;
        moneyStat.updateValue(this.context, winningAmt);
    }

}
