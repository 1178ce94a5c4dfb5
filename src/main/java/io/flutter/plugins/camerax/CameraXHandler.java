/*
 * Implements the image-analysis host API over objects tracked in the InstanceManager by
 * identifier. create builds an ImageAnalysis use case from an optional target rotation and an
 * optional registered resolution selector, and stores it under the Dart-supplied identifier.
 * setAnalyzer and clearAnalyzer look up that use case to attach or detach an analyzer. Both also
 * set the manager's clearFinalizedWeakReferencesInterval: 1000 while an analyzer is being set,
 * 3000 after it is cleared.
 */
package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.core.content.ContextCompat;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class CameraXHandler implements GeneratedCameraXLibrary.ImageAnalysisHostApi {
    /**
     * Shared registry that maps identifiers to the use cases, analyzers and selectors used here.
     */
    public InstanceManager instanceManager;
    /**
     * Required only by setAnalyzer, which needs its main executor.
     */
    public Context context;
    @NonNull
    public CameraXProxy cameraXProxy;

    /**
     * The analyzer is cleared under the analysis lock. notifyInactive() and the INACTIVE state apply only if an
     * analyzer was set. The manager's j becomes 3000 afterwards.
     */
    public final void clearAnalyzer(@NonNull Long identifier) {
        Object instance = instanceManager.getInstance(identifier);
        // An unknown identifier throws NullPointerException before the analyzer is touched.
        Objects.requireNonNull(instance);
        ImageAnalysis imageAnalysis = (ImageAnalysis) instance;
        synchronized (imageAnalysis.mAnalysisLock) {
            imageAnalysis.mImageAnalysisAbstractAnalyzer.setAnalyzer(null, null);
            if (imageAnalysis.mSubscribedAnalyzer != null) {
                imageAnalysis.mState = UseCase.State.INACTIVE;
                imageAnalysis.notifyInactive();
            }
            imageAnalysis.mSubscribedAnalyzer = null;
        }
        instanceManager.clearFinalizedWeakReferencesInterval = 3000L;
    }

    public final void create(@NonNull Long identifier, Long targetRotation, Long resolutionSelectorId) {
        // Options are written straight into the builder's mutable config, which is then
        // snapshotted into an immutable bundle.
        MutableOptionsBundle config = new ImageAnalysis.Builder().mMutableConfig;
        // A null rotation leaves the option unset.
        if (targetRotation != null) {
            int rotation = targetRotation.intValue();
            config.insertOption(ImageOutputConfig.OPTION_TARGET_ROTATION, rotation);
        }
        InstanceManager manager = instanceManager;
        // A given selector identifier must be registered; an unknown one throws
        // NullPointerException and nothing is registered.
        if (resolutionSelectorId != null) {
            ResolutionSelector resolutionSelector = (ResolutionSelector) manager.getInstance(resolutionSelectorId);
            Objects.requireNonNull(resolutionSelector);
            config.insertOption(ImageOutputConfig.OPTION_RESOLUTION_SELECTOR, resolutionSelector);
        }
        ImageAnalysisConfig useCaseConfig = new ImageAnalysisConfig(OptionsBundle.from(config));
        // The config is validated before the use case is built, so a rejected config throws before
        // anything is added to the manager.
        ImageOutputConfig.validateConfig(useCaseConfig);
        ImageAnalysis imageAnalysis = new ImageAnalysis(useCaseConfig);
        manager.addDartCreatedInstance(identifier, imageAnalysis);
    }

    public final void setAnalyzer(@NonNull Long identifier, @NonNull Long analyzerId) {
        // The context check comes first, so a missing context fails before the manager interval is
        // changed.
        if (context == null) {
            throw new IllegalStateException("Context must be set to set an Analyzer.");
        }
        InstanceManager manager = instanceManager;
        // The interval is lowered and finalized instances are released before the lookups below.
        manager.clearFinalizedWeakReferencesInterval = 1000L;
        manager.releaseAllFinalizedInstances();
        ImageAnalysis imageAnalysis = (ImageAnalysis) instanceManager.getInstance(identifier);
        Objects.requireNonNull(imageAnalysis);
        Executor executor = ContextCompat.getMainExecutor(context);
        ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) manager.getInstance(analyzerId);
        Objects.requireNonNull(analyzer);
        // Analysis callbacks run on the main thread's executor.
        imageAnalysis.setAnalyzer(executor, analyzer);
    }
}
