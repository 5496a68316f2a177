/*
 * Stand-in for AwesomeQR's colour option (no registry serves AwesomeQR): ARGB colours of the dark
 * modules, the light modules and the border.
 */
package com.github.sumimakito.awesomeqr.option.color;

public class Color {

    private int light = 0xFFFFFFFF;
    private int dark = 0xFF000000;
    private int background = 0xFFFFFFFF;
    // colours are never taken from a background image here, so auto has nothing to pick from
    private boolean auto = false;

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getDark() {
        return dark;
    }

    public void setDark(int dark) {
        this.dark = dark;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }
}
