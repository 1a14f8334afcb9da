/*
 * Stand-in for the phone's calendar (JSR-75 PIM): the events live in one file on this machine,
 * named by the system property pim.calendar.file (default: calendar.pim in user.home), so what
 * one run writes the next run finds. Each event is a Hashtable of field -> Vector of values.
 */
package javax.microedition.pim;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

/**
 * Keeps the whole calendar as one serialized Vector of field tables in a file, which load reads
 * afresh and save rewrites whole on each commit and removal, with no handle held open between
 * calls.
 */
class CalendarFile implements EventList {
    private static final int[] FIELDS = { Event.SUMMARY, Event.START, Event.END, Event.NOTE,
            Event.LOCATION, Event.CLASS, Event.ALARM, Event.UID };

    static File file() {
        return new File(System.getProperty("pim.calendar.file",
                System.getProperty("user.home") + File.separator + "calendar.pim"));
    }

    static synchronized Vector load() throws PIMException {
        if (!file().exists()) return new Vector();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
            return (Vector) in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            throw new PIMException("cannot read " + file() + ": " + ex);
        }
    }

    static synchronized void save(Vector events) throws PIMException {
        File f = file().getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(events);
        } catch (IOException ex) {
            throw new PIMException("cannot write " + f + ": " + ex);
        }
    }

    /** Replaces the stored event of the same UID, or appends the event under a new UID. */
    static synchronized void commit(Hashtable fields) throws PIMException {
        Vector events = load();
        String uid = uidOf(fields);
        int idx = indexOf(events, uid);
        if (idx < 0) {
            Vector uids = new Vector();
            uids.addElement(UUID.randomUUID().toString());
            fields.put(new Integer(Event.UID), uids);
            events.addElement(fields);
        } else events.setElementAt(fields, idx);
        save(events);
    }

    private static String uidOf(Hashtable fields) {
        Vector uids = (Vector) fields.get(new Integer(Event.UID));
        return uids == null ? null : (String) uids.elementAt(0);
    }

    private static int indexOf(Vector events, String uid) {
        for (int idx = 0; uid != null && idx < events.size(); idx++)
            if (uid.equals(uidOf((Hashtable) events.elementAt(idx)))) return idx;
        return -1;
    }

    public Event createEvent() {
        return new StoredEvent(new Hashtable());
    }

    public Enumeration items() throws PIMException {
        Vector items = new Vector();
        for (Enumeration en = load().elements(); en.hasMoreElements();)
            items.addElement(new StoredEvent((Hashtable) en.nextElement()));
        return items.elements();
    }

    public void removeEvent(Event item) throws PIMException {
        remove(uidOf(((StoredEvent) item).fields));
    }

    private static synchronized void remove(String uid) throws PIMException {
        Vector events = load();
        int idx = indexOf(events, uid);
        if (idx < 0) throw new PIMException("the event is not in the calendar");
        events.removeElementAt(idx);
        save(events);
    }

    public boolean isSupportedField(int field) {
        for (int idx = 0; idx < FIELDS.length; idx++)
            if (FIELDS[idx] == field) return true;
        return false;
    }

    /** This calendar keeps no categories. */
    public String[] getCategories() {
        return new String[0];
    }

    /**
     * The body is empty, so the list keeps working after close, unlike JSR-75, where later calls
     * on a closed list throw PIMException.
     */
    public void close() {
    }
}
