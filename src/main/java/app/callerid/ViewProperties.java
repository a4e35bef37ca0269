/*
 * Defines named accessors over View attributes as shared static Property objects, so generic code
 * can read or write an attribute given only a Property and a View. Each float accessor extends
 * FloatProperty and implements a typed setFloatValue plus a get that boxes the float. The two
 * scroll accessors extend IntProperty and implement only get. Every access goes through
 * ViewWrapper.wrap(view) rather than calling the View directly, and the string passed to each
 * constructor is the name getName reports.
 */
package app.callerid;

import android.view.View;

final class ViewProperties {
    /**
     * Rotation about the Y axis. Every float accessor below follows this shape: a primitive-float
     * setter and a get that boxes the wrapper's reading with Float.valueOf.
     */
    static Property<View, Float> rotationYProperty = new FloatProperty<View>("rotationY") {
        @Override
        public void setFloatValue(View object, float value) {
            // The view is wrapped again on each write, and no wrapper reference is stored in the
            // accessor, so one accessor instance serves any number of views.
            ViewWrapper.wrap(object).setRotationY(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getRotationY());
        }
    };
    static Property<View, Float> rotationXProperty = new FloatProperty<View>("rotationX") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setRotationX(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getRotationX());
        }
    };
    /**
     * x and y are separate properties from translationX and translationY below, and each accessor
     * reads and writes only its own attribute on the wrapper.
     */
    static Property<View, Float> xProperty = new FloatProperty<View>("x") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setX(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getX());
        }
    };
    static Property<View, Float> yProperty = new FloatProperty<View>("y") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setY(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getY());
        }
    };
    /**
     * Named rotation, kept apart from rotationX and rotationY above, each mapped to its own
     * wrapper getter and setter.
     */
    static Property<View, Float> rotationProperty = new FloatProperty<View>("rotation") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setRotation(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getRotation());
        }
    };
    static Property<View, Float> translationXProperty = new FloatProperty<View>("translationX") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setTranslationX(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getTranslationX());
        }
    };
    static Property<View, Float> translationYProperty = new FloatProperty<View>("translationY") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setTranslationY(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getTranslationY());
        }
    };
    /**
     * Scale is split per axis into two properties, and each touches only its own wrapper
     * attribute.
     */
    static Property<View, Float> scaleXProperty = new FloatProperty<View>("scaleX") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setScaleX(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getScaleX());
        }
    };
    static Property<View, Float> scaleYProperty = new FloatProperty<View>("scaleY") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setScaleY(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getScaleY());
        }
    };
    /**
     * Typed as Integer rather than Float and built on IntProperty. Only get is defined here, so
     * any write behaviour comes from IntProperty.
     */
    static Property<View, Integer> scrollXProperty = new IntProperty<View>("scrollX") {
        @Override
        public Integer get(View object) {
            return Integer.valueOf(ViewWrapper.wrap(object).getScrollX());
        }
    };
    static Property<View, Integer> scrollYProperty = new IntProperty<View>("scrollY") {
        @Override
        public Integer get(View object) {
            return Integer.valueOf(ViewWrapper.wrap(object).getScrollY());
        }
    };
    /**
     * Alpha reads and writes go through the same wrapper as the transforms, so all fourteen
     * properties share one access path.
     */
    static Property<View, Float> alphaProperty = new FloatProperty<View>("alpha") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setAlpha(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getAlpha());
        }
    };
    /**
     * Pivot coordinates are separate properties per axis, like the scale pair, so moving one pivot
     * axis leaves the other as set.
     */
    static Property<View, Float> pivotXProperty = new FloatProperty<View>("pivotX") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setPivotX(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getPivotX());
        }
    };
    static Property<View, Float> pivotYProperty = new FloatProperty<View>("pivotY") {
        @Override
        public void setFloatValue(View object, float value) {
            ViewWrapper.wrap(object).setPivotY(value);
        }

        @Override
        public Float get(View object) {
            return Float.valueOf(ViewWrapper.wrap(object).getPivotY());
        }
    };
}
