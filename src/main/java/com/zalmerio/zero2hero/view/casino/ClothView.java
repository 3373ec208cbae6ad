/*
 * Lays a touch layer over a roulette betting table. A press creates a draggable chip, each move
 * re-runs a hit test that highlights the cells a bet would cover, and a release hands the bet
 * type, covered numbers, chip view and snap point to a ClothTouchDelegate. The hit test cuts each
 * number cell into nine framePart regions and maps the touched region to a straight-up, street,
 * corner, six-line or split bet through index offsets into the table's number list; touches
 * outside the number grid fall back to the table's combination views. The highlight fields and
 * betChipCenter are shared between hit testing and placeChip, and are reset after each placement.
 * setup must run after the table has been measured, and setChipAdapter must be called before any
 * touch arrives.
 */
package com.zalmerio.zero2hero.view.casino;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClothView extends FrameLayout {

    /**
     * The dragged chip is drawn with a diameter of twice the cell height; total caps use the same
     * size before scaling.
     */
    private static final float DYNAMIC_CHIP_DIAMETER_PART = 2f;
    /**
     * After placement the chip is scaled so that its shown diameter is 0.7 of a cell's height (see
     * placeChip).
     */
    private static final float CHIP_DIAMETER_PART = 0.7f;
    /**
     * Each frame strip along a cell edge is a quarter of the cell's width or height; framePart
     * builds its corner and edge regions from it.
     */
    private static final float NUMBER_CELL_PART_FRAME_PART = 0.25f;

    /**
     * The table whose number holders and combination holders are hit-tested; its measured size
     * also sets the cell size in setup.
     */
    private BetTableView simulatorView;
    private RouletteSimulator simulator;
    private ClothTouchDelegate delegate;

    private ChipAdapter chipAdapter;
    /**
     * One cell's size, estimated in setup from the table's measured size rather than read from a
     * real cell.
     */
    private Size numberViewSize;
    private Size cornerSize;

    /**
     * Holders now drawn highlighted. The list starts empty, unhighlightViews sets it to null, and
     * after a six-line hit it may hold a subList view of the table's number list.
     */
    private List<BetTableAdapter.TableViewHolder> highlightedNumberViews = new ArrayList<>();
    /**
     * Numbers of the highlighted number cells; a combination holder's own numbers are not
     * included. Null when nothing is highlighted.
     */
    private List<Integer> highlightedNumbers;
    /**
     * Bet type of the current highlight. It falls back to STRAIGHT_UP after a reset, so a release
     * over nothing still reports STRAIGHT_UP.
     */
    private Bet.BetType highlightedType;

    /**
     * Number cell under the finger, or null when the hit landed outside the number grid.
     * highlightViews derives betChipCenter from it only when it is non-null.
     */
    private View touchedView;
    /**
     * Scale last applied to a placed chip; caps reuse it so that caps and chips show at the same
     * size.
     */
    private float chipScale;
    private ChipView chipImageView;
    /**
     * Point in ClothView where the chip snaps on release; it is passed to the delegate as the
     * bet's place.
     */
    private Point betChipCenter;

    /**
     * Total caps keyed by position. android.graphics.Point compares by x and y, so an equal point
     * finds the cap that is already there.
     */
    private Map<Point, ChipView> sumCaps;

    private List<Integer> column1Numbers;
    private List<Integer> column2Numbers;
    private List<Integer> column3Numbers;

    public ClothView(Context context) {
        super(context);
    }

    public ClothView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClothView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClothView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Cell sizes come from getMeasuredWidth and getMeasuredHeight, so this must run once the table
     * has been measured; called earlier, every size is zero.
     */
    public void setup(ClothTouchDelegate delegate, RouletteSimulator simulator, BetTableView simulatorView) {
        this.simulator = simulator;
        // Turns off child clipping so chip views, which are moved and scaled freely, are drawn
        // even where they extend past their bounds.
        setClipChildren(false);

        this.delegate = delegate;
        this.simulatorView = simulatorView;

        this.column1Numbers = Bet.Companion.numbersWithType(Bet.BetType.COLUMN_1);
        this.column2Numbers = Bet.Companion.numbersWithType(Bet.BetType.COLUMN_2);
        this.column3Numbers = Bet.Companion.numbersWithType(Bet.BetType.COLUMN_3);

        // Integer division splits the table width into six cell widths and its height into
        // fourteen cell heights. For example, 600x700 gives 100x50 cells and 25x12.5 frame strips.
        float numberCell = this.simulatorView.getMeasuredWidth() / 6;
        float widthPart = this.simulatorView.getMeasuredHeight() / 14;
        this.cornerSize = new Size(NUMBER_CELL_PART_FRAME_PART * numberCell, NUMBER_CELL_PART_FRAME_PART * widthPart);
        this.numberViewSize = new Size(numberCell, widthPart);

        this.sumCaps = new HashMap<>();
    }

    private ChipView createChipImageView() {
        // For example, a 50 px cell gives a 100 px dragged chip.
        float chipDiameter = DYNAMIC_CHIP_DIAMETER_PART * this.numberViewSize.height;

        ChipView chipImage = new ChipView(getContext());
        // Denomination and image come from the simulator's currently selected chip at the moment
        // of the press.
        chipImage.setDenomination(this.simulator.getCurrentChip().getDenomination());
        chipImage.setImageResource(ResourceHelper.getDrawableResource(getContext(), this.simulator.getCurrentChip().getImage()));
        chipImage.setLayoutParams(new LayoutParams((int) chipDiameter, (int) chipDiameter));
        return chipImage;
    }

    /**
     * Returns one of nine regions in a cell's own coordinates, with (0,0) at its top-left: four
     * corners of cornerSize, four edge strips between them, and the interior for
     * RSFramePartInvert. With a 100x50 cell and a 25x12 frame (the int cast drops the .5),
     * TopRight is (75,0)-(100,12) and the interior is (25,12)-(75,38). Rect.contains excludes the
     * right and bottom edges, so neighbouring regions share no points.
     */
    private Rect framePart(RSFramePart frPart) {
        Rect result = null;
        int frameWidth = (int) this.cornerSize.width;
        int frameHeight = (int) this.cornerSize.height;
        int cellWidth = (int) this.numberViewSize.width;
        int cellHeight = (int) this.numberViewSize.height;
        switch (frPart) {
            case RSFramePartTopLeft:
                result = new Rect(0, 0, frameWidth, frameHeight);
                break;
            case RSFramePartTopRight:
                result = new Rect(cellWidth - frameWidth, 0, cellWidth, frameHeight);
                break;
            case RSFramePartBottomLeft:
                result = new Rect(0, cellHeight - frameHeight, frameWidth, cellHeight);
                break;
            case RSFramePartBottomRight:
                result = new Rect(cellWidth - frameWidth, cellHeight - frameHeight, cellWidth, cellHeight);
                break;
            case RSFramePartTop:
                result = new Rect(frameWidth, 0, cellWidth - frameWidth, frameHeight);
                break;
            case RSFramePartBottom:
                result = new Rect(frameWidth, cellHeight - frameHeight, cellWidth - frameWidth, cellHeight);
                break;
            case RSFramePartLeft:
                result = new Rect(0, frameHeight, frameWidth, cellHeight - frameHeight);
                break;
            case RSFramePartRight:
                result = new Rect(cellWidth - frameWidth, frameHeight, cellWidth, cellHeight - frameHeight);
                break;
            default:
                result = new Rect(frameWidth, frameHeight, cellWidth - frameWidth, cellHeight - frameHeight);
                break;
        }

        return result;
    }

    /**
     * Clears the previous highlight, then hit-tests touchPoint, given in ClothView coordinates,
     * against the number cells first and the combination views second. The result goes into the
     * highlight fields and betChipCenter; nothing is returned.
     */
    public void handleTouchWithPoint(Point touchPoint) {
        unhighlightViews();

        List<BetTableAdapter.TableViewHolder> numberViews = simulatorView.getNumberViews();
        View firstView = numberViews.get(0).itemView;
        View lastView = numberViews.get(numberViews.size() - 1).itemView;
        // The box from the first cell's top-left to the last cell's bottom-right is a quick reject
        // before scanning every cell. It treats the first and last holders as opposite corners of
        // the grid, and it needs getNumberViews to be non-empty.
        Rect boundsRect = new Rect((int) firstView.getLeft(), (int) firstView.getTop(), (int) lastView.getRight(), (int) lastView.getBottom());
        // Touch coordinates are compared directly with cell positions that are relative to the
        // cells' parent, so the hit test relies on ClothView and that parent sharing an origin.
        if (boundsRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
            for (BetTableAdapter.TableViewHolder holder : numberViews) {
                View view = holder.itemView;
                if (this.isViewContains(view, (int) touchPoint.x, (int) touchPoint.y)) {
                    // touchedView is set before the combination analysis because highlightViews
                    // reads it to compute betChipCenter.
                    touchedView = view;
                    handleNumberCombinationsWithView(holder, touchPoint);
                    return;
                }
            }
        }
        // A null touchedView keeps highlightViews from computing betChipCenter; for combination
        // views it is set explicitly after highlighting.
        touchedView = null;
        // The loop does not stop at the first match, so where combination views overlap, the last
        // match in the list sets the bet type, numbers and center.
        for (BetTableAdapter.TableViewHolder holder : simulatorView.getCombinationViews()) {
            View view = holder.itemView;
            if (this.isViewContains(view, (int) touchPoint.x, (int) touchPoint.y)) {
                List<BetTableAdapter.TableViewHolder> highlightedViews = new ArrayList<>();
                // Every number cell whose single number belongs to the combination is lit, for
                // example the cells of COLUMN_1 for a column field, plus the combination view
                // itself.
                for (BetTableAdapter.TableViewHolder tableView : numberViews) {
                    if (holder.numbers.contains(tableView.numbers.get(0))) {
                        highlightedViews.add(tableView);
                    }
                }
                highlightedViews.add(holder);
                highlightViews(highlightedViews, holder.type, RSFramePart.RSFramePartBottom);
                // The chip anchor is the combination view's center, in its parent's coordinates.
                betChipCenter = new Point((int) (holder.itemView.getX() + holder.itemView.getWidth() / 2), (int) (holder.itemView.getY() + holder.itemView.getHeight() / 2));
            }
        }
    }

    /**
     * Moves a point from fromObject's coordinates into toObject's using both views' screen
     * positions: result = point + from - to. For example, ClothView at screen (0,100), a cell at
     * (200,300) and a touch at (230,210) give (30,10) inside the cell.
     */
    public static Point convertPoint(Point point, View fromObject, View toObject) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        fromObject.getLocationOnScreen(fromLocation);
        toObject.getLocationOnScreen(toLocation);
        return new Point(fromLocation[0]
                - toLocation[0]
                + (int) point.x, fromLocation[1]
                - (int) toLocation[1]
                + (int) point.y);
    }

    /**
     * Picks the inside bet for a touch on one number cell. The touch is moved into the cell's own
     * coordinates and tested against framePart regions in a fixed order: straight-up, street,
     * corner, six-line, then split. Each stage returns after highlighting, so earlier stages claim
     * regions before later stages test them. This order keeps the index offsets inside the list at
     * the grid's edges; for example, the top-right of 1 becomes a street before the corner stage
     * would read index-3. Offsets treat numberViews as rows of three: ±1 is the neighbour in the
     * row and ±3 is the row above or below.
     */
    private void handleNumberCombinationsWithView(final BetTableAdapter.TableViewHolder holder,
                                                  final Point touchPoint) {
        List<BetTableAdapter.TableViewHolder> numberViews = simulatorView.getNumberViews();
        Integer number = holder.numbers.get(0);
        Integer index = numberViews.indexOf(holder);
        Point convertedPoint = convertPoint(touchPoint, this, holder.itemView);
        Rect frame = framePart(RSFramePart.RSFramePartInvert);
        // The interior, the bottom edge and the bottom-left corner always mean straight-up. The
        // bottom-right corner does too on the last row (34-36), where no row follows. On a 100x50
        // cell, a touch at (50,45) falls in the bottom strip and bets on that cell alone.
        if (frame.contains((int) convertedPoint.x, (int) convertedPoint.y) || ((number == 34 || number == 35 || number == 36) && this.framePart(RSFramePart.RSFramePartBottomRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) || this.framePart(RSFramePart.RSFramePartBottomLeft).contains((int) convertedPoint.x, (int) convertedPoint.y) || this.framePart(RSFramePart.RSFramePartBottom).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
            List<BetTableAdapter.TableViewHolder> viewsToHighlight = Collections.singletonList(holder);
            highlightViews(viewsToHighlight, Bet.BetType.STRAIGHT_UP, RSFramePart.RSFramePartInvert);
        } else {
            // Street stage: a row's outer edge bets on that row, and the top corners of cells 1-3
            // bet on a three-number street with zero.
            List<BetTableAdapter.TableViewHolder> highlightedViews = new ArrayList<>();
            if (column1Numbers.contains(number)) {
                if (this.framePart(RSFramePart.RSFramePartLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                    highlightedViews.add(holder);
                    // For example, the left edge of 4 (index 3) selects indexes 3, 4 and 5, the
                    // row 4-5-6.
                    highlightedViews.add(numberViews.get(index + 1));
                    highlightedViews.add(numberViews.get(index + 2));
                    highlightViews(highlightedViews, Bet.BetType.STREET, RSFramePart.RSFramePartLeft);
                    return;
                } else {
                    // On 1, the top-right corner selects 0, 1 and 2.
                    if (this.framePart(RSFramePart.RSFramePartTopRight).contains((int) convertedPoint.x, (int) convertedPoint.y) && number == 1) {
                        highlightedViews.add(holder);
                        highlightedViews.add(numberViews.get(index + 1));
                        highlightedViews.add(simulatorView.getZeroNumber());
                        highlightViews(highlightedViews, Bet.BetType.STREET, RSFramePart.RSFramePartTopRight);
                        return;
                    }
                }
            } else if (number == 2) {

                if (this.framePart(RSFramePart.RSFramePartTopRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                    highlightedViews.add(holder);
                    highlightedViews.add(numberViews.get(index + 1));
                    highlightedViews.add(simulatorView.getZeroNumber());
                    highlightViews(highlightedViews, Bet.BetType.STREET, RSFramePart.RSFramePartTopRight);
                    return;
                } else {
                    if (this.framePart(RSFramePart.RSFramePartTopLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                        highlightedViews.add(holder);
                        highlightedViews.add(numberViews.get(index - 1));
                        highlightedViews.add(simulatorView.getZeroNumber());
                        highlightViews(highlightedViews, Bet.BetType.STREET, RSFramePart.RSFramePartTopLeft);
                        return;
                    }
                }
            } else {
                if (column3Numbers.contains(number)) {
                    if (this.framePart(RSFramePart.RSFramePartRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                        // The right edge of a column-3 cell takes the two cells to its left; for
                        // example, 6 gives 4, 5 and 6.
                        highlightedViews.add(numberViews.get(index - 2));
                        highlightedViews.add(numberViews.get(index - 1));
                        highlightedViews.add(holder);
                        highlightViews(highlightedViews, Bet.BetType.STREET, RSFramePart.RSFramePartRight);
                        return;
                    } else {
                        // On 3, the top-left corner selects 0, 2 and 3.
                        if (this.framePart(RSFramePart.RSFramePartTopLeft).contains((int) convertedPoint.x, (int) convertedPoint.y) && number == 3) {
                            highlightedViews.add(holder);
                            highlightedViews.add(numberViews.get(index - 1));
                            highlightedViews.add(simulatorView.getZeroNumber());
                            highlightViews(highlightedViews, Bet.BetType.STREET, RSFramePart.RSFramePartTopLeft);
                            return;
                        }
                    }
                }
            }

            // Corner stage: a corner shared by four cells bets on those four. For example, the
            // top-right of 4 (index 3) takes indexes 0, 1, 3 and 4, the numbers 1, 2, 4 and 5.
            if (column1Numbers.contains(number)) {
                if (this.framePart(RSFramePart.RSFramePartTopRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                    highlightedViews.add(numberViews.get(index - 3));
                    highlightedViews.add(numberViews.get(index - 2));
                    highlightedViews.add(holder);
                    highlightedViews.add(numberViews.get(index + 1));
                    highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartTopRight);
                    return;
                } else {
                    // The bottom-right of a column-1 cell takes the cell, its right neighbour and
                    // the two cells below; for example, 4 gives 4, 5, 7 and 8.
                    if (this.framePart(RSFramePart.RSFramePartBottomRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                        highlightedViews.add(holder);
                        highlightedViews.add(numberViews.get(index + 1));
                        highlightedViews.add(numberViews.get(index + 3));
                        highlightedViews.add(numberViews.get(index + 4));
                        highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartBottomRight);
                        return;
                    } else {
                        // The top-left of 1 bets on 0, 1, 2 and 3 as a CORNER.
                        if (this.framePart(RSFramePart.RSFramePartTopLeft).contains((int) convertedPoint.x, (int) convertedPoint.y) && number == 1) {

                            highlightedViews.add(holder);
                            highlightedViews.add(numberViews.get(index + 1));
                            highlightedViews.add(numberViews.get(index + 2));
                            highlightedViews.add(simulatorView.getZeroNumber());

                            highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartTopLeft);
                            return;
                        }
                    }
                }
            } else {
                if (column2Numbers.contains(number)) {
                    // The top-left of a column-2 cell takes the cells to its left, above and
                    // above-left; for example, 5 gives 5, 4, 2 and 1. For 2, this corner was
                    // already taken by the street stage.
                    if (this.framePart(RSFramePart.RSFramePartTopLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                        highlightedViews.add(holder);
                        highlightedViews.add(numberViews.get(index - 1));
                        highlightedViews.add(numberViews.get(index - 3));
                        highlightedViews.add(numberViews.get(index - 4));
                        highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartTopLeft);
                        return;
                    } else {
                        if (this.framePart(RSFramePart.RSFramePartTopRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                            highlightedViews.add(numberViews.get(index - 3));
                            highlightedViews.add(numberViews.get(index - 2));
                            highlightedViews.add(holder);
                            highlightedViews.add(numberViews.get(index + 1));
                            highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartTopRight);
                            return;
                        } else {
                            if (this.framePart(RSFramePart.RSFramePartBottomLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                                highlightedViews.add(numberViews.get(index - 1));
                                highlightedViews.add(holder);
                                highlightedViews.add(numberViews.get(index + 2));
                                highlightedViews.add(numberViews.get(index + 3));
                                highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartBottomLeft);
                                return;
                            } else {
                                // For example, the bottom-right of 5 gives 5, 6, 8 and 9.
                                if (this.framePart(RSFramePart.RSFramePartBottomRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                                    highlightedViews.add(holder);
                                    highlightedViews.add(numberViews.get(index + 1));
                                    highlightedViews.add(numberViews.get(index + 3));
                                    highlightedViews.add(numberViews.get(index + 4));
                                    highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartBottomRight);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    if (column3Numbers.contains(number)) {
                        // For example, the top-left of 6 gives 6, 5, 3 and 2.
                        if (this.framePart(RSFramePart.RSFramePartTopLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                            highlightedViews.add(holder);
                            highlightedViews.add(numberViews.get(index - 1));
                            highlightedViews.add(numberViews.get(index - 3));
                            highlightedViews.add(numberViews.get(index - 4));
                            highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartTopLeft);
                            return;
                        } else {
                            if (this.framePart(RSFramePart.RSFramePartBottomLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                                highlightedViews.add(numberViews.get(index - 1));
                                highlightedViews.add(holder);
                                highlightedViews.add(numberViews.get(index + 2));
                                highlightedViews.add(numberViews.get(index + 3));
                                highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartBottomLeft);
                                return;
                            } else {
                                // The top-right of 3 bets on 3, 2, 1 and 0.
                                if (this.framePart(RSFramePart.RSFramePartTopRight).contains((int) convertedPoint.x, (int) convertedPoint.y) && number == 3) {
                                    highlightedViews.add(holder);
                                    highlightedViews.add(numberViews.get(index - 1));
                                    highlightedViews.add(numberViews.get(index - 2));
                                    highlightedViews.add(simulatorView.getZeroNumber());
                                    highlightViews(highlightedViews, Bet.BetType.CORNER, RSFramePart.RSFramePartTopRight);
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // Six-line stage: an outer corner of a row's end cell bets on that row together with
            // the row above or below. The subList end is exclusive, so (index-3, index+3) on 4
            // (index 3) spans indexes 0-5, the numbers 1-6; the highlight then holds a live view
            // of the table's list.
            if (column1Numbers.contains(holder.numbers.get(0))) {
                if (this.framePart(RSFramePart.RSFramePartTopLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                    highlightViews(numberViews.subList(index - 3, index + 3), Bet.BetType.SIXLINE, RSFramePart.RSFramePartTopLeft);
                    return;
                } else {
                    if (this.framePart(RSFramePart.RSFramePartBottomLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                        highlightViews(numberViews.subList(index, index + 5), Bet.BetType.SIXLINE, RSFramePart.RSFramePartBottomLeft);
                        return;
                    }
                }
            } else if (column3Numbers.contains(holder.numbers.get(0))) {
                // From 6 (index 5), the top-right gives subList(0,6), which is 1-6. The
                // bottom-right of 3 (index 2) also gives subList(0,6).
                if (this.framePart(RSFramePart.RSFramePartTopRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                    highlightViews(numberViews.subList(index - 5, index + 1), Bet.BetType.SIXLINE, RSFramePart.RSFramePartTopRight);
                    return;
                } else {
                    if (this.framePart(RSFramePart.RSFramePartBottomRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                        highlightViews(numberViews.subList(index - 2, index + 4), Bet.BetType.SIXLINE, RSFramePart.RSFramePartBottomRight);
                        return;
                    }
                }
            }

            // Split stage: an edge strip bets on the cell and the neighbour across that edge. On
            // the top row, the top edge pairs the cell with zero instead; for example, the top of
            // 2 gives 2 and 0, and the top of 5 gives 5 and 2.
            if (this.framePart(RSFramePart.RSFramePartTop).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                Integer topNumber = holder.numbers.get(0);
                if (topNumber == 1 || topNumber == 2 || topNumber == 3) {
                    highlightedViews.add(numberViews.get(index));
                    highlightedViews.add(simulatorView.getZeroNumber());
                    highlightViews(highlightedViews, Bet.BetType.SPLIT, RSFramePart.RSFramePartTop);
                } else {
                    highlightedViews.add(numberViews.get(index));
                    highlightedViews.add(numberViews.get(index - 3));
                    highlightViews(highlightedViews, Bet.BetType.SPLIT, RSFramePart.RSFramePartTop);
                }
            } else if (this.framePart(RSFramePart.RSFramePartBottom).contains((int) convertedPoint.x, (int) convertedPoint.y) && number != 34 && number != 35 && number != 36) {
                highlightedViews.add(numberViews.get(index));
                highlightedViews.add(numberViews.get(index + 3));
                highlightViews(highlightedViews, Bet.BetType.SPLIT, RSFramePart.RSFramePartBottom);

            } else if (this.framePart(RSFramePart.RSFramePartRight).contains((int) convertedPoint.x, (int) convertedPoint.y) && column1Numbers.contains(number)) {
                highlightedViews.add(numberViews.get(index));
                highlightedViews.add(numberViews.get(index + 1));
                highlightViews(highlightedViews, Bet.BetType.SPLIT, RSFramePart.RSFramePartRight);
            } else if (this.framePart(RSFramePart.RSFramePartLeft).contains((int) convertedPoint.x, (int) convertedPoint.y) && column3Numbers.contains(number)) {
                highlightedViews.add(numberViews.get(index));
                highlightedViews.add(numberViews.get(index - 1));
                highlightViews(highlightedViews, Bet.BetType.SPLIT, RSFramePart.RSFramePartLeft);
            } else {
                // Column-1 left edges and column-3 right edges were already taken as streets, so
                // only column-2 cells reach these side-edge splits with their row neighbours.
                if (this.framePart(RSFramePart.RSFramePartLeft).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                    highlightedViews.add(numberViews.get(index));
                    highlightedViews.add(numberViews.get(index - 1));
                    highlightViews(highlightedViews, Bet.BetType.SPLIT, RSFramePart.RSFramePartLeft);
                } else if (this.framePart(RSFramePart.RSFramePartRight).contains((int) convertedPoint.x, (int) convertedPoint.y)) {
                    highlightedViews.add(numberViews.get(index));
                    highlightedViews.add(numberViews.get(index + 1));
                    highlightViews(highlightedViews, Bet.BetType.SPLIT, RSFramePart.RSFramePartRight);
                }
            }
        }
    }

    /**
     * Unhighlights every holder and resets the state. A release over an area no branch claims
     * therefore reports null numbers with STRAIGHT_UP.
     */
    private void unhighlightViews() {
        if (highlightedNumberViews != null)
            for (BetTableAdapter.TableViewHolder holder : highlightedNumberViews) {
                holder.unhighlight();
            }
        highlightedNumberViews = null;
        highlightedNumbers = null;
        highlightedType = Bet.BetType.STRAIGHT_UP;
    }

    /**
     * Records a bet as the current highlight. When the hit came from a number cell, the chip
     * anchor is the point of that cell named by rsFramePart (a corner, an edge midpoint or the
     * center), converted to ClothView coordinates, so the chip snaps to the line or corner that
     * defines the bet. Numbers are gathered from number holders only; combination holders are
     * skipped so their numbers are not added on top of the cells already listed.
     */
    private void highlightViews(List<BetTableAdapter.TableViewHolder> viewsToHighlight,
                                Bet.BetType betType, RSFramePart rsFramePart) {
        if (this.touchedView != null)
            betChipCenter = ZHSpecialPoint(touchedView, rsFramePart);

        highlightedNumberViews = viewsToHighlight;
        highlightedType = betType;
        List<Integer> newHighlightedNumbers = new ArrayList<>();
        for (BetTableAdapter.TableViewHolder holder : highlightedNumberViews) {
            holder.highlight();
            if (!this.simulatorView.getCombinationViews().contains(holder)) {
                newHighlightedNumbers.addAll(holder.numbers);
            }
        }

        highlightedNumbers = newHighlightedNumbers;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no usable chip, every event is consumed, and only the press calls the delegate, so
        // it is notified once per gesture.
        if (chipAdapter.isAllChipsDisabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) delegate.tapWithoutChips();
            return true;
        }

        // A disabled cloth still claims the gesture without reacting to it.
        if (!this.isEnabled()) {
            return true;
        }

        Point touchPoint = new Point((int) event.getX(), (int) event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the hit test runs first so a highlight shows at once, then a fresh
                // chip is attached, centered on the finger.
                handleTouchWithPoint(touchPoint);

                chipImageView = createChipImageView();
                chipImageView.setCenter(touchPoint);
                this.addView(chipImageView);
                return true;
            case MotionEvent.ACTION_MOVE:

                // Each move re-runs the full hit test, which replaces the previous highlight.
                handleTouchWithPoint(touchPoint);
                if (chipImageView != null) {
                    chipImageView.setCenter(touchPoint);
                }
                return true;

            case MotionEvent.ACTION_UP:
                // The final hit test at the lift point decides the bet.
                handleTouchWithPoint(touchPoint);

                // A ZERO bet always reports exactly [0], whatever highlightViews collected.
                if (highlightedType == Bet.BetType.ZERO) {
                    highlightedNumbers = new ArrayList<>();
                    highlightedNumbers.add(0);
                }

                placeChip();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the dragged chip without calling the delegate.
                if (chipImageView != null) {
                    this.removeView(chipImageView);
                    chipImageView = null;
                }
                unhighlightViews();
                return true;
        }
        // Any other action value is passed to FrameLayout.
        return super.onTouchEvent(event);
    }

    /**
     * Inclusive on all four edges, unlike Rect.contains, and based on getX and getY so
     * translations count. For example, a 100-wide view at x=200 matches x from 200 through 300.
     */
    private boolean isViewContains(View view, int x, int y) {
        boolean result = false;
        if ((view.getX() <= x) && (view.getX() + view.getWidth() >= x)) {
            if ((view.getY() <= y) && (view.getY() + view.getHeight() >= y)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reports the highlighted bet to the delegate and snaps the chip onto betChipCenter. When
     * touchEnded returns false, the chip view is removed; when it returns true, the chip stays in
     * ClothView, but chipImageView no longer tracks it.
     */
    private void placeChip() {
        // Returns when no chip is being dragged.
        if (chipImageView == null) {
            return;
        }

        Point capPosition = betChipCenter;
        // The delegate is called before the chip is moved or scaled, while it is still where the
        // drag left it.
        boolean canRemove = !delegate.touchEnded(highlightedType, highlightedNumbers, chipImageView, capPosition);
        // Maps the laid-out chip height to 0.7 of a cell. A chip laid out at 2 × 50 = 100 px on a
        // 50 px cell gets 50 × 0.7 / 100 = 0.35. getHeight() reflects the chip's layout, so the
        // chip must have been laid out first.
        float scale = this.numberViewSize.height * CHIP_DIAMETER_PART / chipImageView.getHeight();
        chipImageView.setCenter(betChipCenter);
        chipImageView.setScaleX(scale);
        chipImageView.setScaleY(scale);
        chipScale = scale;
        if (canRemove) {
            this.removeView(chipImageView);
        }

        // The sound plays on every placement, whatever the delegate returned.
        AudioManager.getInstance(this.getContext()).playChipStackSound();

        // Resets so the next gesture starts with no highlight and no tracked chip.
        unhighlightViews();
        chipImageView = null;
    }

    /**
     * Shows a bet position's total as a chip, keeping one cap per Point; an existing cap at an
     * equal point is detached from its parent and replaced. The cap is placed by its top-left so
     * its center lands on position; for example, a 100 px cap for (300,200) goes to (250,150).
     * Scaling about the default center pivot keeps it centered there.
     */
    public void addCapWithBetAmt(Integer amount, Point position) {
        ChipView capView = this.sumCaps.get(position);
        if (capView != null) {
            ((ViewGroup) capView.getParent()).removeView(capView);
        }

        float chipSize = DYNAMIC_CHIP_DIAMETER_PART * this.numberViewSize.height;

        capView = new ChipView(getContext());
        capView.setDenomination(amount);
        capView.setLayoutParams(new LayoutParams((int) chipSize, (int) chipSize));
        capView.setImageResource(R.drawable.ic_chip_0);
        capView.setX(position.x - chipSize / 2);
        capView.setY(position.y - chipSize / 2);
        // Uses the scale of the last placed chip so caps and chips show at the same size.
        capView.setScaleX(chipScale);
        capView.setScaleY(chipScale);

        this.sumCaps.put(position, capView);
        this.addView(capView);
    }

    /**
     * Removes every child view of ClothView, so placed chips go as well as caps, and forgets all
     * cap positions.
     */
    public void removeAllCaps() {
        this.removeAllViews();
        this.sumCaps.clear();
    }

    /**
     * Point keys match by value, so any Point with the same coordinates finds the cap.
     */
    public void removeCapForCenter(Point cap) {
        this.removeView(this.sumCaps.get(cap));
        this.sumCaps.remove(cap);
    }

    /**
     * Returns the first combination view of the given type, or null when no combination view has
     * it.
     */
    public View fieldViewForBetType(Bet.BetType type) {
        View result = null;
        for (BetTableAdapter.TableViewHolder holder : this.simulatorView.getCombinationViews()) {
            if (holder.type == type) {
                result = holder.itemView;
                break;
            }
        }
        return result;
    }

    public void setChipAdapter(ChipAdapter chipAdapter) {
        this.chipAdapter = chipAdapter;
    }

    /**
     * Places a chip for a combination field without a touch. The chip is added at the field's
     * center, and the same hit test a touch would use runs there. placeChip is posted to the
     * chip's queue rather than called at once, because it scales by the chip's laid-out height.
     */
    public void simulateBetForType(Bet.BetType type) {
        View fieldView = this.fieldViewForBetType(type);
        chipImageView = createChipImageView();
        // The center is in the field's parent coordinates, the space handleTouchWithPoint tests
        // against.
        Point position = new Point((int) (fieldView.getX() + fieldView.getWidth() / 2), (int) (fieldView.getY() + fieldView.getHeight() / 2));
        chipImageView.setCenter(position);

        this.addView(chipImageView);
        this.handleTouchWithPoint(position);

        chipImageView.post(new Runnable() {
            @Override
            public void run() {
                ClothView.this.placeChip();
            }
        });
    }

    /**
     * touchEnded receives the bet type, the covered numbers (null when nothing was highlighted),
     * the chip view and its snap point. Returning true keeps the chip view on the cloth; returning
     * false makes placeChip remove it. tapWithoutChips is called on a press while every chip is
     * disabled.
     */
    interface ClothTouchDelegate {
        boolean touchEnded(Bet.BetType betType, List<Integer> highlightedNums, ChipView image, Point place);

        void tapWithoutChips();
    }

    /**
     * Names the nine regions of a cell used by framePart and ZHSpecialPoint; RSFramePartInvert is
     * the interior, and its anchor is the cell center.
     */
    public enum RSFramePart {
        RSFramePartTopLeft,
        RSFramePartTopRight,
        RSFramePartBottomLeft,
        RSFramePartBottomRight,
        RSFramePartTop,
        RSFramePartBottom,
        RSFramePartLeft,
        RSFramePartRight,
        RSFramePartInvert
    }

    /**
     * An immutable width and height in pixels, kept as floats so the 0.25 frame fraction is not
     * rounded until framePart casts to int.
     */
    public final class Size {

        public final float width;
        public final float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Takes aView's center in its parent's coordinates and converts it into ClothView's through
     * screen positions.
     */
    Point ZHCenterPoint(View aView) {
        return convertPoint(new Point((int) (aView.getX() + aView.getWidth() / 2), (int) (aView.getY() + aView.getHeight() / 2)), (ViewGroup) aView.getParent(), this);
    }

    /**
     * Gives the anchor of a region of aView: a corner, an edge midpoint or, by default, the
     * center. The point is computed in aView's own coordinates and then converted into
     * ClothView's. For example, RSFramePartRight on a 100x50 cell gives (100,25) before
     * conversion.
     */
    Point ZHSpecialPoint(View aView, RSFramePart rSFramePart) {
        Point result = null;
        int width = aView.getWidth();
        int height = aView.getHeight();
        int halfWidth = aView.getWidth() / 2;
        int halfHeight = aView.getHeight() / 2;
        switch (rSFramePart) {
            case RSFramePartTopLeft:
                result = new Point(0, 0);
                break;
            case RSFramePartTopRight:
                result = new Point(width, 0);
                break;
            case RSFramePartBottomLeft:
                result = new Point(0, height);
                break;
            case RSFramePartBottomRight:
                result = new Point(width, height);
                break;
            case RSFramePartTop:
                result = new Point(halfWidth, 0);
                break;
            case RSFramePartBottom:
                result = new Point(halfWidth, height);
                break;
            case RSFramePartLeft:
                result = new Point(0, halfHeight);
                break;
            case RSFramePartRight:
                result = new Point(width, halfHeight);
                break;
            default:
                // the center point is already in this view's coordinates
                return ZHCenterPoint(aView);
        }

        return convertPoint(result, aView, this);
    }
}
