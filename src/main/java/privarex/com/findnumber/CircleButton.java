package privarex.com.findnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.Button;

/**
 * A button drawn as a circle: the circle path is filled with the colour given to setColor, and the
 * text is drawn over it.
 */
public class CircleButton extends Button {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CircleButton(Context context) {
        super(context);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side, so the circle always fits: a 200x100 button gets a
        // circle of radius 50 centred at (100, 50).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The text is drawn after the filled circle, so it stays on top; calling super first would
        // paint the circle over it.
        super.onDraw(canvas);
    }
}
