/*
 * Shows frame drawables as grid cells sized from the screen width, each with a check mark for the
 * selected frame. The from string chooses whether the static Current_Image_No of MainActivity or
 * of Activity_Frames marks the selection, and every bind reads that value again. Each bind works
 * out the cell size, stores it in layoutwidth and layoutheight, and Glide then loads the drawable
 * at that size with both caches skipped.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.Activity_Frames;
import com.raldera.mobilesafetyalarm.hair_style.editor.MainActivity;
import com.raldera.mobilesafetyalarm.hair_style.utility.GlobalFunction;

public class RecyclerFrame_Adapter extends RecyclerView.Adapter<RecyclerFrame_Adapter.Frame_Viewholder>{

    Activity context;
    int layoutheight;
    int layoutwidth;
    /**
     * Written only by setSelectedItemPosition; the check mark in onBindViewHolder reads the static
     * Current_Image_No fields instead.
     */
    int mSelectedPosition = 0;
    GlobalFunction globalFunction;
    DisplayMetrics displaymetrics;
    String[] arr_image;
    private static LayoutInflater inflater = null;
    int[] images;

    /**
     * A from value of "mainactivity" selects MainActivity's selection, and any other value selects
     * Activity_Frames'.
     */
    public RecyclerFrame_Adapter(Activity context,int[] images,String from) {

        this.context = context;
        globalFunction = new GlobalFunction(context);
        displaymetrics=context.getResources().getDisplayMetrics();

        this.from=from;
        this.images=images;

    }

    int lastposition =0;
    String from;
    @Override
    public Frame_Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.editor_thumbnails_image_set_size, parent, false);
        return new Frame_Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Frame_Viewholder viewholder, final int position) {

        // on screens over 5 inches use columns of about 100dp, otherwise three columns
        int width = displaymetrics.widthPixels-dpToPx(6);
        // Counts how many 100 dp columns fit; at 1080 pixels and density 3, width is 1080 - 18 =
        // 1062 and spanCount is 1062 / 300 = 3.
        int spanCount = (int) (width / (context.getResources().getDisplayMetrics().density * 100));

        // With three columns each cell gets 1062 / 3 = 354 pixels in either branch; the two
        // branches only differ when spanCount is not 3.
        if(globalFunction.getScreeninches()>5) {
            width = width/spanCount;
        } else {
            width = width/3;
        }

        viewholder.ll_main.setTag(position);
        // A cell is 5 dp narrower than its column and 50 dp taller than it is wide; at density 3
        // that is 354 - 15 = 339 wide and 339 + 150 = 489 tall.
        viewholder.ll_main.getLayoutParams().width = width-dpToPx(5);
        viewholder.ll_main.getLayoutParams().height = (width-dpToPx(5))+dpToPx(50);
        viewholder.ll_main.requestLayout();
        // Kept in fields so that the Glide call below can size its request; each bind overwrites
        // them.
        layoutwidth = width-dpToPx(5);
        layoutheight = (width-dpToPx(5))+dpToPx(50);

        // Hidden first so that a recycled row never keeps a check mark from an earlier position.
        viewholder.iv_check.setVisibility(View.GONE);
        // A null from value throws a NullPointerException here.
        if (from.equals("mainactivity")) {
            if (position == MainActivity.Current_Image_No) {
                viewholder.iv_check.setVisibility(View.VISIBLE);
            } else {
                viewholder.iv_check.setVisibility(View.GONE);
            }
            lastposition = position;
        } else {
            if (position == Activity_Frames.Current_Image_No) {
                viewholder.iv_check.setVisibility(View.VISIBLE);
            } else {
                viewholder.iv_check.setVisibility(View.GONE);
            }
            lastposition = position;
        }

        // Requests the image at the cell's size with fitCenter and skips the memory and disk
        // caches, so every bind decodes the resource again.
        Glide.with(context).load(images[position]).apply(new RequestOptions().override(layoutwidth, layoutheight).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(viewholder.img);

    }

    /**
     * Only the row at the new position is rebound by this call.
     */
    public void setSelectedItemPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    /**
     * Uses the system display density and truncates, so 5 dp at density 3 is exactly 15 pixels.
     */
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * Looks up the thumbnail, the check mark and the sized container once per inflated row.
     */
    public class Frame_Viewholder extends RecyclerView.ViewHolder {

        ImageView img,iv_check;
        LinearLayout ll_main;

        public Frame_Viewholder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.thumbnails_imageView);
            ll_main = itemView.findViewById(R.id.ll_main);
            iv_check = itemView.findViewById(R.id.iv_check);

        }

    }

}
