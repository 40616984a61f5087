/*
 * Lists sticker drawable resource ids in an AdapterView and lets the user pick one. Tapping a
 * sticker hands its drawable to the static TestImageCaptureActivity.loadtext_sticker, finishes the
 * hosting activity and plays a slide-down exit. The context must be an AppCompatActivity, or the
 * tap throws a ClassCastException at the cast.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.TestImageCaptureActivity;

public class Sticker_Adapter extends BaseAdapter {
    Context context;
    int[] sticker_images ;
    /**
     * Static, so every instance shares one inflater, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;


    public Sticker_Adapter(Context context, int[] images) {
        this.context = context;
        sticker_images = images;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return sticker_images.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.editor_custom_sticker_image, null);
        holder.img = (ImageView) rowView.findViewById(R.id.thumbnails_imageView);

        // The listener captures the final position, so each row's tap picks that row's own
        // resource id.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("drawable image-->"+sticker_images[position]);
                // The drawable is handed over before finish, and overridePendingTransition comes
                // right after finish so that the slide-down applies to this close.
                TestImageCaptureActivity.loadtext_sticker(context.getResources().getDrawable(sticker_images[position]));
                ((AppCompatActivity) context).finish();
                ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_nochange, R.anim.slide_down);
            }
        });

        // Glide loads the int as a drawable resource id into the row's image.
        Glide.with(context).load(sticker_images[position]).apply(new RequestOptions()).into(holder.img);

        return rowView;
    }

    public class Holder
    {
        ImageView img;

    }


}
