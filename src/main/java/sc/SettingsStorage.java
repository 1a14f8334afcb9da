/*
 * Loads and saves Settings in a record store through the Storage base class. The settings form a
 * single record holding the note, time-zone offset, alarm factor, id, ask-on-exit flag, UID and
 * show-event-class flag, in that order. restore reads the first record into a new Settings and
 * keeps it in _set, and run writes _set back after clearing the store. createRecord builds the
 * same byte layout from any Settings, so all readers and writers must keep this field order in
 * step.
 */
package sc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Ermöglicht das Laden und Speichern der Einstellungen
 *
 *
 */
public class SettingsStorage extends Storage implements Runnable
{
    /**
     * Set by restore and written by run, so run saves the object restore returned, including later
     * changes made through its setters; run needs restore to have been called first.
     */
    Settings _set;

    public SettingsStorage(String name)
    {
        super(name);
    }

    /**
     * Speichert die Daten
     * @param data Daten die gespeichert werden sollen
     */
    public void store(Serializable data)
    {
        super.deleteAllRecords(); // replace old data with new entry
        super.store(data);
    }

    /**
     * Daten werden geladen, die gespeichert wurden
     * @return Daten die geladen wurden
     */
    public Settings restore()
    {
        // Always returns a new Settings; when the store cannot be opened or holds no record, its
        // defaults are kept.
        _set = new Settings();
        RecordStore rs = openStore(true);
        if (null != rs) {
            try {
                // No filter or comparator is given; only the first record the enumeration yields
                // is read.
                RecordEnumeration re = rs.enumerateRecords(null, null, true);
                if (re.hasNextElement()) {
                    int id = re.nextRecordId();
                    byte[] ba = rs.getRecord(id);
                    java.io.ByteArrayInputStream is = new java.io.ByteArrayInputStream(ba);
                    java.io.DataInputStream in = new java.io.DataInputStream(is);
                    // A shorter or damaged record raises an exception here, leaving the fields
                    // read so far set and the rest at their defaults.
                    _set.setNote(in.readUTF());
                    _set.setTimeZoneOffset(in.readLong());
                    _set.setAlarmFactor(in.readInt());
                    // setId maps Integer.MAX_VALUE to 0, so a stored maximum comes back as 0.
                    _set.setId(in.readInt());
                    _set.setAskOnExit(in.readBoolean());
                    _set.setUid(in.readUTF());
                    _set.setShowEventClass(in.readBoolean());

                    in.close();
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally
            {
                try {
                    // Once opened, the store is closed on every path.
                    rs.closeRecordStore();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return _set;
    }

    /**
     * Wandelt die Einstellungen in einen Datensatz um
     * @param data Einstellungen die gespeichert werden sollen
     * @return gibt den erzeugten Datensatz als ByteArray zurück, bei einem Fehler null
     */
    protected byte[] createRecord(Serializable data)
    {
        // Stays null when data is not a Settings or writing fails.
        byte[] ba = null;
        try
        {
            Settings set = (Settings)data;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(os);
            out.writeUTF(set.getNote());
            out.writeLong(set.getTimeZoneOffset());
            out.writeInt(set.getAlarmFactor());
            out.writeInt(set.getId());
            out.writeBoolean(set.getAskOnExit());
            out.writeUTF(set.getUid());
            out.writeBoolean(set.getShowEventClass());
            out.close();
            ba = os.toByteArray();
            os.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return ba;
    }

    /**
     * Schreibt die aktuellen Einstellungen als Datensatz in den RecordStore
     */
    public void run()
    {
        // Clears the old records before writing the single settings record.
        deleteAllRecords();
        RecordStore rs = openStore(true);
        if (null != rs) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(os);
                out.writeUTF(_set.getNote());
                out.writeLong(_set.getTimeZoneOffset());
                out.writeInt(_set.getAlarmFactor());
                out.writeInt(_set.getId());
                out.writeBoolean(_set.getAskOnExit());
                out.writeUTF(_set.getUid());
                out.writeBoolean(_set.getShowEventClass());
                byte[] ba = os.toByteArray();
                // The count is taken after the clearing above, so an empty store gets the bytes
                // added as a new record.
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(ba, 0, ba.length);
                } else {
                    rs.setRecord(rs.getNextRecordID(), ba, 0, ba.length);
                }
                out.close();
                os.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    rs.closeRecordStore();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
