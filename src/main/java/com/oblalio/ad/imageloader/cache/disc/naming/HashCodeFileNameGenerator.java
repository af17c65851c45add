/*
 * Names cache files by the URI's String hash code in decimal, which may be negative.
 */
package com.oblalio.ad.imageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
