/*
 * Defines the GL program for colour adjustments. Its fragment shader undoes premultiplied alpha
 * and then applies temperature, gamma, shadows and highlights, a 4x4 colour matrix plus offset,
 * and whites and blacks, in that fixed order, before premultiplying again. setAndroidColorMatrix
 * turns an android.graphics.ColorMatrix into the matrix and offset uniforms.
 */
package ly.img.android.pesdk.backend.opengl.programs

import android.graphics.ColorMatrix

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * Steps whose uniforms are neutral are skipped: temperature 0, gamma 1, shadows and highlights
 * both 0, whites and blacks both 0; the colour matrix always runs. Gamma raises each channel to 1
 * / gamma, so gamma 2 turns 0.25 into 0.5. Luminance is HSL lightness, (max + min) / 2, so (0.8,
 * 0.4, 0.2) gives 0.5. Whites and blacks remap 0..1 onto blacks / 2 .. 1 + whites / 2, so blacks
 * 0.2 lifts 0 to 0.1 while 1 stays 1.
 */
@WorkerThread
@GlProgramCreate(
    create = "GlProgramBase_Adjust",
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
        
        varying vec2 v_texCoord;
        uniform #INPUT_TYPE u_image;
        
        uniform float u_blacks;
        uniform float u_whites;
        uniform float u_temperature;
        
        uniform float u_gamma;
        uniform float u_shadows;
        uniform float u_highlights;
        
        uniform mat4 u_colorMatrix;
        uniform vec4 u_colorOffset;
        
        const float EPSILON = 0.0000001;
        
        const mediump vec3 warmFilter = vec3(0.93, 0.54, 0.0);
        const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);
        const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);
        
        vec3 map(vec3 x, float in_min, float in_max, float out_min, float out_max) {
          return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
        }
        
        const float tint = 0.0;
        vec4 temprature(vec4 color) {
        
          vec3 yiq = RGBtoYIQ * color.rgb;
          yiq.b = clamp(yiq.b + tint * 0.5226 * 0.1, -0.5226, 0.5226);
        
          vec3 rgb = YIQtoRGB * yiq;
          vec3 processed = mix(
            (1.0 - 2.0 * (1.0 - rgb) * (1.0 - warmFilter)),
            (2.0 * rgb * warmFilter),
            vec3(rgb.r < 0.5, rgb.g < 0.5, rgb.b < 0.5)
          );
        
          return vec4(mix(rgb, processed, u_temperature), color.a);
        }
        
        
        float calculateLuminance(vec3 rgb) {
            // This is the luminance calculation part of the RGB to HSL formular.
            vec4 p = mix(
                vec4(rgb.gb, 0.0, -1.0 / 3.0),
                vec4(rgb.bg, -1.0, 2.0 / 3.0),
                vec4(rgb.g < rgb.b)
            );
        
            vec4 q = mix(
                vec4(rgb.r, p.yzx),
                vec4(p.xyw, rgb.r),
                vec4(rgb.r < p.x)
            );
        
            float croma = q.x - min(q.w, q.y);
            float luminance = q.x - croma * 0.5;
            return luminance;
        }
        
        vec4 shadowAndHighlight(vec4 color) {
          // Apply shadows and highlights
          float luminance = calculateLuminance(color.rgb);
          float shadow = u_shadows >= 0.0
            ? clamp(
                    pow(luminance, 1.0 / (u_shadows + 1.0))
                  + pow(luminance, 2.0 / (u_shadows + 1.0))  * -0.76
                  - luminance
            , 0.0, max(u_shadows, 1.0))
            : -clamp(
                    pow(luminance, 1.0 / (-u_shadows + 1.0))
                  + pow(luminance, 2.0 / (-u_shadows + 1.0)) * -0.76
                  - luminance
            , 0.0, max(-u_shadows, 1.0));
        
          float highlight = u_highlights < 0.0
            ? clamp(
                  1.0
                  - pow(1.0 - luminance, 1.0 / (1.0 - u_highlights))
                  - pow(1.0 - luminance, 2.0 / (1.0 - u_highlights)) * -0.8
                  - luminance
             , -1.0, 0.0)
            : -clamp(
                  1.0
                  - pow(1.0 - luminance, 1.0 / (1.0 + u_highlights))
                  - pow(1.0 - luminance, 2.0 / (1.0 + u_highlights)) * -0.8
                  - luminance
             , -1.0, 0.0);
        
          // Bright color need more contrast and dark color need more brightness.
          // This is to keep saturatation because the color information of a dark colors is lost.
          float shadowContrast   = shadow * luminance * luminance;
          float shadowBrightness = shadow - shadowContrast;
          color.rgb = clamp((luminance + highlight + shadowContrast) * ((color.rgb + shadowBrightness) / max(luminance, EPSILON)), 0.0, 1.0);
          return color;
        }
        
        void main() {
        
          vec4 color = clamp(texture2D(u_image, v_texCoord), 0.0, 1.0);
          color.rgb /= max(color.a, EPSILON); // Revert premultiplied alpha
        
          // Apply Temperature
          if (u_temperature != 0.0) {
            color = temprature(color);
          }
        
          // Apply gamma
          if (u_gamma != 1.0) {
            color.rgb = pow(color.rgb, vec3(1.0 / max(u_gamma, EPSILON)));
          }
        
          // Apply shadows and highlights
          if (u_shadows != 0.0 || u_highlights != 0.0) {
            color = shadowAndHighlight(color);
          }
        
          // Apply Color Matrix
          color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
        
          // Apply whites and blacks
          if (u_whites != 0.0 || u_blacks != 0.0) {
            color.rgb = clamp(map(color.rgb, 0.0, 1.0, u_blacks / 2.0, 1.0 + u_whites / 2.0), 0.0, 1.0);
          }
        
          color.rgb *= color.a; // Do premultiplie alpha
        
          gl_FragColor = color;
        }
    """
)
/**
 * Adds only the conversion from Android's colour matrix; the rest of its behaviour is inherited
 * from GlProgramBase_Adjust, the base named by create.
 */
class GlProgramAdjust : GlProgramBase_Adjust() {

  // Scratch buffer for the sixteen multipliers, reused on every call and fully overwritten by the
  // four copies below, so no values from an earlier matrix remain.
  private val colorValues = FloatArray(16)

  // ColorMatrix holds a row-major 4x5 array of 20 floats, and each of its R, G, B and A rows has
  // four multipliers and an additive offset on a 0..255 scale. The multipliers go into the 4x4
  // matrix uniform and the offsets into a separate vector, divided by 255 to match the shader's
  // 0..1 colours.
  fun setAndroidColorMatrix(matrix: ColorMatrix) {
    val array = matrix.array
    // Copying from 0, 5, 10 and 15 skips each row's fifth, offset element and packs Android row i
    // into colorValues[4i..4i+3]; for example, the identity's ones at 0, 6, 12 and 18 land at 0,
    // 5, 10 and 15.
    System.arraycopy(array, 0, colorValues, 0, 4)
    System.arraycopy(array, 5, colorValues, 4, 4)
    System.arraycopy(array, 10, colorValues, 8, 4)
    System.arraycopy(array, 15, colorValues, 12, 4)
    super.setUniformColorMatrix(colorValues)
    // The offsets come from indices 4, 9, 14 and 19, the last column of each row; a red offset of
    // 255 becomes 1.0, which adds full red before the shader's clamp.
    super.setUniformColorOffset(
        array[4] / 255, array[9] / 255, array[14] / 255, array[19] / 255)
  }

}
