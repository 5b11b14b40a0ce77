/*
 * Holds alias entries in insertion order and looks them up by a normalized key that may equal
 * either an entry's name or its alias.
 */
package SolreLor;

import java.util.Vector;

public class AliasTable {
    private Vector<AliasEntry> entries = new Vector<AliasEntry>();

    public boolean hasEntry(String name) {
        // findEntry gives null when nothing matches, so this is true only when some entry's name
        // or alias equals the normalized key.
        return this.entries.contains(this.findEntry(name));
    }

    // Collects the values of every entry whose name or alias matches the key
    private String[] getValues(String name) {
        name = OAuthUtils.normalizeKey(name);
        Vector<String> values = new Vector<String>();
        for (AliasEntry aliasEntry : this.entries) {
            if (!name.equals(aliasEntry.getName()) && !name.equals(aliasEntry.getAlias())) continue;
            values.addAll(aliasEntry.getValues());
        }
        // Returning null rather than an empty array guarantees getFirstValue can read index 0.
        if (values.isEmpty()) {
            return null;
        }
        return values.toArray(new String[values.size()]);
    }

    public String getFirstValue(String name) {
        String[] values = this.getValues(name);
        // If entries A then B both match, this is A's first value, or B's when A has none.
        return values == null ? null : values[0];
    }

    private AliasEntry findEntry(String name) {
        if (name == null) {
            return null;
        }
        name = OAuthUtils.normalizeKey(name);
        for (AliasEntry aliasEntry : this.entries) {
            if (!name.equals(aliasEntry.getName()) && !name.equals(aliasEntry.getAlias())) continue;
            // The earliest added match wins over later duplicates.
            return aliasEntry;
        }
        return null;
    }

    void addEntry(AliasEntry aliasEntry) {
        this.entries.add(aliasEntry);
    }
}
