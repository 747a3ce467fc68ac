// Stand-in for the slide-expandable list library: wraps a ListAdapter so a click on a row's
// toggle view shows that row's expandable view, one open row at a time (no animation).
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SlideExpandableListAdapter implements ListAdapter, WrapperListAdapter {
    private final ListAdapter wrapped;
    private final int toggleButtonId;
    private final int expandableViewId;
    /** Position of the open row, or -1. */
    private int openPosition = -1;
    /** The expandable view last bound to the open row. */
    private View openView;

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        this.wrapped = wrapped;
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        if (row == null) {
            return null;
        }
        View toggle = row.findViewById(toggleButtonId);
        View expandable = row.findViewById(expandableViewId);
        if (expandable != null) {
            if (position == openPosition) {
                expandable.setVisibility(View.VISIBLE);
                openView = expandable;
            } else {
                expandable.setVisibility(View.GONE);
                if (openView == expandable) {
                    openView = null;
                }
            }
        }
        if (toggle != null) {
            toggle.setOnClickListener(new ToggleListener(position, expandable));
        }
        return row;
    }

    private final class ToggleListener implements View.OnClickListener {
        private final int position;
        private final View expandable;

        ToggleListener(int position, View expandable) {
            this.position = position;
            this.expandable = expandable;
        }

        @Override
        public void onClick(View v) {
            if (openView != null) {
                openView.setVisibility(View.GONE);
            }
            if (openPosition == position) {
                openPosition = -1;
                openView = null;
            } else {
                openPosition = position;
                openView = expandable;
                if (expandable != null) {
                    expandable.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return wrapped.getAutofillOptions();
    }
}
