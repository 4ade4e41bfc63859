/*
 * Stand-in for com.thoughtbot:expandablerecyclerview (see models.ExpandableGroup).
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// The row of one item of an expanded group.
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
