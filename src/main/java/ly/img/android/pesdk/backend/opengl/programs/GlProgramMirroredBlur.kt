/*
 * Blurs an image along u_delta everywhere except in a band around the line through u_startPosition
 * and u_endPosition. The vector normal is the unit perpendicular of that line, so the absolute dot
 * product gives each fragment's distance to the line on either side, which mirrors the effect. The
 * radius is 0 within u_size, rises by smoothstep over u_gradientSize and is full beyond that. With
 * u_size 0.1 and u_gradientSize 0.2, a distance of 0.2 gives (0.2 - 0.1) / 0.2 = 0.5, so half the
 * radius. Unlike the linear and radial programs, distance here is measured in raw texture
 * coordinates, without dividing by the aspect.
 */
package ly.img.android.pesdk.backend.opengl.programs

import androidx.annotation.WorkerThread
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * Glsl program to draw a mirrord blur effect.
 */
@GlProgramCreate(
        "GlProgramBase_MirroredBlur",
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
        uniform #RELATIVE float u_gradientSize;
        uniform #RELATIVE float u_size;
        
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
            vec2 normal = normalize(vec2(u_startPosition.y - u_endPosition.y, u_endPosition.x - u_startPosition.x));
        
            float radius = u_blurRadius * smoothstep(
            0.0,
            1.0,
            (abs(dot(v_texCoord - u_startPosition, normal)) - u_size) / u_gradientSize
            );
        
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
class GlProgramMirroredBlur : GlProgramBase_MirroredBlur()
