/*
 * Caches DefaultHistorizeModel objects per document, keyed by the document's hash code and then by
 * sort column and table name, so repeated requests reuse one model. cleanDocument drops a
 * document's whole entry; AWGCUtil.cleanDocument calls it.
 */
package un.adtcommons.client.visual;

import java.io.Serializable;
import java.util.HashMap;

import so.kernel.core.KDocument;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.kernel.core.ht.SnapshotObject;

public abstract class DHMMapManager implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * This static map is shared by all documents. Documents with equal hash codes share one inner
     * map.
     */
    private static HashMap<Integer, 
        HashMap<String, DefaultHistorizeModel>> managedDocuments = 
            new HashMap<Integer,
                HashMap<String, DefaultHistorizeModel>>();
    
    public static DefaultHistorizeModel htI18n(KDocument doc, String name, int sortColumn)
    {
    	HashMap<String, DefaultHistorizeModel> defaultHistorizeModels = managedDocuments.get(doc.hashCode());
    	if(null == defaultHistorizeModels) {
    		defaultHistorizeModels = new HashMap<String, DefaultHistorizeModel>();
            managedDocuments.put(doc.hashCode(), defaultHistorizeModels);
    	}
    	// Key is the column, a colon, then the name: the column holds no colon, so "a" with 12
    	// ("12:a") and "a1" with 2 ("2:a1") stay apart.
    	String key = sortColumn + ":" + name;
    	DefaultHistorizeModel result = defaultHistorizeModels.get(key);
		if(null != result) {
			return result;
    	}
        // On a miss, the document builds the model and it is stored. A stored null counts as a
        // miss next time, so it is built again.
        result = doc.htI18n(name, sortColumn);
        defaultHistorizeModels.put(key, result);
        return result;
    }
    
    public static SnapshotObject htI18n(KDocument doc, String name)
    {
        // Snapshots are not cached; each call goes to the document.
        return doc.htI18n(name);
    }
    
    public static void cleanDocument(KDocument doc)
    {
        managedDocuments.remove(doc.hashCode());
    }
}
