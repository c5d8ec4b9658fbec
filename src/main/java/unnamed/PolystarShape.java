/*
 * Immutable model of a star or polygon shape read from Lottie data. It holds a point count,
 * position, rotation, and outer and inner radius and roundedness, each animatable, plus a name and
 * a hidden flag. Getters return these values unchanged. toContent turns the model into a
 * PolystarContent bound to a drawable and layer, passing itself along so the content can read
 * these values. PolystarType maps the numeric type code to an enum constant.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;

public class PolystarShape implements ContentModel {
  public final String name;
  public final PolystarType type;
  public final AnimatableFloat points;
  public final AnimatableValue<PointF, PointF> position;
  public final AnimatableFloat rotation;
  public final AnimatableFloat outerRadius;
  public final AnimatableFloat outerRoundedness;
  public final AnimatableFloat innerRadius;
  public final AnimatableFloat innerRoundedness;
  public final boolean hidden;

  public PolystarShape(String name, PolystarType type, AnimatableFloat points,
      AnimatableValue<PointF, PointF> position, AnimatableFloat rotation,
      AnimatableFloat outerRadius, AnimatableFloat outerRoundedness,
      AnimatableFloat innerRadius, AnimatableFloat innerRoundedness, boolean hidden) {
    this.name = name;
    this.type = type;
    this.points = points;
    this.position = position;
    this.rotation = rotation;
    this.outerRadius = outerRadius;
    this.outerRoundedness = outerRoundedness;
    this.innerRadius = innerRadius;
    this.innerRoundedness = innerRoundedness;
    this.hidden = hidden;
  }

  public AnimatableFloat getOuterRadius() { return outerRadius;
  }

  public AnimatableFloat getInnerRadius() { return innerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatableFloat getOuterRoundedness() {
    return outerRoundedness;
  }

  public AnimatableFloat getInnerRoundedness() {
    return innerRoundedness;
  }

  public AnimatableFloat getPoints() {
    return points;
  }

  public AnimatableValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatableFloat getRotation() {
    return rotation;
  }

  public PolystarType getType() {
    return type;
  }

  public boolean isHidden() {
    return hidden;
  }


  /**
   * Builds a new content object on each call; the model keeps no per-drawable state.
   */
  @Override public Content toContent(LottieDrawable drawable, ShapeLayer layer) { return new PolystarContent(drawable, layer, this);
  }

  /**
   * Value: 1 = Star, 2 = Polygon
   */
  public enum PolystarType {
    STAR(1), POLYGON(2);

    /**
     * Numeric code that forValue matches against.
     */
    public final int value;

    PolystarType(int value) {
      this.value = value;
    }

    /**
     * Linear scan over the constants. An unmatched code such as 3 returns null, so callers must
     * handle a missing type.
     */
    public static PolystarType forValue(int value) {
      for (PolystarType type : PolystarType.values()) {
        if (type.value == value) {
          return type;
        }
      }
      return null;
    }
  }
}
