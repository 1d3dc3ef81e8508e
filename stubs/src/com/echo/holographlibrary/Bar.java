// Stand-in for HoloGraphLibrary's com.echo.holographlibrary.Bar: one bar of a BarGraph.
package com.echo.holographlibrary;

/**
 * Setters only: unlike the library's Bar, these fields have no getters.
 */
public class Bar {

    int color;
    int selectedColor;
    int labelColor;
    String name;
    float value;
    String valuePrefix;

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setValuePrefix(String valuePrefix) {
        this.valuePrefix = valuePrefix;
    }
}
