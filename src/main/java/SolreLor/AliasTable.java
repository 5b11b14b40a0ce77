package SolreLor;

import java.util.Vector;

public class AliasTable {
    private Vector<AliasEntry> entries = new Vector<AliasEntry>();

    public boolean hasEntry(String string) {
        return this.entries.contains(this.findEntry(string));
    }

    // Collects the values of every entry whose name or alias matches the key
    private String[] getValues(String string) {
        string = OAuthUtils.normalizeKey(string);
        Vector<String> vector = new Vector<String>();
        for (AliasEntry aliasEntry : this.entries) {
            if (!string.equals(aliasEntry.getName()) && !string.equals(aliasEntry.getAlias())) continue;
            vector.addAll(aliasEntry.getValues());
        }
        if (vector.isEmpty()) {
            return null;
        }
        return vector.toArray(new String[vector.size()]);
    }

    public String getFirstValue(String string) {
        String[] stringArray = this.getValues(string);
        return stringArray == null ? null : stringArray[0];
    }

    private AliasEntry findEntry(String string) {
        if (string == null) {
            return null;
        }
        string = OAuthUtils.normalizeKey(string);
        for (AliasEntry aliasEntry : this.entries) {
            if (!string.equals(aliasEntry.getName()) && !string.equals(aliasEntry.getAlias())) continue;
            return aliasEntry;
        }
        return null;
    }

    void addEntry(AliasEntry aliasEntry) {
        this.entries.add(aliasEntry);
    }
}
