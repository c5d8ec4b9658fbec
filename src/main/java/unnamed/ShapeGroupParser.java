/*
 * Reads a shape group object field by field. "nm" gives the name, "hd" the hidden flag, and "it"
 * an array of child items parsed by ContentParser; other fields are skipped. A missing field
 * leaves the name null, the items empty or hidden false.
 */
package unnamed;

import com.airbnb.lottie.model.content.ContentModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupParser {
  public static LottieJsonReader.Options NAMES = LottieJsonReader.Options.of("nm", "hd", "it");

  public static ShapeGroup parse(LottieJsonReader reader, LottieComposition composition)
      throws IOException {
    String name = null;
    List<ContentModel> items = new ArrayList<>();
    boolean hidden = false;

    // The reader must already be inside the object. The loop stops at the object's end without
    // consuming it.
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          hidden = reader.nextBoolean();
          break;
        case 2:
          reader.beginArray();
          while (reader.hasNext()) {
            // Items that the content parser returns as null are dropped and not kept as gaps.
            ContentModel item = ContentParser.parse(reader, composition);
            if (item != null) {
              items.add(item);
            }
          }
          reader.endArray();
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeGroup(name, items, hidden);
  }
}
