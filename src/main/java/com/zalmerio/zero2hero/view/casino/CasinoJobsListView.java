/*
 * Shows the player's current job and every job listed after it, each with its casino multiplier,
 * in a vertical list. update reads the "job_stat" stat from the shared engine session. It takes
 * the extra-experience modifier's identifier if there is one, and the experience one otherwise. It
 * then walks the stat's modifiers in engine order, starting the list at that identifier.
 * getItemForJobId turns each identifier into display text, and CasinoJobItemsAdapter draws the
 * first row as the checked, current entry and the rest as dimmed, crossed ones. Nothing here
 * refreshes the list on its own; the owner must call update.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class CasinoJobsListView extends ConstraintLayout {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  public CasinoJobsListView(Context context) {
    super(context);
    init();
  }

  public CasinoJobsListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CasinoJobsListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * The layout is inflated into this view and then bound, so recyclerView is usable only after
   * both steps; the adapter starts empty until update supplies items.
   */
  private void init() {
    inflate(getContext(), R.layout.casino_jobs_list_layout, this);
    ButterKnife.bind(this, this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(new CasinoJobItemsAdapter(getContext()));
  }

  public void update() {
    LifeEngine engine = LifeEngine.getSharedEngine(getContext());
    Session session = engine.getSession();
    // With no session, or later with no job identifier, the list keeps whatever it showed before;
    // nothing is cleared.
    if (session == null) return;
    Stat stat = session.getStat("job_stat");

    ModifierExperience extraExperience = stat.getExtraExperience();
    ModifierExperience experience = stat.getExperience();
    String extraModifier = extraExperience != null ? extraExperience.getIdentifier() : null;
    String experienceModifier = experience != null ? experience.getIdentifier() : null;

    // Extra experience takes precedence over regular experience when both are present.
    String jobModifier = extraModifier != null ? extraModifier : experienceModifier;
    if (jobModifier == null) return;

    List<Modifier> modifiers = engine.statModifiersWithIdentifier("job_stat");

    ArrayList<JobItemModel> items = new ArrayList<>();

    // Once the current job is matched, addedCurrent stays true, so that job and every later
    // modifier are added. For modifiers [a, b, c, d] and current b, the items are [b, c, d]. If
    // the current job is not among the modifiers, items stay empty.
    boolean addedCurrent = false;
    for (int i = 0; i < modifiers.size(); ++i) {
      Modifier modifier = modifiers.get(i);
      if (addedCurrent || modifier.getIdentifier().equals(jobModifier)) {
        addedCurrent = true;
        items.add(getItemForJobId(modifier.getIdentifier()));
      }
    }

    // The adapter created in init receives the whole new list, and setItems redraws every row.
    CasinoJobItemsAdapter adapter = (CasinoJobItemsAdapter) recyclerView.getAdapter();
    if (adapter != null)
      adapter.setItems(items);
  }

  private JobItemModel getItemForJobId(String jobId) {
    // The multiplier is cut to an int for %d, so 2.9 is printed as 2.
    double multiplier = LifeEngine.getSharedEngine(getContext()).getCasinoManager().getDefaultMultiplierForJob(jobId, 0);
    // The text is stored raw; it becomes styled text only in onBindViewHolder, through
    // ResourceHelper.formSpannableString.
    String string = String.format("%s: [?>x%d]", ResourceHelper.getLocalizedString(getContext(), jobId), (int) multiplier);
    return new JobItemModel(string);
  }

  class JobItemModel {
    String string;

    JobItemModel(String string) {
      this.string = string;
    }
  }

  public class CasinoJobItemsAdapter extends RecyclerView.Adapter<CasinoJobItemsAdapter.JobItemHolder> {

    List<JobItemModel> items = new ArrayList<>();
    private Context context;

    @Override
    public int getItemCount() {
      // The count tolerates null because setItems stores whatever list it is given.
      return items == null ? 0 : items.size();
    }

    CasinoJobItemsAdapter(Context context) {
      this.context = context;
    }

    /**
     * Keeps the caller's list by reference and refreshes every row.
     */
    public void setItems(ArrayList<JobItemModel> items) {
      this.items = items;
      notifyDataSetChanged();
    }

    @Override
    public JobItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_casino_job, parent, false);
      return new JobItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CasinoJobItemsAdapter.JobItemHolder holder, int position) {
      JobItemModel model = items.get(position);

      // Row 0 is the current job, because update starts the list there. It gets the check icon,
      // white text and a visible bottom line, while later rows get the cross icon, white_50 text
      // and no line. Both branches set all three properties because holders are recycled between
      // positions.
      if (position == 0) {
        holder.bottomLine.setVisibility(VISIBLE);
        holder.checkImage.setImageResource(R.drawable.ic_requirements_check);
        holder.titleText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
      } else {
        holder.bottomLine.setVisibility(GONE);
        holder.checkImage.setImageResource(R.drawable.ic_requirements_cross);
        holder.titleText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white_50));
      }

      // The raw model text, the title's current text size in pixels and the 0.8f factor all go to
      // formSpannableString.
      holder.titleText.setText(ResourceHelper.formSpannableString(context, model.string, (int)holder.titleText.getTextSize(), 0.8f));
    }

    class JobItemHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.check)
      ImageView checkImage;
      @BindView(R.id.title_text)
      TextView titleText;
      @BindView(R.id.bottom_line)
      ImageView bottomLine;

      public JobItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
      }

    }

  }

}
