/* Stand-in for the JSR-75 PIM API: one calendar event, see CalendarFile. */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Unlike a JSR-75 event, this one ignores the attributes argument and accepts any field or value
 * type without throwing IllegalArgumentException.
 */
class StoredEvent implements Event {
    final Hashtable fields;

    StoredEvent(Hashtable fields) {
        this.fields = fields;
    }

    private Vector values(int field) {
        Vector values = (Vector) fields.get(new Integer(field));
        if (values == null) {
            values = new Vector();
            fields.put(new Integer(field), values);
        }
        return values;
    }

    public void addString(int field, int attributes, String value) {
        values(field).addElement(value);
    }

    public void addDate(int field, int attributes, long value) {
        values(field).addElement(new Long(value));
    }

    public void addInt(int field, int attributes, int value) {
        values(field).addElement(new Integer(value));
    }

    public int countValues(int field) {
        return values(field).size();
    }

    public String getString(int field, int index) {
        return (String) values(field).elementAt(index);
    }

    public long getDate(int field, int index) {
        return ((Long) values(field).elementAt(index)).longValue();
    }

    public int getInt(int field, int index) {
        return ((Integer) values(field).elementAt(index)).intValue();
    }

    public void commit() throws PIMException {
        CalendarFile.commit(fields);
    }
}
