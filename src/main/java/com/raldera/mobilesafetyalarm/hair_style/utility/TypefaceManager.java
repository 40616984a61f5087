/*
 * Loads the text sticker's fonts from assets and caches them. Each named getter passes a fixed
 * font name to the private get, which calls the static get with this instance's AssetManager. The
 * static get reads a font file only the first time its name is asked for, and later calls return
 * the same Typeface. The cache is static and keyed only by name, so every instance and every
 * AssetManager shares one Typeface per name.
 */
package com.raldera.mobilesafetyalarm.hair_style.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The text sticker's fonts, each read once from assets/fonts/<name>.ttf, where name is the font's
 * entry in R.array.font_name.
 */
public class TypefaceManager {
    /**
     * Shared by all instances and guarded by its own lock; entries are never removed.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();
    private AssetManager assetManager;

    public TypefaceManager(AssetManager assetManager, Context context) {
        this.assetManager = assetManager;
    }

    public static Typeface get(AssetManager assetManager, String name) {
        // Locking makes the check and the load one step, so two threads asking for a new name
        // can't both load it.
        synchronized (typefaces) {
            if (!typefaces.containsKey(name)) {
                // Names keep their spaces in the path. If loading throws, nothing is stored, so
                // the next call tries again.
                typefaces.put(name, Typeface.createFromAsset(assetManager, "fonts/" + name + ".ttf"));
            }
            return typefaces.get(name);
        }
    }

    /**
     * Convenience form for the getters below, using the AssetManager given to the constructor.
     */
    private Typeface get(String name) {
        return get(assetManager, name);
    }

    public Typeface getAller_Display() {
        return get("Aller Display");
    }

    public Typeface getAller_Lt() {
        return get("Aller Lt");
    }

    public Typeface getAller_Regular() {
        return get("Aller Regular");
    }

    public Typeface getAndale_Mono() {
        return get("Andale Mono");
    }

    public Typeface getApple_Braille() {
        return get("Apple Braille");
    }

    public Typeface getArial_Rounded_Bold() {
        return get("Arial Rounded Bold");
    }

    public Typeface getArial_Black() {
        return get("Arial Black");
    }

    public Typeface getArial_Narrow() {
        return get("Arial Narrow");
    }

    public Typeface getBaskerville() {
        return get("Baskerville");
    }

    public Typeface getBigCaslon() {
        return get("BigCaslon");
    }

    public Typeface getCaviar_Dreams() {
        return get("Caviar Dreams");
    }

    public Typeface getChalkboard() {
        return get("Chalkboard");
    }

    public Typeface getFutura_Medium() {
        return get("Futura Medium");
    }

    public Typeface getGillSans() {
        return get("GillSans");
    }

    public Typeface getKeyboard() {
        return get("Keyboard");
    }

    public Typeface getOstrich_Black() {
        return get("Ostrich Black");
    }

    public Typeface getOstrich_Light() {
        return get("Ostrich Light");
    }

    public Typeface getOstrich_Regular() {
        return get("Ostrich Regular");
    }

    public Typeface getOswald_Heavy() {
        return get("Oswald Heavy");
    }

    public Typeface getOswald_Light() {
        return get("Oswald Light");
    }

    public Typeface getOswald_Medium() {
        return get("Oswald Medium");
    }

    public Typeface getOswald_Regular() {
        return get("Oswald Regular");
    }

    public Typeface getOswald_Stencil() {
        return get("Oswald Stencil");
    }

    public Typeface getSystem_San_Francisco_Display_Regular() {
        return get("System San Francisco Display Regular");
    }

    public Typeface getVerdana() {
        return get("Verdana");
    }
}
