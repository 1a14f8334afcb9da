/* Stand-in for the JSR-75 PIM API: see PIM. Field values are kept as in the JSR-75 spec. */
package javax.microedition.pim;

public interface Event {
    int ALARM = 100;
    int CLASS = 101;
    int END = 102;
    int LOCATION = 103;
    int NOTE = 104;
    int START = 106;
    int SUMMARY = 107;
    int UID = 108;
    int CLASS_CONFIDENTIAL = 200;
    int CLASS_PRIVATE = 201;
    int CLASS_PUBLIC = 202;
    int ATTR_NONE = 0;

    void addString(int field, int attributes, String value);
    void addDate(int field, int attributes, long value);
    void addInt(int field, int attributes, int value);
    int countValues(int field);
    String getString(int field, int index);
    long getDate(int field, int index);
    int getInt(int field, int index);
    void commit() throws PIMException;
}
