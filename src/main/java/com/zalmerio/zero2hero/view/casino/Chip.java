/*
 * Chip descriptor holding an image name, a denomination and a type, plus an optional position and
 * view. Chips made by the constructor leave position and view null. chipWithChip copies the first
 * three fields from such a chip into a new one and attaches a position and view. canBeSelected
 * comes from the type at construction and is false only for TYPE_GET.
 */
package com.zalmerio.zero2hero.view.casino;

import android.graphics.Point;

public class Chip {
    public boolean enabled;
    public boolean canBeSelected;
    private String image;
    private int denomination;
    private ChipType type;

    private Point position;
    private ChipView imageView;

    Chip(String image, int denomination, ChipType type) {
        this.image = image;
        this.denomination = denomination;
        this.type = type;
        // A TYPE_GET chip starts with canBeSelected false. Since the field is public, callers can
        // change it later.
        this.canBeSelected = type != ChipType.TYPE_GET;
    }

    static Chip chipWithChip(Chip chip, Point position, ChipView imageView) {
        // Goes through the constructor, so canBeSelected is recomputed from the type and enabled
        // starts false instead of being copied from the source chip.
        Chip result = new Chip(chip.image, chip.denomination, chip.type);
        result.position = position;
        result.imageView = imageView;
        return result;
    }

    public String getImage() {
        return image;
    }

    public ChipView getImageView() {
        return imageView;
    }

    int getDenomination() {
        return denomination;
    }

    public ChipType getType() {
        return type;
    }

    public Point getPosition() {
        return position;
    }

}
