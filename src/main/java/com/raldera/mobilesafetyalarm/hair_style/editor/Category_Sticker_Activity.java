/*
 * Lets the user pick a sticker category from a horizontal strip and shows that category's images
 * in a grid below it. The strip's items are built from the parallel arrays
 * Constants.category_images and Constants.category_names, and each item carries a "yes"/"no" flag
 * that marks the one selected. A tap on a category moves the flag to that item and swaps the
 * grid's Sticker_Adapter for one backed by that category's image array. The grid starts on the
 * earrings images with the first category flagged, before any tap. Back navigation from the button
 * or the system key finishes with a slide-down exit animation.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.adapters.Category_Sticker_Adapter;
import com.raldera.mobilesafetyalarm.hair_style.editor.adapters.Sticker_Adapter;
import com.raldera.mobilesafetyalarm.hair_style.editor.arraylist.Category_Sticker_Arraylist;
import com.raldera.mobilesafetyalarm.hair_style.editor.arraylist.Sticker_Arraylist;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.raldera.mobilesafetyalarm.hair_style.utility.Constants;
import com.raldera.mobilesafetyalarm.hair_style.utility.GlobalFunction;
import com.raldera.mobilesafetyalarm.hair_style.utility.RecyclerItemClickListener;
import com.raldera.mobilesafetyalarm.hair_style.utility.SharedPreferenceManager;

import java.util.ArrayList;

public class Category_Sticker_Activity extends AppCompatActivity {

    ImageView iv_back;
    RecyclerView rv_categories;
    LayoutInflater inflater;
    /**
     * Public so code holding this activity can reach the grid; onCreate sizes its column count
     * from the screen width.
     */
    public GridView gridView_list;

    ArrayList<Category_Sticker_Arraylist> category_sticker_arraylist = new ArrayList<>();
    Category_Sticker_Adapter category_sticker_adapter;

    /**
     * Public and replaced on every category tap, so it always refers to the adapter currently
     * attached to gridView_list.
     */
    public Sticker_Adapter sticker_adapter;
    ArrayList<Sticker_Arraylist> sticker_arraylist = new ArrayList<>();

    SharedPreferenceManager sharedPreferenceManager;
    ConnectionDetector connectionDetector;
    GlobalFunction globalFunction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_category_sticker_activity);
        setStatusBarGradiant(this);

        // Pixels in 100 dp, so each grid column gets roughly 100 dp of width.
        float scalefactor = getResources().getDisplayMetrics().density * 100;
        float widthpixels = getResources().getDisplayMetrics().widthPixels;
        // Width is truncated to whole pixels, divided by the column width and truncated again. For
        // example, density 3.0 and 1080 px give 1080 / 300 = 3.6, so 3 columns.
        int noOfGridCol = (int) ((int) widthpixels / scalefactor);
        gridView_list = (GridView) findViewById(R.id.gridView_list);
        gridView_list.setNumColumns(noOfGridCol);

        inflater = LayoutInflater.from(this);
        sharedPreferenceManager = new SharedPreferenceManager(Category_Sticker_Activity.this);

        // Every category tap replaces the adapter with the one for the category shown now.
        sticker_adapter = new Sticker_Adapter(this, Constants.earrings_images);
        gridView_list.setAdapter(sticker_adapter);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        connectionDetector = new ConnectionDetector(this);

        rv_categories = (RecyclerView) findViewById(R.id.rv_categories);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_categories.setLayoutManager(mLayoutManager);

        // Clearing first means the list is rebuilt from scratch rather than appended to.
        category_sticker_arraylist.clear();
        globalFunction = new GlobalFunction(Category_Sticker_Activity.this);

        // Indexes category_names with the same i, so that array must be at least as long as
        // category_images. Only index 0 starts flagged "yes", matching the earrings grid set
        // above.
        for (int i = 0; i < Constants.category_images.length; i++) {
            if (i == 0) {
                category_sticker_arraylist.add(new Category_Sticker_Arraylist("yes", Constants.category_images[i], Constants.category_names[i]));
            } else {
                category_sticker_arraylist.add(new Category_Sticker_Arraylist("no", Constants.category_images[i], Constants.category_names[i]));
            }
        }
        category_sticker_adapter = new Category_Sticker_Adapter(Category_Sticker_Activity.this, category_sticker_arraylist);
        rv_categories.setAdapter(category_sticker_adapter);
        // The flag values are what the category adapter reads to show which item is selected.
        category_sticker_adapter.notifyDataSetChanged();

        rv_categories.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_categories, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // For taps past the third item, scrolls toward two items beyond the tapped one so
                // the next categories come into view. Tapping position 5 scrolls toward position
                // 7.
                if (position > 2) {
                    rv_categories.smoothScrollToPosition(position + 2);
                }
                // Clears every flag before setting the tapped one, so exactly one category is
                // marked after each tap.
                for (int i = 0; i < category_sticker_arraylist.size(); i++) {
                    category_sticker_arraylist.get(i).setView_vis("no");
                }
                category_sticker_arraylist.get(position).setView_vis("yes");

                // Redraws the strip so the highlight follows the new flag.
                category_sticker_adapter.notifyDataSetChanged();

                // Matches the category by its exact, case-sensitive name. A name matching none of
                // these branches leaves the grid showing the previous category's images.
                if ((category_sticker_arraylist.get(position).getCategory_name()).equals("girls earrings")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.earrings_images);
                    // A new adapter is attached each time rather than its data changed. The notify
                    // call after it only asks the new adapter to redraw.
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("girls handbag")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.handbag_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("girls necklace")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.necklace_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("goggles")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.goggles_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("moutache")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.moutache_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("bow and tie")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.bow_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("caps")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.caps_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("tatoo")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.tatoo_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                } else if (category_sticker_arraylist.get(position).getCategory_name().equals("sticker")) {
                    sticker_adapter = new Sticker_Adapter(Category_Sticker_Activity.this, Constants.stickers_images);
                    gridView_list.setAdapter(sticker_adapter);
                    sticker_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    /**
     * Static so any activity can call it; onCreate calls it after setContentView. On API 21 and up
     * it makes the status and navigation bars transparent and sets the gradient drawable as the
     * window background, so the gradient shows behind the bars. Older versions keep their default
     * bars.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient);
            // This flag is needed for the window to draw the bar backgrounds itself, which the
            // colour calls below rely on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish so the closing uses the slide-down animation instead of the default
        // one.
        overridePendingTransition(R.anim.slide_nochange, R.anim.slide_down);
    }
}
