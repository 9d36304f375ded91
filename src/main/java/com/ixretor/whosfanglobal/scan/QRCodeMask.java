/*
 * Darkens the area outside a centred 150 by 150 dp square, so a QR code can be framed inside it.
 * Each draw rebuilds the square path and uses an inverse even-odd fill so the path means
 * everything outside the square. It then clips the canvas there and fills it with translucent
 * black.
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

public class QRCodeMask extends View {
  private Paint maskPaint;
  private Paint strokePaint;
  private Path maskPath = new Path();

  public QRCodeMask(Context context, AttributeSet attrs) {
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
    maskPath.reset();
    // With a 1920 px tall canvas and dpToPx(75) returning 225, the square spans 960 - 225 = 735 to
    // 1185 vertically; integer division rounds the centre down on odd sizes.
    maskPath.addRect(canvas.getWidth()/2 - DisplayUtil.dpToPx(getResources(), 75),
      canvas.getHeight()/2 - DisplayUtil.dpToPx(getResources(), 75),
      canvas.getWidth()/2 + DisplayUtil.dpToPx(getResources(), 75),
      canvas.getHeight()/2 + DisplayUtil.dpToPx(getResources(), 75),
      Path.Direction.CW);
    maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    canvas.drawPath(maskPath, maskPaint);
    canvas.clipPath(maskPath);
    canvas.drawColor(Color.parseColor("#66000000"));
  }
}
