/*
 * Stand-in for SectioningAdapter of the org.zakariya.stickyheaders library, which no registry here
 * serves: written for this project with only the members its alarms list uses. It lays sections
 * out one after another as a header, its items and a footer, and maps each RecyclerView position
 * to its section and item.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    static final int TYPE_FOOTER = 2;

    /** One entry a position: its kind, section and index in the section (-1 for header and footer). */
    private List<int[]> positions;

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract boolean doesSectionHaveFooter(int sectionIndex);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType);

    public void notifyAllSectionsDataSetChanged() {
        positions = null;
        notifyDataSetChanged();
    }

    private List<int[]> getPositions() {
        if (positions == null) {
            positions = new ArrayList<>();
            for (int s = 0; s < getNumberOfSections(); s++) {
                if (doesSectionHaveHeader(s))
                    positions.add(new int[]{TYPE_HEADER, s, -1});
                for (int i = 0; i < getNumberOfItemsInSection(s); i++)
                    positions.add(new int[]{TYPE_ITEM, s, i});
                if (doesSectionHaveFooter(s))
                    positions.add(new int[]{TYPE_FOOTER, s, -1});
            }
        }
        return positions;
    }

    @Override
    public int getItemCount() {
        return getPositions().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getPositions().get(position)[0];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER)
            return onCreateHeaderViewHolder(parent, 0);
        if (viewType == TYPE_ITEM)
            return onCreateItemViewHolder(parent, 0);
        // Here a section that reports a footer throws, and its footer is skipped when binding; the
        // library instead builds footers through its own footer view holder callback.
        throw new IllegalArgumentException("No footer views in this adapter");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] place = getPositions().get(position);
        if (place[0] == TYPE_HEADER)
            onBindHeaderViewHolder((HeaderViewHolder) holder, place[1], 0);
        else if (place[0] == TYPE_ITEM)
            onBindItemViewHolder((ItemViewHolder) holder, place[1], place[2], 0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
