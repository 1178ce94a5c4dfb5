package extractor;

import androidx.media3.extractor.DefaultExtractorsFactory;

/** media3's extension extractor loading (DefaultExtractorsFactory.ExtensionLoader) under the merged classes' names. */
public final class ExtractorLoading {
    private ExtractorLoading() {}

    /** Loads an extension's extractor by reflection. */
    public static final class ExtensionLoader {
        private ExtensionLoader() {}

        /** Gives the extractor's constructor. */
        public interface ConstructorSupplier extends DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier {
        }
    }
}
