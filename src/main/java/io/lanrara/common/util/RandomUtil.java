/*
 * Builds random strings by drawing each character independently and uniformly from a
 * RandomCharEnumType's alphabet, using one shared SecureRandom.
 */
package io.lanrara.common.util;

import io.lanrara.common.util.type.RandomCharEnumType;

import java.security.SecureRandom;

public class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateRandomString(RandomCharEnumType type, int length, boolean upperCase) {
        // The alphabet is upper-cased before drawing, so CHARACTER with upperCase yields letters A
        // to Z.
        String characters = upperCase ? type.getCharacters().toUpperCase() : type.getCharacters();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // A length of 0 returns an empty string, and an empty alphabet makes nextInt throw.
            builder.append(characters.charAt(RANDOM.nextInt(characters.length())));
        }
        return builder.toString();
    }
}
