/*
 * Dims everything around a centred window 170 dp wide and 60 dp tall, to show where a barcode
 * should sit. On each draw it rebuilds a rectangle path and inverts its fill so the path covers
 * the outside. It then clips the canvas to that path and paints translucent black.
 */
package com.ixretor.whosfanglobal.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixretor.whosfanglobal.common.util.DisplayUtil;

public class BarcodeMask extends View {
  private Paint maskPaint;
  private Paint strokePaint;
  private Path maskPath = new Path();

  public BarcodeMask(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  private void initPaints() {
    strokePaint = new Paint();
    strokePaint.setColor(Color.TRANSPARENT);
    strokePaint.setStrokeWidth(10);

    maskPaint = new Paint();
    maskPaint.setColor(Color.TRANSPARENT);
    maskPaint.setStrokeWidth(10);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The path field is reused across draws, so without the reset the rectangles would pile up.
    maskPath.reset();
    // For example, on a 1080 px wide canvas where dpToPx(85) returns 255, the left edge is 540 -
    // 255 = 285 and the right edge is 795.
    maskPath.addRect(canvas.getWidth()/2 - DisplayUtil.dpToPx(getResources(), 85),
      canvas.getHeight()/2 - DisplayUtil.dpToPx(getResources(), 30),
      canvas.getWidth()/2 + DisplayUtil.dpToPx(getResources(), 85),
      canvas.getHeight()/2 + DisplayUtil.dpToPx(getResources(), 30),
      Path.Direction.CW);
    maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    canvas.drawPath(maskPath, maskPaint);
    canvas.clipPath(maskPath);
    canvas.drawColor(Color.parseColor("#66000000"));
  }
}
