/*
 * Describes a recurring shift by time of day only (start and end hour and minute) plus Days, the
 * count of days the end falls after the start. init takes these from two Dates, createShift
 * applies them to a given day to make a dated Shift, and getStart and getEnd give today's date
 * with those times for an editing form. serialize and deserialize share one field order, which
 * must stay in step.
 */
package sc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ShiftDef implements Serializable{
	/**
	 * init sets Days to 0 or 1; deserialize restores whatever was stored.
	 */
	private int StartHour = 0,StartMin = 0,EndHour = 0,EndMin = 0,Days = 0;
	public int Alarm = 0;
	public String Name = "", Note = "", Location = "";
	public int Class = 0;
	public int MinFreeDaysInterval = 0,RepeatInterval=0;
	private TimeZone _tz=TimeZone.getDefault();
	
	/**
	 * Times are taken only when both dates are non-null, and Days is then worked out anew.
	 */
	public void init(Date start,Date end,int al,int cl,String name, String note, String loc){
		if(null != start && null != end){
			Calendar c = Calendar.getInstance(_tz);
			c.setTime(start);
			StartHour = c.get(Calendar.HOUR_OF_DAY);
			StartMin = c.get(Calendar.MINUTE);
			c.setTime(end);
			EndHour = c.get(Calendar.HOUR_OF_DAY);
			EndMin = c.get(Calendar.MINUTE);
			Days = 0;
			// the shift ends on the following day
			if(StartHour > EndHour){
				Days = 1;
			}
			else {
				// With equal hours the minutes decide: 08:30-08:30 gives Days 1, a full day, while
				// 08:00-08:30 gives Days 0.
				if(StartHour == EndHour){
					if(StartMin >= EndMin){
						Days = 1;
					}
				}
			}
		}
		Alarm=al;
		Class=cl;
		Name = name; 
		Note = note; 
		Location = loc;
	}
	
	/**
	 * The date part is the current day in _tz; only the hour and minute come from the definition.
	 */
	public Date getStart(){
		Calendar s = Calendar.getInstance(_tz);
		s.set(Calendar.HOUR_OF_DAY, StartHour);
		s.set(Calendar.MINUTE, StartMin);
		s.set(Calendar.SECOND, 0);
		s.set(Calendar.MILLISECOND, 0);
		return s.getTime();
	}
	
	/**
	 * Days is not applied here, so for a night shift the returned end is earlier than getStart.
	 */
	public Date getEnd(){
		Calendar e = Calendar.getInstance(_tz);
		e.set(Calendar.HOUR_OF_DAY, EndHour);
		e.set(Calendar.MINUTE, EndMin);
		e.set(Calendar.SECOND, 0);
		e.set(Calendar.MILLISECOND, 0);
		return e.getTime();
	}

	/**
	 * The end is noon of day plus Days*Gs.DAY with the end time set, so a day of 23 or 25 hours
	 * does not move it. For 22:00-06:00 on day D this gives D 22:00 to D+1 06:00. The uid is left
	 * empty.
	 */
	public Shift createShift(Date day, Settings set){
		Calendar s = Calendar.getInstance(_tz);
		s.setTime(day);
		s.set(Calendar.HOUR_OF_DAY, StartHour);
		s.set(Calendar.MINUTE, StartMin);
		s.set(Calendar.SECOND, 0);
		s.set(Calendar.MILLISECOND, 0);
		Calendar e = Calendar.getInstance(_tz);
		e.setTime(new Date(G.Noon(day)+Days*Gs.DAY));
		e.set(Calendar.HOUR_OF_DAY, EndHour);
		e.set(Calendar.MINUTE, EndMin);		
		e.set(Calendar.SECOND, 0);
		e.set(Calendar.MILLISECOND, 0);
		// The note is the settings note, with " - " and the own note added only when the own note
		// is non-empty: settings "A" and Note "B" give "A - B".
		return new Shift(Name, s.getTime(), e.getTime(), Alarm, set.getNote() + (Note.length()>0?(" - "+Note):""),"",Class,Location);
	}
	
	/**
	 * On a failed read, fields already read take the new values and later fields keep their
	 * previous ones.
	 */
	public void deserialize(DataInputStream in) throws IOException{
		try{
			Name = in.readUTF();
			StartHour = in.readInt();
			StartMin = in.readInt();
			EndHour = in.readInt();
			EndMin = in.readInt();
			Days = in.readInt();
			Alarm = in.readInt();
			Class = in.readInt();
			Note = in.readUTF();
			Location = in.readUTF();
			MinFreeDaysInterval = in.readInt();
			RepeatInterval = in.readInt();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	public ByteArrayOutputStream serialize() throws IOException{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(os);
		out.writeUTF(Name);
		out.writeInt(StartHour);
		out.writeInt(StartMin);
		out.writeInt(EndHour);
		out.writeInt(EndMin);
		out.writeInt(Days);
		out.writeInt(Alarm);
		out.writeInt(Class);
		out.writeUTF(Note);
		out.writeUTF(Location);
		out.writeInt(MinFreeDaysInterval);
		out.writeInt(RepeatInterval);
		out.close();
		return os;
	}

}
