package sc;

import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Edits a ShiftDef. setShift fills the fields and remembers the loaded name in _previousName, so
 * the caller can tell a renamed definition from a new one. getShiftDef builds a fresh ShiftDef
 * from the fields. updateView shows class, note, location, free days and repeat rule only when the
 * settings enable event classes, but getShiftDef reads those fields either way.
 */
public class ShiftTemplates extends Form{
	private TextField name, alarm, freeDaysInt; 
	private DateField start,end;
	private TextField note,location;
	private ChoiceGroup cgClass,_cgRrMode;
	private TimeZone _tz = TimeZone.getDefault();
	private String _previousName;
	
	public ShiftTemplates(String title,Settings set) {
		super(title);
		name = new TextField(Gs.Name(),"",100,TextField.ANY);
		note = new TextField(Gs.Note(),"",100,TextField.ANY);
		location = new TextField(Gs.Location(),"",100,TextField.ANY);
		start = new DateField(Gs.Begin(),DateField.TIME,_tz);
		end = new DateField(Gs.End(),DateField.TIME,_tz);
		alarm = new TextField(Gs.Alert(),"",100,TextField.NUMERIC);
		alarm.setString("0");
		cgClass = new ChoiceGroup(Gs.EventClass(), Choice.EXCLUSIVE,new String[]{G.EventClassPublic[G.Lang],G.EventClassPrivate[G.Lang],G.EventClassConfidential[G.Lang]}, null);
		cgClass.setSelectedIndex(0, true);
		freeDaysInt = new TextField(Gs.MinFreeDays(),"0",100,TextField.NUMERIC);
		_cgRrMode = new ChoiceGroup(G.RrfSelRule[G.Lang], Choice.POPUP, 
							new String[]{G.RrfDaily[G.Lang],G.RrfWeekly[G.Lang],G.RrfMonthly[G.Lang]}, null);
		updateView(set);
	}
	
	public void updateView(Settings set){
		deleteAll();
		append(name);
		append(start);
		append(end);
		append(alarm);
		if(set.getShowEventClass()){
			append(cgClass);
			append(note);
			append(location);	
			append(freeDaysInt);
			append(_cgRrMode);
		}
	}
	
	public void setShift(ShiftDef sh){
		name.setString(sh.Name);
		_previousName = sh.Name;
		// The remainder drops whole multiples of Gs.DAY from the millisecond time, keeping the
		// offset within that period for the time-only DateField.
		start.setDate(new Date(sh.getStart().getTime() % Gs.DAY));
		end.setDate(new Date(sh.getEnd().getTime() % Gs.DAY));
		alarm.setString(String.valueOf(sh.Alarm));
		// Class and RepeatInterval are used as choice indexes, so both must lie in 0..2; for class
		// the order is public, private, confidential, as built in the constructor.
		cgClass.setSelectedIndex(sh.Class, true);
		note.setString(sh.Note);
		location.setString(sh.Location);
		freeDaysInt.setString(String.valueOf(sh.MinFreeDaysInterval));
		_cgRrMode.setSelectedIndex(sh.RepeatInterval, true);
	}

	public String getPreviousName(){
		return _previousName;
	}
	
	/**
	 * If alarm fails to parse, the returned ShiftDef keeps all its defaults; if free days fails,
	 * it keeps init's values with interval 0. An unset time field gives a null date, so init keeps
	 * the default times.
	 */
	public ShiftDef getShiftDef(){
		ShiftDef result = null;
		try{
			result = new ShiftDef();
			result.init(start.getDate(),end.getDate(),
					Integer.parseInt(alarm.getString()),
					cgClass.getSelectedIndex(),name.getString(),
					note.getString(),location.getString());
			result.MinFreeDaysInterval = Integer.parseInt(freeDaysInt.getString());
			result.RepeatInterval = _cgRrMode.getSelectedIndex();					
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}
}
