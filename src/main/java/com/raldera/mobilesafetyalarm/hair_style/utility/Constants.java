package com.raldera.mobilesafetyalarm.hair_style.utility;

import com.raldera.mobilesafetyalarm.R;

/**
 * The editor's frames, sticker categories and stickers, and its request codes. category_names
 * holds the names that Category_Sticker_Activity compares, in the order of category_images.
 */
public class Constants {
    public static final int REQUEST_CODE_EditImage = 201;

    public static int[] images = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};

    public static int[] earrings_images = {R.drawable.earrings_1, R.drawable.earrings_2};
    public static int[] handbag_images = {R.drawable.handbag_1, R.drawable.handbag_2};
    public static int[] necklace_images = {R.drawable.necklace_1, R.drawable.necklace_2};
    public static int[] goggles_images = {R.drawable.goggles_1, R.drawable.goggles_2};
    public static int[] moutache_images = {R.drawable.moutache_1, R.drawable.moutache_2};
    public static int[] bow_images = {R.drawable.bow_1, R.drawable.bow_2};
    public static int[] caps_images = {R.drawable.caps_1, R.drawable.caps_2};
    public static int[] tatoo_images = {R.drawable.tatoo_1, R.drawable.tatoo_2};
    public static int[] stickers_images = {R.drawable.sticker_1, R.drawable.sticker_2};

    // Each category shows its first sticker as its icon.
    public static int[] category_images = {earrings_images[0], handbag_images[0], necklace_images[0], goggles_images[0],
            moutache_images[0], bow_images[0], caps_images[0], tatoo_images[0], stickers_images[0]};
    public static String[] category_names = {"girls earrings", "girls handbag", "girls necklace", "goggles",
            "moutache", "bow and tie", "caps", "tatoo", "sticker"};
}
