/*
 * Releases the references a closing document holds so its objects can be garbage collected.
 * cleanDocument runs these steps in order: it drops the document's cached models in DHMMapManager,
 * removes its rules, and nulls the document link in each historized-table snapshot. It then
 * removes the document's pending records from the VBStarted singleton and clears
 * ApplyMiddleEventCache. Several steps reach private framework fields through reflection; where
 * wrapped, they log and swallow failures so the remaining cleanup still runs. ripDataSet and
 * cleanAllListeners walk nested DataSets and SubDataSets recursively, while cleanPools and
 * cleanBasePanel work on the visual side.
 */
package un.adtcommons.client.visual;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import so.kernel.client.KVisualPage;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.ut.VBStarted;
import so.kernel.core.Binder;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.SubDataSet;
import so.kernel.core.events.special.DataListener;
import so.kernel.core.ht.SnapshotObject;
import so.util.DebugOutput;

import un.adtcommons.cache.ApplyMiddleEventCache;

public class AWGCUtil
{
    /**
     * Name of the private field holding a document reference. It is read from the superclass of
     * each pending record and from each snapshot object.
     */
    private static final String FIELD_NAME_DOCUMENT = "doc";
    
    public static void cleanDocument(KDocument document)
    {
        // A null document skips every step, including the cache clear.
        if (document != null)
        {
            DHMMapManager.cleanDocument(document);
            cleanRules(document);
            cleanHistorizedTable(document);
            removeFromPendingRecords(document);
            
            // cleanCache takes no document, so the whole cache is cleared, not only this
            // document's entries.
            ApplyMiddleEventCache.cleanCache();
        }
    }
    
    /**
     * Clears the private base panel reference of the visual binder.
     * @param visualDocument document
     */
    public static void cleanBasePanel(so.kernel.client.KVisualDocument visualDocument)
    {
        try
        {
            // The field is looked up on VisualBinder but set on the given object, so the object
            // must be a VisualBinder; otherwise set throws and the error is only logged.
            Field field = VisualBinder.class.getDeclaredField("basePanel");
            field.setAccessible(true);
            field.set(visualDocument, null);
        }
        catch (Exception e)
        {
            DebugOutput.error(" Exception for cleanBasePanel" + e);
            e.printStackTrace();
        }
    }
    
    private static void removeFromPendingRecords(KDocument document)
    {
        try
        {
            // The pending list is read from a private field of the singleton's runtime class.
            Field fieldList = VBStarted.getInstance().getClass().getDeclaredField("pending");
            fieldList.setAccessible(true);
            LinkedList<Object> lnkList = (LinkedList<Object>) fieldList.get(VBStarted.getInstance());
            // Matches are collected first and removed after the loop, because removing from the
            // LinkedList inside the for-each would throw ConcurrentModificationException.
            ArrayList<Object> toBeRemoved = new ArrayList<Object>();
            for (Object pr : lnkList)
            {
                // Each pending record's direct superclass must declare the doc field.
                Field fldDoc = pr.getClass().getSuperclass().getDeclaredField(FIELD_NAME_DOCUMENT);
                fldDoc.setAccessible(true);
                Binder binder = (Binder) fldDoc.get(pr);
                // A record matches when the binder it holds equals this document.
                if (document.equals(binder))
                {
                    toBeRemoved.add(pr);
                }
            }
            // If any record throws during the scan, the catch is reached before this line, so
            // nothing is removed.
            lnkList.removeAll(toBeRemoved);
        }
        catch (Exception e)
        {
            DebugOutput.error(" Exception for removeFromPendingRecords" + e);
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unchecked")
    public static void ripDataSet(DataSet doc)
    {
        // After the loop, sd holds the last element enumerated.
        Data sd = null;
        Enumeration enume = doc.nameElements();
        while (enume.hasMoreElements())
        {
            Object name = enume.nextElement();
            sd = doc.getData(name);
            // The SubDataSet case is tested before DataSet, and each of its elements is cast to
            // DataSet and ripped recursively.
            if (sd instanceof SubDataSet)
            {
                Enumeration elements = ((SubDataSet) sd).getAllElements();
                while (elements.hasMoreElements())
                {
                    DataSet subSet = (DataSet) elements.nextElement();
                    ripDataSet(subSet);
                }
            }
            else if (sd instanceof DataSet)
            {
                ripDataSet((DataSet) sd);
            }
        }
        // Only the last enumerated element is removed here, and only when it is a dataset;
        // doc.clear below empties what remains.
        if (sd != null && (sd instanceof SubDataSet || sd instanceof DataSet))
        {
            doc.removeData(sd);
        }
        // Listeners are copied into a list before removal so the iterator is not changed while in
        // use.
        Iterator<DataListener> itr = doc.dataListeners();
        ArrayList<DataListener> toBeRemoved = new ArrayList<DataListener>();
        while (itr.hasNext())
        {
            DataListener lsn = itr.next();
            toBeRemoved.add(lsn);
        }
        for (DataListener lsn : toBeRemoved)
        {
            doc.removeDataListener(lsn);
        }
        // Listeners are already detached, so none of them can be notified by the clear.
        doc.clear();
    }
    
    @SuppressWarnings("unchecked")
    public static void cleanAllListeners(DataSet doc)
    {
        // Unlike ripDataSet, this removes listeners only, keeping data. A parent's listeners are
        // removed before its children are visited.
        Iterator<DataListener> itr = doc.dataListeners();
        ArrayList<DataListener> toBeRemoved = new ArrayList<DataListener>();
        while (itr.hasNext())
        {
            DataListener lsn = itr.next();
            toBeRemoved.add(lsn);
        }
        for (DataListener lsn : toBeRemoved)
        {
            doc.removeDataListener(lsn);
        }
        Enumeration enume = doc.nameElements();
        while (enume.hasMoreElements())
        {
            Object name = enume.nextElement();
            Data sd = doc.getData(name);
            if (sd instanceof SubDataSet)
            {
                Enumeration elements = ((SubDataSet) sd).getAllElements();
                while (elements.hasMoreElements())
                {
                    DataSet subSet = (DataSet) elements.nextElement();
                    cleanAllListeners(subSet);
                }
            }
            else if (sd instanceof DataSet)
            {
                cleanAllListeners((DataSet) sd);
            }
        }
    }
    
    public static void cleanElfFields(VisualPage obj)
    {
        try
        {
            // getDeclaredFields returns only fields declared by the concrete class, not inherited
            // ones.
            Field[] fieldList = obj.getClass().getDeclaredFields();
            for (int i = 0; i < fieldList.length; i++)
            {
                Field fld = fieldList[i];
                // Selects fields whose declared type can hold an ElfField, then those that hold one.
                if (fld.getType().isInstance(new ElfField()))
                {
                    fld.setAccessible(true);
                    // Null values and values of other types are skipped.
                    if (fld.get(obj) instanceof ElfField)
                    {
                        destroyElfField((ElfField) fld.get(obj));
                    }
                }
            }
        }
        catch (Exception e)
        {
            DebugOutput.error(" Exception for cleanElfFields" + e);
            e.printStackTrace();
        }
    }
    
    public static void cleanPools(so.kernel.client.KVisualDocument visualDocument)
    {
        // Only the first page of the first form is cleaned.
        if (visualDocument.getVisualFormAt(0) != null)
        {
            VisualForm vf = visualDocument.getVisualFormAt(0);
            if (vf.getVisualPageAt(0) != null)
            {
                // The cast requires that page to be a KVisualPage.
                KVisualPage vp = (KVisualPage) vf.getVisualPageAt(0);
                cleanPools(vp);
            }
        }
    }
    
    private static void cleanPools(KVisualPage obj)
    {
        cleanElfFields(obj);
    }
    
    private static void destroyElfField(ElfField elfField)
    {
        // Fields whose facet object is null are left untouched.
        if (elfField != null && elfField.getFacetObj() != null)
        {
            elfField.getFacetObj().set(elfField, null);
            elfField.getFacetObj().setParam(null);
            elfField = null;
        }
    }
    
    private static void cleanRules(KDocument document)
    {
        document.removeAllRules();
    }
    
    @SuppressWarnings("unchecked")
    private static void cleanHistorizedTable(KDocument document)
    {
        try
        {
            // Snapshots come from the document's own htI18n, not from the DHMMapManager cache.
            Enumeration e = document.historizeTables();
            while (e.hasMoreElements())
            {
                // Each element of the enumeration is cast to String as a table name.
                SnapshotObject snapshot = document.htI18n((String) e.nextElement());
                cleanSnapshotObject(snapshot);
            }
        }
        catch (Exception e)
        {
            DebugOutput.error(" Exception for cleanHistorizedTable" + e);
            e.printStackTrace();
        }
    }
    
    private static void cleanSnapshotObject(SnapshotObject snapshot)
    {
        try
        {
            if (snapshot != null)
            {
                // getDeclaredField looks only at the runtime class, so the doc field must be
                // declared there, not inherited.
                Field fld = snapshot.getClass().getDeclaredField(FIELD_NAME_DOCUMENT);
                fld.setAccessible(true);
                fld.set(snapshot, null);
            }
        }
        catch (Exception e)
        {
            DebugOutput.error(" Exception for cleanSnapshotObject" + e);
            e.printStackTrace();
        }
    }
}
