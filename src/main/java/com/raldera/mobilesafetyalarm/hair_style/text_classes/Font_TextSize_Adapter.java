package com.raldera.mobilesafetyalarm.hair_style.text_classes;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of text sizes in sp.
 */
public class Font_TextSize_Adapter extends ArrayAdapter<Integer> {

    public Font_TextSize_Adapter(Context context, int[] fontsizes) {
        super(context, android.R.layout.simple_list_item_1);
        for (int size : fontsizes) {
            add(size);
        }
    }
}
