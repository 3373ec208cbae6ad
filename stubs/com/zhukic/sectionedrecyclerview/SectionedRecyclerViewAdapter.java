// Stand-in for the sectioned-recyclerview library (not served by Maven Central): a RecyclerView
// adapter over a flat list of items, split into sections by onPlaceSubheaderBetweenItems. Each
// section shows a subheader row (bound with the position of the section's first item) and, while
// the section is expanded, its items. Sections start expanded.
package com.zhukic.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedRecyclerViewAdapter<SH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SUBHEADER = 1;

    /** Per section: the position of its first item, and its item count. */
    private final List<int[]> sections = new ArrayList<>();
    private final List<Boolean> expanded = new ArrayList<>();
    /** Per row: the item position, negated minus one for a subheader row. */
    private int[] rows;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
    }

    /** True when a new section begins after the item at itemPosition. */
    public abstract boolean onPlaceSubheaderBetweenItems(int itemPosition);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract SH onCreateSubheaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int itemPosition);

    /** nextItemPosition is the position of the section's first item. */
    public abstract void onBindSubheaderViewHolder(SH holder, int nextItemPosition);

    public abstract int getItemSize();

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public boolean isSectionExpanded(int sectionIndex) {
        return sectionIndex >= 0 && sectionIndex < expanded.size() && expanded.get(sectionIndex);
    }

    public void expandSection(int sectionIndex) {
        setExpanded(sectionIndex, true);
    }

    public void collapseSection(int sectionIndex) {
        setExpanded(sectionIndex, false);
    }

    private void setExpanded(int sectionIndex, boolean value) {
        if (sectionIndex < 0 || sectionIndex >= expanded.size()) return;
        expanded.set(sectionIndex, value);
        notifyDataSetChanged();
    }

    private void rebuild() {
        int size = getItemSize();
        sections.clear();
        for (int i = 0; i < size; i++) {
            if (i == 0 || onPlaceSubheaderBetweenItems(i - 1)) {
                sections.add(new int[]{i, 0});
            }
            sections.get(sections.size() - 1)[1]++;
        }
        while (expanded.size() < sections.size()) expanded.add(true);

        List<Integer> list = new ArrayList<>();
        for (int s = 0; s < sections.size(); s++) {
            int[] section = sections.get(s);
            list.add(-section[0] - 1);
            if (expanded.get(s)) {
                for (int i = 0; i < section[1]; i++) list.add(section[0] + i);
            }
        }
        rows = new int[list.size()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.get(i);
    }

    private int[] rows() {
        if (rows == null) rebuild();
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows()[position] < 0 ? TYPE_SUBHEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_SUBHEADER ? onCreateSubheaderViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int row = rows()[position];
        if (row < 0) {
            onBindSubheaderViewHolder((SH) holder, -row - 1);
        } else {
            onBindItemViewHolder((VH) holder, row);
        }
    }
}
