/*
 * Keyframe animation over GradientColor values that returns one shared instance for every frame.
 * Method a passes the keyframe's start value, end value and progress to reusableValue.a and hands
 * back reusableValue itself.
 */
package unnamed;

import java.util.List;

public class GradientColorAnimation extends BaseKeyframeAnimation<GradientColor> {

    public final GradientColor reusableValue;
    public GradientColorAnimation(List<Keyframe<GradientColor>> keyframes) {
        super(keyframes);
        // Size taken from the first keyframe's start value
        GradientColor startColor = keyframes.get(0).startValue;
        int numColors = startColor != null ? startColor.c() : 0;
        reusableValue = new GradientColor(new float[numColors], new int[numColors]);
    }

    @Override
    public GradientColor a(Keyframe<GradientColor> keyframe, float progress) {
        reusableValue.a(keyframe.startValue, keyframe.endValue, progress);
        return reusableValue;
    }
}
