package un.adtcommons.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Static cache shared by all documents, emptied when a document is cleaned.
 */
public class ApplyMiddleEventCache
{
    /**
     * There is one map for the whole JVM, so cleaning any document also empties the entries of
     * every other document.
     */
    private static final Map<Object, Object> CACHE = new HashMap<Object, Object>();

    public static void cleanCache()
    {
        CACHE.clear();
    }
}
