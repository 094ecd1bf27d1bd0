package app.main.core;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * BlockCanary settings of the app: the library's defaults (a main-thread block over 1 s is recorded).
 */
public class AppBlockCanaryContext extends BlockCanaryContext {
}
