/*
 * Maps an image URI to the file name used for its cached copy.
 */
package com.oblalio.ad.imageloader.cache.disc.naming;

public interface FileNameGenerator {

    String generate(String imageUri);
}
