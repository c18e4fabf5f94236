/*
 * Names one shared glyph set, FreeType's default characters, for generating fonts.
 */
package app.fonts;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * The characters that fonts are generated with.
 */
public final class FontCharacters {
    public static final String DEFAULT = FreeTypeFontGenerator.DEFAULT_CHARS;
}
