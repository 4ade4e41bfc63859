/*
 * Stand-in for com.thoughtbot:expandablerecyclerview (see models.ExpandableGroup).
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// The row of a group; a tap on it expands or collapses the group.
public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
