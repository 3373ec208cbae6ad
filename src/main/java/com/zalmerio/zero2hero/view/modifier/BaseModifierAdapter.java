package com.zalmerio.zero2hero.view.modifier;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;

import java.util.List;

/**
 * List adapter of ModifierActivity: it takes the stat's modifiers with their states and images.
 */
public abstract class BaseModifierAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    abstract void setData(List<Modifier> dataSource, String clothesSuffix, List<Boolean> imageAvailability,
                          List<ModifierStatus> statuses, Stat stat, int infoIndex);
}
