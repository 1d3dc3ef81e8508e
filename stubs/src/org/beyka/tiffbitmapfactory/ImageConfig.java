// Stand-in for TiffBitmapFactory's org.beyka.tiffbitmapfactory.ImageConfig: the pixel format a
// decoded TIFF bitmap is given.
package org.beyka.tiffbitmapfactory;

public enum ImageConfig {
    ARGB_8888,
    RGB_565,
    ALPHA_8
}
