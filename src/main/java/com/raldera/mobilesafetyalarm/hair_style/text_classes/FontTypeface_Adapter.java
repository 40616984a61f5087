package com.raldera.mobilesafetyalarm.hair_style.text_classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldera.mobilesafetyalarm.hair_style.utility.TypefaceManager;

/**
 * Rows of font names, each shown in its own font.
 */
public class FontTypeface_Adapter extends ArrayAdapter<String> {

    public FontTypeface_Adapter(Context context, String[] fontnames) {
        super(context, android.R.layout.simple_list_item_1, fontnames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(TypefaceManager.get(getContext().getAssets(), getItem(position)));
        return row;
    }
}
