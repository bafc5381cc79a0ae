package io.fabric.sdk.android;

/**
 * Stand-in for Fabric: a library started through {@link Fabric#with}.
 */
public abstract class Kit {
}
