/*
 * Splits one bet-table cell into a 3×3 grid of frame parts (four corners, four edges and the inner
 * area) so that a touch point can be classified, and derives chip sizes from the cell size.
 * updateSizes must first run with a measured BetTableView, because part, partContains and
 * getChipDiameter read the stored sizes. convertPoint maps the anchor point of a part on a given
 * view into the coordinates of a root view.
 */
package com.zalmerio.zero2hero.view.casino;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.zalmerio.zero2hero.util.ViewHelper;

/**
 * Высчитывает области рамки ячейки ставочной таблицы и размеры фишек
 */
class BetFrameCalc {

    /**
     * Chip diameters are fractions of the cell height, and the frame corners take a quarter of the
     * cell width and height.
     */
    private static final float CHIP_DIAMETER_PART = 0.7f;
    private static final float DYNAMIC_CHIP_DIAMETER_PART = 2;
    private static final float NUMBER_CELL_FRAME_PART = 0.25f;

    /**
     * Both sizes stay null until updateSizes sees a measured table, and cornerSize is always set
     * together with numberViewSize.
     */
    private Size cornerSize;
    private Size numberViewSize;

    /**
     * Builds the part's rectangle in cell-local pixels, truncating the float sizes. The frame is
     * one pixel larger than the cell, so Rect.contains, which excludes the right and bottom edges,
     * still accepts a point on the cell's far edge. For a 100×40 cell the corners are 25×10 and
     * the frame is 101×41, so TOP_RIGHT is (76,0,101,10) and INNER is (25,10,76,31).
     */
    private Rect part(FramePart part) {
        int cornerWidth = (int) cornerSize.width;
        int cornerHeight = (int) cornerSize.height;
        int frameWidth = (int) numberViewSize.width + 1;
        int frameHeight = (int) numberViewSize.height + 1;
        switch (part) {
            case TOP_LEFT: return new Rect(0, 0, cornerWidth, cornerHeight);
            case TOP_RIGHT: return new Rect(frameWidth - cornerWidth, 0, frameWidth, cornerHeight);
            case BOTTOM_LEFT: return new Rect(0, frameHeight - cornerHeight, cornerWidth, frameHeight);
            case BOTTOM_RIGHT:
                return new Rect(frameWidth - cornerWidth,
                        frameHeight - cornerHeight,
                        frameWidth, frameHeight);
            case TOP: return new Rect(cornerWidth, 0, frameWidth - cornerWidth, cornerHeight);
            case BOTTOM:
                return new Rect(cornerWidth, frameHeight - cornerHeight,
                        frameWidth - cornerWidth, frameHeight);
            case LEFT: return new Rect(0, cornerHeight, cornerWidth, frameHeight - cornerHeight);
            case RIGHT:
                return new Rect(frameWidth - cornerWidth, cornerHeight,
                        frameWidth, frameHeight - cornerHeight);
            case INNER:
            default:
                return new Rect(cornerWidth, cornerHeight,
                        frameWidth - cornerWidth, frameHeight - cornerHeight);
        }
    }

    /**
     * конвертирует точки относительно левого верхнего угла view в точки относительно view root
     */
    Point convertPoint(View view, View root, FramePart part) {

        // Corner and edge parts give a point on the view's own border, with edges at their
        // midpoint, and that point is converted from the view's coordinates.
        int width = view.getWidth();
        int height = view.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        Point point;

        switch (part) {
            case TOP_LEFT: point = new Point(0, 0); break;
            case TOP_RIGHT: point = new Point(width, 0); break;
            case BOTTOM_LEFT: point = new Point(0, height); break;
            case BOTTOM_RIGHT: point = new Point(width, height); break;
            case TOP: point = new Point(halfWidth, 0); break;
            case BOTTOM: point = new Point(halfWidth, height);break;
            case LEFT: point = new Point(0, halfHeight); break;
            case RIGHT: point = new Point(width, halfHeight); break;
            // INNER uses the view centre in its parent's coordinates (getX/getY plus half the
            // size), so the conversion starts from the parent rather than from the view.
            case INNER:
            default:
                return ViewHelper.convertPoint(new Point((int) view.getX() + halfWidth,
                        (int) view.getY() + halfHeight), (ViewGroup) view.getParent(), root);
        }

        return ViewHelper.convertPoint(point, view, root);

    }

    float getChipDiameter() {
        return numberViewSize.height * CHIP_DIAMETER_PART;
    }

    float getDynamicChipDiameter() {
        // Returns 0 until the sizes are known; otherwise the dynamic chip is twice the cell
        // height.
        if (numberViewSize == null) return 0;
        return numberViewSize.height * DYNAMIC_CHIP_DIAMETER_PART;
    }

    boolean partContains(FramePart part, int x, int y) {
        return part(part).contains(x, y);
    }

    /**
     * Обновляет размеры всех частей согласно размеру всей вьюшки
     */
    void updateSizes(BetTableView betTableView) {
        // Recomputes only while no usable cell size is stored, so once a nonzero size exists later
        // calls keep it. The cell size is the table's measured size divided by its cell factors,
        // and the corners are a quarter of that.
        if (betTableView == null) return;

        // размеры не были рассчитаны или размеры ячейки стали == 0
        if (numberViewSize == null
                || numberViewSize.width == 0
                || numberViewSize.height == 0) {
            float width = betTableView.getMeasuredWidth()
                    / BetTableView.CELL_WIDTH_FACTOR;
            float height = betTableView.getMeasuredHeight()
                    / BetTableView.CELL_HEIGHT_FACTOR;

            cornerSize = new Size(width*NUMBER_CELL_FRAME_PART, height * NUMBER_CELL_FRAME_PART);
            numberViewSize = new Size(width, height);
        }

    }

    public enum FramePart {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        INNER
    }

    final class Size {
        public final float width, height;
        Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

}
