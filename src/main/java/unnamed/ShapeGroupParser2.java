/*
 * Reads the "nm", "ind", "ks" and "hd" fields of a shape object into a ShapeGroup and skips any
 * other field. It works inside an object already opened by its caller, and neither begins nor ends
 * that object.
 */
package unnamed;

import java.io.IOException;

public class ShapeGroupParser2 {
  public static LottieJsonReader.Options NAMES = LottieJsonReader.Options.of("nm", "ind", "ks", "hd");

  public static ShapeGroup parse(LottieJsonReader reader, LottieComposition composition)
      throws IOException {
    // Missing fields keep these defaults: a null name and path, index 0 and not hidden.
    String name = null;
    int ind = 0;
    ShapeData shapePath = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          ind = reader.nextInt();
          break;
        case 2:
          shapePath = ShapeDataParser.parse(reader, composition);
          break;
        case 3:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeGroup(name, ind, shapePath, hidden);
  }
}
