/* Stand-in for the JSR-75 PIM API: see PIM. Field and value codes are kept as in the JSR-75 spec. */
package javax.microedition.pim;

import java.util.Hashtable;

public class RepeatRule {
    public static final int FREQUENCY = 0;
    public static final int DAY_IN_MONTH = 1;
    public static final int DAY_IN_WEEK = 2;
    public static final int DAY_IN_YEAR = 4;
    public static final int DAILY = 0x10;
    public static final int WEEKLY = 0x11;
    public static final int MONTHLY = 0x12;
    public static final int YEARLY = 0x13;
    public static final int SUNDAY = 0x10000;
    public static final int MONDAY = 0x8000;
    public static final int TUESDAY = 0x4000;
    public static final int WEDNESDAY = 0x2000;
    public static final int THURSDAY = 0x1000;
    public static final int FRIDAY = 0x800;
    public static final int SATURDAY = 0x400;

    private final Hashtable fields = new Hashtable();

    public void setInt(int field, int value) {
        fields.put(new Integer(field), new Integer(value));
    }

    /** Throws IllegalArgumentException for a field that was never set, as the device does. */
    public int getInt(int field) {
        Integer value = (Integer) fields.get(new Integer(field));
        if (value == null) throw new IllegalArgumentException("field " + field + " is not set");
        return value.intValue();
    }
}
