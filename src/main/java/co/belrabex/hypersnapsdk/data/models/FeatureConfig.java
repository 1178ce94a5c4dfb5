/*
 * Holds a feature's configuration. Its nested Override pairs a brand with an on or off flag, and
 * code outside this package can only get one through OverrideBuilder.
 */
package co.belrabex.hypersnapsdk.data.models;

/** A KYC SDK feature's configuration. */
public class FeatureConfig {
    /** A feature turned on or off for one brand. */
    public static class Override {
        private final String brand;
        private final boolean enable;

        Override(String brand, boolean enable) {
            this.brand = brand;
            this.enable = enable;
        }

        public static OverrideBuilder builder() {
            return new OverrideBuilder();
        }

        /** Builds an Override. */
        public static class OverrideBuilder {
            private String brand;
            private boolean enable;

            public OverrideBuilder brand(String brand) {
                this.brand = brand;
                return this;
            }

            public OverrideBuilder enable(boolean enable) {
                this.enable = enable;
                return this;
            }

            /**
             * A field left unset builds as brand null and enable false. Each call makes a new
             * Override from the builder's current values, so one builder can be reused.
             */
            public Override build() {
                return new Override(brand, enable);
            }
        }
    }
}
