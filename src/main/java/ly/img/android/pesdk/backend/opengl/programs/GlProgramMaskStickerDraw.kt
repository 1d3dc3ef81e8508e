package ly.img.android.pesdk.backend.opengl.programs

import android.graphics.ColorMatrix
import androidx.annotation.WorkerThread
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * Program to draw a sticker with a mask
 */
@GlProgramCreate(
        "GlProgramBase_MaskStickerDraw",
        vertexShaderCode = """
        attribute vec4 a_position;
        attribute vec4 a_texCoord;
        attribute vec4 a_backgroundTexCoord;
        
        varying vec2 v_texCoord;
        varying vec2 v_backgroundTexCoord;
        
        void main() {
            gl_Position = a_position;
            v_texCoord = a_texCoord.xy;
            v_backgroundTexCoord = a_backgroundTexCoord.xy;
        }
    """,
        fragmentShaderCode = """
        precision mediump float;

        uniform mediump #INPUT_TYPE u_image;
        uniform sampler2D u_maskTexture;
        uniform int u_applyMask;
        
        uniform mat4 u_colorMatrix;
        uniform vec4 u_colorOffset;
        
        uniform vec4 u_outsideLineColor;
        uniform vec4 u_outsideRangeRect; //(left, top, width, height)
        uniform float u_outsideLineAspect;
        
        varying vec2 v_texCoord;
        varying vec2 v_backgroundTexCoord;
        
        const float lineCount   = 50.0;
        const float lineWeight  = 1.5;
        
        void main() {
            vec4 color = texture2D(u_image, v_texCoord);
        
            color.rgb /= color.a; // Undo premultiply alpha
        
            // Apply Color Matrix
            color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
        
            color.rgb *= color.a; // Do premultiply alpha
        
            // Apply mask
            if (u_applyMask == 1) {
                vec4 maskColor = clamp(texture2D(u_maskTexture, v_texCoord), 0.0, 1.0);
                color = color.rgba * maskColor.a;
            }
        
            // Calculate outside stripes
            vec2 fullStageCoords = (v_backgroundTexCoord.xy * u_outsideRangeRect.zw) + u_outsideRangeRect.xy;
            bool vis = lineWeight > mod(lineCount * (fullStageCoords.x * u_outsideLineAspect + fullStageCoords.y), 2.0);
        
            // Check if outside
            gl_FragColor = mix(
                color,
                mix(
                  vec4(0.,0.,0., 0.),
                  clamp(u_outsideLineColor * color.a, 0.0, 1.0),
                  float(vis)
                ),
                float(
                    v_backgroundTexCoord.x < 0.0 || // Left
                    v_backgroundTexCoord.y < 0.0 || // Top
                    v_backgroundTexCoord.x > 1.0 || // Right
                    v_backgroundTexCoord.y > 1.0    // Bottom
                )
            );
        
        }
    """
)
/**
 * The sticker is drawn with an optional mask. Fragments whose background coordinate falls outside
 * 0..1 are replaced by diagonal stripes in u_outsideLineColor or by
 * transparent pixels, so parts outside the image area stay visible as a pattern. The stripe test
 * lineWeight > mod(..., 2.0) makes 1.5 of every 2 units solid across 50 lines. The color matrix is
 * applied to un-premultiplied color, and alpha is multiplied back in afterwards.
 */
@WorkerThread
class GlProgramMaskStickerDraw : GlProgramBase_MaskStickerDraw() {
    // Reused 4x4 buffer for u_colorMatrix, filled fresh on each call so no allocation happens per
    // frame.
    private val colorValues = FloatArray(16)

    // Takes a 4x5 row-major ColorMatrix: the four multipliers of each row go into u_colorMatrix
    // and the fifth column becomes u_colorOffset.
    fun setAndroidColorMatrix(matrix: ColorMatrix) {
        val mxArray = matrix.array
        // Rows start at 0, 5, 10 and 15; entries 4, 9, 14 and 19 are the offsets and are skipped
        // here.
        System.arraycopy(mxArray, 0, colorValues, 0, 4)
        System.arraycopy(mxArray, 5, colorValues, 4, 4)
        System.arraycopy(mxArray, 10, colorValues, 8, 4)
        System.arraycopy(mxArray, 15, colorValues, 12, 4)
        // The shader multiplies as a row vector times the matrix, so the rows are uploaded as they
        // are.
        setUniformColorMatrix(colorValues)
        // Android offsets are in 0..255 while the shader works in 0..1, so each one is divided by
        // 255; for example 51 becomes 0.2.
        setUniformColorOffset(
                mxArray[4] / 255f,
                mxArray[9] / 255f,
                mxArray[14] / 255f,
                mxArray[19] / 255f
        )
    }
}
