// Stand-in for OutlinedTextView (jp.hamcheesedev.outlinedtextview): a TextView drawn with an outline around its text.
package jp.hamcheesedev.outlinedtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class OutlinedTextView extends TextView {
    private int cizgiRengi;
    private float cizgiKalinligi;

    public OutlinedTextView(Context context) {
        super(context);
    }

    public OutlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        cizgiRengi = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        cizgiKalinligi = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cizgiKalinligi > 0 && getLayout() != null) {
            TextPaint boya = getPaint();
            boya.setStyle(Paint.Style.STROKE);
            boya.setStrokeWidth(cizgiKalinligi);
            boya.setColor(cizgiRengi);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            boya.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
