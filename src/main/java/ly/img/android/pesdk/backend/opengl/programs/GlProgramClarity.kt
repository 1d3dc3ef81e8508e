/*
 * Sharpens or softens the mid-tones of an image in one GLSL pass, then applies an Android color
 * matrix. The fragment shader averages the pixel with its eight neighbours, which are spaced by
 * u_pixelDimension, and un-premultiplies both colors. It adds (color - average) * u_clarity * 3.7
 * * frequenceFactor, brightens by pow(2, u_clarity * 0.27 * frequenceFactor), applies
 * u_colorMatrix plus u_colorOffset and premultiplies again. For example, with u_clarity 1 and
 * factor 1, a channel of 0.6 over an average of 0.5 becomes 0.6 + 0.1 * 3.7 = 0.97. The Kotlin
 * class only fills those two matrix uniforms from an android.graphics.ColorMatrix.
 */
package ly.img.android.pesdk.backend.opengl.programs

import android.graphics.ColorMatrix
import androidx.annotation.WorkerThread
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * Program to apply clarity effect for more sharp or smoothing images.
 */
@GlProgramCreate(
        "GlProgramBase_Clarity",
        vertexShaderCode = """
        attribute vec4 a_position;
        attribute vec4 a_texCoord;
        
        varying highp vec2 v_texCoord;
        
        void main() {
            gl_Position = a_position;
            v_texCoord = a_texCoord.xy;
        }
    """,
        fragmentShaderCode = """
        precision mediump float;
        
        // Input Image with config WRAP_S and WRAP_T: CLAMP_TO_EDGE
        uniform #INPUT_TYPE u_image;
        
        // Size of one pixel == vec2(1.0 / u_image.width, 1.0 / u_image.height)
        uniform vec2 u_pixelDimension;
        
        // Range (-1.0 - 1.0)
        uniform float u_clarity;
        
        varying vec2 v_texCoord;
        
        uniform mat4 u_colorMatrix;
        uniform vec4 u_colorOffset;
        
        const float EPSILON = 0.000001;
        
        void main() {
            vec4 color = texture2D(u_image, v_texCoord);
        
            vec4 mergedColor = color;
            mergedColor += texture2D(u_image, v_texCoord + vec2(-u_pixelDimension.x, -u_pixelDimension.y));
            mergedColor += texture2D(u_image, v_texCoord + vec2(-u_pixelDimension.x,                 0.0));
            mergedColor += texture2D(u_image, v_texCoord + vec2(-u_pixelDimension.x,  u_pixelDimension.y));
        
            mergedColor += texture2D(u_image, v_texCoord + vec2(                0.0, -u_pixelDimension.y));
            mergedColor += texture2D(u_image, v_texCoord + vec2(                0.0,  u_pixelDimension.y));
        
            mergedColor += texture2D(u_image, v_texCoord + vec2( u_pixelDimension.x, -u_pixelDimension.y));
            mergedColor += texture2D(u_image, v_texCoord + vec2( u_pixelDimension.x,                 0.0));
            mergedColor += texture2D(u_image, v_texCoord + vec2( u_pixelDimension.x,  u_pixelDimension.y));
        
            mergedColor /= 9.0;
        
            color.rgb /= max(color.a, EPSILON);       // Revert premultiplied alpha
            mergedColor.rgb /= max(mergedColor.a, EPSILON); // Revert premultiplied alpha
        
            float grayValue = clamp(color.r * 0.3 + color.g * 0.59 + color.b * 0.1, 0.111111, 0.999999);
            // 1.0 and 0.0 result in white not black, therefore we clamp
        
            // Here we create a function that will map values below 0.1 to 0. Values above 0.2 will be mapped to 1,
            // and for values between 0.1 and 0.2 it will produce a gradient.
            // The funtion is mirror at 0.5, meaning values between 0.8 and 0.9 will result in a decending gradient.
            // And values above 0.9 will be mapped to 0.
            float frequenceFactor = min(smoothstep(1.0 - grayValue, 0.0, 0.11), smoothstep(grayValue, 0.0, 0.11));
        
            // here we apply the high pass filter. Its strength is determined by the uniform ,
            // and the frequence factor. That means the only the mid tones are affected by this filter.
            // Clarity input is ranging from -1 to 1. But we want to strengthen the effect.
            // Therefore we see this little magic number '3.7'.
            color = clamp(color + clamp((color - mergedColor) * u_clarity * 3.7 * frequenceFactor, -10.0, 10.0), 0.0, 1.0);
        
            // apply exposure but only to the mid tones.
            color.rgb = color.rgb * pow(2.0, u_clarity * 0.27 * frequenceFactor);
        
            // apply contrast and desaturation matrix
        
        
            color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
        
            color.rgb *= color.a; // Do premultiplie alpha
        
            gl_FragColor = clamp(color, 0.0, 1.0);
        }
    """
)
/**
 * Adds one setter to the base class named in the annotation; because every call writes the shared
 * colorValues buffer, overlapping calls from several threads would mix their values.
 */
@WorkerThread
class GlProgramClarity : GlProgramBase_Clarity() {
    // Scratch mat4 of 16 floats, reused by every setAndroidColorMatrix call and fully overwritten
    // each time.
    private val colorValues = FloatArray(16)
    // Splits a 4x5 Android color matrix into the shader's mat4 and its offset vec4.
    fun setAndroidColorMatrix(matrix: ColorMatrix) {
        // Android's ColorMatrix holds 20 floats row by row, five per row: the R, G, B and A
        // coefficients, then an additive offset.
        val mxArray = matrix.array
        // Copies the first four values of each row and skips indices 4, 9, 14 and 19, so row r
        // lands at colorValues[4r..4r+3]; source index 6 (row 1, green coefficient) becomes
        // colorValues[5].
        System.arraycopy(mxArray, 0, colorValues, 0, 4)
        System.arraycopy(mxArray, 5, colorValues, 4, 4)
        System.arraycopy(mxArray, 10, colorValues, 8, 4)
        System.arraycopy(mxArray, 15, colorValues, 12, 4)
        setUniformColorMatrix(colorValues)
        // Android offsets are on a 0..255 scale while shader colors are 0..1, so each offset is
        // divided by 255; an offset of 51 adds 0.2 to its channel.
        setUniformColorOffset(
                mxArray[4] / 255f,
                mxArray[9] / 255f,
                mxArray[14] / 255f,
                mxArray[19] / 255f
        )
    }
}
