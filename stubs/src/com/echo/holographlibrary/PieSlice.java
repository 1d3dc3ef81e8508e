// Stand-in for HoloGraphLibrary's com.echo.holographlibrary.PieSlice: one slice of a PieGraph.
package com.echo.holographlibrary;

/**
 * No getters here, unlike the library's PieSlice.
 */
public class PieSlice {

    int color;
    int selectedColor;
    float value;
    String title;

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
