package com.zalmerio.zero2hero.view.casino;

import android.view.ViewGroup;

import java.util.List;

/**
 * A bet is one chip placed on a set of numbers; the stake is the chip's denomination.
 */
public class Bet {

    private BetType type;
    private Chip chip;
    private List<Integer> numbers;

    public Bet(BetType type, Chip chip, List<Integer> numbers) {
        this.type = type;
        this.chip = chip;
        this.numbers = numbers;

        // A null number list falls back to the numbers the bet type covers, so callers may pass
        // null for table-defined bets.
        if (this.numbers == null) {
            this.numbers = Core.numbersWithType(type);
        }
    }

    public int betAmt() {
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
        RSBetTypeRed,
        RSBetTypeBlack,

        RSBetTypeEven,
        RSBetTypeOdd,

        RSBetTypeSmall,
        RSBetTypeLarge,

        RSBetTypeDozenFrom1To12,
        RSBetTypeDozenFrom13To24,
        RSBetTypeDozenFrom25To36,

        RSBetTypeColumn1,
        RSBetTypeColumn2,
        RSBetTypeColumn3,

        RSBetTypeZero,

        RSBetTypeSixline,
        RSBetTypeCorner,
        RSBetTypeStreet,  //3
        RSBetTypeSplit, //2
        RSBetTypeStraightUp, //1
    }
}
