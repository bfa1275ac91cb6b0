package io.lanrara.common.util.type;

/**
 * The characters a random string is drawn from.
 */
public enum RandomCharEnumType {
    /**
     * Lowercase only; RandomUtil upper-cases them when asked.
     */
    CHARACTER("abcdefghijklmnopqrstuvwxyz");

    private final String characters;

    RandomCharEnumType(String characters) {
        this.characters = characters;
    }

    public String getCharacters() {
        return characters;
    }
}
