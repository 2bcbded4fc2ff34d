/*
 * Replacement span that draws nothing but reserves a fixed width and widens the line's font
 * metrics, so the line gets room for the given ascent and descent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.style.ReplacementSpan;
import kotlin.jvm.internal.Intrinsics;

public final class FontPaddingSpan extends ReplacementSpan {
  public final int width;
  public final int ascent;
  public final float descent;

  /**
   * Only the null checks run; nothing is painted, so the span contributes space alone.
   */
  @Override
  public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Intrinsics.checkNotNullParameter(canvas, "canvas");
    Intrinsics.checkNotNullParameter(charSequence, "text");
    Intrinsics.checkNotNullParameter(paint, "paint");
  }

  @Override
  public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
    Intrinsics.checkNotNullParameter(paint, "paint");
    Intrinsics.checkNotNullParameter(charSequence, "text");
    if (fm != null) {
      // Below API 28, at text offset 0, the metrics are zeroed first, so the results come only
      // from this span's own values.
      if (start == 0 && Build.VERSION.SDK_INT < 28) {
        fm.top = 0;
        fm.ascent = 0;
        fm.bottom = 0;
        fm.descent = 0;
        fm.leading = 0;
      }
      // The height above the baseline is ascent minus descent, rounded up and negated because
      // font-metric ascents are negative. For ascent 20 and descent 4.5, ceil(15.5) = 16, giving
      // −16.
      int paddingAscent = -((int) ((float) Math.ceil(this.ascent - this.descent)));
      // min and max only widen the incoming metrics and never shrink them.
      fm.ascent = Math.min(paddingAscent, fm.ascent);
      fm.top = Math.min(paddingAscent, fm.top);
      int paddingDescent = (int) ((float) Math.ceil(this.descent));
      fm.descent = Math.max(paddingDescent, fm.descent);
      fm.bottom = Math.max(paddingDescent, fm.bottom);
      // Leading becomes the full line height, descent − ascent. From zeroed metrics with the
      // example above, that is 5 − (−16) = 21.
      fm.leading = fm.descent - fm.ascent;
    }
    return this.width;
  }

  public FontPaddingSpan(int width, int ascent, float descent) {
    this.width = width;
    this.ascent = ascent;
    this.descent = descent;
  }
}
