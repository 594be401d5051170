/*
 * Stand-in for the app's tools library (not in this repository): SelectorFactory builds button
 * backgrounds. A ShapeSelector gives a StateListDrawable of rounded shapes: pressed is filled
 * with the stroke colour, the default state has the background colour and the stroke.
 */
package co.galrilor.tools;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorFactory {
    private SelectorFactory() {
    }

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static class ShapeSelector {
        private int strokeColor = Color.TRANSPARENT;
        private int bgColor = Color.TRANSPARENT;
        private int cornerRadius;
        private int strokeWidth;

        public ShapeSelector setDefaultStrokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public ShapeSelector setDefaultBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        /** In px. */
        public ShapeSelector setCornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        /** In px. */
        public ShapeSelector setStrokeWidth(int width) {
            this.strokeWidth = width;
            return this;
        }

        public StateListDrawable create() {
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed}, shape(strokeColor));
            selector.addState(new int[]{}, shape(bgColor));
            return selector;
        }

        private GradientDrawable shape(int fillColor) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(cornerRadius);
            shape.setColor(fillColor);
            shape.setStroke(strokeWidth, strokeColor);
            return shape;
        }
    }
}
