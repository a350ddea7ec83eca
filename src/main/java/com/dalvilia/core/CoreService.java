package com.dalvilia.core;

/**
 * Registered as a singleton by DiManager. No class resolves or injects it, so it holds nothing.
 */
public class CoreService {
}
