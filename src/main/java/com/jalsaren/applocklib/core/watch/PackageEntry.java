package com.jalsaren.applocklib.core.watch;

/**
 * An installed package in a package map.
 */
public class PackageEntry {
}
