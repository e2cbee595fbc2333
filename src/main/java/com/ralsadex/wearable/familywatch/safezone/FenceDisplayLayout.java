/*
 * Draws a filled circle with an outline behind the layout's children. The center starts in the
 * middle of the view and the radius at 100 pixels. upDateFence changes the radius and setCenter
 * moves the center, and each is followed by a redraw. A later size change moves the center back to
 * the middle.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FenceDisplayLayout extends FrameLayout{

    private Paint fencePaint;
    private Paint fenceStroke;
    private int initRadius = 100;
    private int centerX, centerY;
    private boolean showFence = true;

    public FenceDisplayLayout(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; this flag turns drawing on so the circle appears,
        // and all three constructors set it before init.
        setWillNotDraw(false);
        init();
    }

    public FenceDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        init();
    }

    public FenceDisplayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        init();
    }

    private void init(){
        fencePaint = new Paint();
        fencePaint.setColor(0x44000044);
        fenceStroke = new Paint();
        fenceStroke.setColor(0xff0000ff);
        // Outline paint: a 2 pixel stroke traced around the same circle as the fill.
        fenceStroke.setStyle(Paint.Style.STROKE);
        fenceStroke.setStrokeWidth(2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change resets the center to the middle and replaces any point given to
        // setCenter; for example, 600 by 400 gives (300, 200).
        centerX = w/2;
        centerY = h/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showFence) {
            // The fill is drawn first and the outline second, so the stroke sits on top of the
            // fill's edge.
            canvas.drawCircle(centerX, centerY, initRadius, fencePaint);
            canvas.drawCircle(centerX, centerY, initRadius, fenceStroke);
        }
    }

    /**
     * The radius is in pixels, since it goes straight to drawCircle.
     */
    public void upDateFence(int radius){
        initRadius = radius;
        invalidate();
    }

    /**
     * The coordinates are in this view's pixels.
     */
    public void setCenter(Point mCenter){
        this.centerX = mCenter.x;
        this.centerY = mCenter.y;
        invalidate();
    }
}
