/*
 * Shows the roulette chips as a row of tappable items and keeps the selected chip, the dimmed
 * chips and the chip handed to the RouletteSimulator in step with the player's money.
 * selectedIndex and disabledIndex are shared state: chips from disabledIndex onward are dimmed and
 * cannot be picked, and the selected one is lifted by a quarter of its width. A money-change
 * broadcast and the simulator's total-bet listener both run onMoneyChange, which recomputes
 * disabledIndex and may move the selection down. Owners must call unregister to drop the broadcast
 * receiver.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.ChipViewHolder> {

  private Context context;
  private List<Chip> chips;
  private List<ChipViewHolder> viewHolders;
  private int selectedIndex;
  private CasinoSimulatorViewControllerDelegate delegate;
  private RouletteSimulator simulator;
  private BroadcastReceiver moneyChangeReceiver;
  private Session session;
  private int disabledIndex;

  ChipAdapter(Context context, CasinoSimulatorViewControllerDelegate delegate,
              RouletteSimulator simulator, RecyclerView chipRecycler, List<Chip> chips) {
    moneyChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        onMoneyChange();
      }
    };
    this.context = context;
    this.chips = new ArrayList<>(chips);
    this.viewHolders = new ArrayList<>();
    this.delegate = delegate;
    this.simulator = simulator;
    session = LifeEngine.getSharedEngine(context).getSession();
    // Without a session the constructor stops here: no listener or receiver is registered and
    // nothing is selected, and disabledIndex stays 0, so every chip shows dimmed.
    if (session == null) return;
    notifyDataSetChanged();

    // selectedIndex is still its default 0 here, so the simulator starts with the first chip.
    simulator.setChip(chips.get(selectedIndex));

    // Start with every chip enabled; onMoneyChange then narrows it.
    disabledIndex = chips.size();
    onMoneyChange();

    this.simulator.addTotalBetListener(new RouletteSimulator.BetListener() {
      @Override
      public void onBetChange(Integer value) {
        onMoneyChange();
      }
    });

    LocalBroadcastManager.getInstance(context).registerReceiver(this.moneyChangeReceiver, new IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_MONEY"));

    selectChipAtIndex(0);
  }

  private void onMoneyChange() {
    if (session == null) return;
    if (chips == null || chips.isEmpty()) {
      setDisabledIndex(0);
      return;
    }

    // Two limits apply: the money stat, and the profession income minus the total already bet.
    double moneyStat = session.getStat("money_stat").getValue(context);

    double incomeFromProfession = session.getCharacter().income(context);
    double bets = simulator.getTotalBet();

    double money = incomeFromProfession - bets;

    for (int i = 0; i < chips.size(); i++) {
      Chip chip = chips.get(i);
      // The scan assumes chips are in rising denomination order: the first unaffordable chip
      // disables it and all later ones. Example: chips 1, 5, 25, money stat 30, income 20, bets 0
      // gives money 20, so 25 fails and disabledIndex becomes 2.
      if (moneyStat < chip.getDenomination() || money < chip.getDenomination()) {
        setDisabledIndex(i);
        return;
      }
    }

    setDisabledIndex(chips.size());
  }

  private void setDisabledIndex(int disabledIndex) {
    this.disabledIndex = disabledIndex;
    // A selection on or past the cut moves to the last enabled chip; in the example, a selected 25
    // drops to 5 and the simulator gets that chip. At zero there is no enabled chip to fall back
    // to, so the selection is left alone.
    if (disabledIndex > 0 && selectedIndex >= disabledIndex) {
      selectedIndex = disabledIndex - 1;
      simulator.setChip(chips.get(selectedIndex));
    }
    updateChipsView();
  }

  /**
   * Only holders recorded by onBindViewHolder are restyled, each by its current adapter position.
   */
  private void updateChipsView() {
    for (int j = 0; j < viewHolders.size(); j++) {
      ChipViewHolder vh = viewHolders.get(j);
      int i = vh.getAdapterPosition();
      vh.root.setAlpha(i < disabledIndex ? 1 : 0.5f);
      // The lift is a quarter of the chip's width, e.g. 20 pixels for an 80-pixel chip.
      int offset = (int) (vh.root.getWidth() * 0.25f);
      vh.root.setTranslationY(i == selectedIndex && i < disabledIndex ? -offset : 0f);
    }
  }

  private void selectChipAtIndex(int index) {
    if (index < 0) index = 0;
    selectedIndex = index;
    // Notifies the delegate but not the simulator; the delegate is expected to pass the chip on.
    delegate.chipDidSelectWithType(chips.get(index), true);
  }

  @NonNull
  @Override
  public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chip, parent, false);
    return new ChipViewHolder(view);
  }

  class ChipViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root) View root;
    @BindView(R.id.chip) ImageView chipImage;
    @BindView(R.id.denom) TextView denomText;

    ChipViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          TutorialManager tutorialManager = TutorialManager.getSharedManager(ChipAdapter.this.context);
          // During the casino tutorial steps the tutorial picks the chips, so taps are ignored.
          if (TutorialManager.STEPS.Companion.isCasinoSteps(tutorialManager.getCurrentStep())) {
            return;
          }
          int index = getAdapterPosition();
          // Dimmed chips ignore taps.
          if (index >= disabledIndex) return;
          selectChipAtIndex(index);
          int offset = (int) (root.getWidth() * 0.25f);
          for (int i = 0; i < viewHolders.size(); i++) {
            ChipViewHolder vh = viewHolders.get(i);
            vh.root.setTranslationY(vh.getAdapterPosition() == index ? -offset : 0f);
          }
        }
      });
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final ChipViewHolder holder, int position) {
    Chip chip = this.chips.get(position);

    holder.chipImage.setImageResource(ResourceHelper.getDrawableResource(context, chip.getImage()));
    holder.denomText.setText(String.valueOf(chip.getDenomination()));
    holder.root.setAlpha(position < disabledIndex ? 1 : 0.5f);

    if (position == selectedIndex && position < disabledIndex) {
      // Posted so the width is read after layout; at bind time a fresh view can still report width
      // 0.
      holder.root.post(new Runnable() {
        @Override
        public void run() {
          int offset = (int) (holder.root.getWidth() * 0.25f);
          holder.root.setTranslationY(-offset);
        }
      });
    } else {
      holder.root.setTranslationY(0f);
    }

    // Holders are kept for later restyling; the check avoids duplicates when a recycled holder is
    // bound again.
    if (!viewHolders.contains(holder)) viewHolders.add(holder);
  }

  @Override
  public int getItemCount() {
    if (chips == null) return 0;
    return this.chips.size();
  }

  public boolean isAllChipsDisabled() {
    return disabledIndex == 0;
  }

  public void selectChipWithTypeIfPossible(ChipType type) {
    // The enum ordinal doubles as the chip index, so chips must be in the same order as the
    // ChipType constants.
    if (context == null || session == null || type == null || selectedIndex == type.ordinal()) return;

    double moneyStat = session.getStat("money_stat").getValue(context);
    double incomeFromProfession = session.getCharacter().income(context);
    // Unlike onMoneyChange, the total bet is not subtracted from income here.
    double chipDenom = chips.get(type.ordinal()).getDenomination();

    if (incomeFromProfession >= chipDenom && moneyStat >= chipDenom)
      selectChipAtIndex(type.ordinal());
  }

  /**
   * Nulls the receiver so a second call does nothing.
   */
  public void unregister() {
    if (context != null && moneyChangeReceiver != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(moneyChangeReceiver);
      moneyChangeReceiver = null;
    }
  }

  /**
   * Dims every chip; the current selection index is kept.
   */
  public void disable() {
    setDisabledIndex(0);
  }

  interface CasinoSimulatorViewControllerDelegate {
    void chipDidSelectWithType(Chip chip, boolean action);
  }
}
