package com.app.shanghai.library.utils;

/**
 * The same conversions as com.app.shanghai.library.util.DensityUtil, under this package's name.
 */
public class DensityUtil extends com.app.shanghai.library.util.DensityUtil {
}
