package com.autonavi.mapapi;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;

final class p extends MultiTouchGestureDetector {
    private float k;
    private float l;
    private float m;
    private float n;

    p() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        MultiTouchGestureDetector.access$500(event);
        // When MultiTouchGestureDetector.m is false, every event is ignored and false is returned.
        if (!MultiTouchGestureDetector.m) {
            return handled;
        } else {
            // Only the low byte of the action is switched on, so pointer index bits do not change
            // the case.
            switch (event.getAction() & 255) {
                case 0: // ACTION_DOWN
                    this.k = event.getX();
                    this.l = event.getY();
                    this.d.set(this.c_2);
                    this.e.set(this.k, this.l);
                    // b is 1 after the first finger lands and 2 after a second lands more than
                    // 10.0F away. MOVE acts only on these two values.
                    this.b = 1;
                    return handled;
                case 1: // ACTION_UP
                    this.j = false;
                    this.b = 0;
                    return handled;
                case 2: // ACTION_MOVE
                    if (this.b == 1) {
                        float x = event.getX();
                        float y = event.getY();
                        // c_2 is rebuilt from d and moved by the offset from the down point e.
                        // onDrag(float, float) gets only this move's delta, e.g. x from 100 to 104
                        // gives 4.
                        this.c_2.set(this.d);
                        this.c_2.postTranslate(event.getX() - this.e.x, event.getY() - this.e.y);
                        handled |= this.a.onDrag(x - this.k, y - this.l);
                        this.k = x;
                        this.l = y;
                        handled |= this.a.onDrag(this.c_2);

                        return handled;
                    } else if (this.b == 2) {
                        float distance = b(event);
                        // Moves with the pointers 10.0F or closer are skipped and leave c_2
                        // unchanged.
                        if (distance > 10.0F) {
                            this.c_2.set(this.d);
                            // Ratio to the starting spread, e.g. h 200 and now 100 gives 0.5.
                            // Anything lower is held at 0.5.
                            this.i = distance / this.h;
                            if (this.i < 0.5F) {
                                this.i = 0.5F;
                                a(this.g, event);
                                // The midpoint's movement since the last report goes to onDrag.
                                // The pan is reported only when the ratio is outside 0.5 to 2.0.
                                handled |= this.a.onDrag(this.g.x - this.m, this.g.y - this.n);
                                this.m = this.g.x;
                                this.n = this.g.y;
                            } else if (this.i > 2.0F) {
                                a(this.g, event);
                                handled |= this.a.onDrag(this.g.x - this.m, this.g.y - this.n);
                                this.m = this.g.x;
                                this.n = this.g.y;
                            }

                            // Scaling is about f, the midpoint fixed at the second finger's
                            // landing.
                            this.c_2.postScale(this.i, this.i, this.f.x, this.f.y);
                            handled |= this.a.onScale(this.i);

                            handled |= this.a.onScale(this.c_2);
                            return handled;
                        }
                        break;
                    }

                    return handled;
                case 5: // ACTION_POINTER_DOWN
                    // h becomes the divisor for i, and state 2 is entered only when it exceeds
                    // 10.0F.
                    this.h = b(event);
                    if (this.h > 10.0F) {
                        this.c_2.reset();
                        this.d.reset();
                        this.d.set(this.c_2);
                        a(this.f, event);
                        this.b = 2;
                        this.j = true;
                        handled |= this.a.startScale(this.e);

                        // Pan deltas during the pinch are measured from the starting midpoint.
                        this.m = this.f.x;
                        this.n = this.f.y;
                        return handled;
                    }
                    break;
                case 6: // ACTION_POINTER_UP
                    // j is set only when a pinch started, so endScale fires at most once per
                    // pinch.
                    if (this.j) {
                        this.j = false;
                        handled |= this.a.endScale(this.i, this.f);
                        this.b = 0;
                        return handled;
                    }
            }

            return handled;
        }
    }

    // distance between the first two pointers
    private static float b(MotionEvent event) {
        float dx;
        try {
            dx = ((Float) MultiTouchGestureDetector.k.invoke(event, new Object[]{Integer.valueOf(0)})).floatValue()
                    - ((Float) MultiTouchGestureDetector.k.invoke(event, new Object[]{Integer.valueOf(1)})).floatValue();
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
            dy = ((Float) MultiTouchGestureDetector.l.invoke(event, new Object[]{Integer.valueOf(0)})).floatValue()
                    - ((Float) MultiTouchGestureDetector.l.invoke(event, new Object[]{Integer.valueOf(1)})).floatValue();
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
    private static void a(PointF point, MotionEvent event) {
        float sumX;
        try {
            float firstX = ((Float) MultiTouchGestureDetector.k.invoke(event, new Object[]{Integer.valueOf(0)})).floatValue();
            sumX = ((Float) MultiTouchGestureDetector.k.invoke(event, new Object[]{Integer.valueOf(1)})).floatValue() + firstX;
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
            float firstY = ((Float) MultiTouchGestureDetector.l.invoke(event, new Object[]{Integer.valueOf(0)})).floatValue();
            sumY = ((Float) MultiTouchGestureDetector.l.invoke(event, new Object[]{Integer.valueOf(1)})).floatValue() + firstY;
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
