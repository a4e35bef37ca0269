/*
 * Interpolates a float across an ordered list of keyframes for an animation fraction.
 * getFloatValue finds the segment that holds the fraction, applies that segment's end-keyframe
 * interpolator, maps the fraction into the segment and blends the two stored values, either
 * linearly or through mEvaluator when one is set. Fractions outside 0..1 extrapolate along the
 * first or last segment. Two-keyframe sets take a shortcut that caches their endpoints.
 */
package app.callerid;

import android.view.animation.Interpolator;

import app.callerid.Keyframe.FloatKeyframe;

import java.util.ArrayList;

final class FloatKeyframeSet extends KeyframeSet {
    /**
     * Endpoint cache for the two-keyframe path, filled on the first getFloatValue call while
     * firstTime is true; later changes to those keyframes' values are not seen.
     */
    private float startValue;
    private float endValue;
    private float delta;
    private boolean firstTime = true;

    public FloatKeyframeSet(FloatKeyframe... keyframes) {
        super(keyframes);
    }

    @Override
    public Object clone() {
        return copyKeyframeSet();
    }

    private FloatKeyframeSet copyKeyframeSet() {
        ArrayList<Keyframe> keyframes = mKeyframes;
        int numKeyframes = mKeyframes.size();
        FloatKeyframe[] newKeyframes = new FloatKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            // Each keyframe is replaced by its duplicate(), and the new set starts with firstTime
            // true, so it computes its own endpoint cache.
            newKeyframes[i] = (FloatKeyframe) keyframes.get(i).duplicate();
        }
        FloatKeyframeSet newSet = new FloatKeyframeSet(newKeyframes);
        return newSet;
    }

    @Override
    public KeyframeSet copy() {
        return copyKeyframeSet();
    }

    @Override
    public Object getValue(float fraction) {
        return getFloatValue(fraction);
    }

    public float getFloatValue(float fraction) {
        float value;
        if (mNumKeyframes == 2) {
            if (firstTime) {
                firstTime = false;
                startValue = ((FloatKeyframe) mKeyframes.get(0)).getStoredFloat();
                endValue = ((FloatKeyframe) mKeyframes.get(1)).getStoredFloat();
                delta = endValue - startValue;
            }
            // Here the set-wide mInterpolator shapes the fraction, whereas the other paths use the
            // next keyframe's interpolator. For example, start 10, end 30 and fraction 0.25 with
            // no interpolator or evaluator give 15.
            if (mInterpolator != null) {
                fraction = mInterpolator.getInterpolation(fraction);
            }
            if (mEvaluator == null) {
                return startValue + (fraction * delta);
            } else {
                return ((Number) mEvaluator.evaluate(fraction, startValue, endValue)).floatValue();
            }
        }
        if (fraction <= 0f) {
            // At or below 0 the first segment is extended backwards, and this branch and the >= 1
            // branch need at least two keyframes. For example, keyframes (0, 0) and (0.5, 100) at
            // fraction -0.1 give an intervalFraction of -0.2 and a value of -20.
            final FloatKeyframe prevKeyframe = (FloatKeyframe) mKeyframes.get(0);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) mKeyframes.get(1);
            final float prevValue = prevKeyframe.getStoredFloat();
            final float nextValue = nextKeyframe.getStoredFloat();
            final float prevFraction = prevKeyframe.getFraction();
            final float nextFraction = nextKeyframe.getFraction();
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (mEvaluator == null) {
                return prevValue + (intervalFraction * (nextValue - prevValue));
            } else {
                return ((Number) mEvaluator.evaluate(intervalFraction, prevValue,
                        nextValue)).floatValue();
            }
        } else if (fraction >= 1f) {
            // At or above 1 the last segment is extended forwards; for example, keyframes (0.5,
            // 100) and (1, 200) at fraction 1.2 give an intervalFraction of 1.4 and a value of
            // 240.
            final FloatKeyframe prevKeyframe = (FloatKeyframe) mKeyframes.get(mNumKeyframes - 2);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) mKeyframes.get(mNumKeyframes - 1);
            final float prevValue = prevKeyframe.getStoredFloat();
            final float nextValue = nextKeyframe.getStoredFloat();
            final float prevFraction = prevKeyframe.getFraction();
            final float nextFraction = nextKeyframe.getFraction();
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (mEvaluator == null) {
                return prevValue + (intervalFraction * (nextValue - prevValue));
            } else {
                return ((Number) mEvaluator.evaluate(intervalFraction, prevValue,
                        nextValue)).floatValue();
            }
        }
        FloatKeyframe prevKeyframe = (FloatKeyframe) mKeyframes.get(0);
        // Scans for the first keyframe whose fraction exceeds the input. For example, keyframes at
        // 0, 0.4 and 1 with fraction 0.7 pick the 0.4 to 1 segment and an intervalFraction of 0.5.
        for (int i = 1; i < mNumKeyframes; ++i) {
            FloatKeyframe nextKeyframe = (FloatKeyframe) mKeyframes.get(i);
            if (fraction < nextKeyframe.getFraction()) {
                final Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    // The interpolator reshapes the overall fraction before it is mapped into the
                    // segment, not the segment-local one.
                    fraction = interpolator.getInterpolation(fraction);
                }
                final float prevFraction = prevKeyframe.getFraction();
                final float nextFraction = nextKeyframe.getFraction();
                final float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
                final float prevValue = prevKeyframe.getStoredFloat();
                final float nextValue = nextKeyframe.getStoredFloat();
                if (mEvaluator == null) {
                    value = prevValue + (intervalFraction * (nextValue - prevValue));
                } else {
                    value = ((Number) mEvaluator.evaluate(intervalFraction, prevValue,
                            nextValue)).floatValue();
                }
                return value;
            }
            prevKeyframe = nextKeyframe;
        }
        // Reached only when no keyframe fraction exceeds the input, such as when the last keyframe
        // sits below 1; the last stored value is returned without blending.
        return ((Number) mKeyframes.get(mNumKeyframes - 1).getStoredValue()).
                floatValue();
    }
}
