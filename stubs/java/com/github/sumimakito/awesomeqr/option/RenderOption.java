/*
 * Stand-in for AwesomeQR's RenderOption (no registry serves AwesomeQR): what to encode and how
 * large to draw it.
 */
package com.github.sumimakito.awesomeqr.option;

import com.github.sumimakito.awesomeqr.option.color.Color;

public class RenderOption {

    private String content = "";
    private int size = 800;
    private int borderWidth = 20;
    private float patternScale = 1f;
    // the border is always drawn plain (this renderer has no background image to show through it)
    private boolean clearBorder = true;
    private Color color = new Color();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Width and height of the bitmap in pixels, border included. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /** Share of a module's side that its dot fills (1 = full square). */
    public float getPatternScale() {
        return patternScale;
    }

    public void setPatternScale(float patternScale) {
        this.patternScale = patternScale;
    }

    public void setClearBorder(boolean clearBorder) {
        this.clearBorder = clearBorder;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
