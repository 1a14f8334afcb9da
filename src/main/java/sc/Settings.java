package sc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Diese Klasse ist für die Anwendungsweiten Einstellungen zuständig.
 * Sie ist so ausgelegt, dass diese Klasse gespeichert und geladen werden kann.
 * Die Klasse beinhaltet unter anderem das Management für die vorhandenen Kategorien
 * der Termine im Telefon
 *
 */
public class Settings implements Serializable {

    /**
     * Milliseconds; SettingsForm shows and edits the value in minutes.
     */
    private long timeZoneOffset = 0;
    private int id = 0;
    /**
     * Multiplier for the alarm in PimAccess. Default 60; SettingsForm never stores a value below
     * 1.
     */
    private int alarmFactor = 60;
    /**
     * Categories and their index are not among the fields SettingsStorage writes.
     */
    private String[] _categories = null;
    /**
     * -1 means no category is selected.
     */
    private int _categoryIndex = -1;
    /**
     * Must not be null: SettingsStorage writes it with writeUTF, which throws on null, and
     * createRecord then returns null.
     */
    private String note = "";
    private int _uiLang = 0;
    private boolean _askOnExit;
    private boolean _useSeriesAsSingleEvents = true;
    /**
     * Same rule as note: written with writeUTF, so it must not be null.
     */
    private String _uid = "";
    private boolean _showEventClass = false;

    /**
     * Ermittelt die aktuelle Auswahl für die Kategorie der Termine
     * @return die aktuelle Auswahl der Kategorie
     */
    public String getSelectedCategory()
    {
        String s = "";
        // Returns "" unless the categories are set and the index lies inside the array; -1 means
        // no selection.
        if(null != _categories && _categories.length > _categoryIndex && _categoryIndex >= 0)
            s = _categories[_categoryIndex];

        return s;
    }

    public boolean getShowEventClass()
    {
        return _showEventClass;
    }

    public void setShowEventClass(boolean value)
    {
        _showEventClass = value;
    }

    public boolean getUseSeriesAsSingleEvents()
    {
        return _useSeriesAsSingleEvents;
    }

    public void setUseSeriesAsSingleEvents(boolean value)
    {
        _useSeriesAsSingleEvents = value;
    }

    /**
     * Gibt die Einstellung zurück, ob vor dem
     * Beenden der Anwendung eine nachfragen kommen soll
     * @return gibt an ob vor dem Beenden nachgefragt werden soll
     */

    public boolean getAskOnExit()
    {
        return _askOnExit;
    }

    /**
     * Setzt ob beim Beenden der Anwendung nachgefragt werden soll
     * @param value gibt an ob beim Beenden der Anwendung nachgefragt werden soll
     */
    public void setAskOnExit(boolean value)
    {
        _askOnExit = value;
    }

    public int getUiLang()
    {
        return _uiLang;
    }

    public void setUiLang(int value)
    {
        _uiLang = value;
    }

    /**
     * Gibt eine Liste von Kategorien zurück
     * @return Liste von Kategorien
     */ 
    public String[] getCategories()
    {
        return _categories;
    }

    /**
     * Setzt die in der Applikation vorhandenen Kategorien
     * @param value Kategorien die in dieser Anwendung vorhanden sind
     */
    public void setCategories(String[] value)
    {
        _categories = value;
    }

    /**
     * Index für die Ermittlung einer bestimmten Kategorie
     * @return Index für die Ermittlung der Kategorie
     */
    public int getCategoryIndex()
    {
        return _categoryIndex;
    }

    /**
     * Setzt den Index für die Ermittlung der Kategorie
     * @param value für die Ermittlung der Kategorie
     */
    public void setCategoryIndex(int value)
    {
        _categoryIndex = value;
    }

    /**
     * Identifikationsnummer dieser Settings Klasse
     * @return liefert die Nummer zum identifizieren dieser Klasse
     */
    public int getId() {
        return id;
    }

    /**
     * Setzt eine Nummer um diese Settings Klasse zu identifizieren
     * @param i setzt die Identifikationsnummer; Integer.MAX_VALUE wird zu 0
     */
    public void setId(int i) {
        if (i == Integer.MAX_VALUE) {
            i = 0;
        }
        id = i;
    }

    /**
     * Ermittelt den Faktor, mit dem die Alarmzeit eines Ereignisses multipliziert wird
     * @return Faktor des Alarmes
     */
    public int getAlarmFactor()
    {
        return this.alarmFactor;
    }

    /**
     * Setzt den Faktor, mit dem die Alarmzeit eines Ereignisses multipliziert wird
     * @param alf Faktor des Alarmes
     */
    public void setAlarmFactor(int alf){
        this.alarmFactor = alf;
    }

    /**
     * Benutzerdefinierter Zeitversatz in Millisekunden
     * @return gibt den Zeitversatz der Anwendung zurück
     */
    public long getTimeZoneOffset() {
        return timeZoneOffset;
    }

    /**
     * Zeitversatz setzen
     * @param tz Zeitversatz in Millisekunden
     */
    public void setTimeZoneOffset(long tz) {
        timeZoneOffset = tz;
    }

    /**
     * Liefert die gespeicherte Standardnachricht
     * @return Standardnachricht
     */
    public String getNote() {
        return note;
    }

    /**
     * Setzt die Standardnachricht
     * @param n Standardnachricht
     */
    public void setNote(String n) {
        note = n;
    }

    /**
     * Gibt die gespeicherte UID zurück
     * @return die gespeicherte UID
     */
    public String getUid()
    {
        return _uid;
    }

    /**
     * Setzt die gespeicherte UID
     * @param uid einzigartige ID
     */
    public void setUid(String uid)
    {
        _uid = uid;
    }

    public void deserialize(DataInputStream in) throws IOException 
    {
        
    }

    public ByteArrayOutputStream serialize() throws IOException 
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(os);
        out.close();
        return os;
    }
}
