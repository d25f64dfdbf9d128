package com.igaworks.adpopcorn.style;

/**
 * Replacement for an Adpopcorn offerwall internal: a width and height in dp from the style.
 */
public class APSize {
    private int width;
    private int height;

    public APSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
