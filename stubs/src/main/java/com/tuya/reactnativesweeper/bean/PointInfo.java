/* Stand-in for the sweeper map plugin's point: map coordinates and a colour ("#RRGGBB"). */
package com.tuya.reactnativesweeper.bean;

public class PointInfo {
    private final float x;
    private final float y;
    private final String color;

    public PointInfo(float x, float y, String color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getColor() {
        return color;
    }
}
