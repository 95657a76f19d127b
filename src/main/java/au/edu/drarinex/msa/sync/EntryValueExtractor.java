/*
 * Shared stateless mapper from a raw Map.Entry to its value; syncUnitPresentations uses it to turn
 * the GUID map's entries back into a list of presentations.
 */
package au.edu.drarinex.msa.sync;

import java.util.Map;

import rx.functions.Func1;

final class EntryValueExtractor implements Func1<Map.Entry, Object> {
    private static final EntryValueExtractor instance = new EntryValueExtractor();

    public static Func1<Map.Entry, Object> getInstance()
    {
        return instance;
    }

    private EntryValueExtractor()
    {
    }

    @Override
    public Object call(Map.Entry entry)
    {
        return entry.getValue();
    }
}
