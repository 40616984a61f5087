package com.raldera.mobilesafetyalarm.hair_style.text_classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of text sizes in sp.
 */
public class Font_TextSize_Adapter extends BaseAdapter {
    Context context;
    int[] fontsizes;

    public Font_TextSize_Adapter(Context context, int[] fontsizes) {
        this.context = context;
        this.fontsizes = fontsizes;
    }

    @Override
    public int getCount() {
        return fontsizes.length;
    }

    @Override
    public Object getItem(int position) {
        return fontsizes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(String.valueOf(fontsizes[position]));
        return row;
    }
}
