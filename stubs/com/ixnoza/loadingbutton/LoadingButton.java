// Stand-in for the com.ixnoza LoadingButton (not served by the registry here; its R classes stay in
// src/main/java/com/ixnoza): a button that, once started, hides its text and spins until it is
// completed (a check mark or a cross is drawn) or cancelled (text and clicks come back).
package com.ixnoza.loadingbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LoadingButton extends AppCompatButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text;
    private boolean loading;
    private Boolean success;
    private float angle;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Clicks are ignored while loading.
    public void start() {
        text = getText();
        setText("");
        setClickable(false);
        loading = true;
        success = null;
        invalidate();
    }

    public void complete(boolean success) {
        loading = false;
        this.success = success;
        invalidate();
    }

    public void cancel() {
        loading = false;
        success = null;
        setText(text);
        setClickable(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading && success == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 5f;
        paint.setColor(getCurrentTextColor());
        if (loading) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 270, false, paint);
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        } else if (success) {
            canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, paint);
            canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r * 2 / 3, paint);
        } else {
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint);
        }
    }
}
