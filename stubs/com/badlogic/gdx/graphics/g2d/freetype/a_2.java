package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Adapter: libGDX's FreeTypeFontGenerator under its short generated name; hands every call on to
 * the real class. Every font it makes is a j0.b_2.
 */
public class a_2 extends FreeTypeFontGenerator {
    public a_2(FileHandle fontFile) {
        super(fontFile);
    }

    /** generateFont(FreeTypeFontParameter), with the short-named fields copied in first */
    public j0.b_2 b(b_2 parameter) {
        parameter.size = parameter.a;
        parameter.color = parameter.b;
        parameter.characters = parameter.e;
        return generateFont(parameter);
    }

    @Override
    public j0.b_2 generateFont(FreeTypeFontParameter parameter) {
        return (j0.b_2) super.generateFont(parameter);
    }

    @Override
    protected BitmapFont newBitmapFont(BitmapFont.BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
        return new j0.b_2(data, pageRegions, integer);
    }

    /** Adapter: FreeTypeFontParameter; a is size, b is color, e is characters (real defaults). */
    public static class b_2 extends FreeTypeFontParameter {
        public int a = size;
        public Color b = color;
        public String e = characters;
    }
}
