/*
 * Feeds a RecyclerView a row of casino chips, tracks the selected chip and dims the chips the
 * player cannot afford. onChange recomputes affordability whenever the simulator's total bet or
 * the character's money stat changes. It yields the index of the first unusable chip, and
 * setDisableChipsLocation then clamps the selection below it, sets the simulator's chip type and
 * redraws. Chip positions and ChipType ordinals are used interchangeably throughout.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ChipController extends RecyclerView.Adapter<ChipController.ChipViewHolder>
{
	/**
	 * setDefault is true when a tap or selectChipWithTypeIfPossible chose the chip, and false when
	 * the selection was pushed down because the chosen chip became unusable.
	 */
	interface CasinoSimulatorViewControllerDelegate
	{
		void chipDidSelectWithType(ChipType type, boolean setDefault);
	}

	public interface AllChipsDisabledListener
	{
		void onChange(boolean allChipsDisabled);
	}

	class ChipViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.root) View root;
		@BindView(R.id.chip) ImageView chipImage;
		@BindView(R.id.denom) TextView denomText;

		ChipViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);

			root.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Tapping the chip that is already selected does nothing, so the delegate is
					// not notified again.
					if (selectedIndexPath == getAdapterPosition())
					{
						return;
					}
					selectChipAtIndexPath(getAdapterPosition());
				}
			});
		}
	}

	private List<Chip> chips;
	private CasinoSimulatorViewControllerDelegate delegate;
	/**
	 * Set one past the last chip by setChips, so no chip counts as selected until
	 * setDisableChipsLocation pulls it back into range.
	 */
	private int selectedIndexPath;
	/**
	 * Chips at this index and after are dimmed; null means every chip is usable and 0 means none
	 * is.
	 */
	private Integer disableChipsLocation;
	private RouletteSimulator simulator;
	private List<AllChipsDisabledListener> allChipsDisabledChangeListeners = new ArrayList<>();
	private boolean allChipsDisabled;

	private Context context;

	ChipController(Context context, CasinoSimulatorViewControllerDelegate delegate, RouletteSimulator simulator, RecyclerView chipRecycler)
	{
		super();

		this.context = context;
		this.delegate = delegate;
		this.simulator = simulator;
		chips = new ArrayList<>();
		selectedIndexPath = 0;

		Stat moneyStat = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(AppCommon.MoneyStatIdentifier);
		this.simulator.addTotalBetListener(new RouletteSimulator.BetListener()
		{
			@Override
			public void onBetChange(Integer bet)
			{
				onChange();
			}
		});
		moneyStat.addValueListener(new Stat.ValueListener()
		{
			@Override
			public void onValueChange(Stat stat, Double value)
			{
				if (chipRecycler != null)
				{
					// Money changes go through post, so onChange runs later on the UI thread
					// rather than inside the stat's callback.
					chipRecycler.post(new Runnable()
					{
						@Override
						public void run()
						{
							onChange();
						}
					});
				}
			}
		});
	}

	private void setDisableChipsLocation(Integer disableChipsLocation)
	{
		this.disableChipsLocation = disableChipsLocation;
		setAllChipsDisabled(disableChipsLocation != null && disableChipsLocation == 0);

		// If the selection is at or past the first unusable chip, it drops to the highest usable
		// one; for example, location 3 with selection 5 moves it to 2.
		if (disableChipsLocation != null && disableChipsLocation <= selectedIndexPath && disableChipsLocation > 0)
		{
			selectedIndexPath = disableChipsLocation - 1;
			delegate.chipDidSelectWithType(ChipType.values()[selectedIndexPath], false);
		}
		if (disableChipsLocation != null && disableChipsLocation > 0)
		{
			simulator.setChipType(ChipType.values()[disableChipsLocation - 1]);
		}
		// With no limit the simulator gets the last ChipType constant; with location 0 its chip
		// type is left as it was.
		if (disableChipsLocation == null)
		{
			simulator.setChipType(ChipType.values()[ChipType.values().length - 1]);
		}

		notifyDataSetChanged();
	}

	private void setAllChipsDisabled(boolean allChipsDisabled)
	{
		this.allChipsDisabled = allChipsDisabled;
		for (AllChipsDisabledListener listener : allChipsDisabledChangeListeners)
		{
			if (listener != null)
				listener.onChange(allChipsDisabled);
		}
	}

	private void onChange()
	{
		if (LifeEngine.getSharedEngine(context).getSession() == null)
		{
			return;
		}
		Double income = LifeEngine.getSharedEngine(context).getSession().getCharacter().getIncome(context);
		if (income == null)
		{
			income = 0.0;
		}
		double netCash = income - simulator.getTotalBet();

		if (chips != null && !chips.isEmpty())
		{
			// Example: denominations 1, 5 and 25 with income 30 and total bet 10 give netCash 20.
			// Since 20 is below 25, the loop stops at index 2, so chips 0 and 1 stay usable. The
			// last chip always fails the netCash test in this branch, so the loop always breaks.
			if (netCash < chips.get(chips.size() - 1).getDenomination())
			{
				for (int index = 0; index < chips.size(); index++)
				{
					Chip chip = chips.get(index);
					if (LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(AppCommon.MoneyStatIdentifier).getValue(context) < chip.getDenomination() || netCash < chip.getDenomination())
					{
						setDisableChipsLocation(index);
						break;
					}
				}
			}
			else
			{
				setDisableChipsLocation(null);
			}
		}
		else
		{
			setDisableChipsLocation(null);
		}
	}

	private void selectChipAtIndexPath(int index)
	{
		selectedIndexPath = index;
		notifyDataSetChanged();
		delegate.chipDidSelectWithType(chips.get(index).getType(), true);
	}

	public void selectChipWithTypeIfPossible(ChipType chipType)
	{
		if (selectedIndexPath == chipType.ordinal())
		{
			return;
		}

		Double funds = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(AppCommon.MoneyStatIdentifier).getValue(context);
		Double netCash = LifeEngine.getSharedEngine(context).getSession().getCharacter().getIncome(context);
		Integer denomination = chips.get(chipType.ordinal()).getDenomination();
		// Here the chip must fit within both the income and the money stat, and the total bet is
		// not subtracted.
		if (netCash != null && netCash >= denomination && funds >= denomination)
		{
			selectChipAtIndexPath(chipType.ordinal());
		}
	}

	// Adapter implementation

	@NonNull
	@Override
	public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_chip, parent, false);
		return new ChipViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull ChipViewHolder holder, int position)
	{
		Chip chip = chips.get(position);
		holder.chipImage.setImageResource(ResourceHelper.getDrawableResource(context, chip.getImage()));
		holder.denomText.setText(String.valueOf(chip.getDenomination()));
		// Disabled chips are drawn at half opacity and are never raised, even if their model is
		// marked selected.
		boolean enabled = disableChipsLocation == null || position < disableChipsLocation;

		holder.root.setAlpha(enabled ? 1 : 0.5f);

		if (allChipsDisabled)
		{
			chip.setSelected(false);
		}
		else
		{
			chip.setSelected(position == selectedIndexPath);
		}

		int padding = (int) context.getResources().getDimension(R.dimen.chip_padding);
		holder.root.setTranslationY(enabled && chip.isSelected() ? -padding : 0);
	}

	@Override
	public int getItemCount()
	{
		if (chips == null)
		{
			return 0;
		}
		return chips.size();
	}

	public void setChips(List<Chip> chips)
	{
		this.chips.clear();
		this.chips.addAll(chips);
		// Starting past the end lets onChange lower the selection to the last usable chip when a
		// limit exists; without one, no chip is shown selected.
		selectedIndexPath = chips.size();
		onChange();
	}

	public void addAllChipsDisabledListener(AllChipsDisabledListener listener)
	{
		allChipsDisabledChangeListeners.add(listener);
		// A new listener gets the current state at once instead of waiting for the next change.
		listener.onChange(allChipsDisabled);
	}

	public boolean isAllChipsDisabled()
	{
		return allChipsDisabled;
	}
}
