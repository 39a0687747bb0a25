/*
 * Describes one glyph of a font: the shape groups that draw it, its width, and the font family and
 * style it belongs to.
 */
package anim.model;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

public class TextCharacter {
    private final List<ShapeGroup> shapes;
    private final char character;
    private final double width;
    private final String fontFamily;
    private final String style;

    public TextCharacter(List<ShapeGroup> shapes, char character, double size, double width, String fontFamily, String style) {
        this.shapes = shapes;
        this.character = character;
        this.width = width;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    /**
     * Folds character, style and font family with the usual multiply-by-31 scheme, so a lookup key
     * can be computed without building an object; style and fontFamily must be non-null.
     */
    public static int hashFor(char character, String style, String fontFamily) {
        int result = 0;
        // Starting from 0, this step just yields the character code, e.g. 65 for 'A'.
        result = 31 * result + character;
        result = 31 * result + style.hashCode();
        result = 31 * result + fontFamily.hashCode();
        return result;
    }

    public List<ShapeGroup> getShapes() {
        return shapes;
    }


    public double getWidth() {
        return width;
    }

    /**
     * Reuses hashFor on the same three fields, so an instance and a precomputed key agree.
     */
    @Override
    public int hashCode() {
        return hashFor(character, style, fontFamily);
    }
}
