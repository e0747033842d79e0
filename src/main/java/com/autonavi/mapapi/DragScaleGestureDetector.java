package com.autonavi.mapapi;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;

final class DragScaleGestureDetector extends MultiTouchGestureDetector {
    private float lastX;
    private float lastY;
    private float lastMidX;
    private float lastMidY;

    DragScaleGestureDetector() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // When MultiTouchGestureDetector.multiTouchSupported is false, every event is ignored and
        // false is returned.
        if (!MultiTouchGestureDetector.multiTouchSupported) {
            return handled;
        } else {
            // Only the low byte of the action is switched on, so pointer index bits do not change
            // the case.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    this.savedMatrix.set(this.matrix);
                    this.downPoint.set(this.lastX, this.lastY);
                    // mode is 1 after the first finger lands and 2 after a second lands more than
                    // 10.0F away. MOVE acts only on these two values.
                    this.mode = 1;
                    return handled;
                case MotionEvent.ACTION_UP:
                    this.scaling = false;
                    this.mode = 0;
                    return handled;
                case MotionEvent.ACTION_MOVE:
                    if (this.mode == 1) {
                        float x = event.getX();
                        float y = event.getY();
                        // matrix is rebuilt from savedMatrix and moved by the offset from
                        // downPoint. onDrag(float, float) gets only this move's delta, e.g. x
                        // from 100 to 104 gives 4.
                        this.matrix.set(this.savedMatrix);
                        this.matrix.postTranslate(event.getX() - this.downPoint.x, event.getY() - this.downPoint.y);
                        handled |= this.listener.onDrag(x - this.lastX, y - this.lastY);
                        this.lastX = x;
                        this.lastY = y;
                        handled |= this.listener.onDrag(this.matrix);

                        return handled;
                    } else if (this.mode == 2) {
                        float distance = spacing(event);
                        // Moves with the pointers 10.0F or closer are skipped and leave matrix
                        // unchanged.
                        if (distance > 10.0F) {
                            this.matrix.set(this.savedMatrix);
                            // Ratio to the starting spread, e.g. 200 at the start and now 100
                            // gives 0.5. Anything lower is held at 0.5.
                            this.scale = distance / this.startSpread;
                            if (this.scale < 0.5F) {
                                this.scale = 0.5F;
                                setMidPoint(this.midPoint, event);
                                // The midpoint's movement since the last report goes to onDrag.
                                // The pan is reported only when the ratio is outside 0.5 to 2.0.
                                handled |= this.listener.onDrag(this.midPoint.x - this.lastMidX, this.midPoint.y - this.lastMidY);
                                this.lastMidX = this.midPoint.x;
                                this.lastMidY = this.midPoint.y;
                            } else if (this.scale > 2.0F) {
                                setMidPoint(this.midPoint, event);
                                handled |= this.listener.onDrag(this.midPoint.x - this.lastMidX, this.midPoint.y - this.lastMidY);
                                this.lastMidX = this.midPoint.x;
                                this.lastMidY = this.midPoint.y;
                            }

                            // Scaling is about scaleCenter, the midpoint fixed at the second
                            // finger's landing.
                            this.matrix.postScale(this.scale, this.scale, this.scaleCenter.x, this.scaleCenter.y);
                            handled |= this.listener.onScale(this.scale);

                            handled |= this.listener.onScale(this.matrix);
                            return handled;
                        }
                        break;
                    }

                    return handled;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // startSpread becomes the divisor for scale, and mode 2 is entered only
                    // when it exceeds 10.0F.
                    this.startSpread = spacing(event);
                    if (this.startSpread > 10.0F) {
                        this.matrix.reset();
                        this.savedMatrix.reset();
                        this.savedMatrix.set(this.matrix);
                        setMidPoint(this.scaleCenter, event);
                        this.mode = 2;
                        this.scaling = true;
                        handled |= this.listener.startScale(this.downPoint);

                        // Pan deltas during the pinch are measured from the starting midpoint.
                        this.lastMidX = this.scaleCenter.x;
                        this.lastMidY = this.scaleCenter.y;
                        return handled;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // scaling is set only when a pinch started, so endScale fires at most once per
                    // pinch.
                    if (this.scaling) {
                        this.scaling = false;
                        handled |= this.listener.endScale(this.scale, this.scaleCenter);
                        this.mode = 0;
                        return handled;
                    }
            }

            return handled;
        }
    }

    // distance between the first two pointers
    private static float spacing(MotionEvent event) {
        float dx;
        try {
            dx = (Float) MultiTouchGestureDetector.getX.invoke(event, 0)
                    - (Float) MultiTouchGestureDetector.getX.invoke(event, 1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // A failed lookup counts the difference as 0 instead of throwing, so the result may
            // reflect one axis only.
            dx = 0.0F;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            dx = 0.0F;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            dx = 0.0F;
        }

        float dy;
        try {
            dy = (Float) MultiTouchGestureDetector.getY.invoke(event, 0)
                    - (Float) MultiTouchGestureDetector.getY.invoke(event, 1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            dy = 0.0F;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            dy = 0.0F;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            dy = 0.0F;
        }

        // E.g. dx 30 and dy 40 give 50.
        return FloatMath.sqrt(dy * dy + dx * dx);
    }

    // stores the midpoint of the first two pointers in point
    private static void setMidPoint(PointF point, MotionEvent event) {
        float sumX;
        try {
            float firstX = (Float) MultiTouchGestureDetector.getX.invoke(event, 0);
            sumX = (Float) MultiTouchGestureDetector.getX.invoke(event, 1) + firstX;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            sumX = 0.0F;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            sumX = 0.0F;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            sumX = 0.0F;
        }

        float sumY;
        try {
            float firstY = (Float) MultiTouchGestureDetector.getY.invoke(event, 0);
            sumY = (Float) MultiTouchGestureDetector.getY.invoke(event, 1) + firstY;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            sumY = 0.0F;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            sumY = 0.0F;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            sumY = 0.0F;
        }

        // E.g. x of 100 and 300 gives 200. If a lookup fails, the sum is 0 and that coordinate
        // becomes 0.
        point.set(sumX / 2.0F, sumY / 2.0F);
    }
}
