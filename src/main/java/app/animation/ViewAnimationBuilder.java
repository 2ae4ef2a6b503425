/*
 * Builds one ObjectAnimator for a single view from per-property start and end values, plus an
 * optional duration, interpolator and listeners. animateTo and translateXBy read each start value
 * from the view at call time and store one holder per property, so a later call for the same
 * property replaces the earlier one. build then puts everything into the animator. The view is
 * held only weakly: once it is collected, both calls store nothing and build returns an animator
 * with no effect.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import androidx.collection.ArrayMap;

/***
 * Builds an {@link ObjectAnimator} for a target view
 * from the target values of some of its properties.
 */
public final class ViewAnimationBuilder {

    public final WeakReference<View> target;
    /**
     * Raw map from each Property to its PropertyValuesHolder; it holds at most one entry per
     * property.
     */
    public final ArrayMap propertyValues;
    public final ArrayList<Animator.AnimatorListener> animatorListeners;
    public final ArrayList<ValueAnimator.AnimatorUpdateListener> updateListeners;
    public final ArrayList<Animator.AnimatorPauseListener> pauseListeners;
    /**
     * -1 means "not set", and build then leaves the animator's own default duration in place.
     */
    public long duration = -1;
    public Interpolator interpolator = null;

    public ViewAnimationBuilder(View view) {
        propertyValues = new ArrayMap();
        animatorListeners = new ArrayList<>();
        updateListeners = new ArrayList<>();
        pauseListeners = new ArrayList<>();
        target = new WeakReference<>(view);
    }

    /**
     * The start value is the property's value when this runs, not when the animator starts; the
     * Float cast requires a float-valued property.
     */
    public final void animateTo(Property property, float to) {
        if (isTargetAlive()) {
            View targetView = target.get();
            float from = (Float) property.get(targetView);
            propertyValues.remove(property);
            propertyValues.put(
                    property,
                    PropertyValuesHolder.ofFloat(property,
                            from, to)
            );
        }
    }

    /**
     * Example: translationX is 10 and xByPx is 25, so the holder runs from 10 to 35. Calling again
     * with 25 before the animation runs still gives 10 to 35, not 60, because the start is read
     * again from the view.
     */
    public final void translateXBy(float xByPx) {
        Property property = View.TRANSLATION_X;
        if (isTargetAlive()) {
            View targetView = target.get();
            float from = (Float) property.get(targetView);
            propertyValues.remove(property);
            propertyValues.put(
                    property,
                    PropertyValuesHolder.ofFloat(property,
                            from, from + xByPx)
            );
        }
    }

    /**
     * Zero is accepted; only negative values are rejected.
     */
    public final void setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("duration cannot be < 0");
        }
        this.duration = duration;
    }

    public final void addListener(AnimatorListenerAdapter animatorListener) {
        this.animatorListeners.add(animatorListener);
    }

    /**
     * The animator receives the holders in the map's iteration order, and listeners in the order
     * they were added.
     */
    public final ObjectAnimator build() {
        if (isTargetAlive()) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    target.get(),
                    (PropertyValuesHolder[]) propertyValues.values().toArray(new PropertyValuesHolder[0])
            );
            if (duration != -1) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            for (Animator.AnimatorListener listener : animatorListeners) {
                animator.addListener(listener);
            }
            for (ValueAnimator.AnimatorUpdateListener listener : updateListeners) {
                animator.addUpdateListener(listener);
            }
            for (Animator.AnimatorPauseListener listener : pauseListeners) {
                animator.addPauseListener(listener);
            }
            return animator;
        }
        // The target view is gone: hand back an animator that does nothing.
        return ObjectAnimator.ofFloat(null, View.ALPHA, 1F, 1F);
    }

    public final boolean isTargetAlive() {
        return target.get() != null;
    }

}
