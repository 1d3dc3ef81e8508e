/*
 * Blurs an image along u_delta with a strength that grows from u_startPosition toward
 * u_endPosition. Each fragment is projected onto the start-to-end vector, with y divided by the
 * texture aspect so both axes use the same units. The projection is clamped to 0..1 and passed
 * through smoothstep before it scales u_blurRadius. The radius is 0 at the start point and full at
 * the end point and beyond; a projection of 0.25 gives 0.15625 of the radius. Sampling, the
 * triangular weights and the mip-level choice follow the same 11-sample loop as the Gaussian
 * program.
 */
package ly.img.android.pesdk.backend.opengl.programs

import androidx.annotation.WorkerThread
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * Program which applies a linear blur.
 */
@GlProgramCreate(
        "GlProgramBase_LinearBlur",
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
        
        uniform #RELATIVE vec2 u_startPosition;
        uniform #RELATIVE vec2 u_endPosition;
        
        uniform vec2 u_delta;
        uniform vec2 u_texSize;
        
        varying vec2 v_texCoord;
        
        const float blurSteps = 5.0;
        const float EPSILON = 0.000001;
        
        void main() {
            vec4 color = vec4(0.0);
            float total = 0.0;
            float aspect = u_texSize.x / u_texSize.y;
        
            vec2 vector = u_endPosition - u_startPosition;
            vector.y /= aspect;
        
            vec2 vector2 = v_texCoord - u_startPosition;
            vector2.y /= aspect;
        
            float radius = smoothstep(0.0, 1.0, abs(clamp(dot(vector2, vector) / dot(vector, vector), 0.0, 1.0))) * u_blurRadius;
        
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
 * Adds no members; the annotation's shaders supply all of the behaviour.
 */
@WorkerThread
class GlProgramLinearBlur : GlProgramBase_LinearBlur()
