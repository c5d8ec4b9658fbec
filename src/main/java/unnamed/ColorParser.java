/*
 * Reads a color as four numbers r, g, b, a, which may be wrapped in a JSON array, and packs them
 * into an Android ARGB int.
 */
package unnamed;

import android.graphics.Color;

import com.airbnb.lottie.parser.ValueParser;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {

  public static final ColorParser INSTANCE = new ColorParser();

  @Override
  public Integer parse(LottieJsonReader reader, float scale) throws IOException {
    // The array brackets are optional, so they are consumed only when the next token is an array
    // start.
    boolean isArray = reader.peek() == LottieJsonReader.Token.BEGIN_ARRAY;
    if (isArray) {
      reader.beginArray();
    }

    double r = reader.nextDouble();
    double g = reader.nextDouble();
    double b = reader.nextDouble();
    double a = reader.nextDouble();

    if (isArray) {
      reader.endArray();
    }

    // When r, g and b are all at most 1, they are treated as 0–1 fractions and scaled to 0–255.
    // For example, (1, 0.5, 0, 1) becomes argb(255, 255, 127, 0).
    if (r <= 1 && g <= 1 && b <= 1) {
      r *= 255;
      g *= 255;
      b *= 255;
      if (a <= 1) { // Some colors have a = 255 but others have a = 1.
        a *= 255;
      }
    }

    // The int casts truncate instead of rounding, so 127.5 becomes 127.
    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }
}
