/*
 * Reads one shape object from a Lottie JSON stream, hands it to the parser matching its "ty" code
 * and returns that parser's ContentModel. Scanning stops as soon as "ty" is read, so the chosen
 * sub-parser consumes the fields that follow it in the same object. Any fields it leaves are
 * skipped before the object is closed.
 */
package unnamed;

import com.airbnb.lottie.model.content.ContentModel;

import java.io.IOException;

public class ContentParser {
  /**
   * Index 0 is the type code; index 1 is the value passed on to EllipseParser.
   */
  public static LottieJsonReader.Options TYPE_NAMES = LottieJsonReader.Options.of("ty", "d");

  public static ContentModel parseShape(LottieJsonReader reader, LottieComposition composition)
      throws IOException {
    reader.beginObject();

    // Stays 2 unless "d" comes before "ty", because reading "ty" ends this loop.
    int indexType = 2;
    String type = null;

    parser:
    while (reader.hasNext()) {
      switch (reader.selectName(TYPE_NAMES)) {
        case 0: type = reader.nextString(); break parser;
        case 1: indexType = reader.nextInt(); break;
        default: reader.skipName(); reader.skipValue();
      }
    }

    // An object with no "ty" field yields null.
    if (type == null) {
      return null;
    }

    ContentModel model = null;
    switch (type) {
      case "gr":
        model = ShapeGroupParser.parse(reader, composition);
        break;
      case "st":
        model = StrokeParser.parse(reader, composition);
        break;
      case "gs":
        model = GradientStrokeParser.parse(reader, composition);
        break;
      case "fl":
        model = FillParser.parse(reader, composition);
        break;
      case "gf":
        model = GradientFillParser.parse(reader, composition);
        break;
      case "tr":
        model = TransformParser.parse(reader, composition);
        break;
      case "sh":
        model = ShapeGroupParser2.parse(reader, composition);
        break;
      case "el":
        model = EllipseParser.parse(reader, composition, indexType);
        break;
      case "rc":
        model = RectangleParser.parse(reader, composition);
        break;
      case "tm":
        model = TrimPathParser.parse(reader, composition);
        break;
      case "sr":
        model = StarParser.parse(reader, composition);
        break;
      case "mm":
        // The model is still returned; the warning is only recorded on the composition.
        model = MergePathsParser.parse(reader);
        composition.addWarning("Animation contains merge paths. Merge paths are only "
            + "supported on KitKat+ and must be manually enabled by calling "
            + "enableMergePathsForKitKatAndAbove().");
        break;
      case "rp":
        model = RepeaterParser.parse(reader, composition);
        break;
      default:
        // An unknown type leaves model null, but its remaining fields are still skipped so the
        // reader stays in step.
        ShapeLogger.warn("Unknown shape type " + type);
    }

    // Drains whatever the sub-parser did not read, so that endObject meets the closing brace.
    while (reader.hasNext()) {
      reader.skipValue();
    }

    reader.endObject();

    return model;
  }
}
