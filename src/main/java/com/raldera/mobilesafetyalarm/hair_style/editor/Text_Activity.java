/*
 * Edits the text sticker held in TestImageCaptureActivity.textsticker. When the sticker has text,
 * the EditText is preloaded with that text, its color and its typeface. The font list, size list
 * and color picker then restyle only the EditText. Done copies text, color, typeface and size onto
 * the sticker, resizes it and redraws the shared sticker view, while Cancel closes without
 * touching the sticker. The two lists open and close with fade animations, and opening one closes
 * the other.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.stickerview.StickerView;
import com.raldera.mobilesafetyalarm.hair_style.text_classes.FontTypeface_Adapter;
import com.raldera.mobilesafetyalarm.hair_style.text_classes.Font_TextSize_Adapter;
import com.raldera.mobilesafetyalarm.hair_style.utility.ColorPickerDialog;
import com.raldera.mobilesafetyalarm.hair_style.utility.TypefaceManager;

public class Text_Activity extends AppCompatActivity {
    StickerView sticker_view;
    public EditText et_text;
    /**
     * Display names from R.array.font_name. setTface matches them by exact text, so a name absent
     * from its chain changes nothing.
     */
    String[] fonttypeface_name;
    ListView lv_fontname, lv_fontsize;
    FontTypeface_Adapter fontTypeface_adapter;
    TypefaceManager typefaceManager;
    Font_TextSize_Adapter font_textSize_adapter;
    /**
     * Sizes from R.array.font_size, applied in sp by setfontsize and indexed in step with the rows
     * of the size list.
     */
    int[] font_textsize_array;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme1);
        setContentView(R.layout.editor_text_popup);
        // Shared sticker view from TestImageCaptureActivity; here it is only invalidated, so it
        // redraws the changed sticker.
        sticker_view = TestImageCaptureActivity.sticker_view;
        et_text = (EditText) findViewById(R.id.et_text);
        fonttypeface_name = getResources().getStringArray(R.array.font_name);
        font_textsize_array = getResources().getIntArray(R.array.font_size);
        fontTypeface_adapter = new FontTypeface_Adapter(Text_Activity.this, fonttypeface_name);
        font_textSize_adapter = new Font_TextSize_Adapter(Text_Activity.this, font_textsize_array);

        // Text size is not preloaded. When the sticker text is empty, the EditText keeps its
        // layout defaults.
        if (!TestImageCaptureActivity.textsticker.getText().equals("")) {
            et_text.setText(TestImageCaptureActivity.textsticker.getText());
            et_text.setSelection(et_text.getText().toString().length());
            System.out.println("array text color-->" + TestImageCaptureActivity.textsticker.getTextColor());
            et_text.setTextColor(TestImageCaptureActivity.textsticker.getTextColor());
            et_text.setTypeface(TestImageCaptureActivity.textsticker.getTypeface());
        }

        // Cancel closes with the slide-down animation and leaves the sticker unchanged.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_nochange, R.anim.slide_down);
            }
        });

        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker gets text, color, typeface and maximum size before resizeText is
                // called, and the view is invalidated afterwards so it redraws. getTextSize
                // returns pixels, so choosing 24 sp on a screen with a scaled density of 3 passes
                // 72 px.
                TestImageCaptureActivity.textsticker.setText(et_text.getText().toString());
                TestImageCaptureActivity.textsticker.setTextColor(et_text.getCurrentTextColor());
                TestImageCaptureActivity.textsticker.setTypeface(et_text.getTypeface());
                TestImageCaptureActivity.textsticker.setMaxTextSize(et_text.getTextSize());
                TestImageCaptureActivity.textsticker.resizeText();
                sticker_view.invalidate();
                finish();
            }
        });

        lv_fontname = (ListView) findViewById(R.id.fontname_list);
        lv_fontsize = (ListView) findViewById(R.id.fontsize_list);

        lv_fontname.setAdapter(fontTypeface_adapter);
        lv_fontsize.setAdapter(font_textSize_adapter);

        // Closes the size list if it is open, then toggles the font list. For example, with the
        // size list shown, one tap fades it out and fades the font list in.
        findViewById(R.id.toolbar_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lv_fontsize.getVisibility() == View.VISIBLE) {
                    View_fadout(lv_fontsize);
                }
                if (lv_fontname.getVisibility() == View.VISIBLE) {
                    View_fadout(lv_fontname);
                } else {
                    View_fadin(lv_fontname);
                }
            }
        });

        // Mirror of the font button: closes the font list if it is open, then toggles the size
        // list.
        findViewById(R.id.toolbar_fontsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lv_fontname.getVisibility() == View.VISIBLE) {
                    View_fadout(lv_fontname);
                }
                if (lv_fontsize.getVisibility() == View.VISIBLE) {
                    View_fadout(lv_fontsize);
                } else {
                    View_fadin(lv_fontsize);
                }
            }
        });

        lv_fontname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes the same array given to the adapter, so the tapped name
                // is the one applied; the list then closes.
                setTface(fonttypeface_name[i], et_text);
                View_fadout(lv_fontname);
            }
        });

        lv_fontsize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped size goes only to the EditText; the sticker receives it on Done.
                setfontsize(font_textsize_array[i], et_text);
                View_fadout(lv_fontsize);
            }
        });

        findViewById(R.id.toolbar_fontcolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens with white as its starting color, whatever the current
                // text color. The choice reaches the sticker only on Done.
                new ColorPickerDialog(Text_Activity.this, Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        et_text.setTextColor(color);
                    }
                }).show();
            }
        });

    }

    /**
     * Maps a display name to a TypefaceManager getter through an if-else chain over exact strings.
     * Unmatched names and a null EditText leave the typeface unchanged. A new TypefaceManager is
     * built on every call.
     */
    public void setTface (String Selectedfont, EditText et){
        typefaceManager = new TypefaceManager(getAssets(), Text_Activity.this);

        if (et != null) {
            if (Selectedfont.equals("Aller Display")) {
                et.setTypeface(typefaceManager.getAller_Display());
            } else if (Selectedfont.equals("Aller Lt")) {
                et.setTypeface(typefaceManager.getAller_Lt());
            } else if (Selectedfont.equals("Aller Regular")) {
                et.setTypeface(typefaceManager.getAller_Regular());
            } else if (Selectedfont.equals("Andale Mono")) {
                et.setTypeface(typefaceManager.getAndale_Mono());
            } else if (Selectedfont.equals("Apple Braille")) {
                et.setTypeface(typefaceManager.getApple_Braille());
            } else if (Selectedfont.equals("Arial Rounded Bold")) {
                et.setTypeface(typefaceManager.getArial_Rounded_Bold());
            } else if (Selectedfont.equals("Arial Black")) {
                et.setTypeface(typefaceManager.getArial_Black());
            } else if (Selectedfont.equals("Arial Narrow")) {
                et.setTypeface(typefaceManager.getArial_Narrow());
            } else if (Selectedfont.equals("Baskerville")) {
                et.setTypeface(typefaceManager.getBaskerville());
            } else if (Selectedfont.equals("BigCaslon")) {
                et.setTypeface(typefaceManager.getBigCaslon());
            } else if (Selectedfont.equals("Caviar Dreams")) {
                et.setTypeface(typefaceManager.getCaviar_Dreams());
            } else if (Selectedfont.equals("Chalkboard")) {
                et.setTypeface(typefaceManager.getChalkboard());
            } else if (Selectedfont.equals("Futura Medium")) {
                et.setTypeface(typefaceManager.getFutura_Medium());
            } else if (Selectedfont.equals("GillSans")) {
                et.setTypeface(typefaceManager.getGillSans());
            } else if (Selectedfont.equals("Keyboard")) {
                et.setTypeface(typefaceManager.getKeyboard());
            } else if (Selectedfont.equals("Ostrich Black")) {
                et.setTypeface(typefaceManager.getOstrich_Black());
            } else if (Selectedfont.equals("Ostrich Light")) {
                et.setTypeface(typefaceManager.getOstrich_Light());
            } else if (Selectedfont.equals("Ostrich Regular")) {
                et.setTypeface(typefaceManager.getOstrich_Regular());
            } else if (Selectedfont.equals("Oswald Heavy")) {
                et.setTypeface(typefaceManager.getOswald_Heavy());
            } else if (Selectedfont.equals("Oswald Light")) {
                et.setTypeface(typefaceManager.getOswald_Light());
            } else if (Selectedfont.equals("Oswald Medium")) {
                et.setTypeface(typefaceManager.getOswald_Medium());
            } else if (Selectedfont.equals("Oswald Regular")) {
                et.setTypeface(typefaceManager.getOswald_Regular());
            } else if (Selectedfont.equals("Oswald Stencil")) {
                et.setTypeface(typefaceManager.getOswald_Stencil());
            } else if (Selectedfont.equals("System San Francisco Display Regular")) {
                et.setTypeface(typefaceManager.getSystem_San_Francisco_Display_Regular());
            } else if (Selectedfont.equals("Verdana")) {
                et.setTypeface(typefaceManager.getVerdana());
            }
        }
    }

    /**
     * The size is in sp, so the final pixel size scales with screen density and the user's font
     * scale. The EditText must not be null.
     */
    public void setfontsize ( int selectedFsize, EditText et){
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedFsize);
    }

    /**
     * Slides the view down by its own height while fading it to transparent over 300 ms. The view
     * stays VISIBLE until the animation ends, so the toolbar toggles treat a list that is still
     * fading out as open. INVISIBLE keeps its layout space.
     */
    public void View_fadout (final View v){
        v.animate().translationY(v.getHeight()).alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reverses the fade-out, returning the view to its resting position and full opacity over 300
     * ms. The view is made VISIBLE as soon as the animation starts, so it can be seen while it
     * moves.
     */
    public void View_fadin (final View v){
        v.animate().translationY(0).alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                v.setVisibility(View.VISIBLE);
            }
        });
    }
}
