package io.gallero.sdk.barcode.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import kotlin.math.sqrt

/**
 * Encapsulates a point of interest in an image containing a barcode. Typically, this
 * would be the location of a finder pattern or the corner of the barcode, for example.
 */
@Parcelize
class ResultPoint(
    /**
     * @return x coordinate of this point. The coordinate origin is top-left corner of the input
     * image being processed.
     */
    val x: Float,
    /**
     * @return y coordinate of this point. The coordinate origin is top-left corner of the input
     * image being processed.
     */
    val y: Float
) : Parcelable {

    companion object {
        /**
         * Computes the Euclidean (straight line) distance between two points.
         *
         * @param aX aX first x coordinate
         * @param aY aY first y coordinate
         * @param bX bX second x coordinate
         * @param bY bY second y coordinate
         * @return [Float]
         */
        @JvmStatic fun distance(aX: Float, aY: Float, bX: Float, bY: Float): Float {
            val dx = aX - bX
            val dy = aY - bY
            return sqrt(dx * dx + dy * dy)
        }

        /**
         * Distance between points [.distance]
         *
         * @param pattern1 pattern1 first pattern to calculate distance
         * @param pattern2 pattern2 second pattern to calculate distance
         * @return [Float] distance between points
         */
        @JvmStatic fun distance(pattern1: ResultPoint, pattern2: ResultPoint): Float {
            return distance(pattern1.x, pattern1.y, pattern2.x, pattern2.y)
        }

        /**
         * Returns a value that can be used to determine whether the three
         * provided points are collinear.
         *
         * @param pointA pointA first point
         * @param pointB pointB second point
         * @param pointC pointC third point
         * @return [Float]
         */
        @JvmStatic private fun crossProductZ(pointA: ResultPoint, pointB: ResultPoint, pointC: ResultPoint): Float {
            // Z component of (C-B) x (A-B); zero when the three points are collinear. For A=(0,0),
            // B=(1,0), C=(1,1): 0*0 - (-1)*1 = 1.
            return (pointC.x - pointB.x) * (pointA.y - pointB.y) - (pointA.x - pointB.x) * (pointC.y - pointB.y)
        }

        /**
         * Orders an array of three ResultPoints in an order [A,B,C] such that AB is less than AC
         * and BC is less than AC, and the angle between BC and BA is less than 180 degrees.
         *
         * @param patterns patterns array of three [ResultPoint] to order
         */
        @JvmStatic fun orderBestPatterns(patterns: Array<ResultPoint>) {

            // Find distances between pattern centers
            val zeroOneDistance = distance(patterns[0], patterns[1])
            // Each side is opposite one point, so the longest side tells which point lies between
            // the other two.
            val oneTwoDistance = distance(patterns[1], patterns[2])
            val zeroTwoDistance = distance(patterns[0], patterns[2])

            var pointA: ResultPoint
            val pointB: ResultPoint
            var pointC: ResultPoint
            // Assume one closest to other two is B; A and C will just be guesses at first
            when {
                // Side 1-2 is longest, so point 0 is opposite it and becomes B. Ties fall to the
                // first matching branch, so equal distances still yield one B.
                oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance -> {
                    pointB = patterns[0]
                    pointA = patterns[1]
                    pointC = patterns[2]
                }
                zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance -> {
                    pointB = patterns[1]
                    pointA = patterns[0]
                    pointC = patterns[2]
                }
                else -> {
                    pointB = patterns[2]
                    pointA = patterns[0]
                    pointC = patterns[1]
                }
            }

            // Use cross product to figure out whether A and C are correct or flipped.
            // This asks whether BC x BA has a positive z component, which is the arrangement
            // we want for A, B, C. If it's negative, then we've got it flipped around and
            // should swap A and C.
            if (crossProductZ(pointA, pointB, pointC) < 0.0f) {
                val temp = pointA
                pointA = pointC
                pointC = temp
            }

            // The array is reordered in place and must hold at least three points; with fewer, the
            // earlier indexing throws.
            patterns[0] = pointA
            patterns[1] = pointB
            patterns[2] = pointC
        }
    }
}
