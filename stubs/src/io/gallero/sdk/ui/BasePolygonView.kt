// Stand-in for the Gallero SDK core's polygon overlay marker interface (io.gallero.sdk.ui), which
// is not in this tree.
package io.gallero.sdk.ui

interface BasePolygonView
