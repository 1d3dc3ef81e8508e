/*
 * Enum of the four sides, each holding an index from 0 to 3.
 */
package com.galderel.extensions

enum class DrawablePosition (val index: Int) { Left(0), Top(1), Right(2), Bottom(3) }
