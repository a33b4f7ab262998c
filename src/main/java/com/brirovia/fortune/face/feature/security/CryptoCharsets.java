package com.brirovia.fortune.face.feature.security;

import java.nio.charset.Charset;

/**
 * Static helper class for obtaining Charset instances.
 */
public final class CryptoCharsets {

    /**
     * UTF-8 charset
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");
}
