// Replacement for the material spinner library (fr.ganfra.materialspinner, not served): a Spinner
// whose position 0 is a hint row, so each item of the given adapter stands at its index plus one.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {
    private CharSequence hint = "";

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ms_hint");
            if (text != null) {
                hint = text;
            }
        }
    }

    @Override
    public void setAdapter(final SpinnerAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? hint : adapter.getItem(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hintView(parent) : adapter.getView(position - 1, null, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hintView(parent) : adapter.getDropDownView(position - 1, null, parent);
            }
        });
    }

    private View hintView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setText(hint);
        return view;
    }
}
