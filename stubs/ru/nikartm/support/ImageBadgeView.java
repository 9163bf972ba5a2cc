// Stand-in for ru.nikartm.support.ImageBadgeView (image-support, not served by the registry here):
// an image view that draws a count badge (a red circle with the number) in its top-right corner
// while the count is above zero. The header's sync icon shows the rows waiting for upload with it.
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageBadgeView extends AppCompatImageView {

    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeValue;

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        invalidate();
    }

    public int getBadgeValue() {
        return badgeValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeValue > 0) {
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            float x = getWidth() - radius;
            text.setTextSize(radius * 1.2f);
            canvas.drawCircle(x, radius, radius, circle);
            canvas.drawText(String.valueOf(badgeValue), x, radius - (text.ascent() + text.descent()) / 2, text);
        }
    }
}
