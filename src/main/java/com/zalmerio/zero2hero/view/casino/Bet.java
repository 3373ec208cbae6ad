package com.zalmerio.zero2hero.view.casino;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A bet is one chip placed on a set of numbers; the stake is the chip's denomination.
 */
public class Bet {

    private BetType type;
    private Chip chip;
    private List<Integer> numbers;

    public Bet(BetType type, Chip chip, List<Integer> numbers, Object tag) {
        this.type = type;
        this.chip = chip;
        this.numbers = numbers;

        // A null number list falls back to the numbers the bet type covers, so callers may pass
        // null for table-defined bets.
        if (this.numbers == null) {
            this.numbers = Companion.numbersWithType(type);
        }
    }

    public int getBetAmount() {
        return this.chip.getDenomination();
    }


    /**
     * Detaches the chip image from whatever view holds it. Calling this again after the image is
     * gone does nothing.
     */
    public void removeChip() {
        ViewGroup viewGroup = (ViewGroup) this.chip.getImageView().getParent();
        if(null != viewGroup) { //null check if you don't know if it is already removed.
            viewGroup.removeView(this.chip.getImageView());
        }
    }

    public BetType getType() {
        return type;
    }

    public Chip getChip() {
        return chip;
    }

    public List<Integer> getNumbers() {
        return numbers;
    }

    public enum BetType {
        RED,
        BLACK,

        EVEN,
        ODD,

        SMALL,
        LARGE,

        FROM_1_TO_12,
        FROM_13_TO_24,
        FROM_25_TO_36,

        COLUMN_1,
        COLUMN_2,
        COLUMN_3,

        ZERO,

        SIXLINE,
        CORNER,
        STREET,  //3
        SPLIT, //2
        STRAIGHT_UP, //1
    }

    public static final Companion Companion = new Companion();

    /**
     * The numbers 1..36 without 0, in order.
     */
    public static final List<Integer> allNumbers = Collections.unmodifiableList(Companion.range(1, 36));

    public static int multiplierForType(BetType type) {
        return Companion.multiplierForType(type);
    }

    /**
     * Table rules shared by the core, the table and the wheel (taken over from the older Core).
     */
    public static final class Companion {
        /**
         * The wheel holds 0..36, so a pocket spans 2π/37 rad.
         */
        private static final int NUMBERS_COUNT = 37;

        /**
         * Numbers in their order around the wheel, starting from 0.
         */
        private static final List<Integer> WHEEL_ORDER = Arrays.asList(0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6,
                27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26);

        private Companion() {}

        private static List<Integer> range(int from, int to) {
            List<Integer> numbers = new ArrayList<>();
            for (int i = from; i <= to; i++) {
                numbers.add(i);
            }
            return numbers;
        }

        private static List<Integer> step(int from) {
            List<Integer> numbers = new ArrayList<>();
            for (int i = from; i <= 36; i += 3) {
                numbers.add(i);
            }
            return numbers;
        }

        public List<Integer> getAllNumbers() {
            return allNumbers;
        }

        /**
         * A new list of the numbers a table field covers. Returns null for SPLIT, STREET, CORNER,
         * SIXLINE and STRAIGHT_UP, whose numbers come from the touched cells.
         */
        public List<Integer> numbersWithType(BetType type) {
            switch (type) {
                case RED:
                    return new ArrayList<>(Arrays.asList(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36));
                case BLACK:
                    return new ArrayList<>(Arrays.asList(2, 4, 6, 8, 10, 11, 13, 15, 17, 20, 22, 24, 26, 28, 29, 31, 33, 35));
                case EVEN:
                    return evenOrOdd(0);
                case ODD:
                    return evenOrOdd(1);
                case COLUMN_1:
                    return step(1);
                case COLUMN_2:
                    return step(2);
                case COLUMN_3:
                    return step(3);
                case ZERO:
                    return new ArrayList<>(Collections.singletonList(0));
                case SMALL:
                    return range(1, 18);
                case LARGE:
                    return range(19, 36);
                case FROM_1_TO_12:
                    return range(1, 12);
                case FROM_13_TO_24:
                    return range(13, 24);
                case FROM_25_TO_36:
                    return range(25, 36);
                default:
                    return null;
            }
        }

        private static List<Integer> evenOrOdd(int rest) {
            List<Integer> numbers = new ArrayList<>();
            for (int i = 1; i <= 36; i++) {
                if (i % 2 == rest) {
                    numbers.add(i);
                }
            }
            return numbers;
        }

        /**
         * How many times the stake a won bet pays on top of the stake. Even-money types (RED,
         * BLACK, EVEN, ODD, SMALL, LARGE) pay 1.
         */
        public int multiplierForType(BetType type) {
            switch (type) {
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
                default: return 1;
            }
        }

        /**
         * The angle of the number's pocket on the wheel, in radians. For example, 32 sits at about
         * 0.170 rad and 0 at 0.
         */
        public float wheelAngleForNumber(int number) {
            return (float) (WHEEL_ORDER.indexOf(number) * (2 * Math.PI / NUMBERS_COUNT));
        }
    }
}
