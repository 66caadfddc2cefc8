/*
 * Lets a restricted historized-table combo box select several rows when its Data value holds
 * several entries. reallocateIndexes reads the parent's private data field through reflection and
 * collects the trimmed text of each entry. It then scans the column chosen at construction for
 * rows whose text starts with one of those entries. The matching row numbers are written back into
 * the parent's private indexes field, and a table change is fired. get, set and getField share
 * reflective access to fields declared on RestrictHTComboBoxModel itself.
 */
package un.adtcommons.client.swing.models;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import so.kernel.client.KLookupModel;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.Data;
import so.kernel.core.ht.DefaultHistorizeModel;

public class RestrictHTComboBoxModelMultipleData extends RestrictHTComboBoxModel
{
	private static final long serialVersionUID = 1L;
	private static final String FIELD_NAME_DATA = "data";
	private static final String FIELD_NAME_INDEXES = "indexes";
	
	private final int columnIndex;
	
	private KLookupModel lookupModel;
	private String columnName;

	/**
	 * Crea un nuevo objeto <code>RestrictHTComboBoxModelMultipleData</code>.
	 *
	 * @param valueData Datos usados por el LookupModel.
	 * @param defaultHistorizeModel Modelo de la tabla historizada.
	 * @param lookup LookupModel del combo box.
	 * @param columnName Nombre de la columna del <code>KLookupModel</code> a usar como filtro.
	 */
	public RestrictHTComboBoxModelMultipleData(final Data valueData, final DefaultHistorizeModel defaultHistorizeModel, final KLookupModel lookup, final String columnName) {
		super(valueData, defaultHistorizeModel, lookup);
		// The filter column is resolved once from columnName, so it stays fixed for the life of
		// the model.
		this.columnIndex = getDefaultHistorizeModel().findColumnName(columnName);
		this.lookupModel = lookup;
		this.columnName = columnName;
	}
	
	public void reallocateIndexes() {
		// The value is read from the superclass's private field, not from the constructor
		// argument, so a later replacement made by the parent is seen here.
		Data data = (Data) get(FIELD_NAME_DATA);
        Object content = data.getContent();
        int[] indexes;
        if (content != null)
        {
        	// A set drops duplicates after trimming: content {"A ", "A"} becomes the single value
        	// "A".
        	Collection<String> values = new HashSet<String>();
        	if(!(content instanceof Object[])){
        		values.add(content.toString().trim());
        	}else{
        		for(int i = 0; i < ((Object[])content).length; i++) {
        			values.add(((Object[])content)[i].toString().trim());
        		}
        	}
        	
            int rowCount = getModel().getRowCount();
            List<Integer> rows = new ArrayList<Integer>(rowCount);
            for (int i = 0; i < rowCount; i++)
            {
            	// Stops the scan early once every value has found a row.
            	if(values.isEmpty()){
            		break;
            	}
            	Object val = getModel().getValueAt(i, columnIndex);
            	
            	// Each value is removed at its first match, so it selects only the first row in
            	// table order that starts with it. For example, value "10" over rows "100" and
            	// "10" selects row 0 only.
            	Iterator<String> it = values.iterator();
            	while(it.hasNext()) {
            		String current = it.next();
            		if(val != null && val.toString().startsWith(current)){
                        rows.add(new Integer(i));
                        it.remove();
            		}
            	}
            }
            // Row numbers stay in match order, which follows table order.
            indexes = new int[rows.size()];
            for (int row = 0; row < rows.size();row++)
                indexes[row] = rows.get(row).intValue();
        } else
        {
            // Null content clears the selection with an empty index array.
            indexes = new int[0];
        }
        set(FIELD_NAME_INDEXES, indexes);
        // The parent's field is written before the change is fired, so listeners read the new
        // selection.
        fireTableDataChanged();
	}
	
	/**
	 * Obtiene el valor de un atributo.
	 * 
	 * @param fieldName Nombre del atributo.
	 * @return El valor del atributo cuyo nombre recibe por parametro.
	 */
	public Object get(final String fieldName) {
		Field findField;
		try {
			findField = getField(fieldName);
			// A field name that is not declared surfaces from getField as IllegalAccessError.
			return findField.get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	private Field getField(final String fieldName) {
		try {
			// getDeclaredField looks only at RestrictHTComboBoxModel, not at its superclasses, and
			// setAccessible lets its private fields be read and written.
			Field findField = RestrictHTComboBoxModel.class.getDeclaredField(fieldName);
			findField.setAccessible(true);
			return findField;
		} catch (NoSuchFieldException e) {
			// Checked reflection exceptions are rethrown as an unchecked Error, so callers need no
			// try block.
			throw new IllegalAccessError(e.getMessage());		
		}
	}
	
	private void set(final String fieldName, final Object value) {
		Field findField;
		try {
			findField = getField(fieldName);
			findField.set(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}
	
	public KLookupModel getLookupModel() {
		return lookupModel;
	}
	
	public String getColumnName() {
		return columnName;
	}
}
