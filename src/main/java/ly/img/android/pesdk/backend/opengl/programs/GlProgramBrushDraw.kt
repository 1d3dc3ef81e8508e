/*
 * Defines the GL program that stamps a brush as point sprites: each vertex becomes a square
 * u_brushSize pixels wide, with z and w forced to 0 and 1, and is textured from u_image through
 * gl_PointCoord.
 */
package ly.img.android.pesdk.backend.opengl.programs

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.annotations.gl.GlProgramCreate

/**
 * u_stepAlpha scales all four channels of each texel, so 0.5 halves both the colour and the alpha.
 */
@WorkerThread
@GlProgramCreate(create = "GlProgramBase_BrushDraw",
    vertexShaderCode = """
        uniform float u_brushSize;
        attribute vec4 a_position;
        
        void main() {
            gl_Position = vec4(a_position.xy, 0.0, 1.0);
            gl_PointSize = u_brushSize;
        }
    """,
    fragmentShaderCode = """
        precision mediump float;
        
        uniform mediump #INPUT_TYPE u_image;
        uniform float u_stepAlpha;
        
        const float EPSILON = 0.0000001;
        
        void main() {
            vec4 faceColor = texture2D(u_image, gl_PointCoord);
            gl_FragColor = faceColor * u_stepAlpha;
        }
    """)
class GlProgramBrushDraw : GlProgramBase_BrushDraw()
