/*
 * Feeds an AdapterView from an int array of drawable resource ids, one row per id. Each getView
 * call inflates a new editor_thumbnails_image_set_size row and has Picasso load the drawable
 * through ScaleToFitWidhtHeigthTransform(200, true) into the row's image.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.utility.ScaleToFitWidhtHeigthTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Frames_Adapter extends BaseAdapter {
    Activity activity;
    int[] imageId;
    /**
     * Static, so every instance shares one inflater, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    public Frames_Adapter(Activity mainActivity, int[] images) {
        activity = mainActivity;
        imageId = images;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return imageId.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the resource id; callers that want the drawable must index the
        // array themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.editor_thumbnails_image_set_size, null);
        holder.img = (ImageView) rowView.findViewById(R.id.thumbnails_imageView);

        // Both callback methods are empty, so a failed load just leaves the image view as it was.
        Picasso.with(activity).load(imageId[position]).transform(new ScaleToFitWidhtHeigthTransform(200, true)).into(holder.img, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {

            }
        });

        return rowView;
    }

    public class Holder
    {
        ImageView img;

    }

}
