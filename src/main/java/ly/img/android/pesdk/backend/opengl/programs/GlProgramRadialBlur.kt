/*
 * Blurs an image along u_delta everywhere outside a sharp disc centred on u_startPosition. The y
 * difference, u_size and u_gradientSize are all divided by the texture aspect, so distances use
 * width-based units and the clear area stays round on a non-square texture. The radius is 0 inside
 * size, rises by smoothstep across gradientSize and is full past size + gradientSize. For a
 * 2000x1000 texture (aspect 2), u_size 0.2 and u_gradientSize 0.4 become 0.1 and 0.2. A fragment
 * 0.2 right of the centre then gives (0.2 - 0.1) / 0.2 = 0.5, so half of u_blurRadius, while one
 * 0.2 below has diff.y 0.1 and stays unblurred.
 */
package ly.img.android.pesdk.backend.opengl.programs

import androidx.annotation.WorkerThread
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * Glsl program to draw a radial blur effect.
 */
@GlProgramCreate(
        "GlProgramBase_RadialBlur",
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
        uniform vec2 u_delta;
        uniform vec2 u_texSize;
        
        varying vec2 v_texCoord;
        
        const float blurSteps = 5.0;
        const float EPSILON = 0.000001;
        
        void main() {
            vec4 color = vec4(0.0);
            float total = 0.0;
            float aspect = u_texSize.x / u_texSize.y;
        
            vec2 diff = v_texCoord - u_startPosition;
            diff.y /= aspect;
        
            // Acually the same as distance(), but distance() is broken on some divices, with no highp prescison.
            float pointDistance = sqrt(diff.x * diff.x + diff.y * diff.y);
        
            float gradientSize = u_gradientSize / aspect;
            float size = u_size / aspect;
            float radius = u_blurRadius * smoothstep(
                0.0,
                1.0,
                (abs(pointDistance) - size) / gradientSize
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
class GlProgramRadialBlur : GlProgramBase_RadialBlur()
