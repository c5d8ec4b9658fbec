/*
 * Wraps another corner size and shifts its computed value by a fixed amount, never going below
 * zero. The constructor collapses chains of these wrappers into one, so getCornerSize makes a
 * single call to the innermost size. equals and hashCode compare that innermost size plus the
 * summed adjustment.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * A corner size that adds a fixed adjustment to another corner size, never going below zero.
 */
public final class AdjustedCornerSize implements CornerSize {
  public final CornerSize cornerSize;
  public final float adjustment;

  public AdjustedCornerSize(float adjustment, CornerSize cornerSize) {
    // Unwraps nested instances and sums their adjustments, so cornerSize is never itself an
    // AdjustedCornerSize. For example, 2 around (3 around base) becomes 5 around base, and equals
    // it.
    while (cornerSize instanceof AdjustedCornerSize) {
      adjustment += ((AdjustedCornerSize) cornerSize).adjustment;
      cornerSize = ((AdjustedCornerSize) cornerSize).cornerSize;
    }

    this.cornerSize = cornerSize;
    this.adjustment = adjustment;
  }

  @Override
  public float getCornerSize(RectF bounds) {
    // A base of 4 with an adjustment of -6 gives max(0, -2) = 0.
    return Math.max(0, cornerSize.getCornerSize(bounds) + adjustment);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (!(object instanceof AdjustedCornerSize)) {
      return false;
    }

    AdjustedCornerSize other = (AdjustedCornerSize) object;
    return cornerSize.equals(other.cornerSize) && adjustment == other.adjustment;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {cornerSize, adjustment});
  }
}
