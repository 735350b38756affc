// Stand-in for the AMap 2D SDK's Circle: a circle the stand-in map holds and draws.
package com.amap.api.maps2d.model;

public final class Circle {

    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public CircleOptions getOptions() {
        return options;
    }
}
