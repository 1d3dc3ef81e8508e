/*
 * Blurs an image along a single direction, u_delta, with 11 samples weighted in a triangle. The
 * vertex shader remaps texture coordinates as (tc - offset.xy) / (1 - offset.xy - offset.zw), so
 * offset (0.1, 0, 0.1, 0) maps x 0.1 to 0 and x 0.9 to 1. Each sample moves by percent *
 * u_blurRadius / u_texSize, so the radius is measured in texels of u_texSize. The weights 1 -
 * |t/5| sum to 5 before the division. The mip level is max(log2(radius / 5), 0), so a radius of 40
 * reads level 3.
 */
package ly.img.android.pesdk.backend.opengl.programs

import androidx.annotation.WorkerThread
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * Program which applies a gaussian blur.
 */
@GlProgramCreate(
        "GlProgramBase_GaussianBlur",
        vertexShaderCode = """
        attribute highp vec4 a_position;
        attribute highp vec4 a_texCoord;
        uniform highp vec4 offset;
        varying mediump vec2 v_texCoord;
        
        void main() {
            gl_Position = a_position;
            vec2 offsetCords = (a_texCoord.xy - offset.xy) / (vec2(1.0) - offset.xy - offset.zw);
            v_texCoord = offsetCords.xy;
        }
    """,
        fragmentShaderCode = """
        precision highp float;
        
        uniform virtualMipMap2D u_image;// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.
        
        uniform #ABSOLUTE float u_blurRadius;
        
        uniform vec2 u_delta;
        uniform vec2 u_texSize;
        
        varying vec2 v_texCoord;
        
        const float blurSteps = 5.0;
        const float EPSILON = 0.000001;
        
        void main() {
            vec4 color = vec4(0.0);
            float total = 0.0;
        
            float radius = u_blurRadius;
        
            float percent;
            float weight;
            vec4 samplePix;
        
            float lod = max(log2(radius / blurSteps), 0.0);
            for (float t = -blurSteps; t <= blurSteps; t++) {
                percent = t / blurSteps;
        
                samplePix = textureVirtualMipMap2D(u_image, v_texCoord + u_delta * percent * radius / u_texSize, lod);
        
                weight = (1.0 - abs(percent));
                color += samplePix * weight;
                total += weight;
            }
        
            color /= max(total, EPSILON);
        
            gl_FragColor = clamp(color, 0.0, 1.0);
        }
    """
)
/**
 * Adds no members; the shaders in the annotation supply all of the behaviour.
 */
@WorkerThread
class GlProgramGaussianBlur : GlProgramBase_GaussianBlur()
