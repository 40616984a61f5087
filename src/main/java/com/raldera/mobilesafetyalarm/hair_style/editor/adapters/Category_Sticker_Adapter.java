/*
 * Binds a list of Category_Sticker_Arraylist items to RecyclerView rows inflated from
 * editor_custom_category_item. Each bound row is stretched to a quarter of the screen width, shows
 * the item's drawable through Glide, and shows or hides its bottom view from the item's view_vis
 * flag. The adapter keeps the caller's list itself, so a caller that flips an item's flag must
 * notify the adapter before that row shows the change.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.arraylist.Category_Sticker_Arraylist;
import com.raldera.mobilesafetyalarm.hair_style.utility.GlobalFunction;
import com.raldera.mobilesafetyalarm.hair_style.utility.SharedPreferenceManager;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Category_Sticker_Adapter extends RecyclerView.Adapter<Category_Sticker_Adapter.Category_Sticker_Viewholder>{

    Activity context;
    ConnectionDetector connectionDetector;
    GlobalFunction globalFunction;
    ArrayList<Category_Sticker_Arraylist> category_sticker_arraylist;
    int responseCode;
    LayoutInflater inflater;
    String[] arr_image;
    HttpURLConnection con;
    SharedPreferenceManager sharedPreferenceManager;

    /**
     * Stores the activity and the list, and builds the helper objects and an inflater from the
     * same activity.
     */
    public Category_Sticker_Adapter(Activity context,ArrayList<Category_Sticker_Arraylist> category_sticker_arraylist) {

        this.context = context;
        this.category_sticker_arraylist = category_sticker_arraylist;
        connectionDetector = new ConnectionDetector(context);
        globalFunction = new GlobalFunction(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedPreferenceManager = new SharedPreferenceManager(context);

    }

    @Override
    public Category_Sticker_Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.editor_custom_category_item, parent, false);
        return new Category_Sticker_Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Category_Sticker_Viewholder viewholder, int position) {

        // four categories fit across the screen
        int width = context.getResources().getDisplayMetrics().widthPixels/4;
        // The layout params are changed in place, so requestLayout is what makes the new width
        // take effect; on a 1080 pixel wide screen each item becomes 1080/4 = 270 pixels.
        viewholder.ll_emoji.getLayoutParams().width = width;
        viewholder.ll_emoji.requestLayout();

        // Only the exact string "yes" shows the bottom view, and any other value, including "Yes",
        // hides it; a null flag throws a NullPointerException here.
        if (category_sticker_arraylist.get(position).getView_vis().equals("yes")) {
            viewholder.bottom_view.setVisibility(View.VISIBLE);
        } else {
            viewholder.bottom_view.setVisibility(View.GONE);
        }
        // The photo value is an int, so Glide treats it as a drawable resource id.
        Glide.with(context).load(category_sticker_arraylist.get(position).getPhoto()).apply(new RequestOptions()).into(viewholder.iv_emoji);

    }

    /**
     * Uses the system display density and truncates toward zero, so 5 dp at density 2.75 gives
     * 13.75, which becomes 13 pixels.
     */
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    @Override
    public int getItemCount() {
        // The count follows the live list size, so adding or removing items without a notify call
        // leaves the RecyclerView out of step.
        return category_sticker_arraylist.size();
    }


    /**
     * Looks up the row's container, underline and icon once per inflated row so that rebinding
     * does not search the view tree again.
     */
    public class Category_Sticker_Viewholder extends RecyclerView.ViewHolder {

        ImageView iv_emoji;
        LinearLayout ll_emoji;
        View bottom_view;
        public Category_Sticker_Viewholder(View itemView) {
            super(itemView);

            ll_emoji = itemView.findViewById(R.id.ll_emoji);
            bottom_view = itemView.findViewById(R.id.bottom_view);
            iv_emoji = itemView.findViewById(R.id.iv_emoji);

        }

    }

}
