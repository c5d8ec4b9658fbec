/*
 * Abstract value type holding a platform type and a ModelFactory config, created through
 * newBuilder, which returns an AutoValue_PlatformInfo.Builder.
 */
package unnamed;

public abstract class PlatformInfo {

    public enum PlatformType {
        UNKNOWN(0),
        ANDROID(4);
        PlatformType(int v) {
        }
    }

    public static Builder newBuilder() {
        return new AutoValue_PlatformInfo.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setPlatform(PlatformType type);

        public abstract Builder setConfig(ModelFactory config);

        public abstract PlatformInfo build();
    }
}
