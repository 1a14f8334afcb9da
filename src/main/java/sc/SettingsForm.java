package sc;

import java.util.TimeZone;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Einstellungsform für die Einstellungen im Programm
 * beinhaltet dabei Elemente für die Standardnachricht, die Nachfrage
 * beim Beenden und die Anzeige der Terminklasse.
 */
public class SettingsForm extends Form implements ItemStateListener
{
    private TextField _tfUserOffset;
    private TextField _tfOffset;
    private TextField _tfNote;
    private TextField _tfAlarmFactor;
    private ChoiceGroup _cgDayLightSaving;
    private ChoiceGroup _cgDebug;
    private ChoiceGroup _cgShowEventClass;
    private ChoiceGroup _cgAskOnExit;
    private TextField _tfUiLang;
    private StringItem _siLabel;
    Settings set;

    /**
     * Einstellungsform wird erzeugt und verwendet entsprechenden Übergabeparameter
     * @param s einzelne Einstellungen des Anzeigeprogrammes
     */
    public SettingsForm(Settings s)
    {
        super(Gs.Settings());
        set = s;

        TimeZone tz = TimeZone.getDefault();

        // Shows minutes. getSettings parses it with Integer.parseInt, so empty or fractional text
        // throws NumberFormatException out of getSettings.
        _tfUserOffset = new TextField(G.SfUserOffset[G.Lang], "0", 100, TextField.DECIMAL);
        // Read-only display of the device time zone id followed by its raw offset in milliseconds.
        _tfOffset = new TextField(G.SfTimeZone[G.Lang], tz.getID() + " " + String.valueOf(tz.getRawOffset()), 100, TextField.UNEDITABLE);
        _tfNote = new TextField(Gs.Comment(), "", 100, TextField.ANY);

        // Empty until setSettings fills it; getSettings has the same parsing rule as the offset
        // field.
        _tfAlarmFactor = new TextField(G.SfAlarmFactor[G.Lang], "", 100, TextField.ANY);

        _siLabel = new StringItem(G.SfLabel[G.Lang], null, Item.PLAIN);

        

        _cgDayLightSaving = new ChoiceGroup(null, Choice.MULTIPLE);
        _cgDayLightSaving.setLayout(Item.LAYOUT_DEFAULT);
        _cgDayLightSaving.append(G.SummerTime[G.Lang], null);
        _cgDayLightSaving.setSelectedFlags(new boolean[]{tz.useDaylightTime()});

        _cgShowEventClass = new ChoiceGroup(null, Choice.MULTIPLE);
        _cgShowEventClass.setLayout(Item.LAYOUT_DEFAULT);
        _cgShowEventClass.append(Gs.SfShowEventClass(), null);

        _cgDebug = new ChoiceGroup(null, Choice.MULTIPLE);
        _cgDebug.setLayout(Item.LAYOUT_DEFAULT);
        _cgDebug.append("debug", null);
        _cgDebug.setSelectedFlags(new boolean[]{Gs.DEBUG});

        _cgAskOnExit = new ChoiceGroup(null, Choice.MULTIPLE);
        _cgAskOnExit.setLayout(Item.LAYOUT_DEFAULT);
        _cgAskOnExit.append(Gs.SfAskOnExit(), null);
        _cgAskOnExit.setSelectedFlags(new boolean[]{set.getAskOnExit()});
        

        _tfUiLang = new TextField(G.SfPhoneLocale[G.Lang], System.getProperty("microedition.locale"), 100, TextField.UNEDITABLE);

        update();
    }

    /**
     * Must run only once: appending an item the form already owns throws IllegalStateException.
     */
    public void update() {
        append(_tfNote);
        append(_cgAskOnExit);
        append(_cgShowEventClass);
    }

    /**
     * Listener für Änderungen an den Elementen der Form; derzeit ohne Wirkung
     * @param i das geänderte Element
     */
    public void itemStateChanged(Item i)
    {
        if(i == _cgShowEventClass)
        {
        }
    }

    /**
     * Überträgt die gespeicherten Einstellungen in die Elemente der Form
     * @param s gibt die gespeicherten Einstellungen wieder
     */
    public void setSettings(Settings s)
    {
        set = s;
        _tfNote.setString(set.getNote());
        // Milliseconds to minutes with integer division, so 3600000 shows as 60 and partial
        // minutes are dropped.
        long offset = set.getTimeZoneOffset() / (60*1000);
        
        _tfUserOffset.setString(String.valueOf(offset));
        _tfAlarmFactor.setString(String.valueOf(set.getAlarmFactor()));
        _cgAskOnExit.setSelectedIndex(0, set.getAskOnExit());
        _cgDebug.setSelectedIndex(0, Gs.DEBUG);
        _cgShowEventClass.setSelectedIndex(0, set.getShowEventClass());
    }

    /**
     * Liefert Einstellungen der Form zurück
     * @return gibt die Einstellungen am Form an
     */
    public Settings getSettings()
    {
        // Minutes back to milliseconds, 60 giving 3600000. The product is computed as int before
        // it widens to long, so it overflows above 35791 minutes.
        set.setTimeZoneOffset(Integer.parseInt(_tfUserOffset.getString()) * (60*1000));
        set.setNote(_tfNote.getString());

        // Values below 1 are raised to 1, so a factor taken from the form always makes PimAccess
        // write a relative alarm.
        int alarmFactor = Integer.parseInt(_tfAlarmFactor.getString());
        if(alarmFactor < 1)
            alarmFactor = 1;
        set.setAlarmFactor(alarmFactor);

        set.setAskOnExit(_cgAskOnExit.isSelected(0));
        // The debug flag lives in Gs rather than in Settings, so it takes effect at once,
        // including the pauses in PimAccess.
        Gs.DEBUG = _cgDebug.isSelected(0);
        set.setShowEventClass(_cgShowEventClass.isSelected(0));
        return set;
    }
}
