/*
 * Decodes the bit mask once in the constructor into two final booleans: flags 3 sets both, 2 only
 * searchVisible, 0 neither, and higher bits are ignored.
 */
package config;

/**
 * Flags of a word-lookup dialog: bit 1 shows the search bar, bit 2 the search box of the empty
 * panel.
 */
public class DialogConfig {
    public final boolean visible;
    public final boolean searchVisible;

    public DialogConfig(int flags) {
        visible = (flags & 1) != 0;
        searchVisible = (flags & 2) != 0;
    }
}
