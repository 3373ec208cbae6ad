/*
 * Generates a random walk of prices with four decimal places and maps each price to a vertical
 * coordinate, keeping the previous and the latest point as ValuePair objects. configureWithY must
 * run first to seed the walk at 1.2 and fix the value-to-y ratio. Each generateNextPair call then
 * draws a new price, may steer it relative to the bargaining price using the favorable
 * probability, moves y opposite to the price, and shifts the latest pair into the previous slot.
 * The price counters belong to each instance, while the rise and fall totals are static and shared
 * by every instance.
 */
package com.zalmerio.zero2hero.view.stock;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Random;

class ValueGenerator {

    /**
     * Turns a price change into y units together with ratio.
     */
    private static final float ZH_Y_AMPLITUDE = 500f;

    private BigDecimal valuePerPoint;
    /**
     * y units per unit of value at the seed: a seed y of 240 gives 240 / 1.2 = 200.
     */
    private float ratio;
    /**
     * nextPair is the latest point; pair is the point before it and stays null until the first
     * generateNextPair.
     */
    private ValuePair nextPair, pair;
    /**
     * Magnitude is the percent chance that a price is steered, and the sign picks favorable
     * (positive) or unfavorable (negative); values whose integer part is 0 turn steering off.
     */
    private Double favorableProbability;
    private Double bargainingPrice;
    private int amountOfSpecialPrices;
    private int amountOfPrices;
    private ExchangeSimulator.TransactionType type;

    /**
     * Seeds the walk at 1.2 (12 with scale 1) at height y and derives ratio from that seed; pair
     * is left as it was.
     */
    public void configureWithY(float y) {
        BigDecimal firstValue = new BigDecimal(BigInteger.valueOf(12), 1);
        nextPair = new ValuePair(firstValue, y);
        ratio = y / firstValue.floatValue();
    }

    /**
     * Takes one random step: d is uniform in 2 to 12, r is uniform in 0 to 2d and folded into -d
     * to d, and the step is r hundredths of a percent of the value. Example: old 1.5, d 5, r 7
     * folds to -3, so change is -0.00045 and the result is 1.49955. A result below 1.1 or above 2
     * is pushed back by twice the step, which pulls the walk back toward that band.
     */
    private float generateWithOld(float oldValue) {
        float d = new Random().nextInt(32767) / 32767f * 10f + 2f;
        float r = new Random().nextInt(32767) / 32767f * 2f * d;
        if (r > d) {
            r = r - 2f * d;
        }
        float change = r * oldValue / 10000f;
        oldValue += change;
        if (oldValue < 1.1f) {
            oldValue += Math.abs(change) * 2f;
        } else if (oldValue > 2f) {
            oldValue -= Math.abs(change) * 2f;
        }
        return oldValue;
    }

    /**
     * Draws candidates until the four-decimal rounding differs from oldValue under
     * BigDecimal.equals, which also compares scale. With a bargaining price each candidate is
     * stepped again, plus a fixed nudge of 0.0005, until shouldRegenerate accepts it or 12 extra
     * steps have run, so a candidate can still end short of the requested side.
     */
    private BigDecimal newValueWithOld(BigDecimal oldValue, Double bargainingPrice, boolean favorable) {
        BigDecimal newValue = new BigDecimal(oldValue.toString());
        float oldValueFloat = oldValue.floatValue();
        while (newValue.equals(oldValue)) {
            float newValueFloat = generateWithOld(oldValueFloat);
            if (null != bargainingPrice) {

                float bargainingPriceFloat = bargainingPrice.floatValue();
                boolean buy = type == ExchangeSimulator.TransactionType.ZHTransactionTypeBuy;
                // Buying favorably or selling unfavorably nudges upward; the other two cases nudge
                // downward.
                boolean downward = buy ? !favorable : favorable;
                float increment = downward ? -0.0005f : 0.0005f;
                Integer repeat = 0;

                while (shouldRegenerate(buy, bargainingPriceFloat, newValueFloat, favorable, oldValueFloat)) {
                    newValueFloat = generateWithOld(newValueFloat) + increment;
                    if (repeat > 10) {
                        break;
                    }
                    repeat++;
                }
            }
            newValue = roundByFourFractionalDigits(new BigDecimal(newValueFloat));
        }
        return newValue;
    }

    private BigDecimal roundByFourFractionalDigits(BigDecimal value) {
        return round(value, 4);
    }

    /**
     * Rounds toward positive infinity, so 1.23451 becomes 1.2346 and -1.23459 becomes -1.2345.
     */
    private static BigDecimal round(BigDecimal value, int decimals) {
        return value.setScale(decimals, BigDecimal.ROUND_CEILING);
    }

    /**
     * A plain step is drawn first and is replaced when steering fires. Example of the y mapping
     * with ratio 200: a fall of 0.0001 gives deltaY 0.0001 * 200 * 500 = 10, so y grows by 10.
     */
    public void generateNextPair() {
        BigDecimal oldValue = nextPair.value;
        BigDecimal newValue = newValueWithOld(nextPair.value, null, false);
        if (favorableProbability != null && favorableProbability.intValue() != 0) {
            Double probability = favorableProbability;
            // percents runs from 0 to 99, so a probability of 30 steers on 31 of 100 draws, and
            // 100 or more always steers.
            int percents = new Random().nextInt(100);
            if (probability < 0 && probability * -1 >= percents) {
                newValue = newValueWithOld(nextPair.value, bargainingPrice, false);
                amountOfSpecialPrices++;
            } else if (probability > 0 && probability >= percents) {
                newValue = newValueWithOld(nextPair.value, bargainingPrice, true);
                amountOfSpecialPrices++;
            }
        }
        amountOfPrices++;
        float newY = nextPair.y;
        float deltaY = Math.abs(newValue.floatValue() - oldValue.floatValue()) * ratio * ZH_Y_AMPLITUDE;
        // A fall raises y and a rise lowers it; an equal value leaves y where it was.
        switch (newValue.compareTo(oldValue)) {
            case -1:
                newY = newY + deltaY;
                break;
            case 1:
                newY = newY - deltaY;
                break;
            default:
                break;
        }
        // When the step leaves the magnitude of y unchanged, the whole draw is repeated
        // recursively, so consecutive points never share a height magnitude.
        if (Math.abs(nextPair.y) == Math.abs(newY)) {
            generateNextPair();
            return;
        }
        // The latest point moves into pair, which valueForPointerY and the change statistics read.
        pair = nextPair;
        nextPair = new ValuePair(newValue, newY);
    }

    /**
     * Sums and counts of the falls and rises generated since they were last reset.
     */
    static float minusChange;
    /**
     * Both sums are kept positive: falls are added by their magnitude.
     */
    static float plusChange;
    static int minusCount;
    static int plusCount;

    /**
     * Generates the next pair and, when countChanges is set, adds its move to the fall or rise
     * statistics.
     */
    public void generateNextPair(boolean countChanges) {
        generateNextPair();
        if (countChanges) {
            // pair was set by the call above, so this compares the two newest prices; a zero
            // change counts on neither side.
            float change = nextPair.value.floatValue() - pair.value.floatValue();
            if (change < 0) {
                minusChange -= change;
                minusCount++;
            } else if (change > 0) {
                plusChange += change;
                plusCount++;
            }
        }
    }

    public void clearAmountOfSpecialPrices() {
        amountOfSpecialPrices = 0;
    }

    public void clearAmountOfPrices() {
        amountOfPrices = 0;
    }

    /**
     * Interpolates linearly between the previous and the latest pair, using height magnitudes, and
     * stores the value change per y unit in valuePerPoint. Example: values 1.5 and 1.5001 at y 110
     * and 100 give dy 10 and valuePerPoint 0.00001; y 105 gives spaceY 5 and fraction 0.00005,
     * added because the previous y is higher, so 1.50005.
     */
    private BigDecimal valueForPointerY(float y) {
        BigDecimal previousCandidate = pair.value;
        BigDecimal nextCandidate = nextPair.value;
        float previousCandidateY = pair.y;
        float nextCandidateY = nextPair.y;
        float spaceY = Math.abs(Math.abs(previousCandidateY) - Math.abs(y));
        float valueDiff = Math.abs(previousCandidate.floatValue() - nextCandidate.floatValue());
        float dy = Math.abs(Math.abs(previousCandidateY) - Math.abs(nextCandidateY));
        float fraction = spaceY * valueDiff / dy;
        valuePerPoint = new BigDecimal(valueDiff / dy);
        float res = 0f;

        if (previousCandidateY > nextCandidateY) {
            res = previousCandidate.floatValue() + fraction;
        } else if (previousCandidateY < nextCandidateY) {
            res = previousCandidate.floatValue() - fraction;
        } else {
            res = previousCandidate.floatValue();
        }

        return new BigDecimal(res);
    }

    public void setFavorableProbability(Double favorableProbability) {
        this.favorableProbability = favorableProbability;
    }

    public void setBargainingPrice(Double bargainingPrice) {
        this.bargainingPrice = bargainingPrice;
    }

    public void setAmountOfSpecialPrices(int amountOfSpecialPrices) {
        this.amountOfSpecialPrices = amountOfSpecialPrices;
    }

    public void setAmountOfPrices(int amountOfPrices) {
        this.amountOfPrices = amountOfPrices;
    }

    public void setType(ExchangeSimulator.TransactionType type) {
        this.type = type;
    }

    public int getAmountOfSpecialPrices() {
        return amountOfSpecialPrices;
    }

    public int getAmountOfPrices() {
        return amountOfPrices;
    }

    public ExchangeSimulator.TransactionType getType() {
        return type;
    }

    /**
     * Interpolates at the latest point only to refresh valuePerPoint; before any pair exists it
     * returns whatever was last stored, null at first.
     */
    public BigDecimal getValuePerPoint() {
        if (pair != null) {
            valueForPointerY(nextPair.y);
        }
        return valuePerPoint;
    }

    /**
     * Returns the latest point, not the previous one held in pair.
     */
    public ValuePair getPair() {
        return nextPair;
    }

    // Returns true while the candidate has not yet moved to the requested side of the bargaining price
    private boolean shouldRegenerate(boolean isBuy, float bargainingPriceFloat, float newValueFloat, boolean favorable, float oldValueFloat) {
        boolean buyAbove = isBuy && newValueFloat > bargainingPriceFloat;
        boolean buyBelow = isBuy && newValueFloat <= bargainingPriceFloat;
        boolean sellAbove = !isBuy && newValueFloat > bargainingPriceFloat;
        boolean sellBelow = !isBuy && newValueFloat <= bargainingPriceFloat;
        // Favorable means ending above the bargaining price when buying or at or below it when
        // selling, or at least moving that way from the old value; unfavorable is the mirror
        // image.
        boolean favorableReached = favorable
                && (buyAbove
                || (buyBelow && newValueFloat > oldValueFloat)
                || sellBelow
                || (sellAbove && newValueFloat < oldValueFloat));
        boolean unfavorableReached = !favorable
                && (buyBelow
                || (buyAbove && newValueFloat < oldValueFloat)
                || sellAbove
                || (sellBelow && newValueFloat > oldValueFloat));
        return !favorableReached && !unfavorableReached;
    }
}
