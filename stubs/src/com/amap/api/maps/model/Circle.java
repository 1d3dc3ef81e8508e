// Stand-in for the AMap (Autonavi) Android map SDK (com.amap.api.maps.model.Circle): a circle on an AMap.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {

    private final CircleOptions options;
    private final List<Circle> owner;

    /** A circle made from options and kept in its map's list until removed. */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
