package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in white with the current font and style (MIDP Font style bits: 5 is bold and
 * underlined). "fire" is the medium proportional font, "fire_sayi" the small monospace one.
 */
public final class TextRenderer
{
    private static final TextRenderer instance = new TextRenderer();
    private Font font = this.getFont("fire");
    private int style = Font.STYLE_PLAIN;

    public static TextRenderer getInstance() {
        return instance;
    }

    public Font getFont(final String name) {
        if ("fire_sayi".equals(name)) {
            return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public void setFont(final Font font) {
        this.font = font;
    }

    public void setStyle(final int style) {
        this.style = style;
    }

    private Font styled() {
        return Font.getFont(this.font.getFace(), this.style, this.font.getSize());
    }

    public void drawString(final Graphics graphics, final String text, final int x, final int y) {
        graphics.setFont(this.styled());
        graphics.setColor(0xFFFFFF);
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public int stringWidth(final String text) {
        return this.styled().stringWidth(text);
    }

    public int stringHeight(final String text) {
        return this.styled().getHeight();
    }
}
