/*
 * Runs tests under Robolectric with one change to sandbox class loading, so that classes in the
 * hotelapi package are loaded by the outer loader rather than by each sandbox.
 */
package com.belnonex.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the hotel API stand-in loaded outside the sandboxes so that one
 * server serves every test of the JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Each sandbox then hands hotelapi classes to the parent loader, so every sandbox sees the
        // same loaded classes and the same static state in them.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("hotelapi")
                .build();
    }
}
