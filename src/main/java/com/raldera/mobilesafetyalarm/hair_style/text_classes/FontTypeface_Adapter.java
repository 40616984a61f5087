package com.raldera.mobilesafetyalarm.hair_style.text_classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldera.mobilesafetyalarm.hair_style.utility.TypefaceManager;

/**
 * Rows of font names, each shown in its own font.
 */
public class FontTypeface_Adapter extends BaseAdapter {
    Context context;
    String[] fontnames;

    public FontTypeface_Adapter(Context context, String[] fontnames) {
        this.context = context;
        this.fontnames = fontnames;
    }

    @Override
    public int getCount() {
        return fontnames.length;
    }

    @Override
    public Object getItem(int position) {
        return fontnames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(fontnames[position]);
        row.setTypeface(TypefaceManager.get(context.getAssets(), fontnames[position]));
        return row;
    }
}
