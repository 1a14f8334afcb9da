/*
 * Maps Calendar weekday and month fields to German or English names chosen by G.Lang, and formats
 * a Date as day, month, year and 24-hour time built from those names. The remaining public arrays
 * hold two entries each, German at index 0 and English at 1, with no accessor, so callers index
 * them directly, as DateForm does with [G.Lang]. Every lookup reads G.Lang at call time. G.Lang is
 * separate from Gs.Lang, so text mixes languages unless both are set alike.
 */
package sc;

import java.util.Calendar;
import java.util.Date;

public class G 
{
	/**
	 * Each name array has two entries, so any value other than 0 or 1 makes every lookup throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int Lang = 0;
	
	public static String GetDayOfWeek(Calendar c)
	{
		String day = ""; 
	    // DAY_OF_WEEK is always one of SUNDAY through SATURDAY, so one case always matches and the
	    // empty start value is replaced.
	    int dof = c.get(Calendar.DAY_OF_WEEK);
	    switch(dof)
	    {
	    	case Calendar.SUNDAY: { day = DowSo[Lang]; break; }   
	    	case Calendar.MONDAY: { day = DowMo[Lang]; break; }   
	    	case Calendar.TUESDAY: { day = DowDi[Lang]; break; }   
	    	case Calendar.WEDNESDAY: { day = DowMi[Lang]; break; }   
	    	case Calendar.THURSDAY: { day = DowDo[Lang]; break; }   
	    	case Calendar.FRIDAY: { day = DowFr[Lang]; break; }   
	    	case Calendar.SATURDAY: { day = DowSa[Lang]; break; }   
	    }
	    return day; 
	}	
	
	public static String GetMonth(Calendar c)
	{
		String name= ""; 
	    // The switch compares against the Calendar month constants rather than raw numbers, so it
	    // does not depend on months being counted from zero.
	    int m = c.get(Calendar.MONTH);
	    switch(m)
	    {
	    	case Calendar.JANUARY: { name = MonJan[Lang]; break; }
	    	case Calendar.FEBRUARY: { name = MonFeb[Lang]; break; }
	    	case Calendar.MARCH: { name = MonMar[Lang]; break; }
	    	case Calendar.APRIL: { name = MonApr[Lang]; break; }
	    	case Calendar.MAY: { name = MonMay[Lang]; break; }
	    	case Calendar.JUNE: { name = MonJun[Lang]; break; }
	    	case Calendar.JULY: { name = MonJul[Lang]; break; }
	    	case Calendar.AUGUST: { name = MonAug[Lang]; break; }
	    	case Calendar.SEPTEMBER: { name = MonSep[Lang]; break; }
	    	case Calendar.OCTOBER: { name = MonOct[Lang]; break; }
	    	case Calendar.NOVEMBER: { name = MonNov[Lang]; break; }
	    	case Calendar.DECEMBER: { name = MonDec[Lang]; break; }
	    }
	    return name; 
	}	
	
	/**
	 * Noon of dt's date in the default time zone. Whole days added to it stay on the right date
	 * across a day of 23 or 25 hours.
	 */
	public static long Noon(Date dt)
	{
		// Uses the default time zone, matching the DateForm fields. Only the hour is set, so the
		// minutes, seconds and milliseconds of dt are kept: 08:30 becomes 12:30.
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		cal.set(Calendar.HOUR_OF_DAY, 12);
		return cal.getTime().getTime();
	}
	
	/**
	 * @param format "time" for time only, "date" for date only, anything else for both
	 */
	public static String FormatDateTimeString(Date dt, String format)
	{
        Calendar cal = Calendar.getInstance(); 
        cal.setTime(dt);
    	String d = String.valueOf( cal.get(Calendar.DAY_OF_MONTH) );
    	// Each weekday name in both languages has at least three letters, so this keeps the first
    	// three, e.g. 'Don' or 'Thu'.
    	String dow = G.GetDayOfWeek(cal).substring(0, 3); 
    	// A month name is cut only when it is longer than three letters: 'Januar' becomes 'Jan',
    	// while 'Mai' stays as it is.
    	String m = G.GetMonth(cal); if(m.length() > 3) m = m.substring(0, 3); 
    	String y = String.valueOf( cal.get(Calendar.YEAR) );  
    	String hr = String.valueOf( cal.get(Calendar.HOUR_OF_DAY) ); 
    	String mn = String.valueOf( cal.get(Calendar.MINUTE) );
    	String dat = ""; 
    	// The German text (Lang 0) puts the day before the month; any other Lang puts the month
    	// first.
    	if(G.Lang == 0)
    		dat = dow + ", " + d + " " + m + " " + y; 
    	else
    		dat = dow + ", " + m + " " + d + " " + y; 
    	// Hour and minute are padded to two digits: 9 and 5 give '09:05', and 14 and 30 give
    	// '14:30'.
    	String time = (hr.length() == 1? "0" : "")+hr+":"+(mn.length() == 1? "0" : "")+mn;
	    // Every branch below assigns out, so this initial text is never returned. The comparisons
	    // ignore case, so 'DATE' also selects the date-only form.
	    String out = "error";
	    if(format.equalsIgnoreCase("time"))
	    	out = time; 
	    else if(format.equalsIgnoreCase("date"))
	    	out = dat; 
	    else
	    	out = dat+" "+time;
	    return out; 
	}
		
	//Sf settings
	public static String [] SummerTime = { "Sommerzeit eingestellt", "Save daylight is on" };
	public static String [] WinterTime = { "Winterzeit eingestellt", "Save daylight is off" };
	public static String [] RegTitle = { "Registrierung", "Register" };
	public static String [] RegActivated = { "Programm aktiviert", "Program activated" };
	public static String [] EventClassPublic = { "öffentlich", "public" }; 
	public static String [] EventClassPrivate = { "privat", "private" }; 
	public static String [] EventClassConfidential = { "vertraulich", "confidential" }; 
	public static String [] SfUserOffset = { "Abw. von eing. Zeitzone", "User defined time zone bias" }; 
	public static String [] SfTimeZone = { "Eingestellte Zeitzone", "Current time zone" }; 
	public static String [] SfAlarmFactor = { "Multiplikator für die Zeiteinheit der Erinnerung, abhängig von Telefon einzustellen. 0 ist Normalwert.", "Factor for alert time unit, depends on phone model. 0 - default." }; 
	public static String [] SfPhoneLocale = { "Telefon Sprache", "Phone language" }; 
	public static String [] SfUid = { "UID Feld an generierten Terminen mit diesem Wert belegen.", "UID field value for events generated by this tool." }; 
	public static String [] SfLabel = { "Folgende Einstellungen dienen dem Test.", "Some test related settings." }; 
	public static String [] FsfTitle = { "Erster start", "First start" }; 
	public static String [] FsfText = { "Mit 'Ok' wird eine SMS zum Author (ins deutsche Vodafone Netz) gesendet und diese Meldung nicht mehr angezeigt. Es gibt keine Einschränkung der Funktionen.",
											"Click 'Ok' to send a SMS (in german Vodafone Net) to the author and this message will not appear anymore. There is no function limitation anyway." }; 
	
	//cal form - repeat form 
	public static String [] RrfDaily = { "Täglich", "Daily" }; 
	public static String [] RrfWeekly = { "Wöchentlich", "Weekly" }; 
	public static String [] RrfMonthly = { "Monatlich", "Monthly" }; 
	public static String [] RrfYearly = { "Jährlich", "Yearly" }; 
	public static String [] RrfTitle = { "Wiederholung", "Repeat" }; 
	public static String [] RrfSelRule = { "Regel", "Rule" }; 
	public static String [] SelectWeekDay = { "Wochentag", "day of week" }; 
	public static String [] RrfSelDayRepeat = { "", "" }; 
	public static String [] RrfDay = { "am Tag:", "on day:" }; 
	public static String [] RrfMrDiW = { "", "" }; 
	public static String [] RrfMrDiY = { "", "" }; 
	
	//search engine 
	public static String [] Sorting = {  "Einträge werden sortiert...", "Sorting entries..." }; 
	public static String [] ErrSearchNoDefs = { "Keine Vorlagen definiert, Suche nicht möglich.", "No temlates defined, can not perform search." }; 
	public static String [] InfoNoEvs = { "Keine übereinstimmenden Termine gefunden." , "No matching events found." }; 
	public static String [] ErrWriteEvs = { "Termine konnten nicht in den Kalender eingetragen werden." , "Events could not be written to calendar." }; 

	//days of week
	public static String [] DowMo = { "Montag", "Monday" };
	public static String [] DowDi = { "Dienstag", "Tuesday" };
	public static String [] DowMi = { "Mittwoch", "Wednesday" };
	public static String [] DowDo = { "Donnerstag", "Thursday" };
	public static String [] DowFr = { "Freitag", "Friday" };
	public static String [] DowSa = { "Samstag", "Saturday" };
	public static String [] DowSo = { "Sonntag", "Sunday" };
	
	//months
	public static String [] MonJan = { "Januar", "January" };
	public static String [] MonFeb = { "Februar", "February" };
	public static String [] MonMar = { "März", "March" };
	public static String [] MonApr = { "April", "April" };
	public static String [] MonMay = { "Mai", "May" };
	public static String [] MonJun = { "Juni", "June" };
	public static String [] MonJul = { "Juli", "July" };
	public static String [] MonAug = { "August", "August" };
	public static String [] MonSep = { "September", "September" };
	public static String [] MonOct = { "Oktober", "October" };
	public static String [] MonNov = { "November", "November" };
	public static String [] MonDec = { "Dezember", "December" };
}
