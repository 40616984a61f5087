/*
 * Adds to the material drawer an item with an overflow button. The menu resource and the listener
 * are stored through the builder-style with methods. bindView binds the library's usual name, icon
 * and description, then sets a click handler that builds a new PopupMenu from the stored fields on
 * every tap. Changes made with withMenu or withOnMenuItemClickListener therefore apply from the
 * next tap.
 */
package com.raldera.mobilesafetyalarm.util;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageButton;

import com.mikepenz.materialdrawer.model.BaseDescribeableDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;
import com.raldera.mobilesafetyalarm.R;

import java.util.List;

/**
 * A primary drawer item with an overflow button. Tapping the button opens a PopupMenu of the given
 * menu resource, and its item clicks go to the given listener.
 */
public class OverflowMenuDrawerItem extends BaseDescribeableDrawerItem<OverflowMenuDrawerItem, OverflowMenuDrawerItem.ViewHolder> {
    private int menu;
    private PopupMenu.OnMenuItemClickListener onMenuItemClickListener;

    public OverflowMenuDrawerItem withMenu(int menu) {
        this.menu = menu;
        return this;
    }

    public OverflowMenuDrawerItem withOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    @Override
    public int getType() {
        // An id of its own, so the adapter does not recycle this item's views for other item
        // kinds.
        return R.id.material_drawer_item_overflow_menu;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_overflow_menu_primary;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        bindViewHelper(viewHolder);
        // The fields are read when the button is tapped, not when the item is bound.
        viewHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.inflate(menu);
                popup.setOnMenuItemClickListener(onMenuItemClickListener);
                popup.show();
            }
        });
        // The library's post-bind hook runs last, after the button is wired.
        onPostBindView(this, viewHolder.itemView);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends BaseViewHolder {
        /**
         * Found once per view holder, so recycled rows reuse the lookup.
         */
        ImageButton menu;

        public ViewHolder(View view) {
            super(view);
            menu = (ImageButton) view.findViewById(R.id.material_drawer_menu_overflow);
        }
    }
}
