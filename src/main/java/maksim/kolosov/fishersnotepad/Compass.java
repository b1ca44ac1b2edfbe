/*
 * Draws a compass needle inside a circle that fills the smaller side of the view. update() stores
 * a new angle and asks for a redraw. onDraw draws a white outer ring, a black hub with a fixed
 * black line up to 12 o'clock, then a red and a gray open triangle. The triangles point in
 * opposite directions and share the hub's width as their base, turned by the stored angle.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Compass extends View {
    /**
     * Used in Math.sin and Math.cos, so the value is in radians.
     */
    private float direction; // 0 - to the North

    public Compass(Context context) {
        super(context);
    }

    public Compass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Compass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full size it is offered from each measure spec, whatever the mode.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        int radius;
        // The radius is half of the smaller side; for example, a 400×300 view gives radius 150,
        // markerRadius 25 and a hub circle of radius 12 (integer 25/2).
        if (measuredWidth > measuredHeight) {
            radius = measuredHeight / 2;
        } else {
            radius = measuredWidth / 2;
        }
        int markerRadius = radius / 6;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);

        // white circle 1
        paint.setColor(Color.WHITE);
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius, paint);

        // black circle
        paint.setColor(Color.BLACK);
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, markerRadius / 2, paint);

        // black line
        canvas.drawLine(measuredWidth / 2,
                measuredHeight / 2 - markerRadius / 2,
                measuredWidth / 2,
                measuredHeight / 2 - radius,
                paint);

        // red triangle
        paint.setColor(Color.RED);
        // At angle 0 the red tip sits at (cx, cy − radius), straight up, and the two base points
        // sit at cx ± markerRadius on the centre line. Each triangle draws only its two sides,
        // with no base line.
        canvas.drawLine((float)(measuredWidth/2 - markerRadius * Math.cos(-direction)),
                (float)(measuredHeight/2 - markerRadius * Math.sin(-direction)),
                (float)(measuredWidth/2 + radius * Math.sin(-direction)),
                (float)(measuredHeight/2 - radius * Math.cos(-direction)),
                paint);
        // The angle is negated, so a positive direction turns the needle counter-clockwise on
        // screen; at π/2 the red tip is at (cx − radius, cy).
        canvas.drawLine((float)(measuredWidth/2 + radius * Math.sin(-direction)),
                (float)(measuredHeight/2 - radius * Math.cos(-direction)),
                (float)(measuredWidth/2 + markerRadius * Math.cos(-direction)),
                (float)(measuredHeight/2 + markerRadius * Math.sin(-direction)),
                paint);

        // gray triangle
        paint.setColor(Color.GRAY);
        // The gray tip is the red tip mirrored through the centre, so the gray half always points
        // opposite the red one.
        canvas.drawLine((float)(measuredWidth/2 - markerRadius * Math.cos(-direction)),
                (float)(measuredHeight/2 - markerRadius * Math.sin(-direction)),
                (float)(measuredWidth/2 - radius * Math.sin(-direction)),
                (float)(measuredHeight/2 + radius * Math.cos(-direction)),
                paint);
        canvas.drawLine((float)(measuredWidth/2 - radius * Math.sin(-direction)),
                (float)(measuredHeight/2 + radius * Math.cos(-direction)),
                (float)(measuredWidth/2 + markerRadius * Math.cos(-direction)),
                (float)(measuredHeight/2 + markerRadius * Math.sin(-direction)),
                paint);
    }

    /**
     * invalidate() schedules onDraw, so the needle moves on the next frame rather than at once.
     */
    public void update(float direction) {
        this.direction = direction;
        invalidate();
    }
}
