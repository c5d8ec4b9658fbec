/*
 * Creates a ModelBuilder backed by ModelFactoryImpl.ModelBuilderImpl with its flags preset to bit
 * 31. The setters each return a ModelBuilder so calls can be chained, and build() yields the
 * finished ModelFactory.
 */
package unnamed;

public abstract class ModelFactory {

    public static ModelBuilder createBuilder() {

        ModelBuilder builder = new ModelFactoryImpl.ModelBuilderImpl();
        // initial flags value is Integer.MIN_VALUE
        builder.setFlags(1 << 31);

        return builder;
    }

    public static abstract class ModelBuilder {

        public abstract ModelBuilder setTitle(String title);
        public abstract ModelBuilder setUrl(String url);
        public abstract ModelBuilder setPhone(String phone);
        public abstract ModelBuilder setCountry(String countryCode);
        public abstract ModelBuilder setEmail(String email);
        public abstract ModelBuilder setLabel(String label);
        public abstract ModelBuilder setToken(String token);
        public abstract ModelBuilder setFlags(int flags);

        public abstract ModelFactory build();
    }

}
