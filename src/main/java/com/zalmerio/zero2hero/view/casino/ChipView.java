/*
 * Shows one chip image with its denomination as a standalone view. Every constructor inflates the
 * chip layout into this view and binds the image and text fields before any setter can run.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import android.graphics.Point;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

public class ChipView extends ConstraintLayout
{
	@BindView(R.id.chip) ImageView chipImage;
	@BindView(R.id.denom) TextView denomText;

	public ChipView(Context context)
	{
		super(context);

		init();
	}

	public ChipView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	public ChipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init()
	{
		inflate(getContext(), R.layout.chip, this);
		ButterKnife.bind(this, this);
	}

	public void setImageResource(int resource)
	{
		chipImage.setImageResource(resource);
	}

	public void setDenomination(Integer value)
	{
		denomText.setText(String.valueOf(value));
	}

	public void setCenter(Point point)
	{
		if (point == null)
		{
			return;
		}

		// Centres the view on the point using its current size, so before layout, when the width
		// is 0, the corner lands there instead; a view 80 wide with point x 200 gets x 160.
		setX(point.x - getWidth() / 2);
		setY(point.y - getHeight() / 2);
	}
}
