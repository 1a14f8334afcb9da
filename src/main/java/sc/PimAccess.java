/*
 * Creates, searches and deletes calendar events in the device's PIM event list. Each of
 * CreateEvents, SearchEvents and DeleteEvents stores its input in the shared fields, sets _action,
 * shows an Alert with a Gauge on the given Display, then runs this object on a new thread and
 * joins it, so the caller blocks until the work is done. run dispatches on _action to
 * createEvents, searchEvents or deleteEvents, which open the event list, walk or write it, update
 * the alert text and close the list. Because each operation keeps its state in fields, calls must
 * not overlap.
 */
package sc;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Gauge;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;

/**
 * Diese Klasse ist für den Zugriff auf die PIM Termine zuständig.
 * Unter anderem übernimmt diese Klasse Erstellen, Suchen und Löschen
 * von Terminen im PIM Bereich von mobilen Endgeräten. 
 * Der Alarm wird dabei mit eingerechnet und der User wird über einen
 * Alert mit Fortschrittsanzeige informiert
 */
public class PimAccess extends TimerTask {

    /**
     * The working vector of the current operation: Shift objects to write for create, UID strings
     * for delete, and the matched Shift results for find; create and delete remove entries from it
     * in place.
     */
    private Vector _data;
    /**
     * Holds the list opened for writing, used only while createEvents runs.
     */
    private EventList _el;
    private Gauge _g;
    /**
     * Supplies the alarm factor to writeEvent; only CreateEvents sets it.
     */
    private Settings _set;
    /**
     * Only the keys are used: an event matches when its summary equals a key.
     */
    private Hashtable _searchCriteria;
    private Alert _al;
    private static final int ACTION_CREATE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_FIND = 2;
    /**
     * Set by each public entry method before the worker thread starts, and read by run.
     */
    private int _action = ACTION_CREATE;

    private PIM getPIM()
    {
        PIM p = null;
        try
        {
            String v = System.getProperty("microedition.pim.version");
            // PIM.getInstance is called only when the microedition.pim.version property exists, so
            // a device without the PIM API gives null instead of failing; every caller checks for
            // null.
            if(null != v)
                p = PIM.getInstance();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return p;
    }
    
    /**
     * Liest die auf diesem telefon bestehenden
     * Kategorien der Termine aus
     * @return eine Liste mit allen verwendeten Kategorien der Events
     */
    public String[] getCategories() {
        // Stays null when PIM is missing, the list cannot be opened or reading the categories
        // throws.
        String[] cats = null;

        PIM p = getPIM();
        if (null != p) {
            try {
                EventList el = (EventList) p.openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
                if(null != el){
                    cats = el.getCategories();
                    closeEventList(el);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return cats;
    }

    public boolean export(int list) 
    {
        boolean result = false;
        
        PIM p = getPIM();
        if (null != p) {
            try {
                EventList el = null;
                try {
                    el = (EventList) p.openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
                } catch (javax.microedition.pim.PIMException ex) {
                    ex.printStackTrace();
                }
                if (null != el)
                {
                    Enumeration en = el.items();
                    while (en.hasMoreElements())
                    {
                        javax.microedition.pim.Event ev = (javax.microedition.pim.Event) en.nextElement();
                        getEventString(ev, el, javax.microedition.pim.Event.SUMMARY);
                    }
                    closeEventList(el);
                }
            } catch (javax.microedition.pim.PIMException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Requires a non-null PIM; returns null instead of throwing when the open fails, so callers
     * must test the result.
     */
    private EventList openEventList(PIM p, int permission)
    {
        EventList el = null;
        try {
            el = (EventList) p.openPIMList(PIM.EVENT_LIST, permission);
        } catch (javax.microedition.pim.PIMException ex) {
            ex.printStackTrace();
        }
        return el;
    }

    private void closeEventList(EventList el)
    {
        // Accepts null and only logs a failed close, so it can be called for a list that never
        // opened.
        if (null != el)
        {
            try {
                el.close();
            } catch (javax.microedition.pim.PIMException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Writes one shift as a new event. Fields the list does not support are skipped and leave a
     * negative code, but the finally block always attempts the commit and sets 1 when it succeeds,
     * so the caller sees 1 for any committed event and 0 or the last negative code only when the
     * commit fails; -4 marks a null shift, which never reaches the commit.
     */
    private int writeEvent(Shift s, EventList el)
    {
        int result = 0;

        if (null != s) {
            javax.microedition.pim.Event ev = el.createEvent();
            try {
                try {
                    if (el.isSupportedField(javax.microedition.pim.Event.SUMMARY))
                        ev.addString(javax.microedition.pim.Event.SUMMARY, javax.microedition.pim.Event.ATTR_NONE, s.getName());
                    else
                        result = -5;

                    if (el.isSupportedField(javax.microedition.pim.Event.START))
                        ev.addDate(javax.microedition.pim.Event.START, 2, s.getStart().getTime());
                    else
                        result = -7;

                 
                    if (el.isSupportedField(Event.END))
                        ev.addDate(Event.END, 2, s.getEnd().getTime());
                    else
                        result = -8;

                    if (el.isSupportedField(javax.microedition.pim.Event.NOTE)) {
                        // The note is the shift's note followed by a new line holding "ShCal" and
                        // Gs.VERSION.
                        ev.addString(javax.microedition.pim.Event.NOTE, javax.microedition.pim.Event.ATTR_NONE, s.getNote() + "\nShCal " + Gs.VERSION);
                    } else {
                        result = -9;
                    }
                    if (el.isSupportedField(javax.microedition.pim.Event.LOCATION)) {
                        ev.addString(javax.microedition.pim.Event.LOCATION, javax.microedition.pim.Event.ATTR_NONE, s.getLocation());
                    } else {
                        result = -10;
                    }
                    if (el.isSupportedField(javax.microedition.pim.Event.CLASS)) {
                        int cl = s.getEventClass();
                        // Shift classes 0, 1 and 2 map to public, private and confidential; any
                        // other value adds no class and leaves result unchanged.
                        switch (cl) {
                            case 0:
                                ev.addInt(javax.microedition.pim.Event.CLASS, 3, javax.microedition.pim.Event.CLASS_PUBLIC);
                                break;
                            case 1:
                                ev.addInt(javax.microedition.pim.Event.CLASS, 3, javax.microedition.pim.Event.CLASS_PRIVATE);
                                break;
                            case 2:
                                ev.addInt(javax.microedition.pim.Event.CLASS, 3, javax.microedition.pim.Event.CLASS_CONFIDENTIAL);
                                break;
                            default:
                                break;
                        }
                    } else {
                        result = -12;
                    }
                    int alarm = s.getAlarm();
                    // An alarm of 0 or less adds no ALARM value.
                    if (alarm > 0) {
                        if (el.isSupportedField(javax.microedition.pim.Event.ALARM)) {
                            try {
                                // With a positive factor the alarm is stored as an int, e.g. alarm
                                // 15 with the default factor 60 gives 900; otherwise the shift's
                                // absolute alarm time is added as a date. A failure here is caught
                                // locally, so the outer catch is not reached.
                                if(0 < _set.getAlarmFactor())
                                    ev.addInt(javax.microedition.pim.Event.ALARM, 3, alarm * _set.getAlarmFactor());
                                else
                                    ev.addDate(javax.microedition.pim.Event.ALARM, 2, s.getAlarmTime().getTime());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                result = -12;
                            }
                        } else {
                            result = -13;
                        }
                    }
                } catch (Exception ex) {
                    // Any other exception stops adding fields; the partly filled event is still
                    // committed in finally.
                    result = -14;
                    ex.printStackTrace();
                }
            } finally {
                try {
                    // Runs on every path with a non-null shift, even after an exception above.
                    ev.commit();
                    result = 1;
                } catch (javax.microedition.pim.PIMException ex) {
                    ex.printStackTrace();
                }
            }
        }
        else {
            result = -4;
        }
        return result;
    }

    /**
     * Returns the matching shifts; the Vector is new on each call and stays empty when PIM is
     * missing or the list does not open.
     */
    public Vector SearchEvents(Display d,  Hashtable shiftDefs) {
        try  {
            _data = new Vector();
            _action = ACTION_FIND;
            _searchCriteria = shiftDefs;
            try {
                // This gauge's maximum of 1 is never advanced; only the alert text changes per
                // match.
                _g = new Gauge(null, false, 1, 0);
                _al = new Alert(Gs.SearchingEvents());
                _al.setIndicator(_g);
                d.setCurrent(_al);
            } catch (Exception ex) {
                // A failure building or showing the alert is only logged, and the search still
                // runs.
                ex.printStackTrace();
            }
            // The join makes the call synchronous, so _data is complete when it is returned.
            Thread th = new Thread(this);
            th.start();
            th.join();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return _data;
    }

    private void searchEvents() {
        PIM p = getPIM();
        if (null != p) {
            EventList el = null;
            try {
                el = (EventList) p.openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
            } catch (javax.microedition.pim.PIMException ex) {
                ex.printStackTrace();
            }
            if (null != el) {
                Enumeration en = null;
                try {
                    en = el.items();
                    // Any exception inside the loop ends it; matches found so far stay in _data
                    // and the list is still closed below.
                    while (null != en && en.hasMoreElements()) {
                        Event ev = (Event) en.nextElement();

                        if (null != ev) {
                            String summ = getEventString(ev, el, Event.SUMMARY);
                            if (_searchCriteria.containsKey(summ)) {
                                // Start and end are null, and the alarm 0, when the event lacks
                                // those values, as the getEvent helpers return.
                                Shift s = new Shift(summ, getEventDate(ev, el, Event.START), getEventDate(ev, el, Event.END), getEventInt(ev, el, Event.ALARM));
                                s.setUid(getEventString(ev, el, Event.UID));
                                _data.addElement(s);
                                // The alert shows the start date and name of the latest match.
                                _al.setString(G.FormatDateTimeString(s.getStart(), "date") + " " + s.getName());
                                if (Gs.DEBUG) {
                                    // Pauses 100 ms per match only when Gs.DEBUG is set.
                                    Thread.sleep(100);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    el.close();
                } catch (javax.microedition.pim.PIMException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void DeleteEvents(Display d, Vector uids) {
        try  {
            _action = ACTION_DELETE;
            // _data refers to the caller's Vector itself, so UIDs removed during deletion are gone
            // from it afterwards; those that remain were not found.
            _data = uids;
            try  {
                // The gauge maximum is the UID count, but deleteEvents only updates the alert
                // text.
                _g = new Gauge(null, false, _data.size(), 0);
                _al = new Alert(Gs.DeletingEvents());
                _al.setIndicator(_g);
                d.setCurrent(_al);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Thread th = new Thread(this);
            th.start();
            th.join();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void deleteEvents() {
        PIM p = getPIM();
        if (null != p) {
            EventList el = null;
            try {
                el = (EventList) p.openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
            } catch (javax.microedition.pim.PIMException ex) {
                ex.printStackTrace();
            }
            if (null != el) {
                Enumeration en = null;
                try {
                    en = el.items();
                    // count is taken before the loop because _data shrinks as matches are removed.
                    int count = _data.size();
                    int idx = 0;
                    while (null != en && en.hasMoreElements()) {
                        Event ev = (Event) en.nextElement();

                        if (null != ev) {
                            String uid = getEventString(ev, el, Event.UID);
                            // Removing the UID after a match means one occurrence in _data deletes
                            // at most one event; a UID listed twice can delete two events that
                            // share it.
                            if (_data.contains(uid)) {
                                idx++;
                                _data.removeElement(uid);
                                el.removeEvent(ev);
                                // Progress reads e.g. 3/5 after the third deletion of five
                                // requested UIDs.
                                _al.setString(String.valueOf(idx) + "/" + String.valueOf(count));
                                if (Gs.DEBUG) {
                                    Thread.sleep(100);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    el.close();
                } catch (javax.microedition.pim.PIMException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Concatenates every value of the field in index order, e.g. values "A" and "B" give "AB";
     * returns "" when the field is unsupported or empty, and the exception's message when reading
     * fails.
     */
    private String getEventString(Event ev, EventList el, int field) {
        String val = "";
        try {
            if (el.isSupportedField(field)) {
                for (int idx = 0; idx < ev.countValues(field); idx++) {
                    val += ev.getString(field, idx);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            val = ex.getMessage();
        }
        return val;
    }

    /**
     * Returns the first date value of the field, or null when the field is unsupported, absent or
     * unreadable.
     */
    private Date getEventDate(Event ev, EventList el, int field) {
        Date d = null;
        try {
            if (el.isSupportedField(field)) {
                if (ev.countValues(field) > 0) {
                    d = new Date(ev.getDate(field, 0));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return d;
    }

    /**
     * Works like getEventDate for int fields, giving 0 instead of null.
     */
    private int getEventInt(Event ev, EventList el, int field) {
        int i = 0;
        try {
            if (el.isSupportedField(field)) {
                if (ev.countValues(field) > 0) {
                    i = ev.getInt(field, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return i;
    }

    /**
     * Writes the shifts on a worker thread and waits; afterwards the caller's Vector holds only
     * the shifts that were not written.
     */
    public void CreateEvents(final Display d, final Vector shifts, final Settings set) {
        try {
            _data = shifts;
            _set = set;
            _action = ACTION_CREATE;
            try  {
                _g = new Gauge(null, false, _data.size(), 0);
                _al = new Alert(Gs.WritingEvents());
                _al.setIndicator(_g);
                d.setCurrent(_al);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Thread th = new Thread(this);
            th.start();
            th.join();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the shifts in vector order. The gauge advances by one per shift and ends at size, the
     * maximum set in CreateEvents. Each shift written is then removed from _data, so it keeps
     * those that could not be written, all of them when the list does not open.
     */
    private void createEvents()
    {
        PIM p = getPIM();
        // Without PIM nothing is written and _data keeps every shift.
        if (null != p) {
            _el = openEventList(p, PIM.WRITE_ONLY);
            Shift s;
            Vector written = new Vector();
            int size = _data.size();
            // A null list ends the loop before the first shift.
            for (int idx = 0; null != _el && idx < size; idx++)
            {
                s = (Shift)_data.elementAt(idx);
                // Only a return of 1, a committed event, counts as written.
                if (1 == writeEvent(s, _el)) written.addElement(s);
                // The step is idx + 1, so the first shift sets the gauge to 1.
                updateGauge(G.FormatDateTimeString(s.getStart(), "date") + " " + s.getName(), idx + 1);
            }
            closeEventList(_el);
            // Removal waits until the loop ends; removing inside it would shift later elements
            // down while idx runs to the fixed size. removeElement drops the first equal element.
            for (int idx = 0; idx < written.size(); idx++) _data.removeElement(written.elementAt(idx));
        }
    }

    private void updateGauge(String text, int step)
    {
        // Any failure updating the gauge or the text is swallowed without output.
        try {
            _g.setValue(step);
            _al.setString(text);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    public void run() {
        // An _action other than the three constants does nothing.
        switch(_action)
        {
            case ACTION_CREATE:
                createEvents();
                break;
            case ACTION_DELETE:
                deleteEvents();
                break;
            case ACTION_FIND:
                searchEvents();
                break;
        }
    }
}
