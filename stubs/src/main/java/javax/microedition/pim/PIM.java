/*
 * Stand-in for the phone's JSR-75 PIM API (not served by any registry): only the members that
 * ShiftCalendar calls. The calendar is one file on this machine, see CalendarFile.
 */
package javax.microedition.pim;

public class PIM {
    public static final int EVENT_LIST = 2;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    /** Opens the phone's calendar, its one list; the type and mode are not checked. */
    public PIMList openPIMList(int listType, int mode) throws PIMException {
        return new CalendarFile();
    }
}
