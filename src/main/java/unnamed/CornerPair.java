/*
 * Groups two corner size specs for the top corners with two corner treatment specs for the bottom
 * corners; the fields are final and set only in the constructor.
 */
package unnamed;

public class CornerPair {
  public final CornerSizeSpec topStart;
  public final CornerSizeSpec topEnd;
  public final CornerTreatmentSpec bottomStart;
  public final CornerTreatmentSpec bottomEnd;

  public CornerPair(
      CornerSizeSpec topStart, CornerSizeSpec topEnd,
      CornerTreatmentSpec bottomStart, CornerTreatmentSpec bottomEnd) {
    this.topStart = topStart;
    this.topEnd = topEnd;
    this.bottomStart = bottomStart;
    this.bottomEnd = bottomEnd;
  }
}
