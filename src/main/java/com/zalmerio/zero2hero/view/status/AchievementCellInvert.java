/*
 * Same achievement tile as AchievementCell, but inflated from the inverted layout. The parent's
 * init calls getLayout while the super constructor runs, so it picks up this override.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.zalmerio.zero2hero.R;

public class AchievementCellInvert extends AchievementCell {

  public AchievementCellInvert(Context context) {
    super(context);
    init(context);
  }

  public AchievementCellInvert(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AchievementCellInvert(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Override
  public int getLayout() {
    return R.layout.achievement_cell_invert;
  }
}
